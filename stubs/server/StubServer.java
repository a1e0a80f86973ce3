// Stand-in for the app's servers (the RMA service, the ticket services, the bridge's destination
// and the genuinity verification), none of which can be reached here. A small HTTP server on
// loopback whose state is seeded from data.json beside this file and kept in memory; every answer
// is computed from the request and that state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.selvedex.parivaar.utils.AppConstants;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    private final HttpServer http;
    /** The server's state: data.json as loaded, changed by the requests. */
    final JsonObject state;
    /** The groups of paths besides the coupon upload, each asked in turn. */
    private final List<PathGroup> groups;

    /** A group of the server's paths; answers null for a path it does not serve. */
    interface PathGroup {
        JsonElement answer(Request request) throws Exception;
    }

    /** One request: its path's last part, its query, its headers and its body (form fields when form-encoded). */
    static final class Request {
        final String name;
        final Map<String, String> query;
        final Map<String, String> form;
        final String body;
        final Headers headers;

        Request(String name, Map<String, String> query, String body, Headers headers) {
            this.name = name;
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.form = parseForm(body);
        }

        /** The JSON the app wrapped in the JWT of the form field requestData. */
        JsonObject data() throws Exception {
            return request(form);
        }
    }

    public StubServer(int port, String dataFile) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        groups = List.of(new Login(this), new Tickets(this), new Home(this), new Plans(this), new Push(this), new Registration(this),
                new Verification(this), new PayBack(this), new Profile(this));
    }

    /** Starts a server on a free loopback port and points the app at it (AppConstants.serverAddress). */
    public static StubServer startForApp() throws IOException {
        StubServer server = new StubServer(0, System.getProperty("stub.data", "stubs/server/data.json"));
        server.http.start();
        System.setProperty("parivaar.server", server.address());
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        server.http.start();
        System.out.println("Stub server at " + server.address() + " (run the app with -Dparivaar.server=" + server.address() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(path.substring(path.lastIndexOf('/') + 1), parseForm(exchange.getRequestURI().getRawQuery()),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), exchange.getRequestHeaders());
        JsonElement answer;
        try {
            synchronized (state) {
                answer = answer(request);
            }
        } catch (Exception e) {
            answer = envelope(101, "Bad request: " + e.getMessage(), null);
        }
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The RMA service's paths read the JWT-wrapped JSON in the form field requestData. */
    private JsonElement answer(Request request) throws Exception {
        if ("RETCouponUpload_New".equals(request.name))
            return couponUpload(request.data());
        for (PathGroup paths : groups) {
            JsonElement answer = paths.answer(request);
            if (answer != null) return answer;
        }
        return null;
    }

    /**
     * Each coupon ("code/description", comma-joined) is checked against the issued codes: an
     * unknown or already used one is a "Wrong Coupon", the others are credited to the retailer and
     * kept for the coupon log. Answers code 15 with the per-coupon list as data.
     */
    private JsonObject couponUpload(JsonObject req) {
        JsonObject retailer = find("retailers", "mobileNo", str(req, "MobileNo"));
        if (retailer == null) {
            return envelope(AppConstants.RESP_CODE_FAILED, "Unknown retailer", null);
        }
        JsonArray results = new JsonArray();
        for (String desc : str(req, "Coupons").split(",")) {
            if (desc.trim().isEmpty()) continue;
            String code = desc.split("/")[0].trim();
            JsonObject coupon = find("coupons", "code", code);
            JsonObject result = new JsonObject();
            result.addProperty("Coupon", code);
            if (coupon == null || coupon.has("usedBy")) {
                result.addProperty("Status", AppConstants.CP_STATUS_WRONG);
            } else {
                coupon.addProperty("usedBy", str(retailer, "mobileNo"));
                coupon.addProperty("usedOn", new SimpleDateFormat(AppConstants.SERVER_DATE_FORMAT).format(new Date()));
                result.addProperty("Status", AppConstants.CP_STATUS_VALID);
            }
            results.add(result);
        }
        return envelope(15, "Coupons processed", results.toString());
    }

    /** The SMS gateway: the message is logged and kept in the state under "sms". */
    void sms(String mobileNo, String text) {
        if (!state.has("sms")) state.add("sms", new JsonArray());
        JsonObject message = new JsonObject();
        message.addProperty("to", mobileNo);
        message.addProperty("text", text);
        state.getAsJsonArray("sms").add(message);
        System.out.println("SMS to " + mobileNo + ": " + text);
    }

    /** The last SMS the server sent to the number, as the phone would receive it; null if none. */
    public String lastSms(String mobileNo) {
        synchronized (state) {
            String text = null;
            if (state.has("sms")) {
                for (var e : state.getAsJsonArray("sms")) {
                    if (mobileNo.equals(str(e.getAsJsonObject(), "to"))) text = str(e.getAsJsonObject(), "text");
                }
            }
            return text;
        }
    }

    // ---- helpers ----

    JsonObject envelope(int code, String message, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("respCd", code);
        o.addProperty("respMsg", message);
        if (data != null) o.addProperty("data", data);
        return o;
    }

    JsonObject find(String collection, String key, String value) {
        for (var e : state.getAsJsonArray(collection)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The answer's data as the app reads it with Utils.getJWTResponse: signed with the shared secret. */
    static String signed(String json) throws Exception {
        JWSObject jws = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(json));
        jws.sign(new MACSigner(AppConstants.JWT_SECRET.getBytes(StandardCharsets.UTF_8)));
        return jws.serialize();
    }

    static JsonObject request(Map<String, String> form) throws Exception {
        JWSObject jws = JWSObject.parse(form.get("requestData"));
        if (!jws.verify(new MACVerifier(AppConstants.JWT_SECRET.getBytes(StandardCharsets.UTF_8)))) {
            throw new IllegalArgumentException("bad signature");
        }
        return JsonParser.parseString(jws.getPayload().toString()).getAsJsonObject();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        if (body == null) return form;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
