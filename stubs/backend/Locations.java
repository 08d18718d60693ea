package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * The endpoints of the change-location screen ("Locatie wijzigen"), as text:
 * Voorraadlocatie/{warehouse}/{barcode} (the article's location in the warehouse) and POST
 * LocatieOpslaan/{warehouse}/{barcode} with the new location as the body (it becomes the location
 * of the article's stock entry in that warehouse). An unknown article or an empty location is refused.
 */
final class Locations implements BackendStub.Area {
    private final BackendStub stub;

    Locations(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        String[] parts = Stock.parts(path);
        if (parts.length != 3) {
            return null;
        }
        if (method.equals("GET") && parts[0].equals("Voorraadlocatie")) {
            return Stock.location(Stock.known(stub, parts[2]), parts[1]);
        }
        if (method.equals("POST") && parts[0].equals("LocatieOpslaan")) {
            JsonObject article = Stock.known(stub, parts[2]);
            String location = request.trim();
            if (location.isEmpty()) {
                throw new BackendStub.Failure(400, "Geen locatie opgegeven");
            }
            Stock.entry(article, parts[1]).addProperty("Locatie", location);
            return "Locatie van artikel " + article.get("Nummer").getAsString() + " in " + parts[1] + " is nu " + location;
        }
        return null;
    }
}
