// Part of the project's stand-in server (not Nosto's code): Nosto's GraphQL API (POST <nosto host>/v1/graphql, basic
// auth with an enabled nosto integration's key as password) answering related products from the catalog:
// VIEWED_TOGETHER gives the same brand's other products, those sharing most tags first; BOUGHT_TOGETHER the products
// bought in the same orders as it, the most often first.
package stubserver;

import graphql.GraphQL;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.ToIntFunction;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

final class Nosto {
    private static final String SCHEMA = """
            type Query { recos(preview: Boolean): Recos }
            type Recos { related(relationship: Relationship!, productIds: [String!]!): RecoResult }
            enum Relationship { VIEWED_TOGETHER BOUGHT_TOGETHER }
            type RecoResult { primary: [RecoProduct!]! }
            type RecoProduct { productId: String! name: String }
            """;

    private final ParseApi parse;
    private final Catalog catalog;
    private final Customers customers;
    private final GraphQL graphQL;

    Nosto(ParseApi parse, Catalog catalog, Customers customers) {
        this.parse = parse;
        this.catalog = catalog;
        this.customers = customers;
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", b -> b.dataFetcher("recos", env -> Map.of()))
                .type("Recos", b -> b.dataFetcher("related", env -> Map.of("primary",
                        related(env.getArgument("relationship"), env.<List<String>>getArgument("productIds")))))
                .build();
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(SCHEMA), wiring)).build();
    }

    ParseApi.Reply query(String authorization, Map<String, Object> request) {
        if (!isToken(authorization)) return new ParseApi.Reply(401, Map.of("errors", List.of(Map.of("message", "Unauthorized"))));
        Object variables = request.get("variables");
        return new ParseApi.Reply(200, graphQL.execute(b -> b.query(str(request, "query"))
                .variables(variables instanceof Map ? map(variables) : Map.of())).toSpecification());
    }

    private List<Map<String, Object>> related(String relationship, List<String> ids) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (String id : ids) {
            Map<String, Object> product = catalog.products.get(id);
            if (product == null) continue;
            ToIntFunction<Map<String, Object>> score = relationship.equals("BOUGHT_TOGETHER") ? boughtWith(product)
                    : p -> Objects.equals(p.get("vendor"), product.get("vendor")) ? 1 + (int) list(p.get("tags")).stream().filter(list(product.get("tags"))::contains).count() : 0;
            catalog.products.values().stream().filter(p -> p != product && score.applyAsInt(p) > 0)
                    .sorted(Comparator.comparingInt(score).reversed().thenComparingLong(p -> ((Number) p.get("_rank")).longValue()))
                    .forEach(p -> out.putIfAbsent(str(p, "_raw"), p));
        }
        List<Map<String, Object>> primary = new ArrayList<>();
        out.values().stream().limit(10).forEach(p -> primary.add(Map.of("productId", str(p, "_raw"), "name", p.get("title"))));
        return primary;
    }

    /** How many orders hold both the product and another. */
    private ToIntFunction<Map<String, Object>> boughtWith(Map<String, Object> product) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> order : customers.orders.values()) {
            List<String> ids = list(order.get("lineItems")).stream().map(l -> str(map(map(map(l).get("variant")).get("product")), "_raw")).distinct().toList();
            if (ids.contains(str(product, "_raw"))) ids.forEach(id -> counts.merge(id, 1, Integer::sum));
        }
        return p -> counts.getOrDefault(str(p, "_raw"), 0);
    }

    private boolean isToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) return false;
        String token = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).replaceFirst("^[^:]*:", "");
        return parse.isKey("nosto", token);
    }
}
