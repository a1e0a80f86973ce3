// Part of the stand-in for the app's servers (see StubServer): the RMA service's push path. The
// server keeps each retailer's push token, the address of the retailer's device for messages.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvedex.parivaar.utils.AppConstants;

public class Push implements StubServer.PathGroup {

    private final StubServer server;

    Push(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(StubServer.Request request) throws Exception {
        return "UpdateDeviceToken".equals(request.name) ? updateToken(request.data()) : null;
    }

    /** The retailer (mobile number and customer id must match) gets the device's new token. */
    private JsonObject updateToken(JsonObject req) {
        JsonObject retailer = server.find("retailers", "mobileNo", StubServer.str(req, "mobileNo"));
        if (retailer == null || !StubServer.str(retailer, "customerId").equals(StubServer.str(req, "customerId"))) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        retailer.addProperty("deviceToken", StubServer.str(req, "deviceToken"));
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Device token updated", null);
    }

    /** The push token the server keeps for the retailer with this mobile number ("" if none). */
    public static String deviceToken(StubServer server, String mobileNo) {
        synchronized (server.state) {
            JsonObject retailer = server.find("retailers", "mobileNo", mobileNo);
            return retailer == null ? "" : StubServer.str(retailer, "deviceToken");
        }
    }
}
