package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.time.OffsetDateTime;

/**
 * Entering sales orders: the debtor search (Debiteuren), a debtor's price agreements
 * (DebiteurPrijsafspraken), the article with its price and general agreements
 * (ArtikelMagazijn/{barcode}/{warehouse}, Artikel/{barcode}) and saving the order (OrderOpslaan,
 * which appends it to the seed's verkooporders).
 */
final class EnterOrders implements BackendStub.Area {
    private final BackendStub stub;

    EnterOrders(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        String[] parts = Stock.parts(path);
        if (method.equals("POST") && path.equals("Debiteuren")) {
            return debtors(JsonParser.parseString(request).getAsJsonObject());
        }
        if (method.equals("POST") && path.equals("DebiteurPrijsafspraken")) {
            JsonObject debtor = debtor(JsonParser.parseString(request).getAsJsonObject().get("Nummer").getAsString()).deepCopy();
            debtor.add("Prijsafspraken", agreementsOf(debtor));
            return debtor;
        }
        // An unknown article, or one the warehouse does not keep, is JSON null: the screen reads no error status.
        if (method.equals("GET") && parts[0].equals("ArtikelMagazijn") && parts.length == 3) {
            JsonObject article = Stock.article(stub, parts[1]);
            return article == null || !article.getAsJsonObject("Voorraad").has(parts[2]) ? JsonNull.INSTANCE : article(article, parts[1], parts[2]);
        }
        if (method.equals("GET") && parts[0].equals("Artikel") && parts.length == 2) {
            JsonObject article = Stock.article(stub, parts[1]);
            return article == null ? JsonNull.INSTANCE : article(article, parts[1], "");
        }
        if (method.equals("POST") && path.equals("OrderOpslaan")) {
            JsonArray payload = JsonParser.parseString(request).getAsJsonArray();
            return save(JsonParser.parseString(payload.get(0).getAsString()).getAsJsonObject(),
                    JsonParser.parseString(payload.get(1).getAsString()).getAsJsonArray(), Stock.warehouse(exchange));
        }
        return null;
    }

    /** The debtors whose name starts with a letter from NaamVan to NaamTM and whose number lies in NummerVan-NummerTM (empty: open), at most Limit. */
    private JsonArray debtors(JsonObject filter) {
        String nameFrom = text(filter, "NaamVan");
        String nameTo = text(filter, "NaamTM");
        String numberFrom = text(filter, "NummerVan");
        String numberTo = text(filter, "NummerTM");
        int limit = filter.has("Limit") ? Integer.parseInt(text(filter, "Limit")) : Integer.MAX_VALUE;
        JsonArray answer = new JsonArray();
        for (JsonElement element : stub.seed.getAsJsonArray("debiteuren")) {
            JsonObject debtor = element.getAsJsonObject();
            String letter = debtor.get("Naam").getAsString().substring(0, 1).toUpperCase();
            String number = debtor.get("Nummer").getAsString();
            if ((nameFrom.isEmpty() || letter.compareTo(nameFrom) >= 0) && (nameTo.isEmpty() || letter.compareTo(nameTo) <= 0)
                    && (numberFrom.isEmpty() || BackendStub.compare(number, numberFrom) >= 0) && (numberTo.isEmpty() || BackendStub.compare(number, numberTo) <= 0)
                    && answer.size() < limit) {
                answer.add(debtor);
            }
        }
        return answer;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString().trim() : "";
    }

    private JsonObject debtor(String number) {
        JsonObject debtor = stub.find("debiteuren", number);
        if (debtor == null) {
            throw new BackendStub.Failure(404, "Debiteur niet gevonden: " + number);
        }
        return debtor;
    }

    /** The current agreements for the debtor's number, price list, buyer organisation or its price list. */
    private JsonArray agreementsOf(JsonObject debtor) {
        JsonArray answer = new JsonArray();
        for (JsonObject agreement : current()) {
            String number = agreement.get("Debiteurnummer").getAsString();
            String list = agreement.get("Prijslijst").getAsString();
            if ((!number.isEmpty() && (number.equals(text(debtor, "Nummer")) || number.equals(text(debtor, "Inkooporganisatie"))))
                    || (!list.isEmpty() && (list.equals(text(debtor, "Prijslijst")) || list.equals(text(debtor, "PrijslijstInkooporganisatie"))))) {
                answer.add(agreement);
            }
        }
        return answer;
    }

    /** The agreements in force today. */
    private Iterable<JsonObject> current() {
        java.util.List<JsonObject> answer = new java.util.ArrayList<>();
        OffsetDateTime now = OffsetDateTime.now();
        for (JsonElement element : stub.seed.getAsJsonArray("prijsafspraken")) {
            JsonObject agreement = element.getAsJsonObject();
            if (!OffsetDateTime.parse(agreement.get("DatumVan").getAsString()).isAfter(now)
                    && OffsetDateTime.parse(agreement.get("DatumTot").getAsString()).isAfter(now)) {
                answer.add(agreement);
            }
        }
        return answer;
    }

    /** The article as the order screen reads it, with the current agreements for any debtor on its number or discount group. */
    private JsonObject article(JsonObject article, String code, String warehouse) {
        JsonObject answer = new JsonObject();
        answer.add("Nummer", article.get("Nummer"));
        answer.add("Omschrijving", article.get("Omschrijving"));
        answer.addProperty("Barcode", Stock.barcodeFor(article, code));
        answer.addProperty("Magazijncode", warehouse);
        answer.add("PrijsPer", article.get("PrijsPer"));
        answer.add("Prijs", article.get("PrijsExclBTW"));
        answer.add("BTWPercentage", article.get("BTW"));
        answer.add("Kortinggroep", article.get("Kortingsgroep"));
        JsonArray agreements = new JsonArray();
        for (JsonObject agreement : current()) {
            if (agreement.get("Debiteurnummer").getAsString().isEmpty() && agreement.get("Prijslijst").getAsString().isEmpty()
                    && (agreement.get("Artikelnummer").equals(article.get("Nummer")) || agreement.get("Kortinggroep").equals(article.get("Kortingsgroep")))) {
                agreements.add(agreement);
            }
        }
        answer.add("Prijsafspraken", agreements);
        return answer;
    }

    /** Stores the order (header and lines as the app sends them) as a new sales order and answers with it. */
    private JsonObject save(JsonObject header, JsonArray lines, String warehouse) {
        JsonObject debtor = debtor(text(header, "Debiteurnummer"));
        if (lines.size() == 0) {
            throw new BackendStub.Failure(400, "Order zonder regels");
        }
        JsonArray orders = stub.seed.getAsJsonArray("verkooporders");
        long number = 70000;
        for (JsonElement element : orders) {
            try {
                number = Math.max(number, Long.parseLong(element.getAsJsonObject().get("Nummer").getAsString()));
            } catch (NumberFormatException e) {
                // a number of another shape takes no part
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("Nummer", String.valueOf(number + 1));
        order.add("Debiteur", debtor.get("Nummer"));
        order.add("DebiteurNaam", debtor.get("Naam"));
        order.addProperty("Magazijn", warehouse);
        order.addProperty("Datum", text(header, "Datum").substring(0, 10));
        order.addProperty("Referentie", text(header, "Referentie"));
        order.addProperty("Ordersoort", text(header, "Type"));
        order.add("Korting", header.get("Korting"));
        JsonArray rules = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("AantalBesteld").getAsInt() == 0) {
                throw new BackendStub.Failure(400, "Regel " + (rules.size() + 1) + " (" + text(line, "Artikelnummer") + ") heeft geen aantal");
            }
            JsonObject rule = new JsonObject();
            rule.addProperty("Regelnummer", rules.size() + 1);
            rule.add("Artikelnummer", Stock.known(stub, text(line, "Artikelnummer")).get("Nummer"));
            rule.add("Aantal", line.get("AantalBesteld"));
            rule.addProperty("Verzameld", 0);
            rule.add("Prijs", line.get("Prijs"));
            rule.add("Korting", line.get("Kortingspercentage"));
            rule.add("BTW", line.get("BTWPercentage"));
            rules.add(rule);
        }
        order.add("Regels", rules);
        orders.add(order);
        return order;
    }
}
