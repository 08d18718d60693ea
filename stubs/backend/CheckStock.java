package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Voorraad controleren (issue 14), and the stock mutation that Voorraad muteren (issue 17) books
 * through the same path: IsGezamelijkVoorraadInventariseren (GET: Status true once a count was
 * booked today in the MAGAZIJN warehouse) and MuteerVoorraad (POST, an array of mutations: each
 * article's stock in its Magazijn becomes AantalGeteld, with AantalBij and MutatieOmschrijving kept
 * as its last mutation; MutatieTransactiedatum is read in the form the app writes it,
 * "2026-12-14 9:5:30 AM").
 */
final class CheckStock implements BackendStub.Area {
    /** The mutation date as the check-stock code writes it: year-month-day, then the time of day. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-M-d H:m:s a", Locale.ENGLISH);

    private final BackendStub stub;
    /** The day of the last booked count, per warehouse. */
    private final Map<String, LocalDate> countedOn = new HashMap<>();

    CheckStock(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        if (method.equals("GET") && path.equals("IsGezamelijkVoorraadInventariseren")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("Status", LocalDate.now().equals(countedOn.get(Stock.warehouse(exchange))));
            return answer;
        }
        if (method.equals("POST") && path.equals("MuteerVoorraad")) {
            JsonArray mutations = JsonParser.parseString(request).getAsJsonArray();
            // Every line is checked before any is booked.
            for (JsonElement element : mutations) {
                JsonObject mutation = element.getAsJsonObject();
                Stock.known(stub, mutation.get("Nummer").getAsString());
                String warehouse = mutation.get("Magazijn").getAsString();
                if (!stub.administration(exchange).getAsJsonArray("Magazijnen").contains(new JsonPrimitive(warehouse))) {
                    throw new BackendStub.Failure(400, "Onbekend magazijn: " + warehouse);
                }
                try {
                    LocalDateTime.parse(mutation.get("MutatieTransactiedatum").getAsString(), DATE);
                } catch (DateTimeParseException e) {
                    throw new BackendStub.Failure(400, "Ongeldige mutatiedatum: " + mutation.get("MutatieTransactiedatum").getAsString());
                }
            }
            for (JsonElement element : mutations) {
                JsonObject mutation = element.getAsJsonObject();
                JsonObject article = Stock.known(stub, mutation.get("Nummer").getAsString());
                String warehouse = mutation.get("Magazijn").getAsString();
                Stock.book(article, warehouse, mutation.get("AantalGeteld").getAsInt() - Stock.amount(article, warehouse));
                JsonObject entry = Stock.entry(article, warehouse);
                entry.add("AantalBij", mutation.get("AantalBij"));
                entry.addProperty("MutatieOmschrijving", mutation.has("MutatieOmschrijving") ? mutation.get("MutatieOmschrijving").getAsString() : "");
                countedOn.put(warehouse, LocalDate.now());
            }
            return "";
        }
        return null;
    }
}
