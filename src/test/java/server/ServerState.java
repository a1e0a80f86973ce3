package server;

import com.google.gson.JsonArray;

/** What the stub server kept in its state under a key, as tests read it (a copy; empty if none). */
public final class ServerState {

    public static JsonArray kept(StubServer server, String key) {
        synchronized (server.state) {
            return server.state.has(key) ? server.state.getAsJsonArray(key).deepCopy() : new JsonArray();
        }
    }
}
