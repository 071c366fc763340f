// Stand-in for the loyalty providers' REST APIs (not any provider's code): one programme from stubs/data/loyalty.json
// served under <provider>/ for each provider key it lists. Members are found by the customer's Storefront access token
// or by the loyalty token handed back; redeeming a reward spends points and makes a one-off discount code of the store.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

final class Loyalty {
    private final Catalog catalog;
    private final Customers customers;
    private final Checkouts checkouts;
    private final Map<String, Object> apiKeys;
    private final List<Object> rewards;
    private final List<Object> waysToEarn;
    /** Email -> member: {pointsBalance, swell tier fields, redeemed: [codes]}. */
    final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    /** Loyalty token -> email. */
    private final Map<String, String> tokens = new LinkedHashMap<>();

    Loyalty(Map<String, Object> data, Catalog catalog, Customers customers, Checkouts checkouts) {
        this.catalog = catalog;
        this.customers = customers;
        this.checkouts = checkouts;
        apiKeys = map(data.get("apiKeys"));
        rewards = list(data.get("rewards"));
        waysToEarn = list(data.get("waysToEarn"));
        for (Object m : list(data.get("members"))) {
            Map<String, Object> member = new LinkedHashMap<>(map(m));
            member.put("redeemed", new ArrayList<>());
            members.put(str(member, "email").toLowerCase(Locale.ROOT), member);
        }
    }

    /** path: "<provider>/<call>"; auth: the Authorization header; apiKey: X-Api-Key. */
    ParseApi.Reply handle(String method, String path, String auth, String apiKey) {
        int slash = path.indexOf('/');
        String provider = slash < 0 ? path : path.substring(0, slash);
        String call = slash < 0 ? "" : path.substring(slash + 1);
        if (!apiKeys.containsKey(provider)) return new ParseApi.Reply(404, Map.of("error", "Unknown programme " + provider));
        if (!String.valueOf(apiKeys.get(provider)).equals(apiKey)) return new ParseApi.Reply(401, Map.of("error", "Invalid API key"));
        String email = email(auth);
        if (email == null) return new ParseApi.Reply(401, Map.of("error", "Unknown customer token"));
        Map<String, Object> member = members.computeIfAbsent(email, e -> {
            Map<String, Object> m = new LinkedHashMap<>(Map.of("email", e, "pointsBalance", 0L));
            m.put("redeemed", new ArrayList<>());
            return m;
        });
        if (method.equals("GET") && call.equals("customer")) return new ParseApi.Reply(200, customer(member));
        if (method.equals("GET") && call.equals("ways-to-earn")) return new ParseApi.Reply(200, waysToEarn);
        if (method.equals("GET") && call.equals("rewards")) return new ParseApi.Reply(200, rewards.stream().map(r -> view(map(r), null)).toList());
        if (method.equals("GET") && call.equals("redemptions/pending")) {
            return new ParseApi.Reply(200, Map.of("hasRewardToApply", list(member.get("redeemed")).stream().anyMatch(c -> !used(c.toString()))));
        }
        if (method.equals("POST") && call.matches("rewards/\\d+/redeem")) return redeem(member, call.split("/")[1]);
        return new ParseApi.Reply(404, Map.of("error", "Not found: " + path));
    }

    /** The member's email: a loyalty token handed out before, or a customer access token of the store. */
    private String email(String auth) {
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String token = auth.substring("Bearer ".length()).trim();
        if (tokens.containsKey(token)) return tokens.get(token);
        Map<String, Object> customer = customers.byToken(token);
        return customer == null ? null : str(customer, "email").toLowerCase(Locale.ROOT);
    }

    private Map<String, Object> customer(Map<String, Object> member) {
        String token = "loy_" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(member, "email"));
        Map<String, Object> loyalty = new LinkedHashMap<>(member);
        loyalty.remove("redeemed");
        loyalty.remove("email");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("token", token);
        out.put("loyalty", loyalty);
        return out;
    }

    private ParseApi.Reply redeem(Map<String, Object> member, String id) {
        Map<String, Object> reward = rewards.stream().map(Json::map).filter(r -> str(r, "id").equals(id)).findFirst().orElse(null);
        if (reward == null) return new ParseApi.Reply(404, Map.of("error", "No reward " + id));
        long balance = ((Number) member.get("pointsBalance")).longValue();
        long price = ((Number) reward.get("pointsPrice")).longValue();
        if (balance < price) return new ParseApi.Reply(422, Map.of("error", "Not enough points"));
        member.put("pointsBalance", balance - price);
        String code = "LOY-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ROOT);
        Map<String, Object> discount = new LinkedHashMap<>(map(reward.get("discount")));
        discount.put("code", code);
        catalog.discounts.put(code, discount);
        list(member.get("redeemed")).add(code);
        return new ParseApi.Reply(200, view(reward, code));
    }

    /** A reward as the providers list it; with a code once redeemed. */
    private static Map<String, Object> view(Map<String, Object> reward, String code) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "pointsPrice", "type"}) v.put(k, reward.get(k));
        v.put("redeemedCode", code);
        return v;
    }

    /** Whether a completed checkout used the code. */
    private boolean used(String code) {
        return checkouts.checkouts.values().stream().anyMatch(s -> s.get("completedAt") != null && code.equals(s.get("discountCode")));
    }
}
