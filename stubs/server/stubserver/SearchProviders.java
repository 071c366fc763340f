// Stand-in server (not the providers' code): the search APIs of Fast Simon, Searchanise and Spot, and Syte's visual
// search, over the sample store's catalog. Text searches match every query word against a product's title, vendor,
// type, description and tags and answer with product ids in each provider's shape; Fast Simon's full search also keeps
// the products with a tag of each `narrow` category and sorts by price for the price sort keys, its sort options
// (`init`) being `fastSimonSorts` of stubs/data/integrations.json. Syte finds the photo's average
// colour and ranks the catalog products by how close their images' colours are to it.
package stubserver;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import static stubserver.Json.list;
import static stubserver.Json.map;

final class SearchProviders {
    private final Catalog catalog;
    private final Object fastSimonSorts;

    SearchProviders(Catalog catalog, Object fastSimonSorts) {
        this.catalog = catalog;
        this.fastSimonSorts = fastSimonSorts;
    }

    /** The reply for [path] (after the host part), or null when it is none of these APIs. */
    Object handle(String host, String path, Map<String, String> q, Map<String, Object> json, byte[] body) throws java.io.IOException {
        if (host.equals("www.searchanise.com") && path.equals("search")) {
            List<String> ids = matching(q.getOrDefault("q", ""), Boolean.parseBoolean(q.getOrDefault("in_stock", "false")));
            int start = Integer.parseInt(q.getOrDefault("start", "0"));
            int count = Integer.parseInt(q.getOrDefault("count", "20"));
            return Map.of("productIds", ids.subList(Math.min(start, ids.size()), Math.min(ids.size(), start + count)), "total", ids.size());
        }
        if (path.matches("stores/[^/]+/search") && json != null) {
            boolean inStock = list(json.getOrDefault("where", List.of())).stream().anyMatch(w -> "available".equals(map(w).get("field")) && Boolean.TRUE.equals(map(w).get("equals")));
            List<String> ids = matching(String.valueOf(json.getOrDefault("text", "")), inStock);
            int page = ((Number) json.getOrDefault("page", 1L)).intValue();
            int perPage = ((Number) json.getOrDefault("perPage", 20L)).intValue();
            int from = Math.min(ids.size(), (page - 1) * perPage);
            return Map.of("productIds", ids.subList(from, Math.min(ids.size(), from + perPage)), "total", ids.size());
        }
        if (path.equals("full_text_search") || path.equals("search")) {
            List<String> ids = matching(q.getOrDefault("q", ""), false);
            Map<Object, List<Object>> narrow = new LinkedHashMap<>(); // ["category","tag"] pairs: a product needs one tag of each category
            if (!q.getOrDefault("narrow", "").isBlank()) list(Json.parse(q.get("narrow"))).forEach(n -> narrow.computeIfAbsent(list(n).get(0), k -> new ArrayList<>()).add(list(n).get(1)));
            ids.removeIf(id -> narrow.values().stream().anyMatch(tags -> Collections.disjoint(tags, list(catalog.products.get(id).get("tags")))));
            Comparator<String> byPrice = Comparator.comparing(id -> Json.dec(catalog.products.get(id).get("_price")));
            if (q.getOrDefault("sort_by", "").matches("price_(min_to_max|max_to_min)")) ids.sort(q.get("sort_by").equals("price_max_to_min") ? byPrice.reversed() : byPrice);
            int page = Integer.parseInt(q.getOrDefault("page_num", "1"));
            int from = Math.min(ids.size(), (page - 1) * 20);
            List<Object> items = new ArrayList<>();
            for (String id : ids.subList(from, Math.min(ids.size(), from + 20))) items.add(Map.of("id", id));
            return Map.of("total_results", ids.size(), "items", items);
        }
        if (path.equals("init")) {
            return Map.of("sorts", fastSimonSorts);
        }
        if (host.equals("cdn.syteapi.com") && path.equals("v1.1/offers/bb")) return syte(body);
        return null;
    }

    private List<String> matching(String query, boolean inStockOnly) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> p : catalog.products.values()) {
            if (Catalog.matchesWords(p, query) && (!inStockOnly || Boolean.TRUE.equals(p.get("availableForSale")))) ids.add((String) p.get("_raw"));
        }
        return ids;
    }

    /** One item covering the photo: labelled with the closest product's type, offering the products nearest in colour first. */
    private Object syte(byte[] body) throws java.io.IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
        if (image == null) return Map.of("bounds", List.of());
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                r += rgb >> 16 & 0xff;
                g += rgb >> 8 & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        int average = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        List<Map<String, Object>> ranked = new ArrayList<>(catalog.products.values());
        ranked.sort(Comparator.comparingInt(p -> distance(average, p)));
        List<Object> offers = new ArrayList<>();
        for (Map<String, Object> p : ranked) offers.add(Map.of("productId", p.get("_raw")));
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("label", ranked.get(0).get("productType"));
        bound.put("center", List.of(0.5, 0.5));
        bound.put("offers", offers);
        return Map.of("bounds", List.of(bound));
    }

    /** How far the product's nearest image colour (the stand-in's placeholder image colours) is from [rgb]. */
    private static int distance(int rgb, Map<String, Object> p) {
        int best = Integer.MAX_VALUE;
        for (Object i : list(p.get("images"))) {
            String url = String.valueOf(map(i).get("url"));
            int c = StubServer.colour(url.substring(url.lastIndexOf("/images/") + "/images/".length()));
            int d = Math.abs((c >> 16 & 0xff) - (rgb >> 16 & 0xff)) + Math.abs((c >> 8 & 0xff) - (rgb >> 8 & 0xff)) + Math.abs((c & 0xff) - (rgb & 0xff));
            best = Math.min(best, d);
        }
        return best;
    }
}
