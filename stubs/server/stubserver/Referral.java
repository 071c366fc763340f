// Stand-in for the referral provider of the app's talkable-v2 integration (not the provider's code): its REST API v2
// (origins: a customer's referral offer; offers/<code>/shares/email: sending it to friends), over the sites of
// stubs/data/referral.json, with offers and shares kept in memory.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

final class Referral {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Map<String, Object>> sites = new LinkedHashMap<>();
    /** offer code -> the offer (with its site and advocate's email). */
    private final Map<String, Map<String, Object>> offers = new LinkedHashMap<>();
    /** Every e-mail share sent: code, advocate, recipient. */
    final List<Map<String, Object>> shares = new ArrayList<>();

    Referral(Map<String, Object> data) {
        list(data.get("sites")).forEach(s -> sites.put(str(map(s), "siteSlug"), map(s)));
    }

    /** path: after the API's base ("origins", "offers/<code>/shares/email"). */
    ParseApi.Reply handle(String method, String path, String authorization, Map<String, Object> body) {
        Map<String, Object> site = body == null ? null : sites.get(str(body, "site_slug"));
        if (site == null) return error(404, "Unknown site");
        if (!("Bearer " + site.get("apiKey")).equals(authorization)) return error(401, "Invalid API key");
        String[] parts = path.split("/");
        if (method.equals("POST") && path.equals("origins")) return origin(site, body);
        if (method.equals("POST") && parts.length == 4 && parts[0].equals("offers") && parts[2].equals("shares") && parts[3].equals("email")) {
            return share(site, parts[1], body);
        }
        return error(404, "Unknown path " + path);
    }

    /** The advocate's offer: the same one each time for the same e-mail. */
    private ParseApi.Reply origin(Map<String, Object> site, Map<String, Object> body) {
        String email = body.get("data") instanceof Map<?, ?> ? str(map(body.get("data")), "email") : null;
        if (!isEmail(email)) return error(422, "An advocate e-mail is required");
        Map<String, Object> offer = offers.values().stream()
                .filter(o -> o.get("site") == site && email.equalsIgnoreCase(str(o, "email"))).findFirst().orElse(null);
        if (offer == null) {
            String code = newCode();
            String url = site.get("offerUrl") + code;
            offer = new LinkedHashMap<>();
            offer.put("site", site);
            offer.put("email", email);
            offer.put("short_url_code", code);
            offer.put("short_url", url);
            offer.put("advocate_incentive", site.get("advocateIncentive"));
            offer.put("friend_incentive", site.get("friendIncentive"));
            offer.put("share_message", str(site, "shareMessage").replace("{url}", url));
            offers.put(code, offer);
        }
        Map<String, Object> shown = new LinkedHashMap<>(offer);
        shown.remove("site");
        shown.remove("email");
        return new ParseApi.Reply(200, Map.of("ok", true, "result", Map.of("offer", shown)));
    }

    /** Sends the offer to each valid recipient other than the advocate. */
    private ParseApi.Reply share(Map<String, Object> site, String code, Map<String, Object> body) {
        Map<String, Object> offer = offers.get(code);
        if (offer == null || offer.get("site") != site) return error(404, "Offer not found");
        List<String> recipients = new ArrayList<>();
        for (String r : String.valueOf(body.get("recipients")).split(",")) {
            String email = r.trim();
            if (isEmail(email) && !email.equalsIgnoreCase(str(offer, "email")) && !recipients.contains(email)) recipients.add(email);
        }
        if (recipients.isEmpty()) return error(422, "No valid recipients");
        for (String r : recipients) shares.add(Map.of("code", code, "advocate", offer.get("email"), "recipient", r));
        return new ParseApi.Reply(201, Map.of("ok", true, "result", Map.of("shares_count", recipients.size())));
    }

    private static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s,]+@[^@\\s,]+\\.[^@\\s,]+");
    }

    private static ParseApi.Reply error(int status, String message) {
        return new ParseApi.Reply(status, Map.of("ok", false, "error_message", message));
    }

    private static String newCode() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }
}
