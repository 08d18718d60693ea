package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

/**
 * The endpoints of the add-barcode screen ("Barcode invoeren"), as text: Barcode/{barcode} (the
 * number of the article that has the barcode, or empty), Artikelnummer/{number} (the article's
 * first barcode, or empty) and POST BarcodeOpslaan/{barcode} with the article code as the body
 * ("1" once the barcode is linked to the article, "0" for an unknown article or a barcode in use).
 */
final class Barcodes implements BackendStub.Area {
    private final BackendStub stub;

    Barcodes(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        String[] parts = Stock.parts(path);
        if (parts.length != 2) {
            return null;
        }
        if (method.equals("GET") && parts[0].equals("Barcode")) {
            JsonObject article = Stock.article(stub, parts[1]);
            boolean linked = article != null && article.getAsJsonArray("Barcodes").contains(new JsonPrimitive(parts[1]));
            return linked ? article.get("Nummer").getAsString() : "";
        }
        if (method.equals("GET") && parts[0].equals("Artikelnummer")) {
            String barcode = Stock.firstBarcode(Stock.article(stub, parts[1]));
            return barcode == null ? "" : barcode;
        }
        if (method.equals("POST") && parts[0].equals("BarcodeOpslaan")) {
            JsonObject article = Stock.article(stub, request.trim());
            if (article == null || parts[1].isEmpty() || Stock.article(stub, parts[1]) != null) {
                return "0";
            }
            article.getAsJsonArray("Barcodes").add(parts[1]);
            return "1";
        }
        return null;
    }
}
