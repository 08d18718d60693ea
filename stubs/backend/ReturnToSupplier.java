package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The endpoints of the return-to-supplier screen ("Retour leverancier"):
 * OpenRetourLeverancier/ (the screen's settings, for a user with its right in the seed's "schermen";
 * the first setting's Value holds the seed's creditors as JSON text),
 * ArtikelRetourLeverancier/?crediteur=&artikel=&bestelnummer=&omschrijving= (the article that
 * matches every given field: artikel a number or barcode, bestelnummer the order code, omschrijving
 * a part of the description; of the creditor when one is given; Aantal 1, the amount one scan adds)
 * and POST VerwerkRetourLeverancier/ with ["\"{creditor}\"", "[articles]"] (each article's
 * AantalGescand is booked out of the stock of the warehouse in the MAGAZIJN header).
 */
final class ReturnToSupplier implements BackendStub.Area {
    private final BackendStub stub;

    ReturnToSupplier(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        if (method.equals("GET") && path.equals("OpenRetourLeverancier/")) {
            return settings(user);
        }
        if (method.equals("GET") && path.equals("ArtikelRetourLeverancier/")) {
            return search(query(exchange));
        }
        if (method.equals("POST") && path.equals("VerwerkRetourLeverancier/")) {
            return process(request, Stock.warehouse(exchange));
        }
        return null;
    }

    private JsonElement settings(JsonObject user) {
        JsonObject screen = stub.seed.getAsJsonObject("schermen").getAsJsonObject("OpenRetourLeverancier");
        if (!user.getAsJsonObject("Rechten").get(screen.get("Recht").getAsString()).getAsBoolean()) {
            throw new BackendStub.Failure(403, "Geen rechten voor RetourLeverancier");
        }
        JsonObject settings = screen.getAsJsonObject("Instellingen").deepCopy();
        JsonObject creditors = settings.getAsJsonArray("Instellingen").get(0).getAsJsonObject();
        creditors.addProperty("Value", stub.seed.getAsJsonArray("crediteuren").toString());
        return settings;
    }

    /** The request's query parameters, URL-decoded; a missing one is empty. */
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private JsonObject search(Map<String, String> query) {
        String creditor = query.getOrDefault("crediteur", "");
        String code = query.getOrDefault("artikel", "");
        String order = query.getOrDefault("bestelnummer", "");
        String description = query.getOrDefault("omschrijving", "").toLowerCase();
        if (code.isEmpty() && order.isEmpty() && description.isEmpty()) {
            throw new BackendStub.Failure(400, "Geen artikel opgegeven");
        }
        for (JsonElement element : stub.seed.getAsJsonArray("artikelen")) {
            JsonObject article = element.getAsJsonObject();
            if ((creditor.isEmpty() || creditor.equals(article.get("Crediteur").getAsString()))
                    && (code.isEmpty() || article == Stock.article(stub, code))
                    && (order.isEmpty() || order.equalsIgnoreCase(article.get("Bestelcode").getAsString()))
                    && article.get("Omschrijving").getAsString().toLowerCase().contains(description)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("Nummer", article.get("Nummer").getAsString());
                answer.addProperty("Omschrijving", article.get("Omschrijving").getAsString());
                answer.addProperty("Barcode", Stock.barcodeFor(article, code));
                answer.addProperty("Bestelnummer", article.get("Bestelcode").getAsString());
                answer.addProperty("Aantal", 1);
                answer.addProperty("Crediteur", article.get("Crediteur").getAsString());
                return answer;
            }
        }
        throw new BackendStub.Failure(404, creditor.isEmpty() ? "Artikel niet gevonden" : "Artikel niet gevonden bij crediteur " + creditor);
    }

    /** Books every line out of the warehouse's stock, once all lines are known articles of the creditor. */
    private String process(String request, String warehouse) {
        JsonArray body = JsonParser.parseString(request).getAsJsonArray();
        String creditor = JsonParser.parseString(body.get(0).getAsString()).getAsString();
        JsonArray lines = JsonParser.parseString(body.get(1).getAsString()).getAsJsonArray();
        if (stub.find("crediteuren", creditor) == null) {
            throw new BackendStub.Failure(404, "Onbekende crediteur: " + creditor);
        }
        for (JsonElement line : lines) {
            JsonObject article = Stock.known(stub, line.getAsJsonObject().get("Nummer").getAsString());
            if (!article.get("Crediteur").getAsString().equals(creditor)) {
                throw new BackendStub.Failure(400, "Artikel " + article.get("Nummer").getAsString() + " is niet van crediteur " + creditor);
            }
        }
        int total = 0;
        for (JsonElement line : lines) {
            int amount = line.getAsJsonObject().get("AantalGescand").getAsInt();
            Stock.book(Stock.known(stub, line.getAsJsonObject().get("Nummer").getAsString()), warehouse, -amount);
            total += amount;
        }
        return "Retour naar crediteur " + creditor + " verwerkt: " + total + " stuks";
    }
}
