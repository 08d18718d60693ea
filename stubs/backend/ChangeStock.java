package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Voorraad muteren (issue 17): its mutation goes to MuteerVoorraad, the path that Voorraad
 * controleren posts to as well, served once in CheckStock; its lookups (ArtikelVoorraad,
 * OmdoosBarcode) are in Stock. Nothing is left for this area.
 */
final class ChangeStock implements BackendStub.Area {
    private final BackendStub stub;

    ChangeStock(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        return null;
    }
}
