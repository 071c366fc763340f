// Stand-in server (not Shopify): the sample store's catalog, read from stubs/data/catalog.json into the
// maps that the GraphQL fields read, plus the Storefront-style ids, money and Relay connections.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Json.dec;
import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

/**
 * Loads the sample catalog into maps shaped like Storefront nodes, with products, variants and
 * collections linked to one another. Unlike Shopify, several fields here are fixed or copied
 * rather than kept from real store data.
 */
final class Catalog {
    final Map<String, Object> shop;
    final List<Map<String, Object>> countries = new ArrayList<>();
    final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> variants = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> collections = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> discounts = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> giftCards = new LinkedHashMap<>();
    final List<Map<String, Object>> shippingRates = new ArrayList<>();
    final Map<String, Object> taxRates;
    /** How the payment service answers: test cards by number, and the wallet token types it takes. */
    final Map<String, Object> payments;
    final String baseUrl;

    Catalog(Map<String, Object> data, String baseUrl) {
        this.baseUrl = baseUrl;
        shop = map(data.get("shop"));
        list(data.get("countries")).forEach(c -> countries.add(map(c)));
        taxRates = map(data.getOrDefault("taxRates", new LinkedHashMap<>()));
        payments = map(data.getOrDefault("payments", new LinkedHashMap<>()));
        list(data.get("shippingRates")).forEach(r -> shippingRates.add(map(r)));
        list(data.get("discountCodes")).forEach(d -> discounts.put(str(map(d), "code").toUpperCase(Locale.ROOT), map(d)));
        list(data.get("giftCards")).forEach(g -> giftCards.put(str(map(g), "code").toUpperCase(Locale.ROOT), map(g)));
        list(data.get("products")).forEach(p -> addProduct(map(p)));
        list(data.get("collections")).forEach(c -> addCollection(map(c)));
    }

    private void addProduct(Map<String, Object> d) {
        String raw = str(d, "id");
        Map<String, Object> p = node("Product", raw);
        for (String k : new String[]{"title", "handle", "vendor", "productType", "createdAt"}) p.put(k, d.get(k));
        // updatedAt and publishedAt always copy createdAt here. On Shopify they follow the
        // product's own edits and publication.
        p.put("updatedAt", d.get("createdAt"));
        p.put("publishedAt", d.get("createdAt"));
        p.put("tags", list(d.get("tags")));
        p.put("description", d.getOrDefault("description", ""));
        // descriptionHtml is only the plain description wrapped in a single paragraph tag, whereas
        // Shopify returns the stored HTML body.
        p.put("descriptionHtml", "<p>" + d.getOrDefault("description", "") + "</p>");
        p.put("onlineStoreUrl", map(shop.get("primaryDomain")).get("url") + "/products/" + d.get("handle"));
        p.put("_rank", d.getOrDefault("bestSellingRank", 1000L));
        List<Object> images = new ArrayList<>();
        for (Object name : list(d.get("images"))) {
            images.add(image(name.toString(), d.get("title").toString(), raw + images.size()));
        }
        p.put("images", images);
        List<Object> options = new ArrayList<>();
        List<Object> optionData = list(d.get("options"));
        for (Object o : optionData) {
            Map<String, Object> opt = node("ProductOption", raw + options.size());
            opt.put("name", map(o).get("name"));
            opt.put("values", map(o).get("values"));
            options.add(opt);
        }
        p.put("options", options);
        List<Object> vs = new ArrayList<>();
        BigDecimal min = null;
        boolean available = false;
        for (Object o : list(d.get("variants"))) {
            Map<String, Object> vd = map(o);
            Map<String, Object> v = node("ProductVariant", str(vd, "id"));
            List<Object> values = list(vd.get("options"));
            List<Object> selected = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                selected.add(Map.of("name", map(optionData.get(i)).get("name"), "value", values.get(i)));
            }
            v.put("title", String.join(" / ", values.stream().map(Object::toString).toList()));
            v.put("sku", vd.get("sku"));
            v.put("selectedOptions", selected);
            long inventory = ((Number) vd.getOrDefault("inventory", 0L)).longValue();
            v.put("quantityAvailable", inventory);
            v.put("availableForSale", inventory > 0);
            v.put("currentlyNotInStock", false);
            v.put("requiresShipping", vd.getOrDefault("requiresShipping", d.getOrDefault("requiresShipping", true)));
            v.put("_price", dec(vd.get("price")));
            v.put("_compareAt", dec(vd.get("compareAtPrice")));
            Object img = vd.get("image");
            v.put("image", img == null || images.isEmpty() ? null : images.get(((Number) img).intValue()));
            v.put("product", p);
            vs.add(v);
            variants.put(str(vd, "id"), v);
            min = min == null || v.get("_price") == null || dec(v.get("_price")).compareTo(min) < 0 ? dec(v.get("_price")) : min;
            available |= inventory > 0;
        }
        p.put("variants", vs);
        p.put("_price", min);
        p.put("availableForSale", available);
        List<Object> metafields = new ArrayList<>();
        for (Object o : list(d.get("metafields"))) {
            Map<String, Object> m = node("Metafield", raw + metafields.size());
            m.putAll(map(o));
            m.putIfAbsent("type", "single_line_text_field");
            metafields.add(m);
        }
        p.put("metafields", metafields);
        List<Object> media = new ArrayList<>();
        for (Object o : images) {
            Map<String, Object> m = node("MediaImage", raw + media.size());
            m.put("mediaContentType", "IMAGE");
            m.put("image", o);
            m.put("previewImage", o);
            media.add(m);
        }
        for (Object o : list(d.get("videos"))) {
            Map<String, Object> m = node("ExternalVideo", raw + media.size());
            m.put("mediaContentType", "EXTERNAL_VIDEO");
            m.put("embeddedUrl", o);
            // Every external video is reported as hosted on YouTube, whatever its URL. Shopify
            // reports the video's real host.
            m.put("host", "YOUTUBE");
            media.add(m);
        }
        for (Object o : list(d.get("videoFiles"))) {
            Map<String, Object> m = node("Video", raw + media.size());
            m.put("mediaContentType", "VIDEO");
            m.put("sources", List.of(Map.of("format", "mp4", "mimeType", "video/mp4", "url", baseUrl + "videos/" + o + ".mp4", "height", 360, "width", 640)));
            media.add(m);
        }
        p.put("media", media);
        List<Object> groups = list(d.get("sellingPlanGroups"));
        p.put("sellingPlanGroups", groups);
        p.put("requiresSellingPlan", d.getOrDefault("requiresSellingPlan", false));
        for (Object g : groups) {
            for (Object sp : list(map(g).get("sellingPlans"))) map(sp).put("id", gid("SellingPlan", map(sp).get("id")));
        }
        p.put("collections", new ArrayList<>());
        products.put(raw, p);
    }

    private void addCollection(Map<String, Object> d) {
        Map<String, Object> c = node("Collection", str(d, "id"));
        for (String k : new String[]{"title", "handle"}) c.put(k, d.get(k));
        c.put("description", d.getOrDefault("description", ""));
        c.put("descriptionHtml", "<p>" + d.getOrDefault("description", "") + "</p>");
        c.put("updatedAt", d.getOrDefault("updatedAt", "2024-01-01T00:00:00Z"));
        c.put("image", d.get("image") == null ? null : image(d.get("image").toString(), d.get("title").toString(), str(d, "id")));
        // Members: the product ids listed, else every product carrying one of the listed tags.
        List<Object> members = new ArrayList<>();
        List<Object> ids = list(d.get("products"));
        List<Object> tags = list(d.get("tags"));
        for (Map<String, Object> p : products.values()) {
            String raw = (String) p.get("_raw");
            boolean listed = ids.stream().anyMatch(i -> i.toString().equals(raw));
            boolean tagged = list(p.get("tags")).stream().anyMatch(tags::contains);
            if (listed || tagged) members.add(p);
        }
        if (!ids.isEmpty()) members.sort(Comparator.comparingInt(p -> indexOf(ids, (String) map(p).get("_raw"))));
        c.put("products", members);
        members.forEach(p -> list(map(p).get("collections")).add(c));
        collections.put(str(d, "id"), c);
    }

    private static int indexOf(List<Object> ids, String raw) {
        for (int i = 0; i < ids.size(); i++) if (ids.get(i).toString().equals(raw)) return i;
        return ids.size();
    }

    private Map<String, Object> image(String name, String alt, String raw) {
        Map<String, Object> i = new LinkedHashMap<>();
        String url = baseUrl + "images/" + name + ".png";
        i.put("id", gid("ProductImage", raw));
        i.put("altText", alt);
        for (String k : new String[]{"url", "src", "originalSrc", "transformedSrc"}) i.put(k, url);
        // Every image reports the same fixed width and height, and its url, src, originalSrc and
        // transformedSrc are one unresized URL. Shopify gives each image's real size and a CDN URL
        // that transform arguments change.
        i.put("width", StubServer.IMAGE_SIZE);
        i.put("height", StubServer.IMAGE_SIZE);
        return i;
    }

    /** Every word of the query appears in the title, vendor, type, description or tags (a suggestion's query). */
    static boolean matchesWords(Map<String, Object> r, String query) {
        String text = ((r.containsKey("query") ? r.get("query") : r.get("title") + " " + r.get("vendor") + " " + r.get("productType") + " " + r.get("description")) + " "
                + String.join(" ", list(r.get("tags")).stream().map(Object::toString).toList())).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) return false;
        }
        return true;
    }

    static Map<String, Object> node(String type, String raw) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", type);
        m.put("id", gid(type, raw));
        m.put("_raw", raw);
        return m;
    }

    // ---- ids: base64 of gid://shopify/<Type>/<raw>, as the Storefront API gives them; plain gids are read too.

    static String gid(String type, Object raw) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + raw).getBytes(StandardCharsets.UTF_8));
    }

    /** [type, raw] of a global id, or null when it is not one. */
    static String[] parseGid(String id) {
        if (id == null) return null;
        String s = id;
        if (!s.startsWith("gid://")) {
            try {
                s = new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        if (!s.startsWith("gid://shopify/")) return null;
        String[] parts = s.substring("gid://shopify/".length()).split("\\?")[0].split("/");
        return parts.length == 2 ? parts : null;
    }

    /** The raw id when the global id names the given type, else null. */
    static String rawOf(String id, String type) {
        String[] g = parseGid(id);
        return g != null && g[0].equals(type) ? g[1] : null;
    }

    Map<String, Object> productByHandle(String handle) {
        return products.values().stream().filter(p -> p.get("handle").equals(handle)).findFirst().orElse(null);
    }

    Map<String, Object> collectionByHandle(String handle) {
        return collections.values().stream().filter(c -> c.get("handle").equals(handle)).findFirst().orElse(null);
    }

    // ---- countries and money

    Map<String, Object> country(String isoCode) {
        for (Map<String, Object> c : countries) if (c.get("isoCode").equals(isoCode)) return c;
        return null;
    }

    /** The country of a request: the @inContext one when the store sells there, else the shop's default. */
    Map<String, Object> countryOrDefault(String isoCode) {
        Map<String, Object> c = isoCode == null ? null : country(isoCode);
        return c != null ? c : country(str(shop, "defaultCountry"));
    }

    String currencyOf(Map<String, Object> country) {
        return str(map(country.get("currency")), "isoCode");
    }

    /** A shop-currency amount in the given country's currency (its rate in the catalog). */
    BigDecimal convert(BigDecimal amount, Map<String, Object> country) {
        BigDecimal rate = dec(country.getOrDefault("rate", 1L));
        return amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
    }

    static String now() {
        return java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
    }

    static Map<String, Object> money(BigDecimal amount, String currency) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.put("currencyCode", currency);
        return m;
    }
}
