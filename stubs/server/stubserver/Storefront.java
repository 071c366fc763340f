// Stand-in for the Shopify Storefront GraphQL API (not Shopify's code): graphql-java executes the app's
// queries over stubs/data/storefront.graphqls, resolving every field from the catalog, the in-memory
// checkouts and the customers.
package stubserver;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.GraphQLContext;
import graphql.GraphQLException;
import graphql.execution.CoercedVariables;
import graphql.language.Argument;
import graphql.language.Directive;
import graphql.language.EnumValue;
import graphql.language.FieldDefinition;
import graphql.language.ObjectTypeDefinition;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.language.VariableReference;
import graphql.schema.Coercing;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.TypeResolver;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;
import graphql.schema.idl.TypeRuntimeWiring;
import graphql.schema.idl.TypeUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

final class Storefront {
    private static final Map<String, String> SORT_FIELDS = Map.of(
            "TITLE", "title", "PRICE", "_price", "CREATED", "createdAt", "CREATED_AT", "createdAt",
            "UPDATED_AT", "updatedAt", "BEST_SELLING", "_rank", "ID", "_raw", "VENDOR", "vendor",
            "PRODUCT_TYPE", "productType", "PROCESSED_AT", "processedAt");

    private final GraphQL graphQL;
    private final Catalog catalog;
    private final Checkouts checkouts;
    private final Customers customers;

    Storefront(Path sdl, Catalog catalog, Checkouts checkouts, Customers customers) throws IOException {
        this.catalog = catalog;
        this.checkouts = checkouts;
        this.customers = customers;
        TypeDefinitionRegistry types = new SchemaParser().parse(Files.readString(sdl, StandardCharsets.UTF_8));
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring();
        for (String s : new String[]{"URL", "HTML", "DateTime", "Decimal", "CountryCode", "CurrencyCode", "LanguageCode"}) {
            wiring.scalar(GraphQLScalarType.newScalar().name(s).coercing(TEXT).build());
        }
        TypeResolver byTypename = env -> env.getSchema().getObjectType(str(map(env.getObject()), "__typename"));
        for (String t : new String[]{"Node", "Media", "DiscountApplication", "SellingPlanPriceAdjustmentValue"}) {
            wiring.type(TypeRuntimeWiring.newTypeWiring(t).typeResolver(byTypename));
        }
        // Every field of a Connection type pages the list its parent map holds under the field's name.
        for (ObjectTypeDefinition type : types.getTypes(ObjectTypeDefinition.class)) {
            TypeRuntimeWiring.Builder b = TypeRuntimeWiring.newTypeWiring(type.getName());
            for (FieldDefinition f : type.getFieldDefinitions()) {
                if (!type.getName().equals("QueryRoot") && TypeUtil.unwrapAll(f.getType()).getName().endsWith("Connection")) {
                    b.dataFetcher(f.getName(), env -> connection(list(map(env.getSource()).get(env.getField().getName())), env));
                }
            }
            wiring.type(b);
        }
        wiring.type("QueryRoot", b -> b
                .dataFetcher("shop", env -> catalog.shop)
                .dataFetcher("localization", env -> Map.of("availableCountries", catalog.countries,
                        "country", catalog.countryOrDefault(contextCountry(env))))
                .dataFetcher("node", env -> node(env.getArgument("id")))
                .dataFetcher("nodes", env -> {
                    List<Object> out = new ArrayList<>();
                    for (Object id : list(env.getArgument("ids"))) out.add(node(id.toString()));
                    return out;
                })
                .dataFetcher("collection", env -> env.getArgument("id") != null
                        ? catalog.collections.get(Catalog.rawOf(env.getArgument("id"), "Collection"))
                        : catalog.collectionByHandle(env.getArgument("handle")))
                .dataFetcher("collectionByHandle", env -> catalog.collectionByHandle(env.getArgument("handle")))
                .dataFetcher("collections", env -> connection(search(catalog.collections.values(), env.getArgument("query")), env))
                .dataFetcher("product", env -> env.getArgument("id") != null
                        ? catalog.products.get(Catalog.rawOf(env.getArgument("id"), "Product"))
                        : catalog.productByHandle(env.getArgument("handle")))
                .dataFetcher("productByHandle", env -> catalog.productByHandle(env.getArgument("handle")))
                .dataFetcher("products", env -> connection(search(catalog.products.values(), env.getArgument("query")), env))
                .dataFetcher("customer", env -> customers.byToken(env.getArgument("customerAccessToken")))
                .dataFetcher("productRecommendations", env -> recommendations(catalog.products.get(Catalog.rawOf(env.getArgument("productId"), "Product")))));
        wiring.type("Product", b -> b.dataFetcher("metafield", env -> list(map(env.getSource()).get("metafields")).stream()
                .filter(m -> map(m).get("namespace").equals(env.getArgument("namespace")) && map(m).get("key").equals(env.getArgument("key")))
                .findFirst().orElse(null)));
        // Prices follow the request's @inContext country, converted at that country's rate.
        DataFetcher<Object> price = env -> {
            Object amount = map(env.getSource()).get("priceV2".equals(env.getField().getName()) ? "_price" : "_compareAt");
            if (amount == null) return null;
            Map<String, Object> country = catalog.countryOrDefault(contextCountry(env));
            return Catalog.money(catalog.convert((BigDecimal) amount, country), catalog.currencyOf(country));
        };
        wiring.type("ProductVariant", b -> b.dataFetcher("priceV2", price).dataFetcher("compareAtPriceV2", price));
        wiring.type("Mutation", b -> {
            for (String m : new String[]{"checkoutCreate", "checkoutLineItemsReplace", "checkoutDiscountCodeApplyV2",
                    "checkoutDiscountCodeRemove", "checkoutGiftCardsAppend", "checkoutEmailUpdateV2",
                    "checkoutShippingAddressUpdateV2", "checkoutShippingLineUpdate", "checkoutAttributesUpdateV2",
                    "checkoutCompleteFree", "checkoutCompleteWithTokenizedPaymentV3", "checkoutCompleteWithCreditCardV2"}) {
                b.dataFetcher(m, env -> checkouts.mutate(m, env.getArguments(), contextCountry(env)));
            }
            b.dataFetcher("customerCreate", env -> customers.create(map(env.getArgument("input"))));
            b.dataFetcher("customerAccessTokenCreate", env -> customers.accessTokenCreate(map(env.getArgument("input"))));
            b.dataFetcher("customerRecover", env -> customers.recover(env.getArgument("email")));
            return b;
        });
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(types, wiring.build())).build();
    }

    /** Up to 10 other products of the same type or sharing a tag with it, most shared tags first, then best sellers; null for an unknown product. */
    private List<Map<String, Object>> recommendations(Map<String, Object> product) {
        if (product == null) return null;
        List<Object> tags = list(product.get("tags"));
        java.util.function.ToIntFunction<Map<String, Object>> shared = p -> (int) list(p.get("tags")).stream().filter(tags::contains).count()
                + (java.util.Objects.equals(p.get("productType"), product.get("productType")) ? 1 : 0);
        return catalog.products.values().stream().filter(p -> p != product && shared.applyAsInt(p) > 0)
                .sorted(java.util.Comparator.comparingInt(shared).reversed().thenComparingLong(p -> ((Number) p.get("_rank")).longValue()))
                .limit(10).toList();
    }

    Map<String, Object> execute(String query, Map<String, Object> variables, String operationName) {
        ExecutionInput.Builder input = ExecutionInput.newExecutionInput().query(query).operationName(operationName);
        if (variables != null) input.variables(variables);
        synchronized (this) { // one request at a time: the store's state is plain maps
            return graphQL.execute(input).toSpecification();
        }
    }

    private Object node(String id) {
        String[] g = Catalog.parseGid(id);
        if (g == null) return null;
        // Only these six types resolve here, and any other id gives null, including ids of Node
        // types Shopify serves such as pages, blogs and articles.
        return switch (g[0]) {
            case "Product" -> catalog.products.get(g[1]);
            case "ProductVariant" -> catalog.variants.get(g[1]);
            case "Collection" -> catalog.collections.get(g[1]);
            case "Checkout" -> checkouts.view(g[1]);
            case "Payment" -> checkouts.payment(g[1]);
            case "Order" -> customers.orders.get(g[1]);
            default -> null;
        };
    }

    /** The country named by the operation's @inContext directive, or null. */
    private static String contextCountry(DataFetchingEnvironment env) {
        for (Directive d : env.getOperationDefinition().getDirectives()) {
            // Only the country argument of @inContext is read here, so its language argument,
            // which Shopify also accepts, has no effect.
            Argument a = "inContext".equals(d.getName()) ? d.getArgument("country") : null;
            if (a == null) continue;
            Value<?> v = a.getValue();
            if (v instanceof VariableReference r) return String.valueOf(env.getVariables().get(r.getName()));
            return v instanceof EnumValue e ? e.getName() : v instanceof StringValue s ? s.getValue() : null;
        }
        return null;
    }

    // ---- search: Shopify's query syntax, reduced to terms joined by AND (implied) and OR, which binds
    // looser. A term is free text (title, vendor, type, tags, description), field:value for title, tag,
    // product_type, vendor, handle and available_for_sale (a trailing * matches a prefix), or a
    // parenthesized group of such terms.

    private static List<Object> search(java.util.Collection<Map<String, Object>> items, String query) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (query == null || query.isBlank()) {
                out.add(item);
                continue;
            }
            for (String alternative : query.split("\\s+OR\\s+(?![^()]*\\))")) {
                if (matchesAll(item, alternative)) {
                    out.add(item);
                    break;
                }
            }
        }
        return out;
    }

    private static boolean matchesAll(Map<String, Object> item, String terms) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\(([^()]*)\\)|([\\w.]+:)?(\"[^\"]*\"|\\S+)").matcher(terms);
        while (m.find()) {
            if (m.group(1) != null) {
                if (search(List.of(item), m.group(1)).isEmpty()) return false;
                continue;
            }
            String field = m.group(2) == null ? null : m.group(2).substring(0, m.group(2).length() - 1).toLowerCase(Locale.ROOT);
            String value = m.group(3).replace("\"", "").toLowerCase(Locale.ROOT);
            // Only AND is dropped as a connector here. NOT and a leading minus are matched as
            // ordinary text, whereas Shopify reads them as negation.
            if (field == null && value.equals("and")) continue;
            boolean prefix = value.endsWith("*");
            if (prefix) value = value.substring(0, value.length() - 1);
            List<String> fields = new ArrayList<>();
            switch (field == null ? "" : field) {
                case "" -> {
                    for (String k : new String[]{"title", "vendor", "productType", "description"}) fields.add(str(item, k));
                    list(item.get("tags")).forEach(t -> fields.add(t.toString()));
                }
                case "tag" -> list(item.get("tags")).forEach(t -> fields.add(t.toString()));
                case "product_type" -> fields.add(str(item, "productType"));
                case "available_for_sale" -> fields.add(str(item, "availableForSale"));
                default -> fields.add(str(item, field));
            }
            boolean exact = field != null && !field.equals("title");
            String v = value;
            if (fields.stream().filter(f -> f != null).map(f -> f.toLowerCase(Locale.ROOT)).noneMatch(f -> exact
                    ? (prefix ? f.startsWith(v) : f.equals(v))
                    : f.contains(v))) {
                return false;
            }
        }
        return true;
    }

    // ---- Relay connections over a list: first/after/last/before, sortKey and reverse.

    static Map<String, Object> connection(List<Object> items, DataFetchingEnvironment env) {
        Integer first = env.getArgument("first");
        Integer last = env.getArgument("last");
        if (first == null && last == null) throw new GraphQLException("you must provide one of first or last");
        List<Object> all = new ArrayList<>(items);
        Object namespace = env.getArgument("namespace");
        if (namespace != null) all.removeIf(o -> !namespace.equals(map(o).get("namespace")));
        String sortField = SORT_FIELDS.get(String.valueOf(env.<Object>getArgument("sortKey")));
        if (sortField != null) all.sort(Comparator.comparing(o -> sortValue(map(o).get(sortField)), Comparator.nullsLast(Comparator.naturalOrder())));
        if (Boolean.TRUE.equals(env.getArgument("reverse"))) Collections.reverse(all);
        int start = env.getArgument("after") != null ? cursorIndex(env.getArgument("after")) + 1 : 0;
        int end = env.getArgument("before") != null ? cursorIndex(env.getArgument("before")) : all.size();
        start = Math.max(0, Math.min(start, all.size()));
        end = Math.max(start, Math.min(end, all.size()));
        // Page size has no upper bound here, whereas Shopify rejects first or last values above
        // 250.
        if (first != null) end = Math.min(end, start + Math.max(0, first));
        if (last != null) start = Math.max(start, end - Math.max(0, last));
        List<Object> edges = new ArrayList<>();
        for (int i = start; i < end; i++) {
            edges.add(Map.of("cursor", cursor(i), "node", all.get(i)));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("hasNextPage", end < all.size());
        page.put("hasPreviousPage", start > 0);
        page.put("startCursor", edges.isEmpty() ? null : cursor(start));
        page.put("endCursor", edges.isEmpty() ? null : cursor(end - 1));
        return Map.of("edges", edges, "pageInfo", page);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparable sortValue(Object v) {
        if (v instanceof String s && s.matches("\\d{1,18}")) return Long.parseLong(s);
        return v instanceof String s ? s.toLowerCase(Locale.ROOT) : (Comparable) v;
    }

    private static String cursor(int index) {
        return Base64.getEncoder().encodeToString(("cursor:" + index).getBytes(StandardCharsets.UTF_8));
    }

    private static int cursorIndex(String cursor) {
        try {
            return Integer.parseInt(new String(Base64.getDecoder().decode(cursor), StandardCharsets.UTF_8).substring(7));
        } catch (RuntimeException e) {
            throw new GraphQLException("Invalid cursor: " + cursor);
        }
    }

    /** Text-like scalars (URL, DateTime, Decimal, ISO codes): strings out; strings or enum literals in. */
    private static final Coercing<Object, Object> TEXT = new Coercing<>() {
        @Override
        public Object serialize(Object value, GraphQLContext context, Locale locale) {
            return value instanceof BigDecimal d ? d.toPlainString() : value.toString();
        }

        @Override
        public Object parseValue(Object input, GraphQLContext context, Locale locale) {
            return input.toString();
        }

        @Override
        public Object parseLiteral(Value<?> input, CoercedVariables variables, GraphQLContext context, Locale locale) {
            if (input instanceof StringValue s) return s.getValue();
            if (input instanceof EnumValue e) return e.getName();
            if (input instanceof graphql.language.IntValue i) return i.getValue().toString();
            if (input instanceof graphql.language.FloatValue f) return f.getValue().toPlainString();
            throw new graphql.schema.CoercingParseLiteralException("Expected a string, got " + input);
        }
    };
}
