// Part of the stand-in for the app's servers (see StubServer): the genuinity verification the scan
// SDK posts its code to (api/verify, plain JSON), and the bridge (encodedFCBridge) that takes the
// app's report of a scan for its destination address. Codes are issued for products in data.json
// ("genuineCodes"); every verification is kept in the scan log ("scanLog") under its id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.MACVerifier;
import com.selvedex.parivaar.utils.AppConstants;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

class Verification implements StubServer.PathGroup {

    static final int GENUINE = 100, NOT_ISSUED = 101, ALREADY_VERIFIED = 103;

    private final StubServer server;

    Verification(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(StubServer.Request request) throws Exception {
        switch (request.name) {
            case "verify":
                return verify(JsonParser.parseString(request.body).getAsJsonObject());
            case "encodedFCBridge":
                return bridge(request);
            default:
                return null;
        }
    }

    /**
     * The first verification of an issued code → genuine, with the product and serial number; a
     * later one → already verified (with the first one's log id and time); a code never issued →
     * not genuine. Scans the phone kept while offline are logged first.
     */
    private JsonObject verify(JsonObject req) {
        if (req.has("offlineScans")) {
            for (JsonElement scan : req.getAsJsonArray("offlineScans")) {
                JsonObject offline = log(StubServer.str(scan.getAsJsonObject(), "qrCode"), StubServer.str(scan.getAsJsonObject(), "time"));
                offline.addProperty("offline", true);
            }
        }
        String code = StubServer.str(req, "qrCode");
        JsonObject issued = server.find("genuineCodes", "code", code);
        JsonObject scan = log(code, now());
        scan.addProperty("mobile", StubServer.str(req, "mobile"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        if (issued == null) {
            answer.addProperty("responseCode", NOT_ISSUED);
            answer.addProperty("message", "This code was not issued for any product.");
        } else if (issued.has("firstScan")) {
            answer.addProperty("responseCode", ALREADY_VERIFIED);
            answer.addProperty("message", "This code was already verified on " + StubServer.str(issued, "firstScanOn")
                    + " (" + StubServer.str(issued, "firstScan") + "). Scanned codes are not valid again.");
        } else {
            issued.addProperty("firstScan", StubServer.str(scan, "id"));
            issued.addProperty("firstScanOn", StubServer.str(scan, "time"));
            answer.addProperty("responseCode", GENUINE);
            answer.addProperty("message", "This is a genuine product.");
        }
        scan.addProperty("responseCode", answer.get("responseCode").getAsInt());
        if (issued != null) {
            answer.addProperty("productDetails", issued.get("product").toString());
            answer.addProperty("serialNumber", StubServer.str(issued, "serialNumber"));
        }
        answer.addProperty("codeLogId", StubServer.str(scan, "id"));
        return answer;
    }

    private JsonObject log(String code, String time) {
        if (!server.state.has("scanLog")) server.state.add("scanLog", new JsonArray());
        JsonArray log = server.state.getAsJsonArray("scanLog");
        JsonObject scan = new JsonObject();
        scan.addProperty("id", "CL" + (10001 + log.size()));
        scan.addProperty("code", code);
        scan.addProperty("time", time);
        log.add(scan);
        return scan;
    }

    /** The report (JWT in requestData) is kept with its destination (a JWT of the address). */
    private JsonObject bridge(StubServer.Request request) throws Exception {
        JWSObject destination = JWSObject.parse(request.form.get("destinationURL"));
        if (!destination.verify(new MACVerifier(AppConstants.JWT_SECRET.getBytes(StandardCharsets.UTF_8)))) {
            throw new IllegalArgumentException("bad signature");
        }
        if (!server.state.has("bridgeReports")) server.state.add("bridgeReports", new JsonArray());
        JsonObject report = new JsonObject();
        report.addProperty("destination", destination.getPayload().toString());
        report.add("report", request.data());
        server.state.getAsJsonArray("bridgeReports").add(report);
        return server.envelope(AppConstants.RESP_CODE_SUCCESS, "Report saved", null);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
