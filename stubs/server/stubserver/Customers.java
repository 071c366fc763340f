// Stand-in for Shopify's customer accounts (not Shopify's code): customers from stubs/data/customers.json,
// sign-up, sign-in with access tokens, password recovery requests and orders, all kept in memory.
package stubserver;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubserver.Catalog.money;
import static stubserver.Json.dec;
import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

/**
 * Holds customer accounts, their orders and access tokens in memory, starting from the customers
 * and orders in the data map given to the constructor; seeded order totals are priced from the
 * catalog's variants plus optional shipping and tax. New orders from completed checkouts are filed
 * under the customer whose email matches, ignoring case. Order numbers count up from 1001 in the
 * order that orders are added to the shared orders map. Sign-in stores each token with its
 * customer and an expiry 14 days ahead, and byToken treats an expired token as unknown.
 */
final class Customers {
    private final Catalog catalog;
    final List<Map<String, Object>> customers = new ArrayList<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Access token -> {customer, expiresAt}. */
    final Map<String, Map<String, Object>> tokens = new LinkedHashMap<>();
    /** Emails that asked for a password reset. */

    Customers(Map<String, Object> data, Catalog catalog) {
        this.catalog = catalog;
        for (Object o : list(data.get("customers"))) {
            Map<String, Object> d = map(o);
            Map<String, Object> c = customer(str(d, "id"), d);
            for (Object a : list(d.get("addresses"))) list(c.get("addresses")).add(mailingAddress(map(a), str(map(a), "id")));
            c.put("defaultAddress", list(c.get("addresses")).isEmpty() ? null : list(c.get("addresses")).get(0));
            for (Object od : list(d.get("orders"))) {
                Map<String, Object> od2 = map(od);
                List<Object> lines = new ArrayList<>();
                BigDecimal subtotal = BigDecimal.ZERO;
                String currency = catalog.currencyOf(catalog.countryOrDefault(null));
                for (Object l : list(od2.get("lineItems"))) {
                    Map<String, Object> variant = catalog.variants.get(str(map(l), "variantId"));
                    long qty = ((Number) map(l).get("quantity")).longValue();
                    BigDecimal total = ((BigDecimal) variant.get("_price")).multiply(BigDecimal.valueOf(qty));
                    subtotal = subtotal.add(total);
                    lines.add(orderLine(map(variant.get("product")).get("title"), qty, variant, total, currency));
                }
                BigDecimal total = subtotal.add(dec(od2.getOrDefault("shipping", 0L))).add(dec(od2.getOrDefault("tax", 0L)));
                order(c, str(od2, "id"), od2.get("processedAt"), lines, money(subtotal, currency), money(total, currency),
                        c.get("defaultAddress"));
            }
            customers.add(c);
        }
    }

    private Map<String, Object> customer(String raw, Map<String, Object> d) {
        Map<String, Object> c = Catalog.node("Customer", raw);
        for (String k : new String[]{"email", "firstName", "lastName", "phone"}) c.put(k, d.get(k));
        c.put("_password", d.get("password"));
        c.put("acceptsMarketing", Boolean.TRUE.equals(d.get("acceptsMarketing")));
        c.put("createdAt", d.getOrDefault("createdAt", Catalog.now()));
        String name = ((d.get("firstName") == null ? "" : d.get("firstName")) + " " + (d.get("lastName") == null ? "" : d.get("lastName"))).trim();
        c.put("displayName", name.isEmpty() ? d.get("email") : name);
        c.put("addresses", new ArrayList<>());
        c.put("orders", new ArrayList<>());
        return c;
    }

    static Map<String, Object> mailingAddress(Map<String, Object> in, String raw) {
        Map<String, Object> a = Catalog.node("MailingAddress", raw);
        for (String k : new String[]{"firstName", "lastName", "company", "phone", "address1", "address2", "city",
                "province", "provinceCode", "country", "countryCodeV2", "zip"}) {
            a.put(k, in.get(k));
        }
        a.put("name", ((in.get("firstName") == null ? "" : in.get("firstName")) + " " + (in.get("lastName") == null ? "" : in.get("lastName"))).trim());
        return a;
    }

    private static Map<String, Object> orderLine(Object title, long quantity, Object variant, BigDecimal total, String currency) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("title", title);
        line.put("quantity", quantity);
        line.put("variant", variant);
        line.put("originalTotalPrice", money(total, currency));
        return line;
    }

    private Map<String, Object> order(Map<String, Object> customer, String raw, Object processedAt, List<Object> lines,
                                      Object subtotal, Object total, Object address) {
        Map<String, Object> o = Catalog.node("Order", raw);
        long number = 1000 + orders.size() + 1;
        o.put("name", "#" + number);
        o.put("orderNumber", number);
        o.put("email", customer == null ? null : customer.get("email"));
        o.put("processedAt", processedAt);
        o.put("statusUrl", catalog.baseUrl + "orders/" + raw);
        o.put("lineItems", lines);
        o.put("subtotalPriceV2", subtotal);
        o.put("totalPriceV2", total);
        o.put("shippingAddress", address);
        orders.put(raw, o);
        if (customer != null) list(customer.get("orders")).add(o);
        return o;
    }

    /** The order of a completed checkout (its view), filed under the customer with the checkout's email. */
    Map<String, Object> addOrder(Map<String, Object> checkout) {
        Map<String, Object> customer = byEmail(str(checkout, "email"));
        List<Object> lines = new ArrayList<>();
        for (Object l : list(checkout.get("lineItems"))) {
            Map<String, Object> li = map(l);
            BigDecimal unit = dec(map(li.get("unitPrice")).get("amount"));
            long qty = ((Number) li.get("quantity")).longValue();
            lines.add(orderLine(li.get("title"), qty, li.get("variant"), unit.multiply(BigDecimal.valueOf(qty)), str(checkout, "currencyCode")));
        }
        Map<String, Object> o = order(customer, String.valueOf(90000 + orders.size()), Catalog.now(), lines,
                checkout.get("subtotalPriceV2"), checkout.get("totalPriceV2"), checkout.get("shippingAddress"));
        o.put("email", checkout.get("email"));
        return o;
    }

    private Map<String, Object> byEmail(String email) {
        for (Map<String, Object> c : customers) {
            if (email != null && email.equalsIgnoreCase(str(c, "email"))) return c;
        }
        return null;
    }

    Map<String, Object> byToken(String token) {
        Map<String, Object> t = tokens.get(token);
        if (t == null || Instant.parse(str(t, "expiresAt")).isBefore(Instant.now())) return null;
        return map(t.get("customer"));
    }

    private static Map<String, Object> error(List<String> field, String message, String code) {
        return Checkouts.error(field, message, code);
    }

    Map<String, Object> create(Map<String, Object> input) {
        List<Object> errors = new ArrayList<>();
        String email = str(input, "email");
        String password = str(input, "password");
        if (email == null || !email.matches(Checkouts.EMAIL)) errors.add(error(List.of("input", "email"), "Email is invalid", "INVALID"));
        else if (byEmail(email) != null) errors.add(error(List.of("input", "email"), "Email has already been taken", "TAKEN"));
        if (password == null || password.length() < 5) errors.add(error(List.of("input", "password"), "Password is too short (minimum is 5 characters)", "TOO_SHORT"));
        Map<String, Object> payload = new LinkedHashMap<>();
        Map<String, Object> c = null;
        if (errors.isEmpty()) {
            c = customer(String.valueOf(6000 + customers.size() + 1), input);
            c.put("email", email.toLowerCase(Locale.ROOT));
            c.put("defaultAddress", null);
            customers.add(c);
        }
        payload.put("customer", c);
        payload.put("customerUserErrors", errors);
        return payload;
    }

    Map<String, Object> accessTokenCreate(Map<String, Object> input) {
        Map<String, Object> c = byEmail(str(input, "email"));
        Map<String, Object> payload = new LinkedHashMap<>();
        if (c == null || !c.get("_password").equals(input.get("password"))) {
            payload.put("customerAccessToken", null);
            payload.put("customerUserErrors", List.of(error(null, "Unidentified customer", "UNIDENTIFIED_CUSTOMER")));
            return payload;
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        token.put("expiresAt", Instant.now().plus(14, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString());
        tokens.put(str(token, "accessToken"), Map.of("customer", c, "expiresAt", token.get("expiresAt")));
        payload.put("customerAccessToken", token);
        payload.put("customerUserErrors", List.of());
        return payload;
    }

    /**
     * Unlike Shopify's customerRecover, which sends a password reset email to a known customer,
     * this stub sends nothing and records nothing; it only reports an error when no stored
     * customer has this email, ignoring case.
     */
    Map<String, Object> recover(String email) {
        Map<String, Object> c = byEmail(email);
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("customerUserErrors", c != null ? List.of()
                : List.of(error(List.of("email"), "Could not find customer", "UNIDENTIFIED_CUSTOMER")));
        return payload;
    }
}
