package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods receipt (issue 10): the open purchase orders of the seed's "inkooporders" (those of the seed and
 * those BestelGoederen stored) in the warehouses of the chosen administration. Serves Inkooporder/{number},
 * CrediteurenInkooporders, Inkooporders/{creditor}, Inkooporderregels/{creditor}/Alle|AlleGespecificeerd|{order},
 * and VerwerkInkooporderregels, which books the received amounts into the lines and the warehouse's stock.
 * A line is open while it is not closed ("Afgehandeld", false when absent) and less was received than ordered.
 */
final class ReceiveGoods implements BackendStub.Area {
    private final BackendStub stub;

    ReceiveGoods(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        String[] parts = Stock.parts(path);
        if (method.equals("GET") && parts[0].equals("Inkooporder") && parts.length == 2) {
            JsonObject order = openOrder(exchange, parts[1]);
            // The app reads an answer without a number as "purchase order not found".
            return order == null ? new JsonObject() : header(order);
        }
        if (method.equals("POST") && path.equals("CrediteurenInkooporders")) {
            return creditors(exchange, JsonParser.parseString(request).getAsJsonObject());
        }
        if (method.equals("POST") && parts[0].equals("Inkooporders") && parts.length == 2) {
            JsonArray answer = new JsonArray();
            for (JsonObject order : openOrders(exchange, parts[1])) {
                answer.add(header(order));
            }
            return answer;
        }
        if (parts[0].equals("Inkooporderregels") && parts.length == 3) {
            return lines(exchange, method, parts[1], parts[2], request);
        }
        if (method.equals("POST") && path.equals("VerwerkInkooporderregels")) {
            receive(JsonParser.parseString(request).getAsJsonArray());
            // The app takes any answer that is not a JSON array as success.
            return "";
        }
        return null;
    }

    /** Open orders of the creditor (all creditors when null) in the chosen administration's warehouses. */
    private List<JsonObject> openOrders(HttpExchange exchange, String creditor) {
        JsonArray warehouses = stub.administration(exchange).getAsJsonArray("Magazijnen");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : stub.seed.getAsJsonArray("inkooporders")) {
            JsonObject order = element.getAsJsonObject();
            if ((creditor == null || order.get("Crediteur").getAsString().equals(creditor))
                    && warehouses.contains(order.get("Magazijn")) && !openLines(order).isEmpty()) {
                orders.add(order);
            }
        }
        return orders;
    }

    private JsonObject openOrder(HttpExchange exchange, String number) {
        for (JsonObject order : openOrders(exchange, null)) {
            if (order.get("Nummer").getAsString().equals(number)) {
                return order;
            }
        }
        return null;
    }

    private static List<JsonObject> openLines(JsonObject order) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement element : order.getAsJsonArray("Regels")) {
            JsonObject line = element.getAsJsonObject();
            boolean closed = line.has("Afgehandeld") && line.get("Afgehandeld").getAsBoolean();
            if (!closed && line.get("Ontvangen").getAsInt() < line.get("Besteld").getAsInt()) {
                lines.add(line);
            }
        }
        return lines;
    }

    private String creditorName(String number) {
        JsonObject creditor = stub.find("crediteuren", number);
        return creditor == null ? "" : creditor.get("Naam").getAsString();
    }

    private JsonObject header(JsonObject order) {
        JsonObject header = new JsonObject();
        header.addProperty("Nummer", order.get("Nummer").getAsString());
        header.addProperty("Crediteurnummer", order.get("Crediteur").getAsString());
        header.addProperty("Crediteurnaam", creditorName(order.get("Crediteur").getAsString()));
        header.addProperty("Referentie", order.get("Referentie").getAsString());
        header.addProperty("Orderdatum", order.get("Datum").getAsString() + "T00:00:00");
        return header;
    }

    /** The creditors numbered NummerVan to NummerTM (an empty bound is open) with their open orders. */
    private JsonArray creditors(HttpExchange exchange, JsonObject range) {
        String from = range.has("NummerVan") ? range.get("NummerVan").getAsString().trim() : "";
        String to = range.has("NummerTM") ? range.get("NummerTM").getAsString().trim() : "";
        JsonArray answer = new JsonArray();
        for (JsonElement element : stub.seed.getAsJsonArray("crediteuren")) {
            String number = element.getAsJsonObject().get("Nummer").getAsString();
            int open = openOrders(exchange, number).size();
            if (open > 0 && (from.isEmpty() || BackendStub.compare(number, from) >= 0) && (to.isEmpty() || BackendStub.compare(number, to) <= 0)) {
                JsonObject creditor = new JsonObject();
                creditor.addProperty("Nummer", number);
                creditor.add("Naam", element.getAsJsonObject().get("Naam"));
                creditor.addProperty("AantalOpenstaandeInkooporders", open);
                answer.add(creditor);
            }
        }
        return answer;
    }

    /** The open lines of the creditor's open orders: all (GET Alle), the posted numbers, or one order. */
    private JsonArray lines(HttpExchange exchange, String method, String creditor, String which, String request) {
        List<String> numbers = null;
        if (which.equals("AlleGespecificeerd") && method.equals("POST")) {
            numbers = new ArrayList<>();
            for (JsonElement number : JsonParser.parseString(request).getAsJsonArray()) {
                numbers.add(number.getAsString());
            }
        } else if (!which.equals("Alle") && method.equals("POST")) {
            numbers = List.of(which);
        } else if (!which.equals("Alle") || !method.equals("GET")) {
            return null;
        }
        JsonArray answer = new JsonArray();
        for (JsonObject order : openOrders(exchange, creditor)) {
            if (numbers != null && !numbers.contains(order.get("Nummer").getAsString())) {
                continue;
            }
            String warehouse = order.get("Magazijn").getAsString();
            for (JsonObject line : openLines(order)) {
                JsonObject article = Stock.article(stub, line.get("Artikelnummer").getAsString());
                int open = line.get("Besteld").getAsInt() - line.get("Ontvangen").getAsInt();
                JsonObject answerLine = new JsonObject();
                answerLine.add("Regelnummer", line.get("Regelnummer"));
                answerLine.addProperty("Inkoopordernummer", order.get("Nummer").getAsString());
                answerLine.addProperty("Artikelnummer", line.get("Artikelnummer").getAsString());
                answerLine.addProperty("Artikelomschrijving", article == null ? "" : article.get("Omschrijving").getAsString());
                String barcode = Stock.firstBarcode(article);
                answerLine.addProperty("Artikelbarcode", barcode == null ? "" : barcode);
                answerLine.addProperty("Magazijncode", warehouse);
                answerLine.addProperty("Locatie", article == null ? "" : Stock.location(article, warehouse));
                answerLine.addProperty("Bestelcode", article == null || !article.has("Bestelcode") ? "" : article.get("Bestelcode").getAsString());
                answerLine.addProperty("AantalOpenstaand", open);
                answerLine.addProperty("AantalNogTeOntvangen", open);
                answerLine.addProperty("AantalOntvangen", 0);
                answerLine.add("AantalBesteld", line.get("Besteld"));
                answerLine.addProperty("Afgehandeld", false);
                answer.add(answerLine);
            }
        }
        return answer;
    }

    /**
     * Books a receipt: [headers as text, lines as text, "\"date 00:00:00\"", optional receipt number]. Each
     * line's AantalOntvangen is added to the order line's Ontvangen and to the stock of the order's warehouse;
     * a line sent as Afgehandeld is closed. Every line is checked before anything is booked.
     */
    private void receive(JsonArray receipt) {
        JsonArray sent = JsonParser.parseString(receipt.get(1).getAsString()).getAsJsonArray();
        List<JsonObject> orders = new ArrayList<>();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement element : sent) {
            JsonObject line = element.getAsJsonObject();
            JsonObject order = order(line.get("Inkoopordernummer").getAsString());
            JsonObject orderLine = null;
            for (JsonElement candidate : order.getAsJsonArray("Regels")) {
                if (candidate.getAsJsonObject().get("Regelnummer").getAsInt() == line.get("Regelnummer").getAsInt()) {
                    orderLine = candidate.getAsJsonObject();
                }
            }
            if (orderLine == null) {
                throw new BackendStub.Failure(404, "Inkooporderregel niet gevonden: " + order.get("Nummer").getAsString()
                        + "/" + line.get("Regelnummer").getAsInt());
            }
            if (line.get("AantalOntvangen").getAsInt() < 0) {
                throw new BackendStub.Failure(400, "Ongeldig aantal ontvangen voor regel " + line.get("Regelnummer").getAsInt());
            }
            orders.add(order);
            lines.add(orderLine);
        }
        for (int i = 0; i < sent.size(); i++) {
            JsonObject line = sent.get(i).getAsJsonObject();
            int received = line.get("AantalOntvangen").getAsInt();
            JsonObject orderLine = lines.get(i);
            orderLine.addProperty("Ontvangen", orderLine.get("Ontvangen").getAsInt() + received);
            if (line.get("Afgehandeld").getAsBoolean()) {
                orderLine.addProperty("Afgehandeld", true);
            }
            JsonObject article = Stock.article(stub, orderLine.get("Artikelnummer").getAsString());
            if (article != null && received > 0) {
                Stock.book(article, orders.get(i).get("Magazijn").getAsString(), received);
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("Datum", receipt.get(2).getAsString().replace("\"", ""));
        entry.addProperty("Bonnummer", receipt.size() > 3 ? receipt.get(3).getAsString() : "");
        for (int i = 0; i < orders.size(); i++) {
            JsonObject order = orders.get(i);
            if (orders.indexOf(order) < i) {
                continue;
            }
            if (!order.has("Ontvangsten")) {
                order.add("Ontvangsten", new JsonArray());
            }
            order.getAsJsonArray("Ontvangsten").add(entry.deepCopy());
        }
    }

    private JsonObject order(String number) {
        for (JsonElement element : stub.seed.getAsJsonArray("inkooporders")) {
            if (element.getAsJsonObject().get("Nummer").getAsString().equals(number)) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendStub.Failure(404, "Inkooporder niet gevonden: " + number);
    }
}
