// Part of the stand-in for the app's servers (see StubServer): the RMA service's login paths and
// the look-up of a retailer by an employee.
// The server issues an OTP per mobile number and keeps it until it is used; each OTP goes out
// through the server's SMS log (StubServer.sms), as an SMS gateway would carry it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvedex.parivaar.utils.AppConstants;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class Login implements StubServer.PathGroup {

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    Login(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(StubServer.Request request) throws Exception {
        switch (request.name) {
            case "LoginWithType_2019":
                return login(request.data());
            case "LoginVerifyOTP":
            case "VerifyOTP":
                return verifyOtp(request.data());
            case "ReSendOTP_2019":
                return resendOtp(request.data());
            case "AddAuthorization":
                return authorize(request.data());
            case "Logout":
                return logout(request.data());
            case "GetRetailerInfo":
                return retailerInfo(request.data());
            default:
                return null;
        }
    }

    /**
     * An unknown number → 134 (may register). A number whose session is open on another device →
     * 105, unless the user accepted (userAcceptanceKey 1). Otherwise an OTP is sent and the login
     * model is the data.
     */
    private JsonObject login(JsonObject req) throws Exception {
        JsonObject retailer = server.find("retailers", "mobileNo", StubServer.str(req, "MobileNo"));
        if (retailer == null) {
            return server.envelope(134, "Retailer does not exist", null);
        }
        String device = StubServer.str(retailer, "deviceId");
        if (!device.isEmpty() && !device.equals(StubServer.str(req, "deviceID")) && req.get("userAcceptanceKey").getAsInt() != 1) {
            return server.envelope(105, "You are logged in on another device. Do you want to log in on this device?", null);
        }
        sendOtp(retailer);
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Valid user", StubServer.signed(loginModel(retailer).toString()));
    }

    /** The retailer with the number, looked up by an employee: its login model. */
    private JsonObject retailerInfo(JsonObject req) throws Exception {
        JsonObject retailer = server.find("retailers", "mobileNo", StubServer.str(req, "MobileNo"));
        if (retailer == null || !"RET".equals(StubServer.str(retailer, "userType"))) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "No retailer with this mobile number", null);
        }
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", StubServer.signed(loginModel(retailer).toString()));
    }

    private static JsonObject loginModel(JsonObject retailer) {
        JsonObject model = new JsonObject();
        model.addProperty("isUserValid", true);
        model.addProperty("isMobilAuthorized", retailer.has("authorized") && retailer.get("authorized").getAsBoolean());
        model.addProperty("mobileNo", StubServer.str(retailer, "mobileNo"));
        model.addProperty("customerId", StubServer.str(retailer, "customerId"));
        model.addProperty("userType", StubServer.str(retailer, "userType"));
        model.addProperty("userDOB", StubServer.str(retailer, "dob"));
        model.addProperty("userFatherName", StubServer.str(retailer, "fatherName"));
        model.addProperty("OwnerName", StubServer.str(retailer, "name"));
        model.addProperty("NameOfTheFirm", StubServer.str(retailer, "firmName"));
        return model;
    }

    /** The OTP sent to the number; a match opens the session on the sending device. */
    private JsonObject verifyOtp(JsonObject req) throws Exception {
        JsonObject retailer = server.find("retailers", "mobileNo", StubServer.str(req, "mobileNo"));
        if (retailer == null || !retailer.has("otp") || !StubServer.str(retailer, "otp").equals(StubServer.str(req, "otp"))) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "Invalid OTP", null);
        }
        retailer.remove("otp");
        String token = UUID.randomUUID().toString();
        retailer.addProperty("authToken", token);
        if (req.has("deviceId")) retailer.addProperty("deviceId", StubServer.str(req, "deviceId"));
        if (req.has("deviceToken")) retailer.addProperty("deviceToken", StubServer.str(req, "deviceToken"));
        JsonObject data = new JsonObject();
        data.addProperty("AuthToken", token);
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "OTP verified", StubServer.signed(data.toString()));
    }

    private JsonObject resendOtp(JsonObject req) {
        JsonObject retailer = server.find("retailers", "mobileNo", StubServer.str(req, "mobileNo"));
        if (retailer == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        sendOtp(retailer);
        return server.envelope(5, "OTP sent successfully", null);
    }

    /** Father's name and date of birth must match the retailer's; the mobile is then authorized. */
    private JsonObject authorize(JsonObject req) {
        JsonObject retailer = server.find("retailers", "mobileNo", StubServer.str(req, "mobileNo"));
        if (retailer == null || !StubServer.str(retailer, "customerId").equals(StubServer.str(req, "Cust_Id"))) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        Date dob = date(StubServer.str(req, "DOB"));
        if (dob == null || !dob.equals(date(StubServer.str(retailer, "dob")))
                || !StubServer.str(req, "Father_Name").trim().equalsIgnoreCase(StubServer.str(retailer, "fatherName"))) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "Father's name or date of birth does not match our records", null);
        }
        retailer.addProperty("authorized", true);
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Authorized", null);
    }

    private JsonObject logout(JsonObject req) {
        JsonObject retailer = server.find("retailers", "mobileNo", StubServer.str(req, "mobileNo"));
        if (retailer == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        retailer.remove("deviceId");
        retailer.remove("authToken");
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Logged out", null);
    }

    private void sendOtp(JsonObject retailer) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        retailer.addProperty("otp", otp);
        server.sms(StubServer.str(retailer, "mobileNo"), "<#> " + otp + " is your OTP to log in. Do not share it with anyone.");
    }

    /** A server date, month first, with or without leading zeros. */
    private static Date date(String text) {
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
