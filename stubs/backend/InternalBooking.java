package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/** The endpoints of issue 15's screen (to be served). */
final class InternalBooking implements BackendStub.Area {
    private final BackendStub stub;

    InternalBooking(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        return null;
    }
}
