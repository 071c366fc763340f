// Stand-in server (not Algolia's code): the Algolia REST search API over the sample store's catalog. The
// applications, their search keys and the indexes (each a product ranking) come from stubs/data/algolia.json;
// every index holds one record per catalog product, but a query-suggestions index ("suggestions": true) holds one
// record {query, popularity} per product type and tag, popularity being how many products have it. Served on the
// stand-in server's TLS listener, as the Algolia client speaks HTTPS only.
package stubserver;

import stubserver.ParseApi.Reply;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

/**
 * Answers Algolia's search and object-fetch calls from records built once from the catalog. Unlike
 * Algolia, which orders matching hits by its relevance criteria, this stub keeps catalog order and
 * sorts only by the index's one sortBy attribute, when the index names one.
 */
final class Algolia {

    private final Map<String, Object> applications;
    private final Map<String, Object> indexes;
    private final List<Map<String, Object>> records = new ArrayList<>();
    private final List<Map<String, Object>> suggestions = new ArrayList<>();

    Algolia(Map<String, Object> data, Catalog catalog) {
        applications = map(data.get("applications"));
        indexes = map(data.get("indexes"));
        for (Map<String, Object> p : catalog.products.values()) records.add(record(p));
        Map<String, Integer> popularity = new TreeMap<>();
        for (Map<String, Object> r : records) {
            java.util.Set<String> terms = new java.util.TreeSet<>();
            terms.add(String.valueOf(r.get("productType")).toLowerCase(Locale.ROOT));
            list(r.get("tags")).forEach(t -> terms.add(t.toString().toLowerCase(Locale.ROOT)));
            terms.forEach(t -> popularity.merge(t, 1, Integer::sum));
        }
        popularity.forEach((q, n) -> suggestions.add(Map.of("objectID", q, "query", q, "popularity", n)));
    }

    /** A product as an index record: the Shopify raw id, searchable text, price, stock and collections. */
    private static Map<String, Object> record(Map<String, Object> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        String raw = (String) p.get("_raw");
        r.put("objectID", raw);
        r.put("id", raw);
        for (String k : new String[]{"title", "handle", "vendor", "productType", "description", "createdAt"}) r.put(k, p.get(k));
        r.put("tags", p.get("tags"));
        r.put("price", p.get("_price"));
        long inventory = 0;
        for (Object v : list(p.get("variants"))) inventory += ((Number) map(v).get("quantityAvailable")).longValue();
        r.put("inventory_quantity", inventory);
        r.put("inStock", inventory > 0);
        r.put("isPublishedInApp", true);
        r.put("isForcedSoldOut", 0);
        r.put("isStayInCollection", 0);
        List<Object> ids = new ArrayList<>();
        List<Object> handles = new ArrayList<>();
        for (Object c : list(p.get("collections"))) {
            ids.add(map(c).get("_raw"));
            handles.add(map(c).get("handle"));
        }
        r.put("collection_ids", ids);
        r.put("collectionHandles", handles);
        return r;
    }

    /** path: what follows /1/indexes/ ("<index>/query" or "<index>/<objectID>"). */
    Reply handle(String method, String path, String appId, String apiKey, Map<String, String> urlQuery, Map<String, Object> body) {
        Object app = appId == null ? null : applications.get(appId);
        if (app == null || !String.valueOf(map(app).get("searchKey")).equals(apiKey)) {
            return new Reply(403, Map.of("message", "Invalid Application-ID or API key", "status", 403));
        }
        int slash = path.indexOf('/');
        String index = URLDecoder.decode(slash < 0 ? path : path.substring(0, slash), StandardCharsets.UTF_8);
        String rest = slash < 0 ? "" : path.substring(slash + 1);
        if (!indexes.containsKey(index)) {
            return new Reply(404, Map.of("message", "Index " + index + " does not exist", "status", 404));
        }
        if (method.equals("POST") && rest.equals("query")) {
            return new Reply(200, search(index, StubServer.form(body == null ? "" : str(body, "params"))));
        }
        if (method.equals("GET") && rest.isEmpty()) {
            return new Reply(200, search(index, urlQuery));
        }
        if (method.equals("GET")) {
            String objectId = URLDecoder.decode(rest, StandardCharsets.UTF_8);
            for (Map<String, Object> r : records) {
                if (r.get("objectID").equals(objectId)) return new Reply(200, r);
            }
            return new Reply(404, Map.of("message", "ObjectID does not exist", "status", 404));
        }
        return new Reply(404, Map.of("message", "Not found", "status", 404));
    }

    // ---- search: query words, filters, facetFilters, the index's ranking, pages and facet counts

    private Map<String, Object> search(String index, Map<String, String> p) {
        String query = p.getOrDefault("query", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        Object facetFilters = p.containsKey("facetFilters") ? Json.parse(p.get("facetFilters")) : null;
        Filter filter = p.containsKey("filters") && !p.get("filters").isBlank() ? new FilterParser(p.get("filters")).parse() : null;
        Map<String, Object> ranking = map(indexes.get(index));
        for (Map<String, Object> r : Boolean.TRUE.equals(ranking.get("suggestions")) ? suggestions : records) {
            // Query words match as plain substrings anywhere in the record's text, with no typo
            // tolerance. Algolia instead matches whole words, treating only the last word as a
            // possible prefix, and allows typos.
            if (Catalog.matchesWords(r, query) && matchesFacetFilters(r, facetFilters) && (filter == null || filter.test(r))) hits.add(r);
        }
        if (ranking.get("sortBy") != null) {
            String attribute = ranking.get("sortBy").toString();
            Comparator<Map<String, Object>> order = Comparator.comparing(r -> comparable(r.get(attribute)), Comparator.nullsLast(Comparator.naturalOrder()));
            hits.sort("desc".equals(ranking.get("order")) ? order.reversed() : order);
        }
        int hitsPerPage = Integer.parseInt(p.getOrDefault("hitsPerPage", "20"));
        int page = Integer.parseInt(p.getOrDefault("page", "0"));
        int nbPages = hitsPerPage <= 0 ? 0 : (hits.size() + hitsPerPage - 1) / hitsPerPage;
        int from = Math.min(hits.size(), page * Math.max(hitsPerPage, 0));
        int to = Math.min(hits.size(), from + Math.max(hitsPerPage, 0));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("hits", new ArrayList<>(hits.subList(from, to)));
        out.put("nbHits", hits.size());
        out.put("page", page);
        out.put("nbPages", nbPages);
        out.put("hitsPerPage", hitsPerPage);
        // processingTimeMS is always 1 in this stub, whereas Algolia reports the time the search
        // actually took.
        out.put("processingTimeMS", 1);
        out.put("query", query);
        if (p.containsKey("facets")) out.put("facets", facets(hits, p.get("facets")));
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparable comparable(Object v) {
        if (v instanceof Number n) return new BigDecimal(n.toString());
        return v == null ? null : v instanceof Comparable c ? c : v.toString();
    }

    /** A JSON array: each string entry must match, each nested array needs one match ("attr:-value" negates). */
    private static boolean matchesFacetFilters(Map<String, Object> r, Object facetFilters) {
        if (facetFilters == null) return true;
        List<Object> all = facetFilters instanceof List<?> ? list(facetFilters) : List.of(facetFilters);
        for (Object f : all) {
            if (f instanceof List<?> anyOf) {
                if (anyOf.stream().noneMatch(o -> facetMatches(r, o.toString()))) return false;
            } else if (!facetMatches(r, f.toString())) {
                return false;
            }
        }
        return true;
    }

    private static boolean facetMatches(Map<String, Object> r, String facet) {
        int colon = facet.indexOf(':');
        if (colon < 0) return false;
        String value = facet.substring(colon + 1);
        boolean negated = value.startsWith("-");
        return has(r, facet.substring(0, colon), negated ? value.substring(1) : value) != negated;
    }

    /** The attribute (or one of its values, for a list) equals the value, ignoring case. */
    private static boolean has(Map<String, Object> r, String attribute, String value) {
        Object v = r.get(attribute);
        List<Object> values = v instanceof List<?> ? list(v) : v == null ? List.of() : List.of(v);
        return values.stream().anyMatch(o -> text(o).equalsIgnoreCase(value));
    }

    private static String text(Object o) {
        if (o instanceof Boolean || o instanceof String) return o.toString();
        if (o instanceof Number n) return new BigDecimal(n.toString()).stripTrailingZeros().toPlainString();
        return String.valueOf(o);
    }

    private static Map<String, Object> facets(List<Map<String, Object>> hits, String requested) {
        List<String> names = new ArrayList<>();
        if (requested.trim().startsWith("[")) list(Json.parse(requested)).forEach(o -> names.add(o.toString()));
        else for (String n : requested.split(",")) if (!n.isBlank()) names.add(n.trim());
        Map<String, Object> out = new LinkedHashMap<>();
        for (String name : names) {
            // In this stub a facet name of "*" stands for these five fixed attributes. Algolia
            // takes "*" as every attribute declared for faceting in the index settings.
            List<String> attributes = name.equals("*") ? List.of("tags", "vendor", "productType", "collection_ids", "collectionHandles") : List.of(name);
            for (String attribute : attributes) {
                // Facet values come back in alphabetical order, with no cap on how many are
                // returned. Algolia by default sorts them by count and returns at most
                // maxValuesPerFacet of them.
                Map<String, Object> counts = new TreeMap<>();
                for (Map<String, Object> r : hits) {
                    Object v = r.get(attribute);
                    for (Object o : v instanceof List<?> ? list(v) : v == null ? List.of() : List.of(v)) {
                        counts.merge(text(o), 1, (a, b) -> (Integer) a + (Integer) b);
                    }
                }
                out.put(attribute, counts);
            }
        }
        return out;
    }

    // ---- the filters parameter: attr:value, attr:"value", attr <op> number, attr:low TO high,
    // joined by AND / OR / NOT with parentheses.

    interface Filter {
        boolean test(Map<String, Object> r);
    }

    private static final class FilterParser {
        private final List<String> tokens = new ArrayList<>();
        private int at;

        FilterParser(String text) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"[^\"]*\"|[()]|<=|>=|!=|[<>=:]|[^\\s()<>=:!\"]+").matcher(text);
            while (m.find()) tokens.add(m.group());
        }

        Filter parse() {
            Filter f = or();
            if (at != tokens.size()) throw new IllegalArgumentException("filters: unexpected " + tokens.get(at));
            return f;
        }

        private String peek() {
            return at < tokens.size() ? tokens.get(at) : null;
        }

        private String next() {
            if (at >= tokens.size()) throw new IllegalArgumentException("filters: unexpected end");
            return tokens.get(at++);
        }

        private Filter or() {
            Filter left = and();
            while ("OR".equals(peek())) {
                next();
                Filter a = left, b = and();
                left = r -> a.test(r) || b.test(r);
            }
            return left;
        }

        private Filter and() {
            Filter left = unary();
            while ("AND".equals(peek())) {
                next();
                Filter a = left, b = unary();
                left = r -> a.test(r) && b.test(r);
            }
            return left;
        }

        private Filter unary() {
            String t = next();
            if (t.equals("NOT")) {
                Filter f = unary();
                return r -> !f.test(r);
            }
            if (t.equals("(")) {
                Filter f = or();
                if (!")".equals(next())) throw new IllegalArgumentException("filters: missing )");
                return f;
            }
            String attribute = t;
            String op = next();
            String value = unquote(next());
            if (op.equals(":") && "TO".equals(peek())) {
                next();
                BigDecimal low = new BigDecimal(value), high = new BigDecimal(unquote(next()));
                return r -> number(r.get(attribute)) != null && number(r.get(attribute)).compareTo(low) >= 0 && number(r.get(attribute)).compareTo(high) <= 0;
            }
            if (op.equals(":")) return r -> has(r, attribute, value);
            BigDecimal bound = new BigDecimal(value);
            return r -> {
                BigDecimal n = number(r.get(attribute));
                if (n == null) return false;
                int c = n.compareTo(bound);
                return switch (op) {
                    case "<" -> c < 0;
                    case "<=" -> c <= 0;
                    case ">" -> c > 0;
                    case ">=" -> c >= 0;
                    case "=" -> c == 0;
                    case "!=" -> c != 0;
                    default -> throw new IllegalArgumentException("filters: operator " + op);
                };
            };
        }

        private static String unquote(String s) {
            return s.startsWith("\"") ? s.substring(1, s.length() - 1) : s;
        }

        private static BigDecimal number(Object o) {
            if (o instanceof Number n) return new BigDecimal(n.toString());
            if (o instanceof Boolean b) return b ? BigDecimal.ONE : BigDecimal.ZERO;
            try {
                return o == null ? null : new BigDecimal(o.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
