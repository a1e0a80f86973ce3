// Part of the stand-in server (see StubServer): the RMA service's paths for a new retailer's
// registration. A registered retailer joins "retailers" (so Login finds it) under the next free
// customer id, with its profile and its licence; its profile photo is kept on its record.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selvedex.parivaar.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Base64;

class Registration implements StubServer.PathGroup {

    /** Each field the registration sends (or the pincode's place holds) and the name it is kept under. */
    private static final String[][] PROFILE = {{"firstName", "First_name"}, {"lastName", "Last_Name"},
            {"firmAddress", "Off_Address"}, {"street", "Off_Street"}, {"motherName", "Mother_Name"}};
    private static final String[][] PLACE = {{"country", "Off_Country"}, {"state", "Off_State"},
            {"territory", "Off_Territory"}, {"district", "Off_District"}, {"mandal", "Off_City"}};
    private static final String[][] LICENCE = {{"seedLicenceNo", "seedLicenceNo"}, {"panNo", "PAN"}, {"gstinNo", "GSTIN"},
            {"tanNo", "TAN"}, {"latitude", "Latitude"}, {"longitude", "Longitude"}, {"imageBytes", "image"}};

    private final StubServer server;

    Registration(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(StubServer.Request request) throws Exception {
        switch (request.name) {
            case "checkCertificateDetailsExistsOrNot":
                return checkLicence(request.data());
            case "GetAllDistributors":
                JsonObject data = new JsonObject();
                data.add("distributors", server.state.getAsJsonArray("distributors"));
                return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Distributors", data.toString());
            case "AddnewRetailer":
                return register(request.data());
            case "UploadEnrolledRetailerProfile":
                return uploadPhoto(request.form.get("retailerId"), request.form.get("imageData"));
            default:
                return null;
        }
    }

    /** A seed licence number that a retailer already holds (its certificates) → 135. */
    private JsonObject checkLicence(JsonObject req) {
        if (server.find("certificates", "seedLicenceNo", StubServer.str(req, "seedLicenceNo")) != null) {
            return server.envelope(AppConstants.RESP_CODE_CERIFICATE, "This seed licence number is already registered with another retailer", null);
        }
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Seed licence is available", null);
    }

    /**
     * A pincode that no distributor serves → 124; a mobile number already registered → 101.
     * Otherwise the retailer is kept under the next customer id, not yet authorized (its father's
     * name and date of birth, month first, authorize it at its first login), with the profile
     * fields sent and its place (country, state, territory, district, and the mandal as its city)
     * from "places" by the pincode; its licence joins the certificates in the form that
     * GetCustCertificates answers. The id is the data.
     */
    private JsonObject register(JsonObject req) throws Exception {
        String pincode = StubServer.str(req, "pinCode");
        boolean served = false;
        for (JsonElement d : server.state.getAsJsonArray("distributors")) {
            served |= d.getAsJsonObject().getAsJsonArray("pincodes").contains(new JsonPrimitive(pincode));
        }
        if (!served) {
            return server.envelope(AppConstants.RESP_CODE_PINCODE_NOT, "Pincode " + pincode + " is not serviceable", null);
        }
        if (server.find("retailers", "mobileNo", StubServer.str(req, "mobileNo")) != null) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "Mobile number is already registered", null);
        }
        JsonArray retailers = server.state.getAsJsonArray("retailers");
        int id = 1000;
        for (JsonElement r : retailers) {
            id = Math.max(id, Integer.parseInt(StubServer.str(r.getAsJsonObject(), "customerId")));
        }
        JsonObject retailer = new JsonObject();
        retailer.addProperty("mobileNo", StubServer.str(req, "mobileNo"));
        retailer.addProperty("customerId", String.valueOf(id + 1));
        retailer.addProperty("userType", "RET");
        retailer.addProperty("name", (StubServer.str(req, "firstName") + " " + StubServer.str(req, "lastName")).trim());
        retailer.addProperty("firmName", StubServer.str(req, "firmName"));
        retailer.addProperty("dob", serverDate(StubServer.str(req, "dob")));
        retailer.addProperty("fatherName", StubServer.str(req, "fatherName"));
        retailer.addProperty("authorized", false);
        retailer.addProperty("pincode", pincode);
        retailer.add("distributors", req.get("distributorShipDetails"));
        JsonObject profile = copy(req, PROFILE, new JsonObject());
        JsonObject place = server.find("places", "pincode", pincode);
        if (place != null) copy(place, PLACE, profile);
        retailer.add("profile", profile);
        retailers.add(retailer);
        JsonObject licence = copy(req, LICENCE, new JsonObject());
        licence.addProperty("cust_Id", String.valueOf(id + 1));
        if (req.has("seedLicenceExpDate")) licence.addProperty("seedLicenceExpDate", serverDate(StubServer.str(req, "seedLicenceExpDate")));
        if (req.has("imageBytes")) licence.addProperty("seedLicenceImagePath", Profile.licenceImagePath(String.valueOf(id + 1)));
        server.state.getAsJsonArray("certificates").add(licence);
        JsonObject created = new JsonObject();
        created.addProperty("userId", String.valueOf(id + 1));
        JsonObject data = new JsonObject();
        data.add("retailRegistrationtResponse", created);
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Registration successful. Please log in with your mobile number.", data.toString());
    }

    /** The fields that the source holds, each put into kept under the name it is kept as. */
    private static JsonObject copy(JsonObject source, String[][] fields, JsonObject kept) {
        for (String[] field : fields) {
            if (source.has(field[0])) kept.add(field[1], source.get(field[0]));
        }
        return kept;
    }

    /** A day/month/year date as the server keeps it, month first. */
    private static String serverDate(String date) throws Exception {
        return new SimpleDateFormat(AppConstants.SERVER_DATE_FORMAT).format(new SimpleDateFormat(AppConstants.SERVER_DATE_FORMAT_NEW).parse(date));
    }

    /** The JPEG, sent as Base64, is kept on the retailer's record; an unknown retailer or no image → 101. */
    private JsonObject uploadPhoto(String retailerId, String image) {
        JsonObject retailer = server.find("retailers", "customerId", retailerId);
        byte[] jpeg = image == null ? new byte[0] : Base64.getMimeDecoder().decode(image);
        if (retailer == null || jpeg.length == 0) {
            return server.envelope(AppConstants.RESP_CODE_FAILED, "Unknown retailer or no image", null);
        }
        retailer.addProperty("photo", Base64.getEncoder().encodeToString(jpeg));
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Profile photo uploaded", null);
    }
}
