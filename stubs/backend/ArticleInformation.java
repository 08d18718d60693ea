/*
 * Both lookups find the article through Stock.article, but ArtikelInfo then answers JSON null
 * unless the code is one of its Barcodes. Any other request gets Java null, so BackendStub tries
 * its next area. In the stock lines, economic stock is Aantal plus reserved purchases minus
 * reserved sales, and free stock is Aantal minus reserved sales: 10, 3 and 2 give 11 and 8.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

/**
 * Article information (issue 6): ArtikelInfo/{barcode} for a scanned barcode and ArtikelInfo2/{code}
 * for a typed article number or barcode. The answer holds the article's groups, prices (PrijsInclBTW
 * from PrijsExclBTW and BTW) and weight, and in Voorraden its stock in each warehouse of the chosen
 * administration that keeps it. An unknown article is answered with JSON null (200): the app reads
 * that reply, which is no object, as its error "no article found" (a non-2xx answer reaches no
 * callback of this screen).
 */
final class ArticleInformation implements BackendStub.Area {
    private final BackendStub stub;

    ArticleInformation(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        String[] parts = Stock.parts(path);
        if (method.equals("GET") && parts[0].equals("ArtikelInfo") && parts.length == 2) {
            JsonObject article = Stock.article(stub, parts[1]);
            boolean barcode = article != null && article.getAsJsonArray("Barcodes").contains(new JsonPrimitive(parts[1]));
            return barcode ? info(article, exchange) : JsonNull.INSTANCE;
        }
        if (method.equals("GET") && parts[0].equals("ArtikelInfo2") && parts.length == 2) {
            JsonObject article = Stock.article(stub, parts[1]);
            return article != null ? info(article, exchange) : JsonNull.INSTANCE;
        }
        return null;
    }

    private JsonObject info(JsonObject article, HttpExchange exchange) {
        JsonObject answer = new JsonObject();
        for (String key : new String[] {"Nummer", "Omschrijving", "Artikelgroep", "ArtikelgroepOmschr", "Kortingsgroep",
                "KortingsgroepOmschr", "PrijsPer", "PrijsExclBTW", "BTW", "Gewicht"}) {
            answer.add(key, article.get(key));
        }
        double excl = article.get("PrijsExclBTW").getAsDouble();
        answer.addProperty("PrijsInclBTW", Math.round(excl * (100 + article.get("BTW").getAsDouble())) / 100.0);
        JsonArray stocks = new JsonArray();
        JsonObject stock = article.getAsJsonObject("Voorraad");
        for (JsonElement name : stub.administration(exchange).getAsJsonArray("Magazijnen")) {
            String warehouse = name.getAsString();
            if (!stock.has(warehouse)) {
                continue;
            }
            JsonObject entry = stock.getAsJsonObject(warehouse);
            int technical = entry.get("Aantal").getAsInt();
            int purchases = entry.has("GereserveerdInkopen") ? entry.get("GereserveerdInkopen").getAsInt() : 0;
            int sales = entry.has("GereserveerdVerkopen") ? entry.get("GereserveerdVerkopen").getAsInt() : 0;
            JsonObject line = new JsonObject();
            line.add("Artikelnummer", article.get("Nummer"));
            line.addProperty("Code", warehouse);
            line.addProperty("Omschrijving", warehouse);
            line.add("Locatie", entry.get("Locatie"));
            line.addProperty("TechnischeVoorraad", technical);
            line.addProperty("EconomischeVoorraad", technical + purchases - sales);
            line.addProperty("VrijeVoorraad", technical - sales);
            line.addProperty("GereserveerdInkopen", purchases);
            line.addProperty("GereserveerdVerkopen", sales);
            line.add("MinimaleVoorraad", entry.get("Minimaal"));
            line.add("MaximaleVoorraad", entry.get("Maximaal"));
            stocks.add(line);
        }
        answer.add("Voorraden", stocks);
        return answer;
    }
}
