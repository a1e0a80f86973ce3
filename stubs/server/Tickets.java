// Part of the stand-in server (see StubServer): the ticket services' paths under unauthorised/.
// Crops, hybrids and tickets are kept in the server's state; tickets belong to a known retailer's
// mobile number, and their dates are sent as milliseconds, the way the app parses them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Tickets implements StubServer.PathGroup {

    /** The issue types by the position the app sends (its spinner's order). */
    private static final String[] ISSUE_TYPES = {"", "Complaint", "Query", "Feedback", "Payback"};

    private final StubServer server;

    Tickets(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(StubServer.Request request) {
        switch (request.name) {
            case "getMasterDataNew":
                return masterData();
            case "raiseTicketNew":
                return raiseTicket(JsonParser.parseString(request.body).getAsJsonArray().get(0).getAsJsonObject());
            case "getTicketInfoNew":
                return ticketInfo(request.query.get("mobileNumber"));
            default:
                return null;
        }
    }

    private JsonObject masterData() {
        JsonObject data = new JsonObject();
        data.add("cropMaster", server.state.getAsJsonArray("crops"));
        data.add("hybridMaster", server.state.getAsJsonArray("hybrids"));
        JsonObject answer = code(100);
        answer.add("data", data);
        return answer;
    }

    /**
     * Stores the ticket under the raiser's mobile number with the next ticket number, with whom it
     * is raised for and the district of its pincode where "places" knows it; 101 for an unknown user.
     */
    private JsonObject raiseTicket(JsonObject req) {
        if (server.find("retailers", "mobileNo", StubServer.str(req, "mobileNo")) == null) {
            return code(101);
        }
        JsonArray tickets = server.state.getAsJsonArray("tickets");
        long now = System.currentTimeMillis();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketNo", "TKT" + (1001 + tickets.size()));
        ticket.addProperty("issueType", ISSUE_TYPES[req.get("issueType").getAsInt()]);
        ticket.addProperty("crop", StubServer.str(server.find("crops", "id", StubServer.str(req, "crop")), "name"));
        ticket.addProperty("hybrid", StubServer.str(server.find("hybrids", "id", StubServer.str(req, "hybrid")), "hybridName"));
        ticket.addProperty("pincode", StubServer.str(req, "pincodeNew"));
        JsonObject place = server.find("places", "pincode", StubServer.str(req, "pincodeNew"));
        if (place != null) ticket.addProperty("district", StubServer.str(place, "district"));
        for (String key : new String[]{"name", "mobileNo", "retailerName", "retailerMobileNo", "raisingForUserType", "lotNo", "damagePerc", "description"}) {
            ticket.addProperty(key, StubServer.str(req, key));
        }
        ticket.addProperty("createdDate", now);
        ticket.addProperty("updatedDate", now);
        ticket.addProperty("status", "Open");
        tickets.add(ticket);
        JsonObject answer = code(100);
        answer.addProperty("ticketNo", StubServer.str(ticket, "ticketNo"));
        return answer;
    }

    private JsonArray ticketInfo(String mobileNumber) {
        JsonArray found = new JsonArray();
        for (JsonElement ticket : server.state.getAsJsonArray("tickets")) {
            if (StubServer.str(ticket.getAsJsonObject(), "mobileNo").equals(mobileNumber)) found.add(ticket);
        }
        return found;
    }

    private static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }
}
