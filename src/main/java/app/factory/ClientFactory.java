package app.factory;

import client.Client;
import client.DefaultClient;

/**
 * Factory class responsible for creating {@link Client} instances.
 */
public class ClientFactory {

    /**
     * Creates a client.
     *
     * @return An implementation of the {@link Client} interface.
     */
    public Client createClient() {
        // Every call builds a new DefaultClient; nothing is cached or shared between callers.
        return new DefaultClient();
    }
}
