package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/** The endpoints of issue 17's screen (to be served). */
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
