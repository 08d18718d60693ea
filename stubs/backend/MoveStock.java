package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

/**
 * The move-stock screen's endpoint: POST VerplaatsVoorraad {"Nummer", "MagazijnVan", "MagazijnNaar", "Aantal",
 * "MutatieOmschrijving", and "NieuweLocatie" when filled in} takes the amount from the one warehouse's stock and
 * adds it to the other's (a negative amount moves it back), and gives the article that location in the target
 * warehouse. A move of more than the giving warehouse holds, or within one warehouse, is refused. It answers
 * with an empty body, which the app reads as done.
 */
final class MoveStock implements BackendStub.Area {
    private final BackendStub stub;

    MoveStock(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        if (!method.equals("POST") || !path.equals("VerplaatsVoorraad")) {
            return null;
        }
        JsonObject move = JsonParser.parseString(request).getAsJsonObject();
        JsonObject article = Stock.known(stub, move.get("Nummer").getAsString());
        if (!move.has("MagazijnVan") || !move.has("MagazijnNaar")) {
            throw new BackendStub.Failure(400, "Geen magazijn gekozen");
        }
        String from = move.get("MagazijnVan").getAsString();
        String to = move.get("MagazijnNaar").getAsString();
        if (from.equals(to)) {
            throw new BackendStub.Failure(400, "Van- en naar-magazijn zijn gelijk");
        }
        int amount = move.get("Aantal").getAsInt();
        String giving = amount < 0 ? to : from;
        if (Stock.amount(article, giving) < Math.abs(amount)) {
            throw new BackendStub.Failure(400, "Onvoldoende voorraad in " + giving + ": " + Stock.amount(article, giving));
        }
        Stock.book(article, from, -amount);
        Stock.book(article, to, amount);
        if (move.has("NieuweLocatie")) {
            Stock.entry(article, to).addProperty("Locatie", move.get("NieuweLocatie").getAsString());
        }
        return "";
    }
}
