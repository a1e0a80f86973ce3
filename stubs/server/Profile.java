// Part of the stand-in for the app's servers (see StubServer): the RMA service's paths behind the
// retailer's profile and seed licence. The profile is the retailer's record (firm, mobile, pincode,
// date of birth, father's name) with its "profile" fields; an update is kept in both. The place
// look-ups read one table ("places", a row per pincode with its country, state, territory, district
// and mandal) and take plain form fields. A retailer's licence, GSTIN/PAN/TAN, image and shop
// location are kept in "certificates" by customer id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvedex.parivaar.utils.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class Profile implements StubServer.PathGroup {

    /** Profile keys the retailer's record holds itself, with the record's names. */
    private static final Map<String, String> RECORD = Map.of("Cust_Id", "customerId", "Off_Mobile", "mobileNo",
            "Name_Of_The_Firm", "firmName", "Off_Pin_No", "pincode", "DOB", "dob", "Father_Name", "fatherName");
    /** Each look-up: the key it answers under and the place column it lists. */
    private static final Map<String, String[]> LOOKUPS = Map.of(
            "getStateName", new String[]{"statename", "state"},
            "getTerritoryName", new String[]{"territory", "territory"},
            "getDistrictByState", new String[]{"hdistrict", "district"},
            "getmandalByCST", new String[]{"mandal", "mandal"},
            "getMandalForHome", new String[]{"mandal", "mandal"},
            "GetPincodeByTerritory", new String[]{"pincode", "pincode"},
            "getpincodeByDistrict", new String[]{"pincode", "pincode"});

    private final StubServer server;

    Profile(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(StubServer.Request request) throws Exception {
        if (LOOKUPS.containsKey(request.name)) {
            return places(request.form, LOOKUPS.get(request.name));
        }
        switch (request.name) {
            case "GetCustomerInfo":
                return profile(server.find("retailers", "mobileNo", StubServer.str(request.data(), "mobileNo")));
            case "CustomerProfileUpdate":
                return update(request.data());
            case "GetCustCertificates":
                return certificates(request.data(), "Success");
            case "AddorUpdateCertificates":
                return saveCertificates(request.data());
            default:
                return null;
        }
    }

    /** The retailer's profile: its "profile" fields with the ones its record holds. */
    private JsonObject profile(JsonObject retailer) throws Exception {
        if (retailer == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        JsonObject profile = retailer.has("profile") ? retailer.getAsJsonObject("profile").deepCopy() : new JsonObject();
        RECORD.forEach((key, field) -> profile.addProperty(key, StubServer.str(retailer, field)));
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", StubServer.signed(profile.toString()));
    }

    /** Keeps each field sent (the record's own in the record); answers EDIT_UPDATE. */
    private JsonObject update(JsonObject req) {
        JsonObject retailer = server.find("retailers", "customerId", StubServer.str(req, "Cust_Id"));
        if (retailer == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        if (!retailer.has("profile")) retailer.add("profile", new JsonObject());
        for (Map.Entry<String, JsonElement> field : req.entrySet()) {
            if (RECORD.containsKey(field.getKey())) retailer.add(RECORD.get(field.getKey()), field.getValue());
            else retailer.getAsJsonObject("profile").add(field.getKey(), field.getValue());
        }
        return server.envelope(AppConstants.EDIT_UPDATE, "Profile updated successfully", null);
    }

    /** The distinct values of one column over the places that match every field sent. */
    private JsonObject places(Map<String, String> form, String[] lookup) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonElement e : server.state.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            if (form.entrySet().stream().allMatch(f -> f.getValue().equalsIgnoreCase(StubServer.str(place, f.getKey())))) {
                values.add(StubServer.str(place, lookup[1]));
            }
        }
        if (values.isEmpty()) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "No records found", null);
        }
        JsonArray list = new JsonArray();
        for (String value : values) {
            JsonObject row = new JsonObject();
            row.addProperty(lookup[0], value);
            list.add(row);
        }
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Success", list.toString());
    }

    /** The retailer's certificates (empty without any), signed. */
    private JsonObject certificates(JsonObject req, String message) throws Exception {
        JsonObject retailer = server.find("retailers", "customerId", StubServer.str(req, "cust_Id"));
        if (retailer == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        JsonObject stored = server.find("certificates", "cust_Id", StubServer.str(req, "cust_Id"));
        JsonObject data = stored == null ? new JsonObject() : stored.deepCopy();
        data.remove("image");
        data.addProperty("cust_Id", StubServer.str(retailer, "customerId"));
        data.addProperty("Mobile_No", StubServer.str(retailer, "mobileNo"));
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, message, StubServer.signed(data.toString()));
    }

    /**
     * The form as sent replaces the retailer's certificates; the expiry date, sent as the user sees
     * it (dd-MMM-yyyy), is kept in the server's form. New image bytes are kept with a new path.
     */
    private JsonObject saveCertificates(JsonObject req) throws Exception {
        String customerId = StubServer.str(req, "cust_Id");
        if (server.find("retailers", "customerId", customerId) == null) {
            return server.envelope(AppConstants.RESP_CODE_INVALID_USER, "Invalid user", null);
        }
        JsonObject stored = server.find("certificates", "cust_Id", customerId);
        JsonObject saved = req.deepCopy();
        saved.remove("ImageBytes");
        saved.remove("Mobile_No");
        if (req.has("ImageBytes")) {
            saved.addProperty("image", StubServer.str(req, "ImageBytes"));
            saved.addProperty("seedLicenceImagePath", licenceImagePath(customerId));
        } else if (stored != null && stored.has("image")) {
            saved.add("image", stored.get("image"));
            saved.add("seedLicenceImagePath", stored.get("seedLicenceImagePath"));
        }
        if (req.has("seedLicenceExpDate")) {
            saved.addProperty("seedLicenceExpDate", serverDate(StubServer.str(req, "seedLicenceExpDate")));
        }
        if (stored != null) server.state.getAsJsonArray("certificates").remove(stored);
        server.state.getAsJsonArray("certificates").add(saved);
        return certificates(req, "Certificates saved successfully");
    }

    /** The path a retailer's licence image is kept under. */
    static String licenceImagePath(String customerId) {
        return "SeedLicence_" + customerId + ".jpg";
    }

    private static String serverDate(String text) {
        try {
            return new SimpleDateFormat(AppConstants.SERVER_DATE_FORMAT).format(new SimpleDateFormat("dd-MMM-yyyy").parse(text));
        } catch (ParseException e) {
            return text;
        }
    }
}
