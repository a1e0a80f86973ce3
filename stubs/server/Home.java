// Part of the stand-in for the app's servers (see StubServer): the RMA service's paths behind the
// home screens. A retailer's sales for a year are the volumes in "sales" plus the coupons credited
// to it that year (RETCouponUpload_New); its tier is the highest one of the tier table that the
// sales reach, and its points are the tier's base points per kg times the sales plus its bonus.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvedex.parivaar.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TreeSet;

class Home implements StubServer.PathGroup {

    private final StubServer server;

    Home(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(StubServer.Request request) throws Exception {
        switch (request.name) {
            case "GetMembershiptireFortheCustomer": {
                JsonObject req = request.data();
                return membership(StubServer.str(req, "MobileNo"), StubServer.str(req, "Year"));
            }
            case "SyncMembershipTire":
                return membership(request.form.get("mobileNo"), String.valueOf(thisYear()));
            case "GetCustData":
                return target(request.data());
            case "GetRetailerNotificationLog":
                return notifications(request.data());
            case "CouponLog":
                return couponLog(request.data());
            default:
                return null;
        }
    }

    static int thisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * One row a year ("0": every year with sales, and this one) with the tier and points reached;
     * membership is a retailer's only, and any other user's number is refused as not a retailer.
     */
    private JsonObject membership(String mobileNo, String year) {
        JsonObject retailer = server.find("retailers", "mobileNo", mobileNo);
        if (retailer == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        if (!"RET".equals(StubServer.str(retailer, "userType"))) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "No retailer with this mobile number", null);
        }
        TreeSet<Integer> years = new TreeSet<>();
        if ("0".equals(year)) {
            years.add(thisYear());
            for (JsonElement e : server.state.getAsJsonArray("sales")) {
                if (mobileNo.equals(StubServer.str(e.getAsJsonObject(), "mobileNo"))) years.add(e.getAsJsonObject().get("year").getAsInt());
            }
            for (JsonElement e : credited(server, mobileNo, 0)) years.add(Integer.parseInt(StubServer.str(e.getAsJsonObject(), "usedOn").substring(6)));
        } else {
            years.add(Integer.parseInt(year));
        }
        JsonArray rows = new JsonArray();
        for (int y : years.descendingSet()) rows.add(membershipRow(retailer, y));
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", rows.toString());
    }

    private JsonObject membershipRow(JsonObject retailer, int year) {
        String mobileNo = StubServer.str(retailer, "mobileNo");
        int volume = 0;
        for (JsonElement e : server.state.getAsJsonArray("sales")) {
            JsonObject sale = e.getAsJsonObject();
            if (mobileNo.equals(StubServer.str(sale, "mobileNo")) && sale.get("year").getAsInt() == year) volume += sale.get("volume").getAsInt();
        }
        String modified = "01/01/" + year;
        for (JsonElement e : credited(server, mobileNo, year)) {
            volume += e.getAsJsonObject().get("volume").getAsInt();
            String on = StubServer.str(e.getAsJsonObject(), "usedOn");
            if (on.compareTo(modified) > 0) modified = on;
        }
        JsonObject tier = Plans.tierFor(server, volume);
        int base = volume * Integer.parseInt(StubServer.str(tier, "BaseptsPerKG"));
        int bonus = Integer.parseInt(StubServer.str(tier, "BonusPts"));
        JsonObject row = new JsonObject();
        row.addProperty("Year", String.valueOf(year));
        row.addProperty("Name_Of_The_Firm", StubServer.str(retailer, "firmName"));
        row.addProperty("Retailer", StubServer.str(retailer, "name"));
        row.addProperty("MobileNo", mobileNo);
        row.addProperty("Pincode", StubServer.str(retailer, "pincode"));
        row.addProperty("cust_id", StubServer.str(retailer, "customerId"));
        row.addProperty("PHISales", String.valueOf(volume));
        row.addProperty("MembershipTier", StubServer.str(tier, "Tire"));
        row.addProperty("TireCode", StubServer.str(tier, "TireCode"));
        row.addProperty("BasePoints", String.valueOf(base));
        row.addProperty("BonusPoints", String.valueOf(bonus));
        row.addProperty("TotalPoints", String.valueOf(base + bonus));
        row.addProperty("ModifiedDate", modified);
        return row;
    }

    /** The coupons credited to the number, in the given year (0: any year). */
    static JsonArray credited(StubServer server, String mobileNo, int year) {
        JsonArray coupons = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (mobileNo.equals(StubServer.str(coupon, "usedBy"))
                    && (year == 0 || StubServer.str(coupon, "usedOn").endsWith("/" + year))) coupons.add(coupon);
        }
        return coupons;
    }

    /** The volume target the regional manager set for the retailer, as a number. */
    private JsonObject target(JsonObject req) {
        JsonObject retailer = server.find("retailers", "mobileNo", StubServer.str(req, "Mobile_No"));
        if (retailer == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", StubServer.str(retailer, "targetByRBM"));
    }

    private JsonObject notifications(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("notifications")) {
            if (StubServer.str(req, "MobileNo").equals(StubServer.str(e.getAsJsonObject(), "MobileNo"))) list.add(e);
        }
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", list.toString());
    }

    /** The coupons credited to the number in the year. */
    private JsonObject couponLog(JsonObject req) throws Exception {
        JsonObject retailer = server.find("retailers", "mobileNo", StubServer.str(req, "MobileNo"));
        if (retailer == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        JsonArray log = new JsonArray();
        for (JsonElement e : credited(server, StubServer.str(retailer, "mobileNo"), Integer.parseInt(StubServer.str(req, "year")))) {
            JsonObject coupon = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("Coupon_No", StubServer.str(coupon, "code"));
            row.addProperty("Transactiondate", new SimpleDateFormat("yyyy-MM-dd").format(
                    new SimpleDateFormat(AppConstants.SERVER_DATE_FORMAT).parse(StubServer.str(coupon, "usedOn"))));
            row.addProperty("CreditedTo", StubServer.str(retailer, "name"));
            row.addProperty("Remarks", StubServer.str(coupon, "crop") + " " + coupon.get("volume").getAsInt() + " kg");
            log.add(row);
        }
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", log.toString());
    }
}
