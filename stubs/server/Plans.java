// Part of the stand-in for the app's servers (see StubServer): the RMA service's volume-planner
// paths. The tier table ("tiers"), the counter shares and volume plans kept per retailer, year and
// type (RET, TBL, RBM), and the targets employees set ("targets", a TBL or RBM plan), whose status
// the retailer sets. A plan or target without a year is one made this year, when the server started.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvedex.parivaar.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

class Plans implements StubServer.PathGroup {

    private final StubServer server;

    Plans(StubServer server) {
        this.server = server;
        for (String collection : new String[]{"volumePlans", "targets"}) {
            for (JsonElement e : server.state.getAsJsonArray(collection)) {
                JsonObject plan = e.getAsJsonObject();
                if (!plan.has("year")) {
                    plan.addProperty("year", String.valueOf(Home.thisYear()));
                    plan.addProperty("createdOn", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
                }
            }
        }
    }

    @Override
    public JsonElement answer(StubServer.Request request) throws Exception {
        switch (request.name) {
            case "getValumePlaner":
                return tiers(StubServer.str(request.data(), "ValumePlanerYear"));
            case "AddOrUpdateCounterShareDetails":
                return shares(request, "counterShares", "CounterShare", "Year");
            case "AddorUpdatePioneerVolumePlanner":
                return shares(request, "volumePlans", "VolumePlanner", "YearVolumePlanner");
            case "AcceptOrDenyTargetByRetailer":
                return acceptOrDeny(request.data());
            case "GetTotaVolumePlannerAchieved":
                return achieved(request.data());
            case "GetCustPioneerVolumePlannerByEmp":
                return pendingTargets(request.headers.getFirst("mobileNo"));
            default:
                return null;
        }
    }

    /** The highest tier whose volume the given sales reach. */
    static JsonObject tierFor(StubServer server, int volume) {
        JsonObject reached = null;
        for (JsonElement e : server.state.getAsJsonArray("tiers")) {
            JsonObject tier = e.getAsJsonObject();
            if (volume >= Integer.parseInt(StubServer.str(tier, "VolumePerKG"))
                    && (reached == null || tier.get("TireId").getAsInt() > reached.get("TireId").getAsInt())) reached = tier;
        }
        return reached;
    }

    private JsonObject tiers(String year) {
        JsonArray tiers = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("tiers")) {
            JsonObject tier = e.getAsJsonObject().deepCopy();
            tier.addProperty("ValumePlanerYear", year);
            tiers.add(tier);
        }
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", tiers.toString());
    }

    /**
     * A request carrying a share's year saves that share for its year, of the sender's type (the
     * header userType), replacing the one of the same retailer, year and type. Either way the
     * answer holds the retailer's shares for this year, the previous one and the year asked for,
     * each split by type as the app reads them (retailerCounterShare or retailerVolumePlanner, and
     * the TBL and RBM ones; a target stands for a TBL or RBM plan).
     */
    private JsonObject shares(StubServer.Request request, String collection, String suffix, String sectionSuffix) throws Exception {
        JsonObject req = request.data();
        String mobileNo = StubServer.str(req, "cust_mobileNo");
        if (server.find("retailers", "mobileNo", mobileNo) == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        JsonArray all = server.state.getAsJsonArray(collection);
        String selected = StubServer.str(req, "year_");
        if (!StubServer.str(req, "year").isEmpty()) {
            selected = StubServer.str(req, "year");
            String type = request.headers.getFirst("userType");
            JsonObject share = find(all, mobileNo, selected, type);
            if (share != null) all.remove(share);
            share = req.deepCopy();
            share.addProperty("mobileNo", mobileNo);
            share.addProperty("type", type);
            all.add(share);
        }
        int year = Home.thisYear();
        JsonObject answer = new JsonObject();
        answer.add("current" + sectionSuffix, section(all, mobileNo, String.valueOf(year), suffix));
        answer.add("previous" + sectionSuffix, section(all, mobileNo, String.valueOf(year - 1), suffix));
        if (!selected.isEmpty()) {
            answer.add("selected" + sectionSuffix, section(all, mobileNo, selected, suffix));
        }
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", answer.toString());
    }

    private JsonObject section(JsonArray all, String mobileNo, String year, String suffix) {
        JsonObject section = new JsonObject();
        section.addProperty("year", year);
        String[][] types = {{"RET", "retailer"}, {"TBL", "tbl"}, {"RBM", "rbm"}};
        for (String[] type : types) {
            JsonObject share = find(all, mobileNo, year, type[0]);
            if (share == null && "VolumePlanner".equals(suffix)) share = find(server.state.getAsJsonArray("targets"), mobileNo, year, type[0]);
            if (share != null) section.add(type[1] + suffix, share);
        }
        return section;
    }

    private static JsonObject find(JsonArray all, String mobileNo, String year, String type) {
        for (JsonElement e : all) {
            JsonObject share = e.getAsJsonObject();
            if (mobileNo.equals(StubServer.str(share, "mobileNo")) && year.equals(StubServer.str(share, "year"))
                    && type.equals(StubServer.str(share, "type"))) return share;
        }
        return null;
    }

    /** Each target sent gets its status; the answer is the comma-joined serial numbers that were set. */
    private JsonObject acceptOrDeny(JsonObject req) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : req.getAsJsonArray("targetSetData")) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject target = server.find("targets", "sno", StubServer.str(sent, "sno"));
            if (target == null) continue;
            target.addProperty("status", StubServer.str(sent, "status"));
            target.addProperty("targetStatusDate", new SimpleDateFormat(AppConstants.SERVER_DATE_FORMAT).format(new Date()));
            ids.append(ids.length() == 0 ? "" : ",").append(StubServer.str(target, "sno"));
        }
        if (ids.length() == 0) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "No such target", null);
        }
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", ids.toString());
    }

    /** The retailer's volume a year (one row per year, "0": every year) per crop, from the coupons credited to it. */
    private JsonObject achieved(JsonObject req) {
        String mobileNo = StubServer.str(req, "mobileNo");
        if (server.find("retailers", "mobileNo", mobileNo) == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        TreeMap<String, JsonObject> years = new TreeMap<>();
        for (JsonElement e : Home.credited(server, mobileNo, Integer.parseInt(StubServer.str(req, "volumePlanerAchievedYear")))) {
            JsonObject coupon = e.getAsJsonObject();
            JsonObject row = years.computeIfAbsent(StubServer.str(coupon, "usedOn").substring(6), year -> {
                JsonObject r = new JsonObject();
                r.addProperty("year", year);
                return r;
            });
            String crop = StubServer.str(coupon, "crop").toLowerCase();
            row.addProperty(crop, (row.has(crop) ? row.get(crop).getAsInt() : 0) + coupon.get("volume").getAsInt());
        }
        JsonArray rows = new JsonArray();
        years.values().forEach(rows::add);
        JsonObject answer = new JsonObject();
        answer.add("volumePlanerAchievedData", rows);
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", answer.toString());
    }

    /** The targets set for the retailer (the sender, header mobileNo) that it has not yet accepted or denied. */
    private JsonObject pendingTargets(String mobileNo) {
        JsonArray pending = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("targets")) {
            JsonObject target = e.getAsJsonObject();
            if (StubServer.str(target, "mobileNo").equals(mobileNo) && StubServer.str(target, "status").isEmpty()) pending.add(target);
        }
        JsonObject answer = new JsonObject();
        answer.add("targetSetData", pending);
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", answer.toString());
    }
}
