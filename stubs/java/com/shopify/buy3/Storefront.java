// Stand-in for the Shopify Mobile Buy SDK's Storefront model (com.shopify.buy3.Storefront): not the real SDK.
// Written from the app's call sites only. Query builders write plain GraphQL text (toString() of the root
// query); response classes parse the JSON "data" object, reading the same keys the builders sent.
// Rules of this stand-in: a field with arguments that the same selection set already selects with other
// arguments gets the alias "args<N>" (key "<field>__args<N>", read back with withAlias("args<N>"));
// node, interface and union selections always select __typename; every Node type selects its id.
// All checkout mutations share CheckoutPayloadQuery/CheckoutPayload, the customer ones CustomerPayload*.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Node;
import com.shopify.graphql.support.Query;
import com.shopify.graphql.support.SchemaViolationError;
import com.shopify.graphql.support.TopLevelResponse;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Builds Storefront GraphQL text from nested builder lambdas and turns a reply's JSON data object
 * into typed response objects, keyed by the field names or aliases the query used. Unlike the SDK,
 * these classes carry only the fields the app selects, so any other reply key fails with
 * SchemaViolationError. Edges share one generic class. Enum parsing has no fallback value. Setters
 * on responses and inputs return nothing instead of the object.
 */
@SuppressWarnings({"unchecked", "rawtypes", "unused"})
public class Storefront {

    /** Body of a builder lambda: a selection set or an argument list. */
    public interface Def<Q> { void define(Q q); }

    /** A root operation (QueryRootQuery or MutationQuery); R is the response root that answers it. */
    public interface Operation<R> { }

    public static QueryRootQuery query(Def<QueryRootQuery> def) { return root(new StringBuilder("{"), QueryRootQuery::new, def); }

    /** A query under the Storefront @inContext(country:) directive. */
    public static QueryRootQuery query(CountryCode country, Def<QueryRootQuery> def) {
        return root(new StringBuilder("query @inContext(country:" + country.name() + "){"), QueryRootQuery::new, def);
    }

    public static MutationQuery mutation(Def<MutationQuery> def) { return root(new StringBuilder("mutation{"), MutationQuery::new, def); }

    public static MutationQuery mutation(CountryCode country, Def<MutationQuery> def) {
        return root(new StringBuilder("mutation @inContext(country:" + country.name() + "){"), MutationQuery::new, def);
    }

    private static <Q> Q root(StringBuilder b, Function<StringBuilder, Q> f, Def<Q> def) {
        Q q = f.apply(b);
        def.define(q);
        b.append('}');
        return q;
    }

    // ------------------------------------------------------------------ GraphQL literals

    /** An input object: its defined fields in the order they were set. */
    public abstract static class InputObject implements Serializable {
        private final LinkedHashMap<String, Input<?>> fields = new LinkedHashMap<>();
        void put(String name, Input<?> value) { fields.put(name, value == null ? Input.undefined() : value); }
        <V> V value(String name) { Input<?> i = fields.get(name); return i == null ? null : (V) i.getValue(); }
        <V> Input<V> input(String name) { Input<?> i = fields.get(name); return i == null ? Input.undefined() : (Input<V>) i; }
        void appendTo(StringBuilder b) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<String, Input<?>> e : fields.entrySet()) {
                if (!e.getValue().isDefined()) continue;
                if (!first) b.append(',');
                first = false;
                b.append(e.getKey()).append(':');
                literal(b, e.getValue().getValue());
            }
            b.append('}');
        }
        @Override public String toString() { StringBuilder b = new StringBuilder(); appendTo(b); return b.toString(); }
    }

    static void literal(StringBuilder b, Object v) {
        if (v == null) b.append("null");
        else if (v instanceof String) Query.appendQuotedString(b, (String) v);
        else if (v instanceof ID) Query.appendQuotedString(b, v.toString());
        else if (v instanceof Number || v instanceof Boolean) b.append(v);
        else if (v instanceof Enum) b.append(((Enum) v).name());
        else if (v instanceof InputObject) ((InputObject) v).appendTo(b);
        else if (v instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object o : (List) v) { if (!first) b.append(','); first = false; literal(b, o); }
            b.append(']');
        } else throw new IllegalArgumentException("No GraphQL literal for " + v.getClass());
    }

    /** "(name:value,...)" from required name/value pairs, then the optional ones an argument lambda adds. */
    static <A extends Args> String args(BiFunction<StringBuilder, Boolean, A> make, Def<A> def, Object... required) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < required.length; i += 2) {
            b.append(i == 0 ? '(' : ',').append(required[i]).append(':');
            literal(b, required[i + 1]);
        }
        if (def != null) {
            A a = make.apply(b, required.length == 0);
            def.define(a);
            Arguments.end(a);
        } else if (required.length > 0) b.append(')');
        return b.toString();
    }

    static String args(Object... required) { return args(null, null, required); }

    /** Optional arguments of a field; a null value leaves the argument out. */
    public abstract static class Args extends Arguments {
        private final StringBuilder b;
        Args(StringBuilder b, boolean first) { super(b, first); this.b = b; }
        <A extends Args> A arg(String name, Object value) {
            if (value != null) { startArgument(name); literal(b, value); }
            return (A) this;
        }
    }

    public static class PageArguments extends Args {
        PageArguments(StringBuilder b, boolean first) { super(b, first); }
        public PageArguments first(Integer value) { return arg("first", value); }
        public PageArguments after(String value) { return arg("after", value); }
        public PageArguments reverse(Boolean value) { return arg("reverse", value); }
    }

    public static class ProductsArguments extends PageArguments {
        ProductsArguments(StringBuilder b, boolean first) { super(b, first); }
        public ProductsArguments sortKey(ProductCollectionSortKeys value) { return arg("sortKey", value); }
        public ProductsArguments query(String value) { return arg("query", value); }
    }

    public static class MetafieldsArguments extends PageArguments {
        MetafieldsArguments(StringBuilder b, boolean first) { super(b, first); }
        public MetafieldsArguments namespace(String value) { return arg("namespace", value); }
    }

    public static class HandleArguments extends Args {
        HandleArguments(StringBuilder b, boolean first) { super(b, first); }
        public HandleArguments handle(String value) { return arg("handle", value); }
        public HandleArguments id(ID value) { return arg("id", value); }
    }

    public static class CheckoutCreateArguments extends Args {
        CheckoutCreateArguments(StringBuilder b, boolean first) { super(b, first); }
        public CheckoutCreateArguments queueToken(String value) { return arg("queueToken", value); }
    }

    // ------------------------------------------------------------------ selection sets

    public abstract static class Sel<T extends Sel<T>> extends Query<T> {
        private boolean aliased;
        private final Map<String, List<String>> argSets = new HashMap<>();

        Sel(StringBuilder b) { super(b); }

        @Override public T withAlias(String alias) { T t = super.withAlias(alias); aliased = true; return t; }

        T self() { return (T) this; }

        T field(String name) { return field(name, ""); }

        /**
         * The SDK adds an alias only when the caller asks with withAlias; here a field already
         * selected in this set with other arguments is aliased on its own. Trace:
         * products(first:5) is entry 0 and keeps its name. products(first:10) becomes entry 1 and
         * gets alias args1. products(first:5) again finds entry 0 and gets no alias. A caller's
         * own withAlias sets aliased, which skips this step for one field; the flag is then
         * cleared for the next field.
         */
        T field(String name, String args) {
            if (!args.isEmpty() && !aliased) {
                List<String> seen = argSets.computeIfAbsent(name, k -> new ArrayList<>());
                int i = seen.indexOf(args);
                if (i < 0) { seen.add(args); i = seen.size() - 1; }
                if (i > 0) super.withAlias("args" + i);
            }
            aliased = false;
            startField(name);
            _queryBuilder.append(args);
            return self();
        }

        <Q> T field(String name, String args, Function<StringBuilder, Q> make, Def<Q> def) {
            field(name, args);
            _queryBuilder.append('{');
            def.define(make.apply(_queryBuilder));
            _queryBuilder.append('}');
            return self();
        }

        <Q> T field(String name, Function<StringBuilder, Q> make, Def<Q> def) { return field(name, "", make, def); }

        <Q> T on(String type, Function<StringBuilder, Q> make, Def<Q> def) {
            startInlineFragment(type);
            def.define(make.apply(_queryBuilder));
            _queryBuilder.append('}');
            return self();
        }

        @Override public String toString() { return _queryBuilder.toString(); }
    }

    /** A Node type: its id is always selected. */
    public abstract static class NodeSel<T extends NodeSel<T>> extends Sel<T> {
        NodeSel(StringBuilder b) { super(b); field("id"); }
    }

    /** An interface or union: __typename is always selected. */
    public abstract static class PolySel<T extends PolySel<T>> extends Sel<T> {
        PolySel(StringBuilder b) { super(b); field("__typename"); }
    }

    public static class QueryRootQuery extends Sel<QueryRootQuery> implements Operation<QueryRoot> {
        QueryRootQuery(StringBuilder b) { super(b); }
        public QueryRootQuery shop(Def<ShopQuery> def) { return field("shop", ShopQuery::new, def); }
        public QueryRootQuery localization(Def<LocalizationQuery> def) { return field("localization", LocalizationQuery::new, def); }
        public QueryRootQuery node(ID id, Def<NodeQuery> def) { return field("node", args("id", id), NodeQuery::new, def); }
        public QueryRootQuery nodes(List<ID> ids, Def<NodeQuery> def) { return field("nodes", args("ids", ids), NodeQuery::new, def); }
        public QueryRootQuery collection(Def<HandleArguments> a, Def<CollectionQuery> def) { return field("collection", args(HandleArguments::new, a), CollectionQuery::new, def); }
        public QueryRootQuery collections(Def<PageArguments> a, Def<CollectionConnectionQuery> def) { return field("collections", args(PageArguments::new, a), CollectionConnectionQuery::new, def); }
        public QueryRootQuery products(Def<ProductsArguments> a, Def<ProductConnectionQuery> def) { return field("products", args(ProductsArguments::new, a), ProductConnectionQuery::new, def); }
        public QueryRootQuery product(Def<HandleArguments> a, Def<ProductQuery> def) { return field("product", args(HandleArguments::new, a), ProductQuery::new, def); }
        public QueryRootQuery productRecommendations(ID productId, Def<ProductQuery> def) { return field("productRecommendations", args("productId", productId), ProductQuery::new, def); }
        public QueryRootQuery customer(String customerAccessToken, Def<CustomerQuery> def) { return field("customer", args("customerAccessToken", customerAccessToken), CustomerQuery::new, def); }
    }

    public static class MutationQuery extends Sel<MutationQuery> implements Operation<Mutation> {
        MutationQuery(StringBuilder b) { super(b); }
        private MutationQuery checkout(String name, String args, Def<CheckoutPayloadQuery> def) { return field(name, args, CheckoutPayloadQuery::new, def); }
        public MutationQuery checkoutCreate(CheckoutCreateInput input, Def<CheckoutCreateArguments> a, Def<CheckoutPayloadQuery> def) { return checkout("checkoutCreate", args(CheckoutCreateArguments::new, a, "input", input), def); }
        public MutationQuery checkoutDiscountCodeApplyV2(String discountCode, ID checkoutId, Def<CheckoutPayloadQuery> def) { return checkout("checkoutDiscountCodeApplyV2", args("discountCode", discountCode, "checkoutId", checkoutId), def); }
        public MutationQuery checkoutDiscountCodeRemove(ID checkoutId, Def<CheckoutPayloadQuery> def) { return checkout("checkoutDiscountCodeRemove", args("checkoutId", checkoutId), def); }
        public MutationQuery checkoutGiftCardsAppend(List<String> giftCardCodes, ID checkoutId, Def<CheckoutPayloadQuery> def) { return checkout("checkoutGiftCardsAppend", args("giftCardCodes", giftCardCodes, "checkoutId", checkoutId), def); }
        public MutationQuery checkoutShippingAddressUpdateV2(MailingAddressInput shippingAddress, ID checkoutId, Def<CheckoutPayloadQuery> def) { return checkout("checkoutShippingAddressUpdateV2", args("shippingAddress", shippingAddress, "checkoutId", checkoutId), def); }
        public MutationQuery checkoutShippingLineUpdate(ID checkoutId, String shippingRateHandle, Def<CheckoutPayloadQuery> def) { return checkout("checkoutShippingLineUpdate", args("checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle), def); }
        public MutationQuery checkoutEmailUpdateV2(ID checkoutId, String email, Def<CheckoutPayloadQuery> def) { return checkout("checkoutEmailUpdateV2", args("checkoutId", checkoutId, "email", email), def); }
        public MutationQuery checkoutAttributesUpdateV2(ID checkoutId, CheckoutAttributesUpdateV2Input input, Def<CheckoutPayloadQuery> def) { return checkout("checkoutAttributesUpdateV2", args("checkoutId", checkoutId, "input", input), def); }
        public MutationQuery checkoutCompleteWithTokenizedPaymentV3(ID checkoutId, TokenizedPaymentInputV3 payment, Def<CheckoutPayloadQuery> def) { return checkout("checkoutCompleteWithTokenizedPaymentV3", args("checkoutId", checkoutId, "payment", payment), def); }
        public MutationQuery checkoutLineItemsReplace(List<CheckoutLineItemInput> lineItems, ID checkoutId, Def<CheckoutPayloadQuery> def) { return checkout("checkoutLineItemsReplace", args("lineItems", lineItems, "checkoutId", checkoutId), def); }
        public MutationQuery checkoutCompleteWithCreditCardV2(ID checkoutId, CreditCardPaymentInputV2 payment, Def<CheckoutPayloadQuery> def) { return checkout("checkoutCompleteWithCreditCardV2", args("checkoutId", checkoutId, "payment", payment), def); }
        public MutationQuery checkoutCompleteFree(ID checkoutId, Def<CheckoutPayloadQuery> def) { return checkout("checkoutCompleteFree", args("checkoutId", checkoutId), def); }
        public MutationQuery customerCreate(CustomerCreateInput input, Def<CustomerPayloadQuery> def) { return field("customerCreate", args("input", input), CustomerPayloadQuery::new, def); }
        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, Def<CustomerPayloadQuery> def) { return field("customerAccessTokenCreate", args("input", input), CustomerPayloadQuery::new, def); }
        public MutationQuery customerRecover(String email, Def<CustomerPayloadQuery> def) { return field("customerRecover", args("email", email), CustomerPayloadQuery::new, def); }
    }

    public static class CheckoutPayloadQuery extends Sel<CheckoutPayloadQuery> {
        CheckoutPayloadQuery(StringBuilder b) { super(b); }
        public CheckoutPayloadQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public CheckoutPayloadQuery checkoutUserErrors(Def<CheckoutUserErrorQuery> def) { return field("checkoutUserErrors", CheckoutUserErrorQuery::new, def); }
        public CheckoutPayloadQuery userErrors(Def<CheckoutUserErrorQuery> def) { return field("userErrors", CheckoutUserErrorQuery::new, def); }
        public CheckoutPayloadQuery payment(Def<PaymentQuery> def) { return field("payment", PaymentQuery::new, def); }
        public CheckoutPayloadQuery queueToken() { return field("queueToken"); }
    }

    public static class CustomerPayloadQuery extends Sel<CustomerPayloadQuery> {
        CustomerPayloadQuery(StringBuilder b) { super(b); }
        public CustomerPayloadQuery customer(Def<CustomerQuery> def) { return field("customer", CustomerQuery::new, def); }
        public CustomerPayloadQuery customerAccessToken(Def<CustomerAccessTokenQuery> def) { return field("customerAccessToken", CustomerAccessTokenQuery::new, def); }
        public CustomerPayloadQuery customerUserErrors(Def<CustomerUserErrorQuery> def) { return field("customerUserErrors", CustomerUserErrorQuery::new, def); }
    }

    public static class NodeQuery extends PolySel<NodeQuery> {
        NodeQuery(StringBuilder b) { super(b); field("id"); }
        public NodeQuery onCollection(Def<CollectionQuery> def) { return on("Collection", CollectionQuery::new, def); }
        public NodeQuery onProduct(Def<ProductQuery> def) { return on("Product", ProductQuery::new, def); }
        public NodeQuery onProductVariant(Def<ProductVariantQuery> def) { return on("ProductVariant", ProductVariantQuery::new, def); }
        public NodeQuery onCheckout(Def<CheckoutQuery> def) { return on("Checkout", CheckoutQuery::new, def); }
        public NodeQuery onPayment(Def<PaymentQuery> def) { return on("Payment", PaymentQuery::new, def); }
    }

    public static class ShopQuery extends Sel<ShopQuery> {
        ShopQuery(StringBuilder b) { super(b); }
        public ShopQuery name() { return field("name"); }
        public ShopQuery primaryDomain(Def<DomainQuery> def) { return field("primaryDomain", DomainQuery::new, def); }
        public ShopQuery shipsToCountries() { return field("shipsToCountries"); }
    }

    public static class DomainQuery extends Sel<DomainQuery> {
        DomainQuery(StringBuilder b) { super(b); }
        public DomainQuery url() { return field("url"); }
    }

    public static class LocalizationQuery extends Sel<LocalizationQuery> {
        LocalizationQuery(StringBuilder b) { super(b); }
        public LocalizationQuery availableCountries(Def<CountryQuery> def) { return field("availableCountries", CountryQuery::new, def); }
        public LocalizationQuery country(Def<CountryQuery> def) { return field("country", CountryQuery::new, def); }
    }

    public static class CountryQuery extends Sel<CountryQuery> {
        CountryQuery(StringBuilder b) { super(b); }
        public CountryQuery isoCode() { return field("isoCode"); }
        public CountryQuery currency(Def<CurrencyQuery> def) { return field("currency", CurrencyQuery::new, def); }
    }

    public static class CurrencyQuery extends Sel<CurrencyQuery> {
        CurrencyQuery(StringBuilder b) { super(b); }
        public CurrencyQuery isoCode() { return field("isoCode"); }
    }

    /** A connection: pageInfo and edges, each edge with its cursor and node. */
    public abstract static class ConnectionQuery<N, T extends ConnectionQuery<N, T>> extends Sel<T> {
        private final Function<StringBuilder, N> node;
        ConnectionQuery(StringBuilder b, Function<StringBuilder, N> node) { super(b); this.node = node; }
        public T pageInfo(Def<PageInfoQuery> def) { return field("pageInfo", PageInfoQuery::new, def); }
        /**
         * The SDK generates an edge query class per connection, such as ProductEdgeQuery; here
         * every connection uses the one generic EdgeQuery, whose node builder is the one the
         * concrete connection class passed in.
         */
        public T edges(Def<EdgeQuery<N>> def) { return field("edges", b -> new EdgeQuery<>(b, node), def); }
    }

    public static class EdgeQuery<N> extends Sel<EdgeQuery<N>> {
        private final Function<StringBuilder, N> node;
        EdgeQuery(StringBuilder b, Function<StringBuilder, N> node) { super(b); this.node = node; }
        public EdgeQuery<N> cursor() { return field("cursor"); }
        public EdgeQuery<N> node(Def<N> def) { return field("node", node, def); }
    }

    // Only hasNextPage can be selected here; the SDK's PageInfoQuery also offers hasPreviousPage.
    public static class PageInfoQuery extends Sel<PageInfoQuery> {
        PageInfoQuery(StringBuilder b) { super(b); }
        public PageInfoQuery hasNextPage() { return field("hasNextPage"); }
    }

    public static class CollectionConnectionQuery extends ConnectionQuery<CollectionQuery, CollectionConnectionQuery> { CollectionConnectionQuery(StringBuilder b) { super(b, CollectionQuery::new); } }
    public static class ProductConnectionQuery extends ConnectionQuery<ProductQuery, ProductConnectionQuery> { ProductConnectionQuery(StringBuilder b) { super(b, ProductQuery::new); } }
    public static class ProductVariantConnectionQuery extends ConnectionQuery<ProductVariantQuery, ProductVariantConnectionQuery> { ProductVariantConnectionQuery(StringBuilder b) { super(b, ProductVariantQuery::new); } }
    public static class ImageConnectionQuery extends ConnectionQuery<ImageQuery, ImageConnectionQuery> { ImageConnectionQuery(StringBuilder b) { super(b, ImageQuery::new); } }
    public static class MetafieldConnectionQuery extends ConnectionQuery<MetafieldQuery, MetafieldConnectionQuery> { MetafieldConnectionQuery(StringBuilder b) { super(b, MetafieldQuery::new); } }
    public static class SellingPlanGroupConnectionQuery extends ConnectionQuery<SellingPlanGroupQuery, SellingPlanGroupConnectionQuery> { SellingPlanGroupConnectionQuery(StringBuilder b) { super(b, SellingPlanGroupQuery::new); } }
    public static class SellingPlanConnectionQuery extends ConnectionQuery<SellingPlanQuery, SellingPlanConnectionQuery> { SellingPlanConnectionQuery(StringBuilder b) { super(b, SellingPlanQuery::new); } }
    public static class MediaConnectionQuery extends ConnectionQuery<MediaQuery, MediaConnectionQuery> { MediaConnectionQuery(StringBuilder b) { super(b, MediaQuery::new); } }
    public static class MailingAddressConnectionQuery extends ConnectionQuery<MailingAddressQuery, MailingAddressConnectionQuery> { MailingAddressConnectionQuery(StringBuilder b) { super(b, MailingAddressQuery::new); } }
    public static class OrderConnectionQuery extends ConnectionQuery<OrderQuery, OrderConnectionQuery> { OrderConnectionQuery(StringBuilder b) { super(b, OrderQuery::new); } }
    public static class OrderLineItemConnectionQuery extends ConnectionQuery<OrderLineItemQuery, OrderLineItemConnectionQuery> { OrderLineItemConnectionQuery(StringBuilder b) { super(b, OrderLineItemQuery::new); } }
    public static class DiscountApplicationConnectionQuery extends ConnectionQuery<DiscountApplicationQuery, DiscountApplicationConnectionQuery> { DiscountApplicationConnectionQuery(StringBuilder b) { super(b, DiscountApplicationQuery::new); } }
    public static class CheckoutLineItemConnectionQuery extends ConnectionQuery<CheckoutLineItemQuery, CheckoutLineItemConnectionQuery> { CheckoutLineItemConnectionQuery(StringBuilder b) { super(b, CheckoutLineItemQuery::new); } }

    public static class CollectionQuery extends NodeSel<CollectionQuery> {
        CollectionQuery(StringBuilder b) { super(b); }
        public CollectionQuery title() { return field("title"); }
        public CollectionQuery handle() { return field("handle"); }
        public CollectionQuery image(Def<ImageQuery> def) { return field("image", ImageQuery::new, def); }
        public CollectionQuery products(Def<ProductsArguments> a, Def<ProductConnectionQuery> def) { return field("products", args(ProductsArguments::new, a), ProductConnectionQuery::new, def); }
    }

    public static class ProductQuery extends NodeSel<ProductQuery> {
        ProductQuery(StringBuilder b) { super(b); }
        public ProductQuery title() { return field("title"); }
        public ProductQuery handle() { return field("handle"); }
        public ProductQuery tags() { return field("tags"); }
        public ProductQuery vendor() { return field("vendor"); }
        public ProductQuery productType() { return field("productType"); }
        public ProductQuery availableForSale() { return field("availableForSale"); }
        public ProductQuery onlineStoreUrl() { return field("onlineStoreUrl"); }
        public ProductQuery descriptionHtml() { return field("descriptionHtml"); }
        public ProductQuery requiresSellingPlan() { return field("requiresSellingPlan"); }
        public ProductQuery options(Def<ProductOptionQuery> def) { return field("options", ProductOptionQuery::new, def); }
        public ProductQuery variants(Def<PageArguments> a, Def<ProductVariantConnectionQuery> def) { return field("variants", args(PageArguments::new, a), ProductVariantConnectionQuery::new, def); }
        public ProductQuery images(Def<PageArguments> a, Def<ImageConnectionQuery> def) { return field("images", args(PageArguments::new, a), ImageConnectionQuery::new, def); }
        public ProductQuery media(Def<PageArguments> a, Def<MediaConnectionQuery> def) { return field("media", args(PageArguments::new, a), MediaConnectionQuery::new, def); }
        public ProductQuery collections(Def<PageArguments> a, Def<CollectionConnectionQuery> def) { return field("collections", args(PageArguments::new, a), CollectionConnectionQuery::new, def); }
        public ProductQuery sellingPlanGroups(Def<PageArguments> a, Def<SellingPlanGroupConnectionQuery> def) { return field("sellingPlanGroups", args(PageArguments::new, a), SellingPlanGroupConnectionQuery::new, def); }
        public ProductQuery metafields(Def<MetafieldsArguments> a, Def<MetafieldConnectionQuery> def) { return field("metafields", args(MetafieldsArguments::new, a), MetafieldConnectionQuery::new, def); }
        public ProductQuery metafield(String namespace, String key, Def<MetafieldQuery> def) { return field("metafield", args("namespace", namespace, "key", key), MetafieldQuery::new, def); }
    }

    public static class ProductOptionQuery extends Sel<ProductOptionQuery> {
        ProductOptionQuery(StringBuilder b) { super(b); }
        public ProductOptionQuery name() { return field("name"); }
        public ProductOptionQuery values() { return field("values"); }
    }

    public static class ProductVariantQuery extends NodeSel<ProductVariantQuery> {
        ProductVariantQuery(StringBuilder b) { super(b); }
        public ProductVariantQuery title() { return field("title"); }
        public ProductVariantQuery availableForSale() { return field("availableForSale"); }
        public ProductVariantQuery sku() { return field("sku"); }
        public ProductVariantQuery selectedOptions(Def<SelectedOptionQuery> def) { return field("selectedOptions", SelectedOptionQuery::new, def); }
        public ProductVariantQuery product(Def<ProductQuery> def) { return field("product", ProductQuery::new, def); }
        public ProductVariantQuery image(Def<ImageQuery> def) { return field("image", ImageQuery::new, def); }
        public ProductVariantQuery priceV2(Def<MoneyV2Query> def) { return field("priceV2", MoneyV2Query::new, def); }
        public ProductVariantQuery compareAtPriceV2(Def<MoneyV2Query> def) { return field("compareAtPriceV2", MoneyV2Query::new, def); }
    }

    public static class SelectedOptionQuery extends Sel<SelectedOptionQuery> {
        SelectedOptionQuery(StringBuilder b) { super(b); }
        public SelectedOptionQuery name() { return field("name"); }
        public SelectedOptionQuery value() { return field("value"); }
    }

    public static class ImageQuery extends Sel<ImageQuery> {
        ImageQuery(StringBuilder b) { super(b); }
        public ImageQuery altText() { return field("altText"); }
        public ImageQuery url() { return field("url"); }
    }

    public static class MoneyV2Query extends Sel<MoneyV2Query> {
        MoneyV2Query(StringBuilder b) { super(b); }
        public MoneyV2Query amount() { return field("amount"); }
        public MoneyV2Query currencyCode() { return field("currencyCode"); }
    }

    public static class MetafieldQuery extends NodeSel<MetafieldQuery> {
        MetafieldQuery(StringBuilder b) { super(b); }
        public MetafieldQuery key() { return field("key"); }
        public MetafieldQuery value() { return field("value"); }
    }

    public static class SellingPlanGroupQuery extends Sel<SellingPlanGroupQuery> {
        SellingPlanGroupQuery(StringBuilder b) { super(b); }
        public SellingPlanGroupQuery sellingPlans(Def<PageArguments> a, Def<SellingPlanConnectionQuery> def) { return field("sellingPlans", args(PageArguments::new, a), SellingPlanConnectionQuery::new, def); }
    }

    public static class SellingPlanQuery extends Sel<SellingPlanQuery> {
        SellingPlanQuery(StringBuilder b) { super(b); }
        public SellingPlanQuery id() { return field("id"); }
        public SellingPlanQuery name() { return field("name"); }
        public SellingPlanQuery priceAdjustments(Def<SellingPlanPriceAdjustmentQuery> def) { return field("priceAdjustments", SellingPlanPriceAdjustmentQuery::new, def); }
    }

    public static class SellingPlanPriceAdjustmentQuery extends Sel<SellingPlanPriceAdjustmentQuery> {
        SellingPlanPriceAdjustmentQuery(StringBuilder b) { super(b); }
        public SellingPlanPriceAdjustmentQuery adjustmentValue(Def<SellingPlanPriceAdjustmentValueQuery> def) { return field("adjustmentValue", SellingPlanPriceAdjustmentValueQuery::new, def); }
    }

    public static class SellingPlanPriceAdjustmentValueQuery extends PolySel<SellingPlanPriceAdjustmentValueQuery> {
        SellingPlanPriceAdjustmentValueQuery(StringBuilder b) { super(b); }
        public SellingPlanPriceAdjustmentValueQuery onSellingPlanFixedAmountPriceAdjustment(Def<SellingPlanFixedAmountPriceAdjustmentQuery> def) { return on("SellingPlanFixedAmountPriceAdjustment", SellingPlanFixedAmountPriceAdjustmentQuery::new, def); }
        public SellingPlanPriceAdjustmentValueQuery onSellingPlanFixedPriceAdjustment(Def<SellingPlanFixedPriceAdjustmentQuery> def) { return on("SellingPlanFixedPriceAdjustment", SellingPlanFixedPriceAdjustmentQuery::new, def); }
        public SellingPlanPriceAdjustmentValueQuery onSellingPlanPercentagePriceAdjustment(Def<SellingPlanPercentagePriceAdjustmentQuery> def) { return on("SellingPlanPercentagePriceAdjustment", SellingPlanPercentagePriceAdjustmentQuery::new, def); }
    }

    public static class SellingPlanFixedAmountPriceAdjustmentQuery extends Sel<SellingPlanFixedAmountPriceAdjustmentQuery> {
        SellingPlanFixedAmountPriceAdjustmentQuery(StringBuilder b) { super(b); }
        public SellingPlanFixedAmountPriceAdjustmentQuery adjustmentAmount(Def<MoneyV2Query> def) { return field("adjustmentAmount", MoneyV2Query::new, def); }
    }

    public static class SellingPlanFixedPriceAdjustmentQuery extends Sel<SellingPlanFixedPriceAdjustmentQuery> {
        SellingPlanFixedPriceAdjustmentQuery(StringBuilder b) { super(b); }
        public SellingPlanFixedPriceAdjustmentQuery price(Def<MoneyV2Query> def) { return field("price", MoneyV2Query::new, def); }
    }

    public static class SellingPlanPercentagePriceAdjustmentQuery extends Sel<SellingPlanPercentagePriceAdjustmentQuery> {
        SellingPlanPercentagePriceAdjustmentQuery(StringBuilder b) { super(b); }
        public SellingPlanPercentagePriceAdjustmentQuery adjustmentPercentage() { return field("adjustmentPercentage"); }
    }

    public static class MediaQuery extends PolySel<MediaQuery> {
        MediaQuery(StringBuilder b) { super(b); }
        public MediaQuery onVideo(Def<VideoQuery> def) { return on("Video", VideoQuery::new, def); }
        public MediaQuery onExternalVideo(Def<ExternalVideoQuery> def) { return on("ExternalVideo", ExternalVideoQuery::new, def); }
    }

    public static class VideoQuery extends NodeSel<VideoQuery> {
        VideoQuery(StringBuilder b) { super(b); }
        public VideoQuery sources(Def<VideoSourceQuery> def) { return field("sources", VideoSourceQuery::new, def); }
    }

    public static class VideoSourceQuery extends Sel<VideoSourceQuery> {
        VideoSourceQuery(StringBuilder b) { super(b); }
        public VideoSourceQuery mimeType() { return field("mimeType"); }
        public VideoSourceQuery url() { return field("url"); }
        public VideoSourceQuery height() { return field("height"); }
        public VideoSourceQuery width() { return field("width"); }
    }

    public static class ExternalVideoQuery extends NodeSel<ExternalVideoQuery> {
        ExternalVideoQuery(StringBuilder b) { super(b); }
        public ExternalVideoQuery embeddedUrl() { return field("embeddedUrl"); }
    }

    public static class CustomerQuery extends Sel<CustomerQuery> {
        CustomerQuery(StringBuilder b) { super(b); }
        public CustomerQuery id() { return field("id"); }
        public CustomerQuery email() { return field("email"); }
        public CustomerQuery firstName() { return field("firstName"); }
        public CustomerQuery lastName() { return field("lastName"); }
        public CustomerQuery displayName() { return field("displayName"); }
        public CustomerQuery phone() { return field("phone"); }
        public CustomerQuery addresses(Def<PageArguments> a, Def<MailingAddressConnectionQuery> def) { return field("addresses", args(PageArguments::new, a), MailingAddressConnectionQuery::new, def); }
        public CustomerQuery orders(Def<PageArguments> a, Def<OrderConnectionQuery> def) { return field("orders", args(PageArguments::new, a), OrderConnectionQuery::new, def); }
    }

    public static class CustomerAccessTokenQuery extends Sel<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder b) { super(b); }
        public CustomerAccessTokenQuery accessToken() { return field("accessToken"); }
        public CustomerAccessTokenQuery expiresAt() { return field("expiresAt"); }
    }

    public static class CustomerUserErrorQuery extends Sel<CustomerUserErrorQuery> {
        CustomerUserErrorQuery(StringBuilder b) { super(b); }
        public CustomerUserErrorQuery field() { return field("field"); }
        public CustomerUserErrorQuery message() { return field("message"); }
        public CustomerUserErrorQuery code() { return field("code"); }
    }

    public static class CheckoutUserErrorQuery extends Sel<CheckoutUserErrorQuery> {
        CheckoutUserErrorQuery(StringBuilder b) { super(b); }
        public CheckoutUserErrorQuery field() { return field("field"); }
        public CheckoutUserErrorQuery message() { return field("message"); }
        public CheckoutUserErrorQuery code() { return field("code"); }
    }

    public static class MailingAddressQuery extends NodeSel<MailingAddressQuery> {
        MailingAddressQuery(StringBuilder b) { super(b); }
        public MailingAddressQuery firstName() { return field("firstName"); }
        public MailingAddressQuery lastName() { return field("lastName"); }
        public MailingAddressQuery phone() { return field("phone"); }
        public MailingAddressQuery address1() { return field("address1"); }
        public MailingAddressQuery address2() { return field("address2"); }
        public MailingAddressQuery city() { return field("city"); }
        public MailingAddressQuery country() { return field("country"); }
        public MailingAddressQuery countryCodeV2() { return field("countryCodeV2"); }
        public MailingAddressQuery province() { return field("province"); }
        public MailingAddressQuery provinceCode() { return field("provinceCode"); }
        public MailingAddressQuery zip() { return field("zip"); }
    }

    public static class OrderQuery extends NodeSel<OrderQuery> {
        OrderQuery(StringBuilder b) { super(b); }
        public OrderQuery statusUrl() { return field("statusUrl"); }
        public OrderQuery processedAt() { return field("processedAt"); }
        public OrderQuery totalPriceV2(Def<MoneyV2Query> def) { return field("totalPriceV2", MoneyV2Query::new, def); }
        public OrderQuery lineItems(Def<PageArguments> a, Def<OrderLineItemConnectionQuery> def) { return field("lineItems", args(PageArguments::new, a), OrderLineItemConnectionQuery::new, def); }
    }

    public static class OrderLineItemQuery extends Sel<OrderLineItemQuery> {
        OrderLineItemQuery(StringBuilder b) { super(b); }
        public OrderLineItemQuery title() { return field("title"); }
    }

    public static class CheckoutQuery extends NodeSel<CheckoutQuery> {
        CheckoutQuery(StringBuilder b) { super(b); }
        public CheckoutQuery ready() { return field("ready"); }
        public CheckoutQuery requiresShipping() { return field("requiresShipping"); }
        public CheckoutQuery taxesIncluded() { return field("taxesIncluded"); }
        public CheckoutQuery email() { return field("email"); }
        public CheckoutQuery note() { return field("note"); }
        public CheckoutQuery webUrl() { return field("webUrl"); }
        public CheckoutQuery currencyCode() { return field("currencyCode"); }
        public CheckoutQuery discountApplications(Def<PageArguments> a, Def<DiscountApplicationConnectionQuery> def) { return field("discountApplications", args(PageArguments::new, a), DiscountApplicationConnectionQuery::new, def); }
        public CheckoutQuery shippingDiscountAllocations(Def<DiscountAllocationQuery> def) { return field("shippingDiscountAllocations", DiscountAllocationQuery::new, def); }
        public CheckoutQuery appliedGiftCards(Def<AppliedGiftCardQuery> def) { return field("appliedGiftCards", AppliedGiftCardQuery::new, def); }
        public CheckoutQuery shippingAddress(Def<MailingAddressQuery> def) { return field("shippingAddress", MailingAddressQuery::new, def); }
        public CheckoutQuery shippingLine(Def<ShippingRateQuery> def) { return field("shippingLine", ShippingRateQuery::new, def); }
        public CheckoutQuery lineItems(Def<PageArguments> a, Def<CheckoutLineItemConnectionQuery> def) { return field("lineItems", args(PageArguments::new, a), CheckoutLineItemConnectionQuery::new, def); }
        public CheckoutQuery subtotalPriceV2(Def<MoneyV2Query> def) { return field("subtotalPriceV2", MoneyV2Query::new, def); }
        public CheckoutQuery totalTaxV2(Def<MoneyV2Query> def) { return field("totalTaxV2", MoneyV2Query::new, def); }
        public CheckoutQuery totalPriceV2(Def<MoneyV2Query> def) { return field("totalPriceV2", MoneyV2Query::new, def); }
        public CheckoutQuery paymentDueV2(Def<MoneyV2Query> def) { return field("paymentDueV2", MoneyV2Query::new, def); }
        public CheckoutQuery totalDuties(Def<MoneyV2Query> def) { return field("totalDuties", MoneyV2Query::new, def); }
        public CheckoutQuery availableShippingRates(Def<AvailableShippingRatesQuery> def) { return field("availableShippingRates", AvailableShippingRatesQuery::new, def); }
        public CheckoutQuery buyerIdentity(Def<CheckoutBuyerIdentityQuery> def) { return field("buyerIdentity", CheckoutBuyerIdentityQuery::new, def); }
    }

    public static class DiscountApplicationQuery extends PolySel<DiscountApplicationQuery> {
        DiscountApplicationQuery(StringBuilder b) { super(b); }
        public DiscountApplicationQuery onDiscountCodeApplication(Def<DiscountCodeApplicationQuery> def) { return on("DiscountCodeApplication", DiscountCodeApplicationQuery::new, def); }
        public DiscountApplicationQuery onManualDiscountApplication(Def<ManualDiscountApplicationQuery> def) { return on("ManualDiscountApplication", ManualDiscountApplicationQuery::new, def); }
        public DiscountApplicationQuery onScriptDiscountApplication(Def<ScriptDiscountApplicationQuery> def) { return on("ScriptDiscountApplication", ScriptDiscountApplicationQuery::new, def); }
    }

    public static class DiscountCodeApplicationQuery extends Sel<DiscountCodeApplicationQuery> {
        DiscountCodeApplicationQuery(StringBuilder b) { super(b); }
        public DiscountCodeApplicationQuery applicable() { return field("applicable"); }
        public DiscountCodeApplicationQuery code() { return field("code"); }
        public DiscountCodeApplicationQuery targetType() { return field("targetType"); }
    }

    public static class ManualDiscountApplicationQuery extends Sel<ManualDiscountApplicationQuery> {
        ManualDiscountApplicationQuery(StringBuilder b) { super(b); }
        public ManualDiscountApplicationQuery title() { return field("title"); }
    }

    public static class ScriptDiscountApplicationQuery extends Sel<ScriptDiscountApplicationQuery> {
        ScriptDiscountApplicationQuery(StringBuilder b) { super(b); }
        public ScriptDiscountApplicationQuery title() { return field("title"); }
        public ScriptDiscountApplicationQuery targetType() { return field("targetType"); }
        public ScriptDiscountApplicationQuery targetSelection() { return field("targetSelection"); }
    }

    public static class DiscountAllocationQuery extends Sel<DiscountAllocationQuery> {
        DiscountAllocationQuery(StringBuilder b) { super(b); }
        public DiscountAllocationQuery allocatedAmount(Def<MoneyV2Query> def) { return field("allocatedAmount", MoneyV2Query::new, def); }
        public DiscountAllocationQuery discountApplication(Def<DiscountApplicationQuery> def) { return field("discountApplication", DiscountApplicationQuery::new, def); }
    }

    public static class AppliedGiftCardQuery extends Sel<AppliedGiftCardQuery> {
        AppliedGiftCardQuery(StringBuilder b) { super(b); }
        public AppliedGiftCardQuery balanceV2(Def<MoneyV2Query> def) { return field("balanceV2", MoneyV2Query::new, def); }
        public AppliedGiftCardQuery amountUsedV2(Def<MoneyV2Query> def) { return field("amountUsedV2", MoneyV2Query::new, def); }
        public AppliedGiftCardQuery presentmentAmountUsed(Def<MoneyV2Query> def) { return field("presentmentAmountUsed", MoneyV2Query::new, def); }
        public AppliedGiftCardQuery lastCharacters() { return field("lastCharacters"); }
    }

    public static class ShippingRateQuery extends Sel<ShippingRateQuery> {
        ShippingRateQuery(StringBuilder b) { super(b); }
        public ShippingRateQuery handle() { return field("handle"); }
        public ShippingRateQuery title() { return field("title"); }
        public ShippingRateQuery priceV2(Def<MoneyV2Query> def) { return field("priceV2", MoneyV2Query::new, def); }
    }

    public static class AvailableShippingRatesQuery extends Sel<AvailableShippingRatesQuery> {
        AvailableShippingRatesQuery(StringBuilder b) { super(b); }
        public AvailableShippingRatesQuery ready() { return field("ready"); }
        public AvailableShippingRatesQuery shippingRates(Def<ShippingRateQuery> def) { return field("shippingRates", ShippingRateQuery::new, def); }
    }

    public static class CheckoutLineItemQuery extends NodeSel<CheckoutLineItemQuery> {
        CheckoutLineItemQuery(StringBuilder b) { super(b); }
        public CheckoutLineItemQuery title() { return field("title"); }
        public CheckoutLineItemQuery quantity() { return field("quantity"); }
        public CheckoutLineItemQuery variant(Def<ProductVariantQuery> def) { return field("variant", ProductVariantQuery::new, def); }
        public CheckoutLineItemQuery discountAllocations(Def<DiscountAllocationQuery> def) { return field("discountAllocations", DiscountAllocationQuery::new, def); }
        public CheckoutLineItemQuery customAttributes(Def<AttributeQuery> def) { return field("customAttributes", AttributeQuery::new, def); }
    }

    public static class AttributeQuery extends Sel<AttributeQuery> {
        AttributeQuery(StringBuilder b) { super(b); }
        public AttributeQuery key() { return field("key"); }
        public AttributeQuery value() { return field("value"); }
    }

    public static class CheckoutBuyerIdentityQuery extends Sel<CheckoutBuyerIdentityQuery> {
        CheckoutBuyerIdentityQuery(StringBuilder b) { super(b); }
        public CheckoutBuyerIdentityQuery countryCode() { return field("countryCode"); }
    }

    public static class PaymentQuery extends NodeSel<PaymentQuery> {
        PaymentQuery(StringBuilder b) { super(b); }
        public PaymentQuery idempotencyKey() { return field("idempotencyKey"); }
        public PaymentQuery ready() { return field("ready"); }
        public PaymentQuery test() { return field("test"); }
        public PaymentQuery nextActionUrl() { return field("nextActionUrl"); }
        public PaymentQuery errorMessage() { return field("errorMessage"); }
        public PaymentQuery amountV2(Def<MoneyV2Query> def) { return field("amountV2", MoneyV2Query::new, def); }
        public PaymentQuery transaction(Def<TransactionQuery> def) { return field("transaction", TransactionQuery::new, def); }
        public PaymentQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public PaymentQuery creditCard(Def<CreditCardQuery> def) { return field("creditCard", CreditCardQuery::new, def); }
    }

    public static class TransactionQuery extends Sel<TransactionQuery> {
        TransactionQuery(StringBuilder b) { super(b); }
        public TransactionQuery statusV2() { return field("statusV2"); }
        public TransactionQuery kind() { return field("kind"); }
    }

    public static class CreditCardQuery extends Sel<CreditCardQuery> {
        CreditCardQuery(StringBuilder b) { super(b); }
        public CreditCardQuery firstDigits() { return field("firstDigits"); }
        public CreditCardQuery lastDigits() { return field("lastDigits"); }
        public CreditCardQuery maskedNumber() { return field("maskedNumber"); }
        public CreditCardQuery brand() { return field("brand"); }
        public CreditCardQuery firstName() { return field("firstName"); }
        public CreditCardQuery lastName() { return field("lastName"); }
        public CreditCardQuery expiryMonth() { return field("expiryMonth"); }
        public CreditCardQuery expiryYear() { return field("expiryYear"); }
    }

    // ------------------------------------------------------------------ response parsing

    /** Reads one JSON value of a field. */
    interface P { Object parse(Obj<?> owner, String key, JsonElement value) throws SchemaViolationError; }

    /** Makes a response object from its JSON object. */
    interface Make { Object make(JsonObject json) throws SchemaViolationError; }

    static final P STRING = (o, k, e) -> { if (!e.isJsonPrimitive()) throw new SchemaViolationError(o, k, e); return e.getAsString(); };
    static final P BOOLEAN = (o, k, e) -> { if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw new SchemaViolationError(o, k, e); return e.getAsBoolean(); };
    static final P INT = (o, k, e) -> {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new SchemaViolationError(o, k, e);
        try { return e.getAsInt(); } catch (NumberFormatException x) { throw new SchemaViolationError(o, k, e); }
    };
    static final P IDP = (o, k, e) -> new ID((String) STRING.parse(o, k, e));
    static final P DATE = (o, k, e) -> {
        try { return new DateTime(STRING.parse(o, k, e)); } catch (IllegalArgumentException x) { throw new SchemaViolationError(o, k, e); }
    };

    // The SDK's enums carry an UNKNOWN_VALUE that fromGraphQl returns for any unlisted string; the
    // enums below have none. A code absent from them therefore throws SchemaViolationError, and
    // the whole reply fails to parse instead of yielding that value.
    static <E extends Enum<E>> P enumOf(Class<E> type) {
        return (o, k, e) -> {
            try { return Enum.valueOf(type, (String) STRING.parse(o, k, e)); } catch (IllegalArgumentException x) { throw new SchemaViolationError(o, k, e); }
        };
    }

    static P list(P item) {
        return (o, k, e) -> {
            if (!e.isJsonArray()) throw new SchemaViolationError(o, k, e);
            ArrayList<Object> out = new ArrayList<>();
            for (JsonElement i : e.getAsJsonArray()) out.add(i.isJsonNull() ? null : item.parse(o, k, i));
            return out;
        };
    }

    static P obj(Make make) {
        return (o, k, e) -> { if (!e.isJsonObject()) throw new SchemaViolationError(o, k, e); return make.make(e.getAsJsonObject()); };
    }

    /** An interface or union value: the class is chosen by __typename; other types get the fallback, if any. */
    static P poly(Make fallback, Object... typeAndMake) {
        return (o, k, e) -> {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("__typename")) throw new SchemaViolationError(o, k, e);
            String type = e.getAsJsonObject().get("__typename").getAsString();
            for (int i = 0; i < typeAndMake.length; i += 2) if (typeAndMake[i].equals(type)) return ((Make) typeAndMake[i + 1]).make(e.getAsJsonObject());
            if (fallback == null) throw new SchemaViolationError(o, k, e);
            return fallback.make(e.getAsJsonObject());
        };
    }

    static Map<String, P> spec(Object... nameAndParser) {
        Map<String, P> m = new HashMap<>();
        for (int i = 0; i < nameAndParser.length; i += 2) m.put((String) nameAndParser[i], (P) nameAndParser[i + 1]);
        return m;
    }

    static final P MONEY = obj(MoneyV2::new);

    /** A response object: every key of its JSON object must be a field this class knows. */
    public abstract static class Obj<T extends Obj<T>> extends AbstractResponse<T> {
        Obj(JsonObject json, Map<String, P> spec) throws SchemaViolationError {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                String field = getFieldName(e.getKey());
                if (field.equals("__typename")) continue;
                P p = spec.get(field);
                if (p == null) throw new SchemaViolationError(this, e.getKey(), e.getValue());
                responseData.put(e.getKey(), e.getValue().isJsonNull() ? null : p.parse(this, e.getKey(), e.getValue()));
            }
        }
        <V> V v(String field) { return (V) get(field); }
        /**
         * The SDK answers this per field name from the schema, true for object-typed fields even
         * when their value is null. Here it looks at the stored value, so a null object field, or
         * a list of objects, gives false.
         */
        @Override public boolean unwrapsToObject(String key) { return get(key) instanceof AbstractResponse; }
    }

    public static class QueryResponse {
        private final QueryRoot data;
        private final List<Error> errors;
        public QueryResponse(TopLevelResponse response) throws SchemaViolationError {
            data = response.getData() == null ? null : new QueryRoot(response.getData());
            errors = response.getErrors();
        }
        public QueryRoot getData() { return data; }
        public List<Error> getErrors() { return errors; }
    }

    public static class MutationResponse {
        private final Mutation data;
        private final List<Error> errors;
        public MutationResponse(TopLevelResponse response) throws SchemaViolationError {
            data = response.getData() == null ? null : new Mutation(response.getData());
            errors = response.getErrors();
        }
        public Mutation getData() { return data; }
        public List<Error> getErrors() { return errors; }
    }

    static final P NODE = poly(UnknownNode::new, "Collection", (Make) Collection::new, "Product", (Make) Product::new,
            "ProductVariant", (Make) ProductVariant::new, "Checkout", (Make) Checkout::new, "Payment", (Make) Payment::new);

    public static class QueryRoot extends Obj<QueryRoot> {
        static final Map<String, P> SPEC = spec("shop", obj(Shop::new), "localization", obj(Localization::new), "node", NODE,
                "nodes", list(NODE), "collection", obj(Collection::new), "collections", obj(CollectionConnection::new),
                "products", obj(ProductConnection::new), "product", obj(Product::new), "customer", obj(Customer::new),
                "productRecommendations", list(obj(Product::new)));
        public QueryRoot(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        public Shop getShop() { return v("shop"); }
        public Localization getLocalization() { return v("localization"); }
        public Node getNode() { return v("node"); }
        public List<Node> getNodes() { return v("nodes"); }
        public Collection getCollection() { return v("collection"); }
        public CollectionConnection getCollections() { return v("collections"); }
        public ProductConnection getProducts() { return v("products"); }
        public Product getProduct() { return v("product"); }
        public Customer getCustomer() { return v("customer"); }
        public List<Product> getProductRecommendations() { return v("productRecommendations"); }
    }

    public static class Mutation extends Obj<Mutation> {
        static final P CHECKOUT = obj(CheckoutPayload::new), CUSTOMER = obj(CustomerPayload::new);
        /**
         * The SDK gives each mutation its own payload class. Here every checkout key parses into
         * CheckoutPayload and every customer key into CustomerPayload, so a getter for a payload
         * field that mutation did not select just gives null.
         */
        static final Map<String, P> SPEC = spec("checkoutCreate", CHECKOUT, "checkoutDiscountCodeApplyV2", CHECKOUT,
                "checkoutDiscountCodeRemove", CHECKOUT, "checkoutGiftCardsAppend", CHECKOUT, "checkoutShippingAddressUpdateV2", CHECKOUT,
                "checkoutShippingLineUpdate", CHECKOUT, "checkoutEmailUpdateV2", CHECKOUT, "checkoutAttributesUpdateV2", CHECKOUT,
                "checkoutCompleteWithTokenizedPaymentV3", CHECKOUT, "checkoutLineItemsReplace", CHECKOUT,
                "checkoutCompleteWithCreditCardV2", CHECKOUT, "checkoutCompleteFree", CHECKOUT,
                "customerCreate", CUSTOMER, "customerAccessTokenCreate", CUSTOMER, "customerRecover", CUSTOMER);
        public Mutation(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        public CheckoutPayload getCheckoutCreate() { return v("checkoutCreate"); }
        public CheckoutPayload getCheckoutDiscountCodeApplyV2() { return v("checkoutDiscountCodeApplyV2"); }
        public CheckoutPayload getCheckoutDiscountCodeRemove() { return v("checkoutDiscountCodeRemove"); }
        public CheckoutPayload getCheckoutGiftCardsAppend() { return v("checkoutGiftCardsAppend"); }
        public CheckoutPayload getCheckoutShippingAddressUpdateV2() { return v("checkoutShippingAddressUpdateV2"); }
        public CheckoutPayload getCheckoutShippingLineUpdate() { return v("checkoutShippingLineUpdate"); }
        public CheckoutPayload getCheckoutEmailUpdateV2() { return v("checkoutEmailUpdateV2"); }
        public CheckoutPayload getCheckoutAttributesUpdateV2() { return v("checkoutAttributesUpdateV2"); }
        public CheckoutPayload getCheckoutCompleteWithTokenizedPaymentV3() { return v("checkoutCompleteWithTokenizedPaymentV3"); }
        public CheckoutPayload getCheckoutLineItemsReplace() { return v("checkoutLineItemsReplace"); }
        public CheckoutPayload getCheckoutCompleteWithCreditCardV2() { return v("checkoutCompleteWithCreditCardV2"); }
        public CheckoutPayload getCheckoutCompleteFree() { return v("checkoutCompleteFree"); }
        public CustomerPayload getCustomerCreate() { return v("customerCreate"); }
        public CustomerPayload getCustomerAccessTokenCreate() { return v("customerAccessTokenCreate"); }
        public CustomerPayload getCustomerRecover() { return v("customerRecover"); }
    }

    public static class CheckoutPayload extends Obj<CheckoutPayload> {
        static final Map<String, P> SPEC = spec("checkout", obj(Checkout::new), "checkoutUserErrors", list(obj(CheckoutUserError::new)),
                "userErrors", list(obj(CheckoutUserError::new)), "payment", obj(Payment::new), "queueToken", STRING);
        public CheckoutPayload(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        public Checkout getCheckout() { return v("checkout"); }
        public List<CheckoutUserError> getCheckoutUserErrors() { return v("checkoutUserErrors"); }
        public List<CheckoutUserError> getUserErrors() { return v("userErrors"); }
        public Payment getPayment() { return v("payment"); }
        public String getQueueToken() { return v("queueToken"); }
    }

    public static class CustomerPayload extends Obj<CustomerPayload> {
        static final Map<String, P> SPEC = spec("customer", obj(Customer::new), "customerAccessToken", obj(CustomerAccessToken::new),
                "customerUserErrors", list(obj(CustomerUserError::new)));
        public CustomerPayload(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        public Customer getCustomer() { return v("customer"); }
        public CustomerAccessToken getCustomerAccessToken() { return v("customerAccessToken"); }
        public List<CustomerUserError> getCustomerUserErrors() { return v("customerUserErrors"); }
    }

    /** A node whose type no on...() selection asked for. */
    public static class UnknownNode extends Obj<UnknownNode> implements Node {
        private final String typeName;
        public UnknownNode(JsonObject json) throws SchemaViolationError { super(json, spec("id", IDP)); typeName = json.get("__typename").getAsString(); }
        @Override public String getGraphQlTypeName() { return typeName; }
        @Override public ID getId() { return v("id"); }
    }

    public static class Shop extends Obj<Shop> {
        static final Map<String, P> SPEC = spec("name", STRING, "primaryDomain", obj(Domain::new), "shipsToCountries", list(enumOf(CountryCode.class)));
        public Shop(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        public String getName() { return v("name"); }
        public Domain getPrimaryDomain() { return v("primaryDomain"); }
        public List<CountryCode> getShipsToCountries() { return v("shipsToCountries"); }
    }

    public static class Domain extends Obj<Domain> {
        public Domain(JsonObject json) throws SchemaViolationError { super(json, spec("url", STRING)); }
        public String getUrl() { return v("url"); }
    }

    public static class Localization extends Obj<Localization> {
        static final Map<String, P> SPEC = spec("availableCountries", list(obj(Country::new)), "country", obj(Country::new));
        public Localization(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        public List<Country> getAvailableCountries() { return v("availableCountries"); }
        public Country getCountry() { return v("country"); }
    }

    public static class Country extends Obj<Country> {
        static final Map<String, P> SPEC = spec("isoCode", enumOf(CountryCode.class), "currency", obj(Currency::new));
        public Country(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        public CountryCode getIsoCode() { return v("isoCode"); }
        public Currency getCurrency() { return v("currency"); }
        /** The ISO code of the country's currency, or null when currency was not selected. */
        public String getCurrencyIsoCode() { Currency c = getCurrency(); return c == null || c.getIsoCode() == null ? null : c.getIsoCode().name(); }
    }

    public static class Currency extends Obj<Currency> {
        public Currency(JsonObject json) throws SchemaViolationError { super(json, spec("isoCode", enumOf(CurrencyCode.class))); }
        public CurrencyCode getIsoCode() { return v("isoCode"); }
    }

    public static class PageInfo extends Obj<PageInfo> {
        public PageInfo(JsonObject json) throws SchemaViolationError { super(json, spec("hasNextPage", BOOLEAN)); }
        public Boolean getHasNextPage() { return v("hasNextPage"); }
    }

    public static class Connection<N> extends Obj<Connection<N>> {
        Connection(JsonObject json, Make node) throws SchemaViolationError {
            super(json, spec("pageInfo", obj(PageInfo::new), "edges", list(obj(j -> new Edge<>(j, node)))));
        }
        public PageInfo getPageInfo() { return v("pageInfo"); }
        public List<Edge<N>> getEdges() { return v("edges"); }
    }

    // The SDK has an edge class per connection, such as ProductEdge; here one generic Edge serves
    // them all. Its node is built by the Make that the concrete Connection subclass hands down,
    // and getNode's type rests only on the unchecked cast in v().
    public static class Edge<N> extends Obj<Edge<N>> {
        Edge(JsonObject json, Make node) throws SchemaViolationError { super(json, spec("cursor", STRING, "node", obj(node))); }
        public String getCursor() { return v("cursor"); }
        public N getNode() { return v("node"); }
    }

    public static class CollectionConnection extends Connection<Collection> { public CollectionConnection(JsonObject j) throws SchemaViolationError { super(j, Collection::new); } }
    public static class ProductConnection extends Connection<Product> { public ProductConnection(JsonObject j) throws SchemaViolationError { super(j, Product::new); } }
    public static class ProductVariantConnection extends Connection<ProductVariant> { public ProductVariantConnection(JsonObject j) throws SchemaViolationError { super(j, ProductVariant::new); } }
    public static class ImageConnection extends Connection<Image> { public ImageConnection(JsonObject j) throws SchemaViolationError { super(j, Image::new); } }
    public static class MetafieldConnection extends Connection<Metafield> { public MetafieldConnection(JsonObject j) throws SchemaViolationError { super(j, Metafield::new); } }
    public static class SellingPlanGroupConnection extends Connection<SellingPlanGroup> { public SellingPlanGroupConnection(JsonObject j) throws SchemaViolationError { super(j, SellingPlanGroup::new); } }
    public static class SellingPlanConnection extends Connection<SellingPlan> { public SellingPlanConnection(JsonObject j) throws SchemaViolationError { super(j, SellingPlan::new); } }
    public static class MediaConnection extends Connection<Media> { public MediaConnection(JsonObject j) throws SchemaViolationError { super(j, j2 -> MEDIA.parse(null, "node", j2)); } }
    public static class MailingAddressConnection extends Connection<MailingAddress> { public MailingAddressConnection(JsonObject j) throws SchemaViolationError { super(j, MailingAddress::new); } }
    public static class OrderConnection extends Connection<Order> { public OrderConnection(JsonObject j) throws SchemaViolationError { super(j, Order::new); } }
    public static class OrderLineItemConnection extends Connection<OrderLineItem> { public OrderLineItemConnection(JsonObject j) throws SchemaViolationError { super(j, OrderLineItem::new); } }
    public static class DiscountApplicationConnection extends Connection<DiscountApplication> { public DiscountApplicationConnection(JsonObject j) throws SchemaViolationError { super(j, j2 -> DISCOUNT_APPLICATION.parse(null, "node", j2)); } }
    public static class CheckoutLineItemConnection extends Connection<CheckoutLineItem> { public CheckoutLineItemConnection(JsonObject j) throws SchemaViolationError { super(j, CheckoutLineItem::new); } }

    public static class Collection extends Obj<Collection> implements Node {
        static final Map<String, P> SPEC = spec("id", IDP, "title", STRING, "handle", STRING, "image", obj(Image::new), "products", obj(ProductConnection::new));
        public Collection(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        @Override public String getGraphQlTypeName() { return "Collection"; }
        @Override public ID getId() { return v("id"); }
        public String getTitle() { return v("title"); }
        public String getHandle() { return v("handle"); }
        public Image getImage() { return v("image"); }
        public ProductConnection getProducts() { return v("products"); }
    }

    public static class Product extends Obj<Product> implements Node {
        static final Map<String, P> SPEC = spec("id", IDP, "title", STRING, "handle", STRING, "tags", list(STRING), "vendor", STRING,
                "productType", STRING, "availableForSale", BOOLEAN, "onlineStoreUrl", STRING, "descriptionHtml", STRING,
                "requiresSellingPlan", BOOLEAN, "options", list(obj(ProductOption::new)), "variants", obj(ProductVariantConnection::new),
                "images", obj(ImageConnection::new), "media", obj(MediaConnection::new), "collections", obj(CollectionConnection::new),
                "sellingPlanGroups", obj(SellingPlanGroupConnection::new), "metafields", obj(MetafieldConnection::new),
                "metafield", obj(Metafield::new));
        public Product(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        @Override public String getGraphQlTypeName() { return "Product"; }
        @Override public ID getId() { return v("id"); }
        public String getTitle() { return v("title"); }
        public String getHandle() { return v("handle"); }
        public List<String> getTags() { return v("tags"); }
        public String getVendor() { return v("vendor"); }
        public String getProductType() { return v("productType"); }
        public Boolean getAvailableForSale() { return v("availableForSale"); }
        public String getOnlineStoreUrl() { return v("onlineStoreUrl"); }
        public String getDescriptionHtml() { return v("descriptionHtml"); }
        public Boolean getRequiresSellingPlan() { return v("requiresSellingPlan"); }
        public List<ProductOption> getOptions() { return v("options"); }
        public ProductVariantConnection getVariants() { return v("variants"); }
        public ImageConnection getImages() { return v("images"); }
        public MediaConnection getMedia() { return v("media"); }
        public CollectionConnection getCollections() { return v("collections"); }
        public SellingPlanGroupConnection getSellingPlanGroups() { return v("sellingPlanGroups"); }
        public MetafieldConnection getMetafields() { return v("metafields"); }
        /** Read an aliased metafield with withAlias(alias).getMetafield(). */
        public Metafield getMetafield() { return v("metafield"); }
    }

    public static class ProductOption extends Obj<ProductOption> {
        public ProductOption(JsonObject json) throws SchemaViolationError { super(json, spec("name", STRING, "values", list(STRING))); }
        public String getName() { return v("name"); }
        public List<String> getValues() { return v("values"); }
    }

    public static class ProductVariant extends Obj<ProductVariant> implements Node {
        static final Map<String, P> SPEC = spec("id", IDP, "title", STRING, "availableForSale", BOOLEAN, "sku", STRING,
                "selectedOptions", list(obj(SelectedOption::new)), "product", obj(Product::new), "image", obj(Image::new),
                "priceV2", MONEY, "compareAtPriceV2", MONEY);
        public ProductVariant(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        @Override public String getGraphQlTypeName() { return "ProductVariant"; }
        @Override public ID getId() { return v("id"); }
        public String getTitle() { return v("title"); }
        public Boolean getAvailableForSale() { return v("availableForSale"); }
        public String getSku() { return v("sku"); }
        public List<SelectedOption> getSelectedOptions() { return v("selectedOptions"); }
        public Product getProduct() { return v("product"); }
        public Image getImage() { return v("image"); }
        public MoneyV2 getPriceV2() { return v("priceV2"); }
        public MoneyV2 getCompareAtPriceV2() { return v("compareAtPriceV2"); }
    }

    public static class SelectedOption extends Obj<SelectedOption> {
        public SelectedOption(JsonObject json) throws SchemaViolationError { super(json, spec("name", STRING, "value", STRING)); }
        public String getName() { return v("name"); }
        public String getValue() { return v("value"); }
    }

    public static class Image extends Obj<Image> {
        public Image(JsonObject json) throws SchemaViolationError { super(json, spec("altText", STRING, "url", STRING)); }
        public String getAltText() { return v("altText"); }
        public String getUrl() { return v("url"); }
    }

    /** Amounts are Decimal strings; the cart rewrites them in place when the currency changes. */
    public static class MoneyV2 extends Obj<MoneyV2> {
        public MoneyV2(JsonObject json) throws SchemaViolationError { super(json, spec("amount", STRING, "currencyCode", enumOf(CurrencyCode.class))); }
        public String getAmount() { return v("amount"); }
        /**
         * The SDK's generated setters return the MoneyV2 so calls can chain; these return nothing.
         * Both write to optimisticData under the key getKey gives for the field.
         */
        public void setAmount(String amount) { optimisticData.put(getKey("amount"), amount); }
        public CurrencyCode getCurrencyCode() { return v("currencyCode"); }
        public void setCurrencyCode(CurrencyCode currencyCode) { optimisticData.put(getKey("currencyCode"), currencyCode); }
        public BigDecimal getAmountAsDecimal() { String a = getAmount(); return a == null ? null : new BigDecimal(a); }
    }

    public static class Metafield extends Obj<Metafield> implements Node {
        public Metafield(JsonObject json) throws SchemaViolationError { super(json, spec("id", IDP, "key", STRING, "value", STRING)); }
        @Override public String getGraphQlTypeName() { return "Metafield"; }
        @Override public ID getId() { return v("id"); }
        public String getKey() { return v("key"); }
        public String getValue() { return v("value"); }
    }

    public static class SellingPlanGroup extends Obj<SellingPlanGroup> {
        public SellingPlanGroup(JsonObject json) throws SchemaViolationError { super(json, spec("sellingPlans", obj(SellingPlanConnection::new))); }
        public SellingPlanConnection getSellingPlans() { return v("sellingPlans"); }
    }

    public static class SellingPlan extends Obj<SellingPlan> {
        public SellingPlan(JsonObject json) throws SchemaViolationError { super(json, spec("id", IDP, "name", STRING, "priceAdjustments", list(obj(SellingPlanPriceAdjustment::new)))); }
        public ID getId() { return v("id"); }
        public String getName() { return v("name"); }
        public List<SellingPlanPriceAdjustment> getPriceAdjustments() { return v("priceAdjustments"); }
    }

    public static class SellingPlanPriceAdjustment extends Obj<SellingPlanPriceAdjustment> {
        /**
         * The SDK falls back to an unknown-type class for a union member it does not model. This
         * parser has no fallback, so any __typename other than the three listed throws
         * SchemaViolationError.
         */
        static final P VALUE = poly(null, "SellingPlanFixedAmountPriceAdjustment", (Make) SellingPlanFixedAmountPriceAdjustment::new,
                "SellingPlanFixedPriceAdjustment", (Make) SellingPlanFixedPriceAdjustment::new,
                "SellingPlanPercentagePriceAdjustment", (Make) SellingPlanPercentagePriceAdjustment::new);
        public SellingPlanPriceAdjustment(JsonObject json) throws SchemaViolationError { super(json, spec("adjustmentValue", VALUE)); }
        public SellingPlanPriceAdjustmentValue getAdjustmentValue() { return v("adjustmentValue"); }
    }

    public interface SellingPlanPriceAdjustmentValue { }

    public static class SellingPlanFixedAmountPriceAdjustment extends Obj<SellingPlanFixedAmountPriceAdjustment> implements SellingPlanPriceAdjustmentValue {
        public SellingPlanFixedAmountPriceAdjustment(JsonObject json) throws SchemaViolationError { super(json, spec("adjustmentAmount", MONEY)); }
        public MoneyV2 getAdjustmentAmount() { return v("adjustmentAmount"); }
    }

    public static class SellingPlanFixedPriceAdjustment extends Obj<SellingPlanFixedPriceAdjustment> implements SellingPlanPriceAdjustmentValue {
        public SellingPlanFixedPriceAdjustment(JsonObject json) throws SchemaViolationError { super(json, spec("price", MONEY)); }
        public MoneyV2 getPrice() { return v("price"); }
    }

    public static class SellingPlanPercentagePriceAdjustment extends Obj<SellingPlanPercentagePriceAdjustment> implements SellingPlanPriceAdjustmentValue {
        public SellingPlanPercentagePriceAdjustment(JsonObject json) throws SchemaViolationError { super(json, spec("adjustmentPercentage", INT)); }
        public Integer getAdjustmentPercentage() { return v("adjustmentPercentage"); }
    }

    /** A media item: Video, ExternalVideo, or UnknownMedia for the types the app does not select. */
    public interface Media { String getGraphQlTypeName(); }

    static final P MEDIA = poly(UnknownMedia::new, "Video", (Make) Video::new, "ExternalVideo", (Make) ExternalVideo::new);

    public static class Video extends Obj<Video> implements Media, Node {
        public Video(JsonObject json) throws SchemaViolationError { super(json, spec("id", IDP, "sources", list(obj(VideoSource::new)))); }
        @Override public String getGraphQlTypeName() { return "Video"; }
        @Override public ID getId() { return v("id"); }
        public List<VideoSource> getSources() { return v("sources"); }
    }

    public static class VideoSource extends Obj<VideoSource> {
        public VideoSource(JsonObject json) throws SchemaViolationError { super(json, spec("mimeType", STRING, "url", STRING, "height", INT, "width", INT)); }
        public String getMimeType() { return v("mimeType"); }
        public String getUrl() { return v("url"); }
        public Integer getHeight() { return v("height"); }
        public Integer getWidth() { return v("width"); }
    }

    public static class ExternalVideo extends Obj<ExternalVideo> implements Media, Node {
        public ExternalVideo(JsonObject json) throws SchemaViolationError { super(json, spec("id", IDP, "embeddedUrl", STRING)); }
        @Override public String getGraphQlTypeName() { return "ExternalVideo"; }
        @Override public ID getId() { return v("id"); }
        public String getEmbeddedUrl() { return v("embeddedUrl"); }
    }

    public static class UnknownMedia extends Obj<UnknownMedia> implements Media {
        private final String typeName;
        public UnknownMedia(JsonObject json) throws SchemaViolationError { super(json, spec()); typeName = json.get("__typename").getAsString(); }
        @Override public String getGraphQlTypeName() { return typeName; }
    }

    /** Not a Node in the Storefront schema; it implements Node here so raw-id helpers take every object with an id alike. */
    public static class Customer extends Obj<Customer> implements Node {
        static final Map<String, P> SPEC = spec("id", IDP, "email", STRING, "firstName", STRING, "lastName", STRING, "displayName", STRING,
                "phone", STRING, "addresses", obj(MailingAddressConnection::new), "orders", obj(OrderConnection::new));
        public Customer(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        @Override public String getGraphQlTypeName() { return "Customer"; }
        @Override public ID getId() { return v("id"); }
        public String getEmail() { return v("email"); }
        public String getFirstName() { return v("firstName"); }
        public String getLastName() { return v("lastName"); }
        public String getDisplayName() { return v("displayName"); }
        public String getPhone() { return v("phone"); }
        public MailingAddressConnection getAddresses() { return v("addresses"); }
        public OrderConnection getOrders() { return v("orders"); }
    }

    public static class CustomerAccessToken extends Obj<CustomerAccessToken> {
        public CustomerAccessToken(JsonObject json) throws SchemaViolationError { super(json, spec("accessToken", STRING, "expiresAt", DATE)); }
        public String getAccessToken() { return v("accessToken"); }
        public DateTime getExpiresAt() { return v("expiresAt"); }
    }

    public static class CustomerUserError extends Obj<CustomerUserError> {
        public CustomerUserError(JsonObject json) throws SchemaViolationError { super(json, spec("field", list(STRING), "message", STRING, "code", enumOf(CustomerErrorCode.class))); }
        public List<String> getField() { return v("field"); }
        public String getMessage() { return v("message"); }
        public CustomerErrorCode getCode() { return v("code"); }
    }

    public static class CheckoutUserError extends Obj<CheckoutUserError> {
        public CheckoutUserError(JsonObject json) throws SchemaViolationError { super(json, spec("field", list(STRING), "message", STRING, "code", enumOf(CheckoutErrorCode.class))); }
        public List<String> getField() { return v("field"); }
        public String getMessage() { return v("message"); }
        public CheckoutErrorCode getCode() { return v("code"); }
    }

    public static class MailingAddress extends Obj<MailingAddress> implements Node {
        static final Map<String, P> SPEC = spec("id", IDP, "firstName", STRING, "lastName", STRING, "phone", STRING, "address1", STRING,
                "address2", STRING, "city", STRING, "country", STRING, "countryCodeV2", enumOf(CountryCode.class), "province", STRING,
                "provinceCode", STRING, "zip", STRING);
        public MailingAddress(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        @Override public String getGraphQlTypeName() { return "MailingAddress"; }
        @Override public ID getId() { return v("id"); }
        public String getFirstName() { return v("firstName"); }
        public String getLastName() { return v("lastName"); }
        public String getPhone() { return v("phone"); }
        public String getAddress1() { return v("address1"); }
        public String getAddress2() { return v("address2"); }
        public String getCity() { return v("city"); }
        public String getCountry() { return v("country"); }
        public CountryCode getCountryCodeV2() { return v("countryCodeV2"); }
        public String getProvince() { return v("province"); }
        public String getProvinceCode() { return v("provinceCode"); }
        public String getZip() { return v("zip"); }
    }

    public static class Order extends Obj<Order> implements Node {
        static final Map<String, P> SPEC = spec("id", IDP, "statusUrl", STRING, "processedAt", DATE, "totalPriceV2", MONEY, "lineItems", obj(OrderLineItemConnection::new));
        public Order(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        @Override public String getGraphQlTypeName() { return "Order"; }
        @Override public ID getId() { return v("id"); }
        public String getStatusUrl() { return v("statusUrl"); }
        public DateTime getProcessedAt() { return v("processedAt"); }
        public MoneyV2 getTotalPriceV2() { return v("totalPriceV2"); }
        public OrderLineItemConnection getLineItems() { return v("lineItems"); }
    }

    public static class OrderLineItem extends Obj<OrderLineItem> {
        public OrderLineItem(JsonObject json) throws SchemaViolationError { super(json, spec("title", STRING)); }
        public String getTitle() { return v("title"); }
    }

    public static class Checkout extends Obj<Checkout> implements Node {
        static final Map<String, P> SPEC = spec("id", IDP, "ready", BOOLEAN, "requiresShipping", BOOLEAN, "taxesIncluded", BOOLEAN,
                "email", STRING, "note", STRING, "webUrl", STRING, "currencyCode", enumOf(CurrencyCode.class),
                "discountApplications", obj(DiscountApplicationConnection::new), "shippingDiscountAllocations", list(obj(DiscountAllocation::new)),
                "appliedGiftCards", list(obj(AppliedGiftCard::new)), "shippingAddress", obj(MailingAddress::new), "shippingLine", obj(ShippingRate::new),
                "lineItems", obj(CheckoutLineItemConnection::new), "subtotalPriceV2", MONEY, "totalTaxV2", MONEY, "totalPriceV2", MONEY,
                "paymentDueV2", MONEY, "totalDuties", MONEY, "availableShippingRates", obj(AvailableShippingRates::new),
                "buyerIdentity", obj(CheckoutBuyerIdentity::new));
        public Checkout(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        @Override public String getGraphQlTypeName() { return "Checkout"; }
        @Override public ID getId() { return v("id"); }
        public Boolean getReady() { return v("ready"); }
        public Boolean getRequiresShipping() { return v("requiresShipping"); }
        public Boolean getTaxesIncluded() { return v("taxesIncluded"); }
        public String getEmail() { return v("email"); }
        public String getNote() { return v("note"); }
        public String getWebUrl() { return v("webUrl"); }
        public CurrencyCode getCurrencyCode() { return v("currencyCode"); }
        public DiscountApplicationConnection getDiscountApplications() { return v("discountApplications"); }
        public List<DiscountAllocation> getShippingDiscountAllocations() { return v("shippingDiscountAllocations"); }
        public List<AppliedGiftCard> getAppliedGiftCards() { return v("appliedGiftCards"); }
        public MailingAddress getShippingAddress() { return v("shippingAddress"); }
        public ShippingRate getShippingLine() { return v("shippingLine"); }
        public CheckoutLineItemConnection getLineItems() { return v("lineItems"); }
        public MoneyV2 getSubtotalPriceV2() { return v("subtotalPriceV2"); }
        public MoneyV2 getTotalTaxV2() { return v("totalTaxV2"); }
        public MoneyV2 getTotalPriceV2() { return v("totalPriceV2"); }
        public MoneyV2 getPaymentDueV2() { return v("paymentDueV2"); }
        public MoneyV2 getTotalDuties() { return v("totalDuties"); }
        public AvailableShippingRates getAvailableShippingRates() { return v("availableShippingRates"); }
        public CheckoutBuyerIdentity getBuyerIdentity() { return v("buyerIdentity"); }
    }

    /** A discount application: DiscountCodeApplication, ManualDiscountApplication, ScriptDiscountApplication, or UnknownDiscountApplication. */
    public interface DiscountApplication { String getGraphQlTypeName(); }

    static final P DISCOUNT_APPLICATION = poly(UnknownDiscountApplication::new, "DiscountCodeApplication", (Make) DiscountCodeApplication::new,
            "ManualDiscountApplication", (Make) ManualDiscountApplication::new, "ScriptDiscountApplication", (Make) ScriptDiscountApplication::new);

    public static class DiscountCodeApplication extends Obj<DiscountCodeApplication> implements DiscountApplication {
        public DiscountCodeApplication(JsonObject json) throws SchemaViolationError {
            super(json, spec("applicable", BOOLEAN, "code", STRING, "targetType", enumOf(DiscountApplicationTargetType.class)));
        }
        @Override public String getGraphQlTypeName() { return "DiscountCodeApplication"; }
        public Boolean getApplicable() { return v("applicable"); }
        public String getCode() { return v("code"); }
        public DiscountApplicationTargetType getTargetType() { return v("targetType"); }
    }

    public static class ManualDiscountApplication extends Obj<ManualDiscountApplication> implements DiscountApplication {
        public ManualDiscountApplication(JsonObject json) throws SchemaViolationError { super(json, spec("title", STRING)); }
        @Override public String getGraphQlTypeName() { return "ManualDiscountApplication"; }
        public String getTitle() { return v("title"); }
    }

    public static class ScriptDiscountApplication extends Obj<ScriptDiscountApplication> implements DiscountApplication {
        public ScriptDiscountApplication(JsonObject json) throws SchemaViolationError {
            super(json, spec("title", STRING, "targetType", enumOf(DiscountApplicationTargetType.class), "targetSelection", enumOf(DiscountApplicationTargetSelection.class)));
        }
        @Override public String getGraphQlTypeName() { return "ScriptDiscountApplication"; }
        public String getTitle() { return v("title"); }
        public DiscountApplicationTargetType getTargetType() { return v("targetType"); }
        public DiscountApplicationTargetSelection getTargetSelection() { return v("targetSelection"); }
    }

    public static class UnknownDiscountApplication extends Obj<UnknownDiscountApplication> implements DiscountApplication {
        private final String typeName;
        public UnknownDiscountApplication(JsonObject json) throws SchemaViolationError { super(json, spec()); typeName = json.get("__typename").getAsString(); }
        @Override public String getGraphQlTypeName() { return typeName; }
    }

    public static class DiscountAllocation extends Obj<DiscountAllocation> {
        public DiscountAllocation(JsonObject json) throws SchemaViolationError { super(json, spec("allocatedAmount", MONEY, "discountApplication", DISCOUNT_APPLICATION)); }
        public MoneyV2 getAllocatedAmount() { return v("allocatedAmount"); }
        public DiscountApplication getDiscountApplication() { return v("discountApplication"); }
    }

    public static class AppliedGiftCard extends Obj<AppliedGiftCard> {
        public AppliedGiftCard(JsonObject json) throws SchemaViolationError {
            super(json, spec("balanceV2", MONEY, "amountUsedV2", MONEY, "presentmentAmountUsed", MONEY, "lastCharacters", STRING));
        }
        public MoneyV2 getBalanceV2() { return v("balanceV2"); }
        public MoneyV2 getAmountUsedV2() { return v("amountUsedV2"); }
        public MoneyV2 getPresentmentAmountUsed() { return v("presentmentAmountUsed"); }
        public String getLastCharacters() { return v("lastCharacters"); }
    }

    public static class ShippingRate extends Obj<ShippingRate> {
        public ShippingRate(JsonObject json) throws SchemaViolationError { super(json, spec("handle", STRING, "title", STRING, "priceV2", MONEY)); }
        public String getHandle() { return v("handle"); }
        public String getTitle() { return v("title"); }
        public MoneyV2 getPriceV2() { return v("priceV2"); }
    }

    public static class AvailableShippingRates extends Obj<AvailableShippingRates> {
        public AvailableShippingRates(JsonObject json) throws SchemaViolationError { super(json, spec("ready", BOOLEAN, "shippingRates", list(obj(ShippingRate::new)))); }
        public Boolean getReady() { return v("ready"); }
        public List<ShippingRate> getShippingRates() { return v("shippingRates"); }
    }

    public static class CheckoutLineItem extends Obj<CheckoutLineItem> implements Node {
        static final Map<String, P> SPEC = spec("id", IDP, "title", STRING, "quantity", INT, "variant", obj(ProductVariant::new),
                "discountAllocations", list(obj(DiscountAllocation::new)), "customAttributes", list(obj(Attribute::new)));
        public CheckoutLineItem(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        @Override public String getGraphQlTypeName() { return "CheckoutLineItem"; }
        @Override public ID getId() { return v("id"); }
        public String getTitle() { return v("title"); }
        public Integer getQuantity() { return v("quantity"); }
        public ProductVariant getVariant() { return v("variant"); }
        public List<DiscountAllocation> getDiscountAllocations() { return v("discountAllocations"); }
        public List<Attribute> getCustomAttributes() { return v("customAttributes"); }
    }

    public static class Attribute extends Obj<Attribute> {
        public Attribute(JsonObject json) throws SchemaViolationError { super(json, spec("key", STRING, "value", STRING)); }
        public String getKey() { return v("key"); }
        public String getValue() { return v("value"); }
    }

    public static class CheckoutBuyerIdentity extends Obj<CheckoutBuyerIdentity> {
        public CheckoutBuyerIdentity(JsonObject json) throws SchemaViolationError { super(json, spec("countryCode", enumOf(CountryCode.class))); }
        public CountryCode getCountryCode() { return v("countryCode"); }
    }

    public static class Payment extends Obj<Payment> implements Node {
        static final Map<String, P> SPEC = spec("id", IDP, "idempotencyKey", STRING, "ready", BOOLEAN, "test", BOOLEAN, "nextActionUrl", STRING,
                "errorMessage", STRING, "amountV2", MONEY, "transaction", obj(Transaction::new), "checkout", obj(Checkout::new),
                "creditCard", obj(CreditCard::new));
        public Payment(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        @Override public String getGraphQlTypeName() { return "Payment"; }
        @Override public ID getId() { return v("id"); }
        public String getIdempotencyKey() { return v("idempotencyKey"); }
        public Boolean getReady() { return v("ready"); }
        public Boolean getTest() { return v("test"); }
        public String getNextActionUrl() { return v("nextActionUrl"); }
        public String getErrorMessage() { return v("errorMessage"); }
        public MoneyV2 getAmountV2() { return v("amountV2"); }
        public Transaction getTransaction() { return v("transaction"); }
        public Checkout getCheckout() { return v("checkout"); }
        public CreditCard getCreditCard() { return v("creditCard"); }
    }

    public static class Transaction extends Obj<Transaction> {
        public Transaction(JsonObject json) throws SchemaViolationError { super(json, spec("statusV2", enumOf(TransactionStatus.class), "kind", enumOf(TransactionKind.class))); }
        public TransactionStatus getStatusV2() { return v("statusV2"); }
        public TransactionKind getKind() { return v("kind"); }
    }

    public static class CreditCard extends Obj<CreditCard> {
        static final Map<String, P> SPEC = spec("firstDigits", STRING, "lastDigits", STRING, "maskedNumber", STRING, "brand", STRING,
                "firstName", STRING, "lastName", STRING, "expiryMonth", INT, "expiryYear", INT);
        public CreditCard(JsonObject json) throws SchemaViolationError { super(json, SPEC); }
        public String getFirstDigits() { return v("firstDigits"); }
        public String getLastDigits() { return v("lastDigits"); }
        public String getMaskedNumber() { return v("maskedNumber"); }
        public String getBrand() { return v("brand"); }
        public String getFirstName() { return v("firstName"); }
        public String getLastName() { return v("lastName"); }
        public Integer getExpiryMonth() { return v("expiryMonth"); }
        public Integer getExpiryYear() { return v("expiryYear"); }
    }

    // ------------------------------------------------------------------ inputs

    public static class CheckoutCreateInput extends InputObject {
        /**
         * These setters, like every input setter in this file except setIdentifier, return
         * nothing, where the SDK's input setters return the input so calls chain.
         */
        public void setEmail(String email) { put("email", Input.optional(email)); }
        public void setLineItemsInput(Input<List<CheckoutLineItemInput>> lineItems) { put("lineItems", lineItems); }
        public void setBuyerIdentityInput(Input<CheckoutBuyerIdentityInput> buyerIdentity) { put("buyerIdentity", buyerIdentity); }
    }

    public static class CheckoutLineItemInput extends InputObject {
        public CheckoutLineItemInput(int quantity, ID variantId) { put("quantity", Input.value(quantity)); put("variantId", Input.value(variantId)); }
        public List<AttributeInput> getCustomAttributes() { return value("customAttributes"); }
        public void setCustomAttributes(List<AttributeInput> customAttributes) { put("customAttributes", Input.optional(customAttributes)); }
    }

    public static class CheckoutBuyerIdentityInput extends InputObject {
        public CheckoutBuyerIdentityInput(CountryCode countryCode) { put("countryCode", Input.value(countryCode)); }
    }

    public static class AttributeInput extends InputObject {
        public AttributeInput(String key, String value) { put("key", Input.value(key)); put("value", Input.value(value)); }
    }

    public static class CheckoutAttributesUpdateV2Input extends InputObject {
        public Input<String> getNoteInput() { return input("note"); }
        public void setNoteInput(Input<String> note) { put("note", note); }
        public Input<List<AttributeInput>> getCustomAttributesInput() { return input("customAttributes"); }
        public void setCustomAttributesInput(Input<List<AttributeInput>> customAttributes) { put("customAttributes", customAttributes); }
        public Input<Boolean> getAllowPartialAddressesInput() { return input("allowPartialAddresses"); }
        public void setAllowPartialAddressesInput(Input<Boolean> allowPartialAddresses) { put("allowPartialAddresses", allowPartialAddresses); }
    }

    public static class MailingAddressInput extends InputObject {
        public String getFirstName() { return value("firstName"); }
        public void setFirstName(String v) { put("firstName", Input.optional(v)); }
        public String getLastName() { return value("lastName"); }
        public void setLastName(String v) { put("lastName", Input.optional(v)); }
        public String getPhone() { return value("phone"); }
        public void setPhone(String v) { put("phone", Input.optional(v)); }
        public String getAddress1() { return value("address1"); }
        public void setAddress1(String v) { put("address1", Input.optional(v)); }
        public String getAddress2() { return value("address2"); }
        public void setAddress2(String v) { put("address2", Input.optional(v)); }
        public String getCity() { return value("city"); }
        public void setCity(String v) { put("city", Input.optional(v)); }
        public String getProvince() { return value("province"); }
        public void setProvince(String v) { put("province", Input.optional(v)); }
        public String getCountry() { return value("country"); }
        public void setCountry(String v) { put("country", Input.optional(v)); }
        public String getZip() { return value("zip"); }
        public void setZip(String v) { put("zip", Input.optional(v)); }
    }

    public static class MoneyInput extends InputObject {
        public MoneyInput(String amount, CurrencyCode currencyCode) { put("amount", Input.value(amount)); put("currencyCode", Input.value(currencyCode)); }
    }

    public static class TokenizedPaymentInputV3 extends InputObject {
        public TokenizedPaymentInputV3(MoneyInput paymentAmount, String paymentData, MailingAddressInput billingAddress, String idempotencyKey, PaymentTokenType type) {
            put("paymentAmount", Input.value(paymentAmount));
            put("paymentData", Input.value(paymentData));
            put("billingAddress", Input.value(billingAddress));
            put("idempotencyKey", Input.value(idempotencyKey));
            put("type", Input.value(type));
        }
        public TokenizedPaymentInputV3 setIdentifier(String identifier) { put("identifier", Input.optional(identifier)); return this; }
    }

    public static class CreditCardPaymentInputV2 extends InputObject {
        public CreditCardPaymentInputV2(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String vaultId) {
            put("paymentAmount", Input.value(paymentAmount));
            put("idempotencyKey", Input.value(idempotencyKey));
            put("billingAddress", Input.value(billingAddress));
            put("vaultId", Input.value(vaultId));
        }
    }

    public static class CustomerCreateInput extends InputObject {
        public CustomerCreateInput(String email, String password) { put("email", Input.value(email)); put("password", Input.value(password)); }
        public String getFirstName() { return value("firstName"); }
        public void setFirstName(String v) { put("firstName", Input.optional(v)); }
        public String getLastName() { return value("lastName"); }
        public void setLastName(String v) { put("lastName", Input.optional(v)); }
        public Boolean getAcceptsMarketing() { return value("acceptsMarketing"); }
        public void setAcceptsMarketing(Boolean v) { put("acceptsMarketing", Input.optional(v)); }
    }

    public static class CustomerAccessTokenCreateInput extends InputObject {
        public CustomerAccessTokenCreateInput(String email, String password) { put("email", Input.value(email)); put("password", Input.value(password)); }
    }

    // ------------------------------------------------------------------ enums

    public enum CheckoutErrorCode {
        ALREADY_COMPLETED, BAD_DOMAIN, BLANK, CART_DOES_NOT_MEET_DISCOUNT_REQUIREMENTS_NOTICE, CUSTOMER_ALREADY_USED_ONCE_PER_CUSTOMER_DISCOUNT_NOTICE,
        DISCOUNT_ALREADY_APPLIED, DISCOUNT_DISABLED, DISCOUNT_EXPIRED, DISCOUNT_LIMIT_REACHED, DISCOUNT_NOT_FOUND, EMPTY, EXPIRED_QUEUE_TOKEN,
        GIFT_CARD_ALREADY_APPLIED, GIFT_CARD_CODE_INVALID, GIFT_CARD_CURRENCY_MISMATCH, GIFT_CARD_DEPLETED, GIFT_CARD_DISABLED, GIFT_CARD_EXPIRED,
        GIFT_CARD_NOT_FOUND, GIFT_CARD_UNUSABLE, GREATER_THAN_OR_EQUAL_TO, INVALID, INVALID_COUNTRY_AND_CURRENCY, INVALID_FOR_COUNTRY,
        INVALID_FOR_COUNTRY_AND_PROVINCE, INVALID_PROVINCE_IN_COUNTRY, INVALID_QUEUE_TOKEN, INVALID_REGION_IN_COUNTRY, INVALID_STATE_IN_COUNTRY,
        LESS_THAN, LESS_THAN_OR_EQUAL_TO, LINE_ITEM_NOT_FOUND, LOCKED, MISSING_PAYMENT_INPUT, NOT_ENOUGH_IN_STOCK, NOT_SUPPORTED, PRESENT,
        SHIPPING_RATE_EXPIRED, THROTTLED_DURING_CHECKOUT, TOO_LONG, TOTAL_PRICE_MISMATCH, UNABLE_TO_APPLY
    }

    public enum CustomerErrorCode {
        ALREADY_ENABLED, BAD_DOMAIN, BLANK, CONTAINS_HTML_TAGS, CONTAINS_URL, CUSTOMER_DISABLED, INVALID, INVALID_MULTIPASS_REQUEST, NOT_FOUND,
        PASSWORD_STARTS_OR_ENDS_WITH_WHITESPACE, TAKEN, TOKEN_INVALID, TOO_LONG, TOO_SHORT, UNIDENTIFIED_CUSTOMER
    }

    public enum PaymentTokenType { APPLE_PAY, GOOGLE_PAY, SHOPIFY_PAY, STRIPE_VAULT_TOKEN, VAULT }

    public enum ProductCollectionSortKeys { BEST_SELLING, COLLECTION_DEFAULT, CREATED, ID, MANUAL, PRICE, RELEVANCE, TITLE }

    public enum DiscountApplicationTargetType { LINE_ITEM, SHIPPING_LINE }

    public enum DiscountApplicationTargetSelection { ALL, ENTITLED, EXPLICIT }

    public enum TransactionStatus { ERROR, FAILURE, PENDING, SUCCESS }

    public enum TransactionKind { AUTHORIZATION, CAPTURE, CHANGE, EMV_AUTHORIZATION, SALE }

    public enum CountryCode {
        AC, AD, AE, AF, AG, AI, AL, AM, AN, AO, AR, AT, AU, AW, AX, AZ, BA, BB, BD, BE, BF, BG, BH, BI, BJ, BL, BM, BN, BO, BQ, BR, BS, BT, BV, BW,
        BY, BZ, CA, CC, CD, CF, CG, CH, CI, CK, CL, CM, CN, CO, CR, CU, CV, CW, CX, CY, CZ, DE, DJ, DK, DM, DO, DZ, EC, EE, EG, EH, ER, ES, ET, FI,
        FJ, FK, FO, FR, GA, GB, GD, GE, GF, GG, GH, GI, GL, GM, GN, GP, GQ, GR, GS, GT, GW, GY, HK, HM, HN, HR, HT, HU, ID, IE, IL, IM, IN, IO, IQ,
        IR, IS, IT, JE, JM, JO, JP, KE, KG, KH, KI, KM, KN, KP, KR, KW, KY, KZ, LA, LB, LC, LI, LK, LR, LS, LT, LU, LV, LY, MA, MC, MD, ME, MF, MG,
        MK, ML, MM, MN, MO, MQ, MR, MS, MT, MU, MV, MW, MX, MY, MZ, NA, NC, NE, NF, NG, NI, NL, NO, NP, NR, NU, NZ, OM, PA, PE, PF, PG, PH, PK, PL,
        PM, PN, PS, PT, PY, QA, RE, RO, RS, RU, RW, SA, SB, SC, SD, SE, SG, SH, SI, SJ, SK, SL, SM, SN, SO, SR, SS, ST, SV, SX, SY, SZ, TA, TC, TD,
        TF, TG, TH, TJ, TK, TL, TM, TN, TO, TR, TT, TV, TW, TZ, UA, UG, UM, US, UY, UZ, VA, VC, VE, VG, VN, VU, WF, WS, XK, YE, YT, ZA, ZM, ZW, ZZ
    }

    public enum CurrencyCode {
        AED, AFN, ALL, AMD, ANG, AOA, ARS, AUD, AWG, AZN, BAM, BBD, BDT, BGN, BHD, BIF, BMD, BND, BOB, BRL, BSD, BTN, BWP, BYN, BYR, BZD, CAD,
        CDF, CHF, CLP, CNY, COP, CRC, CVE, CZK, DJF, DKK, DOP, DZD, EGP, ERN, ETB, EUR, FJD, FKP, GBP, GEL, GHS, GIP, GMD, GNF, GTQ, GYD, HKD,
        HNL, HRK, HTG, HUF, IDR, ILS, INR, IQD, IRR, ISK, JEP, JMD, JOD, JPY, KES, KGS, KHR, KID, KMF, KRW, KWD, KYD, KZT, LAK, LBP, LKR, LRD,
        LSL, LTL, LVL, LYD, MAD, MDL, MGA, MKD, MMK, MNT, MOP, MRU, MUR, MVR, MWK, MXN, MYR, MZN, NAD, NGN, NIO, NOK, NPR, NZD, OMR, PAB, PEN,
        PGK, PHP, PKR, PLN, PYG, QAR, RON, RSD, RUB, RWF, SAR, SBD, SCR, SDG, SEK, SGD, SHP, SLL, SOS, SRD, SSP, STD, STN, SYP, SZL, THB, TJS,
        TMT, TND, TOP, TRY, TTD, TWD, TZS, UAH, UGX, USD, UYU, UZS, VED, VEF, VES, VND, VUV, WST, XAF, XCD, XOF, XPF, XXX, YER, ZAR, ZMW
    }
}
