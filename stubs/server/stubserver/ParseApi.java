// Stand-in for the app's Parse Server (not Parse's code): the REST shapes the Parse Android SDK 1.17.3 sends
// and reads (classes/<Class>[/<id>], queries by GET or by POST with _method=GET, functions/<name>), over
// objects from stubs/data/app.json kept in memory, and the cloud functions the app calls.
package stubserver;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

final class ParseApi {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();

    record Reply(int status, Object body) {}

    final String applicationId;
    /** className -> objectId -> object (its fields plus objectId, createdAt, updatedAt). */
    final Map<String, Map<String, Map<String, Object>>> classes = new LinkedHashMap<>();
    /** deviceId -> what the app last told about the device (app id, push token, notifications, features). */
    final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private final Catalog catalog;

    ParseApi(Map<String, Object> data, Catalog catalog) {
        this.catalog = catalog;
        applicationId = str(map(data.get("parse")), "applicationId");
        map(data.get("classes")).forEach((name, objects) -> list(objects).forEach(o -> table(name).put(str(map(o), "objectId"), map(o))));
    }

    /** The key of an enabled integration of that type in one of the apps. */
    boolean isKey(String type, String key) {
        return key != null && classes.getOrDefault("Apps", Map.of()).values().stream()
                .flatMap(app -> list(map(app.getOrDefault("settings", Map.of())).get("integrations")).stream())
                .map(i -> map(i))
                .anyMatch(i -> type.equals(i.get("type")) && Boolean.TRUE.equals(i.get("enabled")) && key.equals(i.get("key")));
    }

    private Map<String, Map<String, Object>> table(String className) {
        return classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    /** path: after "/parse/"; query: the URL's decoded query parameters; body: the JSON body or null. */
    Reply handle(String method, String path, Map<String, String> query, String appIdHeader, Map<String, Object> body) {
        // Only the application id header is checked here; session tokens, ACLs and class-level
        // permissions are never consulted, whereas Parse Server applies them to every read and
        // write.
        if (!applicationId.equals(appIdHeader)) return new Reply(403, Map.of("error", "unauthorized"));
        Map<String, Object> params = new LinkedHashMap<>(query);
        if (body != null) params.putAll(body);
        if (params.get("_method") != null) method = params.remove("_method").toString();
        String[] parts = path.split("/");
        if (parts.length == 2 && parts[0].equals("functions")) return function(parts[1], params);
        if (parts.length < 2 || !parts[0].equals("classes")) return new Reply(404, Map.of("code", 100, "error", "unknown path " + path));
        Map<String, Map<String, Object>> table = table(parts[1]);
        if (parts.length == 2) {
            // Query options other than where, order, skip, limit and count, such as keys and
            // include, are ignored in this stub, though Parse Server honours them.
            if (method.equals("GET")) return new Reply(200, find(table, params));
            // Fields are stored exactly as sent, here and in PUT, so an operation such as {"__op":
            // "Increment"} is kept as the field's value; Parse Server applies the operation to the
            // stored field instead.
            Map<String, Object> object = fields(params);
            String now = DATE.format(Instant.now());
            object.put("objectId", newId());
            object.put("createdAt", now);
            object.put("updatedAt", now);
            table.put(str(object, "objectId"), object);
            return new Reply(201, Map.of("objectId", object.get("objectId"), "createdAt", now));
        }
        Map<String, Object> object = table.get(parts[2]);
        if (object == null) return new Reply(404, Map.of("code", 101, "error", "Object not found."));
        switch (method) {
            case "PUT" -> {
                object.putAll(fields(params));
                object.put("updatedAt", DATE.format(Instant.now()));
                return new Reply(200, Map.of("updatedAt", object.get("updatedAt")));
            }
            case "DELETE" -> {
                table.remove(parts[2]);
                return new Reply(200, Map.of());
            }
            default -> {
                return new Reply(200, object);
            }
        }
    }

    private static Map<String, Object> fields(Map<String, Object> params) {
        Map<String, Object> f = new LinkedHashMap<>(params);
        f.keySet().removeIf(k -> k.startsWith("_") || k.equals("objectId") || k.equals("createdAt") || k.equals("updatedAt"));
        return f;
    }

    /** A query: where (equality, $in, $ne, $exists), order, skip, limit, count. */
    private static Map<String, Object> find(Map<String, Map<String, Object>> table, Map<String, Object> params) {
        Object where = params.get("where");
        Map<String, Object> constraints = where == null ? Map.of() : map(where instanceof String s ? Json.parse(s) : where);
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> o : table.values()) {
            if (constraints.entrySet().stream().allMatch(c -> matches(o.get(c.getKey()), c.getValue()))) results.add(o);
        }
        if (params.get("order") != null) {
            String[] keys = params.get("order").toString().split(",");
            for (int i = keys.length - 1; i >= 0; i--) {
                String key = keys[i];
                String k = key.startsWith("-") ? key.substring(1) : key;
                // Sorting compares values as strings, so 10 comes before 9; Parse Server orders
                // numbers by their value.
                Comparator<Map<String, Object>> byKey = Comparator.comparing(o -> String.valueOf(o.get(k)));
                results.sort(key.startsWith("-") ? byKey.reversed() : byKey);
            }
        }
        int skip = params.get("skip") == null ? 0 : Integer.parseInt(params.get("skip").toString());
        int limit = params.get("limit") == null ? 100 : Integer.parseInt(params.get("limit").toString());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("results", results.subList(Math.min(skip, results.size()), Math.min(results.size(), skip + Math.max(0, limit))));
        if ("1".equals(String.valueOf(params.get("count")))) out.put("count", results.size());
        return out;
    }

    private static boolean matches(Object value, Object constraint) {
        // Constraints compare string forms, so the number 1 matches the string "1", and any
        // operator other than $in, $ne or $exists fails the match; Parse Server keeps types apart
        // and supports further operators such as $lt and $regex.
        if (!(constraint instanceof Map<?, ?> c) || c.containsKey("__type")) return String.valueOf(constraint).equals(String.valueOf(value));
        for (Map.Entry<?, ?> e : c.entrySet()) {
            boolean ok = switch (e.getKey().toString()) {
                case "$in" -> list(e.getValue()).stream().anyMatch(x -> String.valueOf(x).equals(String.valueOf(value)));
                case "$ne" -> !String.valueOf(e.getValue()).equals(String.valueOf(value));
                case "$exists" -> Boolean.TRUE.equals(e.getValue()) == (value != null);
                default -> false;
            };
            if (!ok) return false;
        }
        return true;
    }

    private static String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 10; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    private static Reply failure(String message) {
        return new Reply(400, Map.of("code", 141, "error", message));
    }

    /** Cloud functions: the result is {"result": ...}; a failure is Parse's script error 141. */
    private Reply function(String name, Map<String, Object> params) {
        String appId = str(params, "appId");
        Map<String, Object> app = appId == null ? null : table("Apps").get(appId);
        if (app == null) return failure("Application not found: " + appId);
        switch (name) {
            case "fetchApplication" -> {
                // Records the device as the app describes it, then answers the "Apps" object.
                if (params.get("deviceId") != null) {
                    Map<String, Object> device = devices.computeIfAbsent(str(params, "deviceId"), k -> new LinkedHashMap<>());
                    device.put("appId", appId);
                    device.put("notificationsEnabled", params.get("notificationsEnabled"));
                    if (params.get("token") != null) device.put("token", params.get("token"));
                    device.put("supportedFeatures", params.get("supportedFeatures"));
                }
                Map<String, Object> result = new LinkedHashMap<>(app);
                result.put("__type", "Object");
                result.put("className", "Apps");
                return new Reply(200, Map.of("result", result));
            }
            case "uploadRegistrationToken" -> {
                if (params.get("token") == null || params.get("deviceId") == null) return failure("token and deviceId are required");
                Map<String, Object> device = devices.computeIfAbsent(str(params, "deviceId"), k -> new LinkedHashMap<>());
                device.put("appId", appId);
                device.put("token", params.get("token"));
                device.put("tokenUpdatedAt", DATE.format(Instant.now()));
                return new Reply(200, Map.of("result", Map.of("deviceId", params.get("deviceId"), "token", params.get("token"))));
            }
            case "identifyUserToDevice" -> {
                if (params.get("deviceId") == null || params.get("customerId") == null) return failure("deviceId and customerId are required");
                Map<String, Object> device = devices.computeIfAbsent(str(params, "deviceId"), k -> new LinkedHashMap<>());
                device.put("appId", appId);
                device.put("customerId", params.get("customerId"));
                return new Reply(200, Map.of("result", Map.of("deviceId", params.get("deviceId"), "customerId", params.get("customerId"))));
            }
            case "integrations_shopify_productsWithSubscriptions" -> {
                List<Object> products = new ArrayList<>();
                catalog.products.values().stream().filter(p -> !list(p.get("sellingPlanGroups")).isEmpty())
                        .forEach(p -> products.add(Map.of("id", p.get("_raw"))));
                return new Reply(200, Map.of("result", Map.of("products", products)));
            }
            default -> {
                return failure("Invalid function: \"" + name + "\"");
            }
        }
    }
}
