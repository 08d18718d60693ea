/*
 * Stand-in for the company's warehouse backend (HTTP/JSON), which can't be had here. A small working
 * replacement on the JDK's HTTP server: it loads stubs/seed.json into memory, reads the headers the app
 * sends (PIN, UUID, ADMINISTRATIE, MAGAZIJN) and computes every answer from that state and the request.
 * Failures are non-2xx answers with a body {"Error": "..."}. It sends no cache headers.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BackendStub {
    /** Thrown by a handler to answer with a status and {"Error": message}. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A group of endpoints, one per screen's job; answers null for a request that is not its own. */
    interface Area {
        Object route(String method, String path, String request, JsonObject user, HttpExchange exchange);
    }

    /** The state: the seed as the requests so far have changed it. */
    public final JsonObject seed;
    private final HttpServer server;
    private final List<Area> areas;
    /** Each request's method and path, with the ADMINISTRATIE and MAGAZIJN headers it carried. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** MyLog objects received on POST Log, in order. */
    public final List<JsonObject> logs = Collections.synchronizedList(new ArrayList<>());
    /** What the print calls (DrukPakbonAf, DrukVerzendEenheidAf) were asked to print, in order. */
    public final List<JsonObject> prints = Collections.synchronizedList(new ArrayList<>());

    public BackendStub(Path seedFile, int port) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        areas = List.of(new Stock(this), new ArticleInformation(this), new Barcodes(this), new Locations(this),
                new OrderGoods(this), new ReceiveGoods(this), new EnterOrders(this), new PickOrders(this),
                new ReturnToSupplier(this), new CheckStock(this), new InternalBooking(this), new MoveStock(this));
    }

    /** Starts on 127.0.0.1 and a free port, with the seed file stubs/seed.json of the project. */
    public static BackendStub start() throws IOException {
        return start(Paths.get("stubs/seed.json"));
    }

    /** Starts on 127.0.0.1 and a free port, with the given seed file. */
    public static BackendStub start(Path seedFile) throws IOException {
        return start(seedFile, 0);
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one), with the given seed file. */
    public static BackendStub start(Path seedFile, int port) throws IOException {
        BackendStub stub = new BackendStub(seedFile, port);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getRawPath().substring(1);
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("ADMINISTRATIE")
                    + "/" + exchange.getRequestHeaders().getFirst("MAGAZIJN"));
            Object answer = route(exchange.getRequestMethod(), path, request, exchange);
            body = answer instanceof JsonElement ? new Gson().toJson((JsonElement) answer) : String.valueOf(answer);
        } catch (Failure failure) {
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("Error", failure.getMessage());
            body = error.toString();
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("Error", String.valueOf(e));
            body = error.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object route(String method, String path, String request, HttpExchange exchange) {
        if (method.equals("GET") && path.equals("Login")) {
            return login(exchange);
        }
        JsonObject user = user(exchange);
        if (method.equals("POST") && path.equals("Log")) {
            logs.add(JsonParser.parseString(request).getAsJsonObject());
            return "";
        }
        if (method.equals("GET") && path.equals("AdministratiesMagazijnen")) {
            return seed.getAsJsonArray("administraties");
        }
        if (method.equals("GET") && path.startsWith("Open") && seed.getAsJsonObject("schermen").has(path)) {
            return openScreen(user, path, exchange);
        }
        for (Area area : areas) {
            Object answer = area.route(method, path, request, user, exchange);
            if (answer != null) {
                return answer;
            }
        }
        throw new Failure(404, "Onbekend verzoek: " + method + " " + path);
    }

    /** The user whose PIN the request carries; an unknown PIN is refused. */
    private JsonObject user(HttpExchange exchange) {
        String pin = exchange.getRequestHeaders().getFirst("PIN");
        for (JsonElement element : seed.getAsJsonArray("gebruikers")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("Pin").getAsString().equals(pin)) {
                return user;
            }
        }
        throw new Failure(401, "Onbekende pincode");
    }

    private JsonObject login(HttpExchange exchange) {
        JsonObject user = user(exchange);
        String uuid = exchange.getRequestHeaders().getFirst("UUID");
        JsonObject scanner = seed.getAsJsonObject("scanner");
        JsonObject answer = new JsonObject();
        answer.addProperty("ScannerOnbekend", false);
        answer.addProperty("ScannerActief", !scanner.getAsJsonArray("InactieveScanners").contains(new Gson().toJsonTree(uuid)));
        answer.addProperty("GebruikerOnbekend", false);
        answer.addProperty("GebruikerActief", user.get("Actief").getAsBoolean());
        for (String key : scanner.keySet()) {
            if (!key.equals("InactieveScanners")) {
                answer.add(key, scanner.get(key));
            }
        }
        for (String key : seed.getAsJsonObject("functies").keySet()) {
            answer.add(key, seed.getAsJsonObject("functies").get(key));
        }
        answer.add("LicentieGeldigTot", seed.get("LicentieGeldigTot"));
        JsonObject person = new JsonObject();
        person.add("Naam", user.get("Naam"));
        JsonObject rights = user.getAsJsonObject("Rechten");
        for (String key : rights.keySet()) {
            person.add(key, rights.get(key));
        }
        answer.add("Gebruiker", person);
        return answer;
    }

    /** The entry with this Nummer in the seed's list (crediteuren, debiteuren, verkooporders ...), or null. */
    public JsonObject find(String list, String number) {
        for (JsonElement element : seed.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("Nummer").getAsString().equals(number)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Numbers (of debtors, creditors, orders) compare as numbers where both are numbers, else as text. */
    static int compare(String a, String b) {
        return a.matches("\\d+") && b.matches("\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b);
    }

    /** The chosen administration (header ADMINISTRATIE); an unknown one is refused. */
    JsonObject administration(HttpExchange exchange) {
        String name = exchange.getRequestHeaders().getFirst("ADMINISTRATIE");
        for (JsonElement element : seed.getAsJsonArray("administraties")) {
            if (element.getAsJsonObject().get("Nummer").getAsString().equals(name)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(400, name == null ? "Geen administratie gekozen" : "Onbekende administratie: " + name);
    }

    /**
     * The settings of a screen, for a user with the right to open it. A setting "Magazijnen" lists
     * the warehouses of the chosen administration, as JSON text.
     */
    private JsonElement openScreen(JsonObject user, String path, HttpExchange exchange) {
        JsonObject screen = seed.getAsJsonObject("schermen").getAsJsonObject(path);
        String right = screen.get("Recht").getAsString();
        if (!user.getAsJsonObject("Rechten").get(right).getAsBoolean()) {
            throw new Failure(403, "Geen rechten voor " + path.substring(4));
        }
        JsonElement settings = screen.get("Instellingen").deepCopy();
        if (settings.isJsonObject()) {
            for (JsonElement element : settings.getAsJsonObject().getAsJsonArray("Instellingen")) {
                JsonObject setting = element.getAsJsonObject();
                if (setting.get("Key").getAsString().equals("Magazijnen")) {
                    setting.addProperty("Value", administration(exchange).get("Magazijnen").toString());
                }
            }
        }
        return settings;
    }
}
