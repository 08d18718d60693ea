package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

/**
 * The internal booking screen's endpoint: POST InterneBoeking {"Artikelnummer", "Magazijn", "Aantal"} adds
 * the amount to the article's stock in the warehouse (a negative amount takes it out). It answers with an
 * empty body, which the app reads as done.
 */
final class InternalBooking implements BackendStub.Area {
    private final BackendStub stub;

    InternalBooking(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        if (!method.equals("POST") || !path.equals("InterneBoeking")) {
            return null;
        }
        JsonObject booking = JsonParser.parseString(request).getAsJsonObject();
        JsonObject article = Stock.known(stub, booking.get("Artikelnummer").getAsString());
        Stock.book(article, booking.get("Magazijn").getAsString(), booking.get("Aantal").getAsInt());
        return "";
    }
}
