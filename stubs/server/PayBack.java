// Part of the stand-in for the app's servers (see StubServer): the RMA service's PayBack paths.
// Each retailer's PayBack account ("paybackAccounts") has a card number, aliases (the mobile
// number), a PIN, blocked and expiring points and its earlier transactions; the coupons credited
// to the retailer (RETCouponUpload_New) are earn transactions too, one point per kg. Every
// transaction carries the account's card number as its alias. The total is
// what was earned less what was burnt, and the available points are the total less the blocked.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selvedex.parivaar.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class PayBack implements StubServer.PathGroup {

    private final StubServer server;

    PayBack(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(StubServer.Request request) throws Exception {
        switch (request.name) {
            case "GetAccountBalanceDetails":
                return balance(request.data());
            case "GetAccountTransactionsDetails":
                return transactions(request.data());
            case "GetPasswordByMobileNo":
                return forgotPin(request.data());
            default:
                return null;
        }
    }

    /** The account whose card number or one of whose aliases is the value; null if none. */
    private JsonObject account(String value) {
        for (JsonElement e : server.state.getAsJsonArray("paybackAccounts")) {
            JsonObject account = e.getAsJsonObject();
            if (value.equals(StubServer.str(account, "cardNumber")) || account.getAsJsonArray("aliases").contains(new JsonPrimitive(value))) return account;
        }
        return null;
    }

    /** The balance, behind the account's PIN. */
    private JsonObject balance(JsonObject req) throws Exception {
        JsonObject account = account(StubServer.str(req, "PrincipalValue"));
        if (account == null) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "No PAYBACK account for this number", null);
        }
        if (!StubServer.str(account, "pin").equals(StubServer.str(req, "PAYBACK_PIN"))) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "Invalid PIN", null);
        }
        double total = 0;
        for (JsonObject event : events(account)) {
            String category = StubServer.str(event, "EventCategory");
            double amount = event.getAsJsonArray("AccountTransactionDetails").get(0).getAsJsonObject()
                    .getAsJsonObject("Value").get("LoyaltyAmount").getAsDouble();
            total += "1".equals(category) || "8".equals(category) ? amount : -amount;
        }
        int blocked = account.get("blocked").getAsInt();
        JsonObject expiry = new JsonObject();
        expiry.addProperty("PointsToExpireAmount", StubServer.str(account, "expiring"));
        expiry.addProperty("NextExpiryDateSpecified", account.has("expiryDate"));
        if (account.has("expiryDate")) expiry.addProperty("NextExpiryDate", StubServer.str(account, "expiryDate"));
        JsonObject details = new JsonObject();
        details.addProperty("LoyaltyCurrency", "PAYBACK Points");
        details.addProperty("AvailablePointsAmount", String.valueOf((long) total - blocked));
        details.addProperty("BlockedPointsAmount", String.valueOf(blocked));
        details.addProperty("TotalPointsAmount", String.valueOf((long) total));
        details.add("ExpiryAnnouncement", expiry);
        JsonObject data = new JsonObject();
        data.addProperty("LoyaltyCardNumber", StubServer.str(account, "cardNumber"));
        data.add("AccountBalanceDetails", details);
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", StubServer.signed(data.toString()));
    }

    private JsonObject transactions(JsonObject req) throws Exception {
        JsonObject account = account(StubServer.str(req, "PrincipalValue"));
        if (account == null) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "No PAYBACK account for this number", null);
        }
        JsonArray list = new JsonArray();
        events(account).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("AccountTransactionEvent", list);
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", StubServer.signed(data.toString()));
    }

    /** The account's transactions and the coupons credited to its retailer, newest first. */
    private List<JsonObject> events(JsonObject account) throws Exception {
        List<JsonObject> events = new ArrayList<>();
        String cardNumber = StubServer.str(account, "cardNumber");
        for (JsonElement e : account.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            events.add(event(StubServer.str(t, "partner"), StubServer.str(t, "date"), StubServer.str(t, "receipt"),
                    cardNumber, StubServer.str(t, "category"), t.get("points").getAsDouble()));
        }
        String mobileNo = StubServer.str(account, "mobileNo");
        for (JsonElement e : Home.credited(server, mobileNo, 0)) {
            JsonObject coupon = e.getAsJsonObject();
            String date = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(
                    new SimpleDateFormat(AppConstants.SERVER_DATE_FORMAT).parse(StubServer.str(coupon, "usedOn")));
            events.add(event("Parivaar", date, StubServer.str(coupon, "code"), cardNumber, "1", coupon.get("volume").getAsDouble()));
        }
        events.sort(Comparator.comparing((JsonObject event) -> StubServer.str(event, "ActivityDate")).reversed());
        return events;
    }

    private static JsonObject event(String partnerName, String date, String receipt, String alias, String category, double points) {
        JsonObject partner = new JsonObject();
        partner.addProperty("PartnerShortName", partnerName);
        partner.addProperty("PartnerDisplayName", partnerName);
        JsonObject aliasObject = new JsonObject();
        aliasObject.addProperty("Alias", alias);
        JsonObject value = new JsonObject();
        value.addProperty("LoyaltyAmount", points);
        JsonObject detail = new JsonObject();
        detail.add("Value", value);
        detail.addProperty("AddDate", date);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject event = new JsonObject();
        event.add("Partner", partner);
        event.addProperty("ActivityDate", date);
        event.addProperty("ReceiptNumber", receipt);
        event.add("Alias", aliasObject);
        event.addProperty("EventCategory", category);
        event.add("AccountTransactionDetails", details);
        return event;
    }

    /** Forgot PIN: the PIN goes out by SMS to the number (14); a number with no account gets 13. */
    private JsonObject forgotPin(JsonObject req) {
        String mobileNo = StubServer.str(req, "Alias");
        JsonObject account = account(mobileNo);
        if (account == null) {
            return server.envelope(13, "No PAYBACK account for this number", null);
        }
        server.sms(mobileNo, "Your PAYBACK PIN is " + StubServer.str(account, "pin"));
        return server.envelope(14, "Your PAYBACK PIN has been sent to " + mobileNo, null);
    }
}
