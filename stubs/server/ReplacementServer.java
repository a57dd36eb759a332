/* Replacement for the HTTP APIs the app calls and that can't be reached here: Google's OAuth token endpoint, FCM's messages:send, Pub/Sub's REST publish and pull, the Places web service's nearby search and details, and the SMS gateway's send. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One HTTPS server on 127.0.0.1:443 for the host names that the hosts file points here. It knows
 * the service accounts of the raw JSON files (their public keys come from their private keys),
 * issues random access tokens for an RS256 JWT assertion that one of them signed, records FCM
 * messages per topic, stores Pub/Sub messages until they are pulled, answers the fire stations of
 * its data file nearest first, and records each SMS. GET /replacement/records on any of the hosts
 * answers what it has received. Args: raw folder, stations file, key store (PKCS12), its password
 * and the pid whose end stops the server.
 */
public class ReplacementServer {
    static final String TOKEN_URI = "https://oauth2.googleapis.com/token";
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> tokens = new LinkedHashMap<>();
    static final Map<String, Object> fcm = new LinkedHashMap<>();
    static final Map<String, Object> pubsub = new LinkedHashMap<>();
    static final Set<Object> pulled = new HashSet<>();
    static final List<Object> sms = new ArrayList<>();
    static final List<String[]> stations = new ArrayList<>();
    static int messageIds;

    public static void main(String[] args) throws Exception {
        for (Path file : Files.newDirectoryStream(Path.of(args[0]), "*.json")) {
            Object json = Json.parse(Files.readString(file));
            if (json instanceof Map && "service_account".equals(((Map<?, ?>) json).get("type"))) {
                Map<String, Object> account = (Map<String, Object>) json;
                String pem = ((String) account.get("private_key")).replaceAll("-----[A-Z ]+-----|\\s", "");
                KeyFactory rsa = KeyFactory.getInstance("RSA");
                RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
                account.put("public_key", rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
                accounts.put((String) account.get("client_email"), account);
            }
        }
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                stations.add(line.split("\\|"));
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[2])) {
            store.load(in, args[3].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, args[3].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        ProcessHandle.of(Long.parseLong(args[4])).ifPresentOrElse(
                parent -> parent.onExit().thenRun(() -> System.exit(0)), () -> System.exit(0));
        HttpsServer server = null;
        // The port is held until an earlier run's server has seen its Maven end.
        for (int i = 0; server == null; i++) {
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ReplacementServer::handle);
        server.start();
        System.out.println("listening on 127.0.0.1:443 for " + accounts.keySet() + " and " + stations.size() + " fire stations");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        int status = 200;
        try {
            synchronized (ReplacementServer.class) {
                Matcher m;
                if (path.equals("/replacement/records") && method.equals("GET")) {
                    answer = map("tokens", new ArrayList<>(tokens.values()), "fcm", fcm, "pubsub", pubsub, "sms", sms);
                } else if (host.equals("oauth2.googleapis.com") && path.equals("/token") && method.equals("POST")) {
                    answer = token(form(body));
                } else if (host.equals("fcm.googleapis.com") && method.equals("POST")
                        && (m = Pattern.compile("/v1/projects/([^/]+)/messages:send").matcher(path)).matches()) {
                    bearer(exchange, "firebase.messaging");
                    answer = fcmSend(m.group(1), Json.parse(body));
                } else if (host.equals("pubsub.googleapis.com") && method.equals("POST")
                        && (m = Pattern.compile("/v1/(projects/[^/]+/topics/[^/:]+):(publish|pull)").matcher(path)).matches()) {
                    bearer(exchange, "pubsub");
                    Map<String, Object> request = (Map<String, Object>) Json.parse(body);
                    answer = m.group(2).equals("publish") ? publish(m.group(1), request) : pull(m.group(1), request);
                } else if (host.equals("maps.googleapis.com") && method.equals("GET")
                        && (m = Pattern.compile("/maps/api/place/(nearbysearch|details)/json").matcher(path)).matches()) {
                    Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                    answer = m.group(1).equals("nearbysearch") ? nearby(query) : details(query);
                } else if (host.equals("portal.adnsms.com") && path.equals("/api/v1/secure/send-sms") && method.equals("POST")) {
                    answer = sendSms((Map<String, Object>) Json.parse(body));
                } else {
                    throw new Failure(404, "NOT_FOUND", "No " + method + " " + path + " on " + host);
                }
            }
        } catch (RuntimeException e) {
            Failure f = e instanceof Failure ? (Failure) e
                    : new Failure(400, path.equals("/token") ? "invalid_grant" : "INVALID_ARGUMENT", String.valueOf(e));
            status = f.status;
            // OAuth's errors are flat; the Google APIs' nest theirs.
            answer = path.equals("/token") ? map("error", f.code, "error_description", f.getMessage())
                    : map("error", map("code", f.status, "status", f.code, "message", f.getMessage()));
        }
        byte[] out;
        // The records answer holds the live maps that other requests add to.
        synchronized (ReplacementServer.class) {
            out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** OAuth's JWT bearer grant: the assertion must be signed by a known account for this endpoint. */
    static Object token(Map<String, String> form) {
        if (!"urn:ietf:params:oauth:grant-type:jwt-bearer".equals(form.get("grant_type"))) {
            throw new Failure(400, "unsupported_grant_type", "Invalid grant_type: " + form.get("grant_type"));
        }
        String[] parts = String.valueOf(form.get("assertion")).split("\\.");
        if (parts.length != 3) {
            throw new Failure(400, "invalid_request", "The assertion is not a signed JWT.");
        }
        Map<String, Object> header = (Map<String, Object>) Json.parse(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8));
        Map<String, Object> claims = (Map<String, Object>) Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        Map<String, Object> account = accounts.get(claims.get("iss"));
        long now = Instant.now().getEpochSecond();
        boolean signed;
        try {
            Signature rs256 = Signature.getInstance("SHA256withRSA");
            signed = account != null && "RS256".equals(header.get("alg"))
                    && (header.get("kid") == null || header.get("kid").equals(account.get("private_key_id")));
            if (signed) {
                rs256.initVerify((PublicKey) account.get("public_key"));
                rs256.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
                signed = rs256.verify(Base64.getUrlDecoder().decode(parts[2]));
            }
        } catch (java.security.GeneralSecurityException e) {
            signed = false;
        }
        if (!signed) {
            throw new Failure(400, "invalid_grant", "Invalid JWT Signature.");
        }
        if (!TOKEN_URI.equals(claims.get("aud")) || !(claims.get("scope") instanceof String)
                || !(claims.get("iat") instanceof Double) || !(claims.get("exp") instanceof Double)
                || (Double) claims.get("iat") > now + 60 || (Double) claims.get("exp") < now
                || (Double) claims.get("exp") - (Double) claims.get("iat") > 3600) {
            throw new Failure(400, "invalid_grant", "Invalid JWT: aud, scope, iat or exp is wrong.");
        }
        byte[] random = new byte[32];
        RANDOM.nextBytes(random);
        String token = "ya29." + Base64.getUrlEncoder().withoutPadding().encodeToString(random);
        tokens.put(token, map("access_token", token, "account", claims.get("iss"),
                "scope", claims.get("scope"), "expires", now + 3600));
        return map("access_token", token, "expires_in", 3599, "token_type", "Bearer");
    }

    /** Checks the request's Bearer token: one issued here, live, and holding the scope. */
    static void bearer(HttpExchange exchange, String scope) {
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, Object> token = tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (!auth.startsWith("Bearer ") || token == null || (Long) token.get("expires") < Instant.now().getEpochSecond()) {
            throw new Failure(401, "UNAUTHENTICATED", "Request had invalid authentication credentials.");
        }
        List<String> scopes = List.of(((String) token.get("scope")).split(" "));
        if (!scopes.contains("https://www.googleapis.com/auth/" + scope) && !scopes.contains("https://www.googleapis.com/auth/cloud-platform")) {
            throw new Failure(403, "PERMISSION_DENIED", "Request had insufficient authentication scopes.");
        }
    }

    static Object fcmSend(String project, Object request) {
        Map<String, Object> message = (Map<String, Object>) ((Map<String, Object>) request).get("message");
        if (message == null || !(message.get("topic") instanceof String)) {
            throw new Failure(400, "INVALID_ARGUMENT", "The message needs a topic.");
        }
        Object data = message.get("data");
        if (data != null && !((Map<String, Object>) data).values().stream().allMatch(v -> v instanceof String)) {
            throw new Failure(400, "INVALID_ARGUMENT", "Data values must be strings.");
        }
        String name = "projects/" + project + "/messages/" + (++messageIds);
        message.put("name", name);
        ((List<Object>) fcm.computeIfAbsent((String) message.get("topic"), t -> new ArrayList<>())).add(message);
        return map("name", name);
    }

    static Object publish(String topic, Map<String, Object> request) {
        List<Object> messages = (List<Object>) request.get("messages");
        if (messages == null || messages.isEmpty()) {
            throw new Failure(400, "INVALID_ARGUMENT", "No messages to publish.");
        }
        List<Object> ids = new ArrayList<>();
        for (Object message : messages) {
            Map<String, Object> stored = (Map<String, Object>) message;
            stored.put("messageId", "" + (++messageIds));
            stored.put("publishTime", Instant.now().toString());
            ((List<Object>) pubsub.computeIfAbsent(topic, t -> new ArrayList<>())).add(stored);
            ids.add(stored.get("messageId"));
        }
        return map("messageIds", ids);
    }

    /** Hands out the messages not pulled yet, newest first (CPSReciever pulls the latest), up to maxMessages. */
    static Object pull(String topic, Map<String, Object> request) {
        int max = request.get("maxMessages") instanceof Double ? ((Double) request.get("maxMessages")).intValue() : 0;
        if (max <= 0) {
            throw new Failure(400, "INVALID_ARGUMENT", "maxMessages must be positive.");
        }
        List<Object> stored = (List<Object>) pubsub.getOrDefault(topic, List.of());
        List<Object> received = new ArrayList<>();
        for (int i = stored.size() - 1; i >= 0 && received.size() < max; i--) {
            Map<String, Object> message = (Map<String, Object>) stored.get(i);
            if (pulled.add(message.get("messageId"))) {
                received.add(map("ackId", "ack-" + message.get("messageId"), "message", message));
            }
        }
        return received.isEmpty() ? map() : map("receivedMessages", received);
    }

    /** The fire stations within 50 km of "location", nearest first (at most 20). */
    static Object nearby(Map<String, String> query) {
        String[] location = String.valueOf(query.get("location")).split(",");
        if (location.length != 2 || !"fire_station".equals(query.get("type"))) {
            return map("results", List.of(), "status", location.length != 2 ? "INVALID_REQUEST" : "ZERO_RESULTS");
        }
        double lat = Double.parseDouble(location[0]);
        double lng = Double.parseDouble(location[1]);
        List<Object> results = new ArrayList<>();
        stations.stream()
                .filter(s -> haversine(lat, lng, Double.parseDouble(s[2]), Double.parseDouble(s[3])) <= 50)
                .sorted((a, b) -> Double.compare(haversine(lat, lng, Double.parseDouble(a[2]), Double.parseDouble(a[3])),
                        haversine(lat, lng, Double.parseDouble(b[2]), Double.parseDouble(b[3]))))
                .limit(20)
                .forEach(s -> results.add(map("place_id", s[0], "name", s[1], "vicinity", s[5], "types", List.of("fire_station"),
                        "geometry", map("location", map("lat", Double.parseDouble(s[2]), "lng", Double.parseDouble(s[3]))))));
        return map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    /** The requested fields (all when none are named) of the station with "place_id". */
    static Object details(Map<String, String> query) {
        for (String[] s : stations) {
            if (s[0].equals(query.get("place_id"))) {
                Map<String, Object> result = map("place_id", s[0], "name", s[1],
                        "formatted_phone_number", s[4], "vicinity", s[5]);
                if (query.get("fields") != null) {
                    result.keySet().retainAll(List.of(query.get("fields").split(",")));
                }
                return map("result", result, "status", "OK");
            }
        }
        return map("status", query.get("place_id") == null ? "INVALID_REQUEST" : "NOT_FOUND");
    }

    /** A map of these keys and values, in this order. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Records the SMS; a number that is not 10 to 14 digits (with an optional "+") is refused. */
    static Object sendSms(Map<String, Object> request) {
        Object mobile = request.get("mobile");
        Object text = request.get("message_body");
        if (!(mobile instanceof String) || !((String) mobile).matches("\\+?\\d{10,14}") || !(text instanceof String)) {
            return map("api_response_code", "400", "api_response_message", "Invalid mobile number or message");
        }
        String id = "sms-" + (++messageIds);
        sms.add(map("sms_uid", id, "mobile", mobile, "message_body", text));
        return map("api_response_code", "200", "api_response_message", "SUCCESS", "sms_info", map("sms_uid", id));
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : String.valueOf(encoded).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Reads JSON into maps, lists, strings, doubles, booleans and null, and writes them back. */
    static class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            if (json.skip() < text.length()) {
                throw new IllegalArgumentException("JSON ends at " + json.i);
            }
            return value;
        }

        private int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return i;
        }

        private Object value() {
            char c = s.charAt(skip());
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (s.charAt(skip()) != '}') {
                    String key = (String) value();
                    skip();
                    expect(':');
                    map.put(key, value());
                    if (s.charAt(skip()) == ',') {
                        i++;
                    }
                }
                i++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (s.charAt(skip()) != ']') {
                    list.add(value());
                    if (s.charAt(skip()) == ',') {
                        i++;
                    }
                }
                i++;
                return list;
            }
            if (c == '"') {
                StringBuilder out = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    if (s.charAt(i) == '\\') {
                        char e = s.charAt(++i);
                        if (e == 'u') {
                            out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                            i += 4;
                        } else {
                            out.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(e)));
                        }
                    } else {
                        out.append(s.charAt(i));
                    }
                }
                i++;
                return out.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            Matcher number = Pattern.compile("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?").matcher(s).region(i, s.length());
            if (!number.lookingAt()) {
                throw new IllegalArgumentException("No JSON value at " + i);
            }
            i = number.end();
            return Double.valueOf(number.group());
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("Expected " + c + " at " + (i - 1));
            }
        }

        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder out = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    out.append(out.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return out.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder out = new StringBuilder("[");
                for (Object item : (List<?>) value) {
                    out.append(out.length() > 1 ? "," : "").append(write(item));
                }
                return out.append(']').toString();
            }
            if (value instanceof String) {
                StringBuilder out = new StringBuilder("\"");
                for (char c : ((String) value).toCharArray()) {
                    out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                return out.append('"').toString();
            }
            return String.valueOf(value);
        }
    }
}
