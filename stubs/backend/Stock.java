package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The seed's articles and their stock per warehouse, shared by every screen's endpoints, with the
 * lookups that several screens make: ArtikelVoorraad, OmdoosBarcode and AantalPerDoos.
 */
final class Stock implements BackendStub.Area {
    private final BackendStub stub;

    Stock(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        String[] parts = parts(path);
        if (method.equals("GET") && parts[0].equals("ArtikelVoorraad") && parts.length == 3) {
            return articleStock(parts[1], parts[2]);
        }
        if (method.equals("GET") && parts[0].equals("OmdoosBarcode") && parts.length == 2) {
            JsonObject box = box(stub, parts[1]);
            JsonObject answer = new JsonObject();
            answer.addProperty("ArtikelBarcode", box == null ? null : firstBarcode(article(stub, box.get("Artikelnummer").getAsString())));
            answer.add("Aantal", box == null ? null : box.get("Aantal"));
            return answer;
        }
        if (method.equals("GET") && parts[0].equals("AantalPerDoos") && parts.length == 2) {
            // A code of no article is one piece of itself, so that the article lookup after it says it is unknown.
            JsonObject article = article(stub, parts[1]);
            JsonObject answer = new JsonObject();
            answer.addProperty("ArtikelBarcode", article == null ? parts[1] : firstBarcode(article));
            answer.addProperty("Aantal", article == null ? 1 : article.get("AantalPerDoos").getAsInt());
            return answer;
        }
        return null;
    }

    /** An article's stock in a warehouse; an unknown article has an empty Magazijn, as the app reads it. */
    private JsonObject articleStock(String warehouse, String code) {
        JsonObject article = article(stub, code);
        JsonObject answer = new JsonObject();
        answer.addProperty("Nummer", article == null ? "" : article.get("Nummer").getAsString());
        answer.addProperty("ArtikelOmschrijving", article == null ? "" : article.get("Omschrijving").getAsString());
        answer.addProperty("Voorraad", article == null ? 0 : amount(article, warehouse));
        answer.addProperty("Barcode", article == null ? code : barcodeFor(article, code));
        answer.addProperty("Locatie", article == null ? "" : location(article, warehouse));
        answer.addProperty("Magazijn", article == null ? "" : warehouse);
        // The warehouse's last mutation (MuteerVoorraad): its amount and description.
        JsonObject entry = article == null ? null : article.getAsJsonObject("Voorraad").getAsJsonObject(warehouse);
        answer.addProperty("AantalBij", entry != null && entry.has("AantalBij") ? entry.get("AantalBij").getAsInt() : 0);
        answer.addProperty("MutatieOmschrijving", entry != null && entry.has("MutatieOmschrijving") ? entry.get("MutatieOmschrijving").getAsString() : "");
        return answer;
    }

    /** The path's segments, URL-decoded (warehouse names hold spaces). */
    static String[] parts(String path) {
        String[] parts = path.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
        }
        return parts;
    }

    /** The article with this number or barcode, or null. */
    static JsonObject article(BackendStub stub, String code) {
        for (JsonElement element : stub.seed.getAsJsonArray("artikelen")) {
            JsonObject article = element.getAsJsonObject();
            if (article.get("Nummer").getAsString().equals(code) || article.getAsJsonArray("Barcodes").contains(new com.google.gson.JsonPrimitive(code))) {
                return article;
            }
        }
        return null;
    }

    /** The article with this number or barcode; an unknown one is a 404 answer. */
    static JsonObject known(BackendStub stub, String code) {
        JsonObject article = article(stub, code);
        if (article == null) {
            throw new BackendStub.Failure(404, "Artikel niet gevonden: " + code);
        }
        return article;
    }

    /** The box ("omdoos") barcode entry, or null. */
    static JsonObject box(BackendStub stub, String barcode) {
        for (JsonElement element : stub.seed.getAsJsonArray("omdoosbarcodes")) {
            if (element.getAsJsonObject().get("Barcode").getAsString().equals(barcode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String firstBarcode(JsonObject article) {
        return article == null || article.getAsJsonArray("Barcodes").size() == 0 ? null : article.getAsJsonArray("Barcodes").get(0).getAsString();
    }

    /** The code if it is one of the article's barcodes, else its first barcode. */
    static String barcodeFor(JsonObject article, String code) {
        return article.getAsJsonArray("Barcodes").contains(new com.google.gson.JsonPrimitive(code)) ? code : firstBarcode(article);
    }

    /** The article's entry for the warehouse, made (empty) when it has none yet. */
    static JsonObject entry(JsonObject article, String warehouse) {
        JsonObject stock = article.getAsJsonObject("Voorraad");
        if (!stock.has(warehouse)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("Aantal", 0);
            entry.addProperty("Locatie", "");
            entry.addProperty("Minimaal", 0);
            entry.addProperty("Maximaal", 0);
            stock.add(warehouse, entry);
        }
        return stock.getAsJsonObject(warehouse);
    }

    static int amount(JsonObject article, String warehouse) {
        JsonObject stock = article.getAsJsonObject("Voorraad");
        return stock.has(warehouse) ? stock.getAsJsonObject(warehouse).get("Aantal").getAsInt() : 0;
    }

    static String location(JsonObject article, String warehouse) {
        JsonObject stock = article.getAsJsonObject("Voorraad");
        return stock.has(warehouse) ? stock.getAsJsonObject(warehouse).get("Locatie").getAsString() : "";
    }

    /** Books an amount in (positive) or out (negative) of the article's stock in the warehouse. */
    static void book(JsonObject article, String warehouse, int amount) {
        JsonObject entry = entry(article, warehouse);
        entry.addProperty("Aantal", entry.get("Aantal").getAsInt() + amount);
    }

    /** The warehouse of the MAGAZIJN header. */
    static String warehouse(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("MAGAZIJN");
    }
}
