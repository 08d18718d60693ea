package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Goederen bestellen: ArtikelInkoopgegevens/{warehouse}/{barcode} answers an article's purchase data
 * (creditor, order code, free stock, amount in open purchase orders, price) from the seed, and POST
 * BestelGoederen/{warehouse} records a purchase order per creditor in the seed's "inkooporders".
 */
final class OrderGoods implements BackendStub.Area {
    private final BackendStub stub;

    OrderGoods(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        String[] parts = Stock.parts(path);
        if (method.equals("GET") && parts[0].equals("ArtikelInkoopgegevens") && parts.length == 3) {
            return purchaseData(parts[1], parts[2]);
        }
        if (method.equals("POST") && parts[0].equals("BestelGoederen") && parts.length == 2) {
            return order(parts[1], request);
        }
        return null;
    }

    /** An unknown barcode is answered with null, which the app reads as an invalid barcode. */
    private JsonElement purchaseData(String warehouse, String barcode) {
        JsonObject article = Stock.article(stub, barcode);
        if (article == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject creditor = creditor(article.get("Crediteur").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("Crediteurnummer", creditor.get("Nummer"));
        answer.add("Crediteurnaam", creditor.get("Naam"));
        answer.add("Artikelnummer", article.get("Nummer"));
        answer.add("Artikelomschrijving", article.get("Omschrijving"));
        answer.add("Bestelcode", article.get("Bestelcode"));
        answer.addProperty("VrijeVoorraad", Stock.amount(article, warehouse));
        answer.addProperty("AantalInBestelling", inOrder(article.get("Nummer").getAsString(), warehouse));
        answer.addProperty("Artikelbarcode", Stock.barcodeFor(article, barcode));
        answer.add("Prijs", article.get("Inkoopprijs"));
        answer.add("PrijsPer", article.get("PrijsPer"));
        answer.add("Korting", article.get("InkoopKorting"));
        answer.add("BestHoeveelheid", article.get("BesteBestelhoeveelheid"));
        answer.add("BTW", article.get("BTW"));
        return answer;
    }

    /** The amount still to come in for the article in the warehouse's open purchase-order lines. */
    private int inOrder(String articleNumber, String warehouse) {
        int amount = 0;
        for (JsonElement element : stub.seed.getAsJsonArray("inkooporders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("Magazijn").getAsString().equals(warehouse)) {
                for (JsonElement line : order.getAsJsonArray("Regels")) {
                    JsonObject regel = line.getAsJsonObject();
                    // A line closed on receipt (Afgehandeld) expects nothing more.
                    boolean closed = regel.has("Afgehandeld") && regel.get("Afgehandeld").getAsBoolean();
                    if (!closed && regel.get("Artikelnummer").getAsString().equals(articleNumber)) {
                        amount += regel.get("Besteld").getAsInt() - regel.get("Ontvangen").getAsInt();
                    }
                }
            }
        }
        return amount;
    }

    private JsonObject creditor(String number) {
        JsonObject creditor = stub.find("crediteuren", number);
        if (creditor == null) {
            throw new BackendStub.Failure(404, "Crediteur niet gevonden: " + number);
        }
        return creditor;
    }

    /**
     * The app sends ["\"yyyy-MM-dd H:m:s AM\"", "\"reference\"", "<the lines as JSON text>"] (quotes
     * included); the lines are grouped into one purchase order per creditor. The answer is empty,
     * as the app expects.
     */
    private String order(String warehouse, String request) {
        JsonArray body = JsonParser.parseString(request).getAsJsonArray();
        String timestamp = unquote(body.get(0).getAsString());
        String reference = unquote(body.get(1).getAsString());
        LocalDate date = LocalDate.parse(timestamp.split(" ")[0]);
        JsonArray lines = JsonParser.parseString(body.get(2).getAsString()).getAsJsonArray();
        if (lines.size() == 0) {
            throw new BackendStub.Failure(400, "Geen regels");
        }
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject article = Stock.known(stub, line.get("Artikelnummer").getAsString());
            String creditor = creditor(line.get("Crediteurnummer").getAsString()).get("Nummer").getAsString();
            JsonObject order = orders.computeIfAbsent(creditor, c -> newOrder(c, warehouse, date, reference));
            JsonArray regels = order.getAsJsonArray("Regels");
            JsonObject regel = new JsonObject();
            regel.addProperty("Regelnummer", regels.size() + 1);
            regel.add("Artikelnummer", article.get("Nummer"));
            regel.addProperty("Besteld", line.get("AantalBesteld").getAsInt());
            regel.addProperty("Ontvangen", 0);
            regel.add("Prijs", line.get("Prijs"));
            regel.add("Korting", line.get("Korting"));
            regels.add(regel);
        }
        JsonArray stored = stub.seed.getAsJsonArray("inkooporders");
        for (JsonObject order : orders.values()) {
            order.addProperty("Nummer", newNumber(stored));
            stored.add(order);
        }
        return "";
    }

    private static JsonObject newOrder(String creditor, String warehouse, LocalDate date, String reference) {
        JsonObject order = new JsonObject();
        order.addProperty("Crediteur", creditor);
        order.addProperty("Magazijn", warehouse);
        order.addProperty("Datum", date.toString());
        order.addProperty("Referentie", reference);
        order.add("Regels", new JsonArray());
        return order;
    }

    /** One more than the highest numeric order number, 1 for the first order. */
    private static String newNumber(JsonArray orders) {
        long highest = 0;
        for (JsonElement element : orders) {
            String number = element.getAsJsonObject().get("Nummer").getAsString();
            if (number.matches("\\d{1,18}")) {
                highest = Math.max(highest, Long.parseLong(number));
            }
        }
        return String.valueOf(highest + 1);
    }

    private static String unquote(String text) {
        return text.startsWith("\"") && text.endsWith("\"") && text.length() >= 2 ? text.substring(1, text.length() - 1) : text;
    }
}
