package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on this machine that
 * serves every path the app calls, by path, from its own state. The state starts from the seed
 * data in stubs/backend/seed.json (what a patient side would have made) and changes with the
 * requests it gets. Each group of paths is registered by its own class.
 */
public class Backend {

    /** One request: its path, its form or JSON fields, and the doctor its Basic credentials name. */
    public static class Call {
        public String method;
        public String path;
        public String[] segments;
        public String authUser;
        public String authPassword;
        public byte[] body;
        public final Map<String, String> form = new LinkedHashMap<>();
        public JSONObject json = new JSONObject();
        /** Set by a route that answers with a file: its bytes and content type, sent instead of the JSON reply. */
        public byte[] file;
        public String fileType;

        /** A field of the JSON body or of the form. */
        public String param(String name) {
            if (json.has(name)) {
                return json.optString(name);
            }
            return form.get(name);
        }
    }

    /** Handles the calls to one path; returns the reply, or null for a path it does not hold (404). */
    public interface Route {
        JSONObject handle(Call call) throws Exception;
    }

    /** The whole state: seeded, then changed by the calls. */
    public final JSONObject data;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;

    public Backend() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
    }

    /** Serves calls whose path starts with the prefix; the longest matching prefix wins. */
    public void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    /** Starts the server with every group of paths on a free port of 127.0.0.1; returns its base URL. */
    public static Backend start() throws IOException, JSONException {
        Backend backend = new Backend();
        // each group of paths registers itself here
        RescheduleRoutes.register(backend);
        SignInRoutes.register(backend);
        TrendsRoutes.register(backend);
        PrescriptionRoutes.register(backend);
        AppointmentRoutes.register(backend);
        CallRoutes.register(backend);
        HomeRoutes.register(backend);
        ScheduleRoutes.register(backend);
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The array under the key of the state, made when missing. */
    public JSONArray list(String key) throws JSONException {
        if (!data.has(key)) {
            data.put(key, new JSONArray());
        }
        return data.getJSONArray(key);
    }

    /** The first item of the state's array whose field has the value, or null. */
    public JSONObject find(String key, String field, String value) throws JSONException {
        JSONArray items = list(key);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(field).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** The doctor whose id and phone the call's credentials carry, or null. */
    public JSONObject doctor(Call call) throws JSONException {
        JSONObject doctor = find("doctors", "id", String.valueOf(call.authUser));
        return doctor != null && doctor.optString("phone").equals(call.authPassword) ? doctor : null;
    }

    /** The appointments of the doctor with this id. */
    public List<JSONObject> appointments(String doctorId) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        JSONArray all = list("appointments");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("doctor_id").equals(doctorId)) {
                mine.add(all.getJSONObject(i));
            }
        }
        return mine;
    }

    /** The appointment with this id when it is one of the calling doctor's, or null. */
    public JSONObject appointment(Call call, String id) throws JSONException {
        JSONObject doctor = doctor(call);
        JSONObject appointment = find("appointments", "id", String.valueOf(id));
        return doctor != null && appointment != null && appointment.optString("doctor_id").equals(doctor.getString("id")) ? appointment : null;
    }

    public static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("status", "failed").put("messege", message);
    }

    public static JSONObject success(Object data) throws JSONException {
        return new JSONObject().put("status", "success").put("messege", "").put("data", data);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        call.segments = call.path.replaceAll("^/+", "").split("/");
        call.body = readAll(exchange.getRequestBody());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String[] pair = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            call.authUser = pair[0];
            call.authPassword = pair.length > 1 ? pair[1] : "";
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(call.body, StandardCharsets.UTF_8);
        if (type.contains("json") || text.startsWith("{")) {
            try {
                call.json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                call.json = new JSONObject();
            }
        } else if (!type.contains("multipart")) {
            parseForm(text, call.form);
        }
        if (exchange.getRequestURI().getRawQuery() != null) {
            parseForm(exchange.getRequestURI().getRawQuery(), call.form);
        }
        Route route = null;
        String matched = "";
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            if (call.path.startsWith(entry.getKey()) && entry.getKey().length() > matched.length()) {
                matched = entry.getKey();
                route = entry.getValue();
            }
        }
        int status = 200;
        String reply;
        try {
            JSONObject answer = route == null ? null : route.handle(call);
            reply = answer == null ? failed("No such path").toString() : answer.toString();
            if (answer == null) {
                status = 404;
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"status\":\"failed\",\"messege\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = call.file != null ? call.file : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", call.file != null ? call.fileType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
