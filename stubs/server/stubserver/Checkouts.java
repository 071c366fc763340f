// Stand-in for Shopify's checkout back end (not Shopify's code): checkouts kept in memory, changed by the
// Storefront checkout mutations, with prices, discounts, gift cards, shipping and tax computed from the
// catalog each time a checkout is read.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
 * Keeps each checkout as raw state (lines, codes, address, chosen rate) and rebuilds every price,
 * discount, tax and gift-card amount on each read. Some fields are simpler than Shopify's: the
 * checkout is always ready, taxes are never included in prices, and payments are decided by the
 * catalog's test-card table.
 */
final class Checkouts {
    static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$";
    private final Catalog catalog;
    private final Customers customers;
    final Map<String, Map<String, Object>> checkouts = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> payments = new LinkedHashMap<>();
    /** Cards posted to the card vault, by session id. */
    private final Map<String, Map<String, Object>> vault = new LinkedHashMap<>();
    private int nextLine = 1;

    Checkouts(Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
    }

    /** Runs one checkout mutation; the payload holds the checkout, its user errors and, for payments, the payment. */
    Map<String, Object> mutate(String name, Map<String, Object> args, String contextCountry) {
        List<Object> errors = new ArrayList<>();
        Map<String, Object> payload = new LinkedHashMap<>();
        Map<String, Object> s;
        if (name.equals("checkoutCreate")) {
            s = create(map(args.get("input")), contextCountry, errors);
            payload.put("queueToken", args.get("queueToken"));
        } else {
            s = checkouts.get(Catalog.rawOf(str(args, "checkoutId"), "Checkout"));
            if (s == null) {
                errors.add(error(List.of("checkoutId"), "Checkout does not exist", "INVALID"));
            } else if (s.get("completedAt") != null) {
                errors.add(error(List.of("checkoutId"), "Checkout is already completed.", "ALREADY_COMPLETED"));
            } else {
                update(name, s, args, errors, payload);
            }
        }
        if (s != null) {
            s.put("updatedAt", Catalog.now());
            payload.put("checkout", view(s));
        }
        payload.put("checkoutUserErrors", errors);
        payload.put("userErrors", errors);
        return payload;
    }

    private Map<String, Object> create(Map<String, Object> input, String contextCountry, List<Object> errors) {
        Object buyer = input.get("buyerIdentity");
        String code = buyer != null ? str(map(buyer), "countryCode") : contextCountry;
        Map<String, Object> country = catalog.countryOrDefault(code);
        if (code != null && catalog.country(code) == null) {
            errors.add(error(List.of("input", "buyerIdentity", "countryCode"), "Country is not supported", "NOT_SUPPORTED"));
        }
        List<Object> lines = lines(list(input.get("lineItems")), List.of("input", "lineItems"), errors);
        Object email = input.get("email");
        if (email != null && !email.toString().matches(EMAIL)) {
            errors.add(error(List.of("input", "email"), "Email is invalid", "INVALID"));
        }
        Map<String, Object> address = input.get("shippingAddress") == null ? null
                : address(map(input.get("shippingAddress")), List.of("input", "shippingAddress"), errors);
        if (!errors.isEmpty()) return null;
        String raw = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("_raw", raw);
        s.put("country", country);
        s.put("lines", lines);
        s.put("email", email);
        s.put("note", input.get("note"));
        s.put("customAttributes", attributes(input.get("customAttributes")));
        s.put("shippingAddress", address);
        s.put("giftCards", new ArrayList<>());
        s.put("createdAt", Catalog.now());
        checkouts.put(raw, s);
        return s;
    }

    private void update(String name, Map<String, Object> s, Map<String, Object> args, List<Object> errors, Map<String, Object> payload) {
        switch (name) {
            case "checkoutLineItemsReplace" -> {
                List<Object> lines = lines(list(args.get("lineItems")), List.of("lineItems"), errors);
                if (errors.isEmpty()) s.put("lines", lines);
            }
            case "checkoutDiscountCodeApplyV2" -> {
                String code = str(args, "discountCode").trim().toUpperCase(Locale.ROOT);
                if (catalog.discounts.containsKey(code)) s.put("discountCode", code);
                else errors.add(error(List.of("discountCode"),
                        "Discount code Unable to find a valid discount matching the code entered", "DISCOUNT_NOT_FOUND"));
            }
            case "checkoutDiscountCodeRemove" -> s.remove("discountCode");
            case "checkoutGiftCardsAppend" -> {
                List<Object> codes = list(args.get("giftCardCodes"));
                List<Object> applied = list(s.get("giftCards"));
                for (int i = 0; i < codes.size(); i++) {
                    String code = codes.get(i).toString().replace(" ", "").toUpperCase(Locale.ROOT);
                    Map<String, Object> card = catalog.giftCards.get(code);
                    List<String> field = List.of("giftCardCodes", String.valueOf(i));
                    if (card == null) errors.add(error(field, "Gift card code is invalid", "GIFT_CARD_NOT_FOUND"));
                    else if (applied.contains(code)) errors.add(error(field, "Gift card has already been applied", "GIFT_CARD_ALREADY_APPLIED"));
                    else if (dec(card.get("balance")).signum() <= 0) errors.add(error(field, "Gift card has no funds left", "GIFT_CARD_DEPLETED"));
                }
                if (errors.isEmpty()) codes.forEach(c -> applied.add(c.toString().replace(" ", "").toUpperCase(Locale.ROOT)));
            }
            case "checkoutEmailUpdateV2" -> {
                String email = str(args, "email");
                if (email.matches(EMAIL)) s.put("email", email);
                else errors.add(error(List.of("email"), "Email is invalid", "INVALID"));
            }
            case "checkoutShippingAddressUpdateV2" -> {
                Map<String, Object> a = address(map(args.get("shippingAddress")), List.of("shippingAddress"), errors);
                if (errors.isEmpty()) s.put("shippingAddress", a);
            }
            case "checkoutShippingLineUpdate" -> {
                String handle = str(args, "shippingRateHandle");
                if (s.get("shippingAddress") == null) {
                    errors.add(error(List.of("shippingAddress"), "Shipping address can't be blank", "BLANK"));
                } else if (rates(s).stream().noneMatch(r -> r.get("handle").equals(handle))) {
                    errors.add(error(List.of("shippingRateHandle"), "Shipping rate is not available", "SHIPPING_RATE_EXPIRED"));
                } else {
                    s.put("shippingHandle", handle);
                }
            }
            case "checkoutAttributesUpdateV2" -> {
                Map<String, Object> input = map(args.get("input"));
                if (input.containsKey("note")) s.put("note", input.get("note"));
                if (input.containsKey("customAttributes")) s.put("customAttributes", attributes(input.get("customAttributes")));
            }
            case "checkoutCompleteFree" -> {
                Map<String, Object> v = readyToComplete(s, errors);
                if (errors.isEmpty() && dec(map(v.get("paymentDueV2")).get("amount")).signum() != 0) {
                    errors.add(error(List.of("checkoutId"), "Checkout is not free: a payment is due", "MISSING_PAYMENT_INPUT"));
                }
                if (errors.isEmpty()) complete(s, v);
            }
            default -> payload.put("payment", pay(s, map(args.get("payment")), name.endsWith("CreditCardV2"), errors));
        }
    }

    private List<Object> lines(List<Object> inputs, List<String> at, List<Object> errors) {
        List<Object> lines = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            Map<String, Object> in = map(inputs.get(i));
            List<String> field = new ArrayList<>(at);
            field.add(String.valueOf(i));
            Map<String, Object> variant = catalog.variants.get(Catalog.rawOf(str(in, "variantId"), "ProductVariant"));
            long quantity = ((Number) in.get("quantity")).longValue();
            if (variant == null) {
                errors.add(error(plus(field, "variantId"), "Variant is invalid", "INVALID"));
            } else if (quantity < 0) {
                errors.add(error(plus(field, "quantity"), "Quantity must be greater than or equal to 0", "INVALID"));
            } else if (quantity > ((Number) variant.get("quantityAvailable")).longValue()) {
                errors.add(error(plus(field, "quantity"), "Not enough items available. Only "
                        + variant.get("quantityAvailable") + " left.", "NOT_ENOUGH_IN_STOCK"));
            } else if (quantity > 0) {
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("_raw", String.valueOf(nextLine++));
                line.put("variant", variant);
                line.put("quantity", quantity);
                line.put("customAttributes", attributes(in.get("customAttributes")));
                lines.add(line);
            }
        }
        return lines;
    }

    private static List<String> plus(List<String> field, String last) {
        List<String> f = new ArrayList<>(field);
        f.add(last);
        return f;
    }

    private Map<String, Object> address(Map<String, Object> in, List<String> at, List<Object> errors) {
        for (String k : new String[]{"address1", "city", "country", "zip"}) {
            if (in.get(k) == null || in.get(k).toString().isBlank()) errors.add(error(plus(at, k), k + " can't be blank", "BLANK"));
        }
        Map<String, Object> country = null;
        for (Map<String, Object> c : catalog.countries) {
            if (c.get("isoCode").toString().equalsIgnoreCase(str(in, "country")) || c.get("name").toString().equalsIgnoreCase(str(in, "country"))) country = c;
        }
        if (in.get("country") != null && (country == null || !list(catalog.shop.get("shipsToCountries")).contains(country.get("isoCode")))) {
            errors.add(error(plus(at, "country"), "Country is not supported", "NOT_SUPPORTED"));
        }
        if (!errors.isEmpty()) return null;
        Map<String, Object> a = Customers.mailingAddress(in, "checkout" + nextLine++);
        a.put("country", country.get("name"));
        a.put("countryCodeV2", country.get("isoCode"));
        return a;
    }

    private static List<Object> attributes(Object in) {
        List<Object> out = new ArrayList<>();
        list(in).forEach(a -> out.add(Map.of("key", map(a).get("key"), "value", map(a).get("value"))));
        return out;
    }

    static Map<String, Object> error(List<String> field, String message, String code) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("field", field);
        e.put("message", message);
        e.put("code", code);
        return e;
    }

    private boolean requiresShipping(Map<String, Object> s) {
        return list(s.get("lines")).stream().anyMatch(l -> Boolean.TRUE.equals(map(map(l).get("variant")).get("requiresShipping")));
    }

    /** Shipping rates for the checkout's address, in its currency; none before an address is set. */
    private List<Map<String, Object>> rates(Map<String, Object> s) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (s.get("shippingAddress") == null || !requiresShipping(s)) return out;
        Map<String, Object> country = map(s.get("country"));
        for (Map<String, Object> r : catalog.shippingRates) {
            Map<String, Object> rate = new LinkedHashMap<>();
            rate.put("handle", r.get("handle"));
            rate.put("title", r.get("title"));
            rate.put("_price", catalog.convert(dec(r.get("price")), country));
            rate.put("priceV2", money((BigDecimal) rate.get("_price"), catalog.currencyOf(country)));
            out.add(rate);
        }
        return out;
    }

    Map<String, Object> view(String raw) {
        Map<String, Object> s = checkouts.get(raw);
        return s == null ? null : view(s);
    }

    /** The checkout as the Checkout type reads it, computed from its state. */
    Map<String, Object> view(Map<String, Object> s) {
        Map<String, Object> country = map(s.get("country"));
        String cur = catalog.currencyOf(country);
        Map<String, Object> v = Catalog.node("Checkout", str(s, "_raw"));
        // Line items and their totals.
        List<Object> lineViews = new ArrayList<>();
        List<BigDecimal> lineTotals = new ArrayList<>();
        BigDecimal linesTotal = BigDecimal.ZERO;
        for (Object o : list(s.get("lines"))) {
            Map<String, Object> l = map(o);
            Map<String, Object> variant = map(l.get("variant"));
            BigDecimal unit = catalog.convert((BigDecimal) variant.get("_price"), country);
            BigDecimal total = unit.multiply(BigDecimal.valueOf(((Number) l.get("quantity")).longValue()));
            Map<String, Object> lv = Catalog.node("CheckoutLineItem", str(l, "_raw"));
            lv.put("title", map(variant.get("product")).get("title"));
            lv.put("quantity", l.get("quantity"));
            lv.put("variant", variant);
            lv.put("unitPrice", money(unit, cur));
            lv.put("customAttributes", l.get("customAttributes"));
            lv.put("discountAllocations", new ArrayList<>());
            lineViews.add(lv);
            lineTotals.add(total);
            linesTotal = linesTotal.add(total);
        }
        // The discount code: applicable when its minimum subtotal is met.
        List<Object> applications = new ArrayList<>();
        List<Object> shippingAllocations = new ArrayList<>();
        Map<String, Object> discount = s.get("discountCode") == null ? null : catalog.discounts.get(str(s, "discountCode"));
        BigDecimal lineDiscount = BigDecimal.ZERO;
        List<Map<String, Object>> rates = rates(s);
        Map<String, Object> shippingLine = rates.stream().filter(r -> r.get("handle").equals(s.get("shippingHandle"))).findFirst().orElse(null);
        BigDecimal shipping = shippingLine == null ? BigDecimal.ZERO : (BigDecimal) shippingLine.get("_price");
        BigDecimal shippingDiscount = BigDecimal.ZERO;
        if (discount != null) {
            boolean percent = "percentage".equals(discount.get("type"));
            boolean onShipping = "SHIPPING_LINE".equals(discount.get("target"));
            BigDecimal minimum = discount.get("minimumSubtotal") == null ? BigDecimal.ZERO : catalog.convert(dec(discount.get("minimumSubtotal")), country);
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("__typename", "DiscountCodeApplication");
            app.put("code", s.get("discountCode"));
            app.put("applicable", linesTotal.signum() > 0 && linesTotal.compareTo(minimum) >= 0);
            app.put("targetType", onShipping ? "SHIPPING_LINE" : "LINE_ITEM");
            app.put("targetSelection", "ALL");
            // Every discount here targets all lines or the shipping line and is spread ACROSS
            // them. Shopify also has entitled or explicit target selections and the EACH and ONE
            // allocation methods.
            app.put("allocationMethod", "ACROSS");
            applications.add(app);
            BigDecimal value = dec(discount.get("value"));
            if (Boolean.TRUE.equals(app.get("applicable")) && onShipping && shippingLine != null) {
                shippingDiscount = percent ? percentOf(shipping, value) : catalog.convert(value, country).min(shipping);
                shippingAllocations.add(Map.of("allocatedAmount", money(shippingDiscount, cur), "discountApplication", app));
            } else if (Boolean.TRUE.equals(app.get("applicable")) && !onShipping) {
                BigDecimal amount = percent ? percentOf(linesTotal, value) : catalog.convert(value, country).min(linesTotal);
                BigDecimal left = amount;
                for (int i = 0; i < lineViews.size(); i++) {
                    BigDecimal share = i == lineViews.size() - 1 ? left
                            : amount.multiply(lineTotals.get(i)).divide(linesTotal, 2, RoundingMode.HALF_UP);
                    left = left.subtract(share);
                    list(map(lineViews.get(i)).get("discountAllocations")).add(Map.of("allocatedAmount", money(share, cur), "discountApplication", app));
                }
                lineDiscount = amount;
            }
        }
        BigDecimal subtotal = linesTotal.subtract(lineDiscount);
        Map<String, Object> address = s.get("shippingAddress") == null ? null : map(s.get("shippingAddress"));
        BigDecimal taxRate = address == null ? BigDecimal.ZERO : dec(catalog.taxRates.getOrDefault(str(address, "countryCodeV2"), 0L));
        BigDecimal tax = subtotal.add(shipping).subtract(shippingDiscount).multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = subtotal.add(shipping).subtract(shippingDiscount).add(tax);
        // Gift cards pay what they can, in the order they were applied.
        BigDecimal due = total;
        List<Object> cards = new ArrayList<>();
        for (Object code : list(s.get("giftCards"))) {
            BigDecimal balance = catalog.convert(dec(catalog.giftCards.get(code.toString()).get("balance")), country);
            BigDecimal used = balance.min(due);
            due = due.subtract(used);
            Map<String, Object> card = Catalog.node("AppliedGiftCard", code.toString());
            card.put("lastCharacters", code.toString().substring(Math.max(0, code.toString().length() - 4)));
            card.put("balanceV2", money(balance.subtract(used), cur));
            card.put("amountUsedV2", money(used, cur));
            card.put("presentmentAmountUsed", money(used, cur));
            cards.add(card);
        }
        // ready is always true and taxesIncluded always false in this stub. Shopify computes
        // totals asynchronously, so its checkout can report ready as false until they settle, and
        // a shop can set its prices to include tax.
        v.put("ready", true);
        v.put("requiresShipping", requiresShipping(s));
        v.put("taxesIncluded", false);
        v.put("email", s.get("email"));
        v.put("note", s.get("note"));
        v.put("webUrl", catalog.baseUrl + "checkouts/" + s.get("_raw"));
        v.put("currencyCode", cur);
        v.put("createdAt", s.get("createdAt"));
        v.put("updatedAt", s.getOrDefault("updatedAt", s.get("createdAt")));
        v.put("completedAt", s.get("completedAt"));
        v.put("order", s.get("order"));
        v.put("orderStatusUrl", s.get("order") == null ? null : map(s.get("order")).get("statusUrl"));
        v.put("customAttributes", s.get("customAttributes"));
        v.put("discountApplications", applications);
        v.put("shippingDiscountAllocations", shippingAllocations);
        v.put("appliedGiftCards", cards);
        v.put("shippingAddress", address);
        v.put("shippingLine", shippingLine);
        v.put("availableShippingRates", Map.of("ready", true, "shippingRates", rates));
        v.put("lineItems", lineViews);
        v.put("lineItemsSubtotalPrice", money(linesTotal, cur));
        v.put("subtotalPriceV2", money(subtotal, cur));
        v.put("totalTaxV2", money(tax, cur));
        v.put("totalPriceV2", money(total, cur));
        v.put("paymentDueV2", money(due, cur));
        v.put("totalDuties", null);
        v.put("buyerIdentity", Map.of("countryCode", country.get("isoCode")));
        return v;
    }

    private static BigDecimal percentOf(BigDecimal amount, BigDecimal percent) {
        return amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    private Map<String, Object> readyToComplete(Map<String, Object> s, List<Object> errors) {
        if (list(s.get("lines")).isEmpty()) errors.add(error(List.of("lineItems"), "Checkout has no line items", "EMPTY"));
        if (s.get("email") == null) errors.add(error(List.of("email"), "Email can't be blank", "BLANK"));
        if (requiresShipping(s) && s.get("shippingAddress") == null) {
            errors.add(error(List.of("shippingAddress"), "Shipping address can't be blank", "BLANK"));
        }
        Map<String, Object> v = view(s);
        if (requiresShipping(s) && v.get("shippingLine") == null) errors.add(error(List.of("shippingLine"), "Shipping rate can't be blank", "BLANK"));
        return v;
    }

    /** Completes a checkout: an order for the customer with that email, stock and gift card balances taken. */
    private void complete(Map<String, Object> s, Map<String, Object> v) {
        Map<String, Object> country = map(s.get("country"));
        for (Object o : list(s.get("lines"))) {
            Map<String, Object> variant = map(map(o).get("variant"));
            long left = ((Number) variant.get("quantityAvailable")).longValue() - ((Number) map(o).get("quantity")).longValue();
            variant.put("quantityAvailable", left);
            variant.put("availableForSale", left > 0);
            Map<String, Object> product = map(variant.get("product"));
            product.put("availableForSale", list(product.get("variants")).stream().anyMatch(x -> Boolean.TRUE.equals(map(x).get("availableForSale"))));
        }
        for (Object c : list(v.get("appliedGiftCards"))) {
            Map<String, Object> card = catalog.giftCards.get(str(map(c), "_raw"));
            BigDecimal used = dec(map(map(c).get("amountUsedV2")).get("amount"));
            BigDecimal rate = dec(country.getOrDefault("rate", 1L));
            card.put("balance", dec(card.get("balance")).subtract(used.divide(rate, 2, RoundingMode.HALF_UP)).max(BigDecimal.ZERO));
        }
        s.put("completedAt", Catalog.now());
        s.put("order", customers.addOrder(v));
    }

    /**
     * A wallet or card payment, answered as the catalog's payment data says: a test card is approved,
     * asks for a 3-D Secure challenge first (the payment waits, with the challenge page as its next
     * action) or is declined; any other card is declined. A wallet token of a type the service takes
     * is approved. An approved payment completes the checkout; a declined one leaves it open.
     */
    private Map<String, Object> pay(Map<String, Object> s, Map<String, Object> input, boolean card, List<Object> errors) {
        Map<String, Object> v = readyToComplete(s, errors);
        Map<String, Object> amount = map(input.get("paymentAmount"));
        Map<String, Object> due = map(v.get("paymentDueV2"));
        if (errors.isEmpty() && (dec(amount.get("amount")).compareTo(dec(due.get("amount"))) != 0 || !amount.get("currencyCode").equals(due.get("currencyCode")))) {
            errors.add(error(List.of("payment", "paymentAmount"), "Payment amount does not match the amount due", "INVALID"));
        }
        Map<String, Object> vaulted = card ? vault.get(str(input, "vaultId")) : null;
        if (errors.isEmpty() && card && vaulted == null) {
            errors.add(error(List.of("payment", "vaultId"), "The card vault session is unknown", "INVALID"));
        }
        if (!errors.isEmpty()) return null;
        String key = str(input, "idempotencyKey");
        for (Map<String, Object> p : payments.values()) {
            if (key.equals(p.get("idempotencyKey")) && s.get("_raw").equals(p.get("_checkout"))) return payment(str(p, "_raw"));
        }
        Map<String, Object> service = catalog.payments;
        String outcome = "decline";
        String message = str(service, "declineMessage");
        if (card) {
            for (Object c : list(service.get("cards"))) {
                if (map(c).get("number").equals(vaulted.get("number"))) {
                    outcome = str(map(c), "outcome");
                    if (map(c).get("message") != null) message = str(map(c), "message");
                }
            }
        } else if (!str(input, "paymentData").isBlank() && list(service.get("walletTokenTypes")).contains(str(input, "type"))) {
            outcome = "approve";
        }
        Map<String, Object> p = Catalog.node("Payment", UUID.randomUUID().toString().replace("-", ""));
        p.put("_checkout", s.get("_raw"));
        p.put("idempotencyKey", key);
        p.put("test", Boolean.TRUE.equals(input.get("test")));
        p.put("amountV2", money(dec(amount.get("amount")), str(amount, "currencyCode")));
        p.put("creditCard", vaulted == null ? null : Map.of("brand", vaulted.get("brand"), "lastDigits", vaulted.get("lastDigits"),
                "maskedNumber", "•••• " + vaulted.get("lastDigits"), "firstName", vaulted.get("firstName"), "lastName", vaulted.get("lastName")));
        payments.put(str(p, "_raw"), p);
        switch (outcome) {
            case "approve" -> settle(p, s, v, null);
            case "challenge" -> {
                p.put("ready", false);
                p.put("nextActionUrl", catalog.baseUrl + "payments/" + p.get("_raw") + "/challenge");
                p.put("errorMessage", null);
                p.put("transaction", transaction(p, "PENDING"));
            }
            default -> settle(p, s, v, message);
        }
        return payment(str(p, "_raw"));
    }

    /** The payment service's answer: taken (the checkout completes) or declined with [message]. */
    private void settle(Map<String, Object> p, Map<String, Object> s, Map<String, Object> v, String message) {
        p.put("ready", true);
        p.put("nextActionUrl", null);
        p.put("errorMessage", message);
        p.put("transaction", transaction(p, message == null ? "SUCCESS" : "FAILURE"));
        if (message == null) complete(s, v);
    }

    private static Map<String, Object> transaction(Map<String, Object> p, String status) {
        // Each payment records a single SALE transaction. On Shopify a shop that captures payments
        // manually gets an AUTHORIZATION transaction instead.
        return Map.of("kind", "SALE", "statusV2", status, "test", p.get("test"), "amountV2", p.get("amountV2"));
    }

    /**
     * The 3-D Secure page of a waiting payment (GET payments/<id>/challenge) and its confirmation
     * (payments/<id>/challenge/complete), which lets the payment be taken. Null for no such payment.
     */
    String challengePage(String path) {
        String[] parts = path.split("/");
        Map<String, Object> p = parts.length >= 4 ? payments.get(parts[2]) : null;
        if (p == null || !"challenge".equals(parts[3])) return null;
        boolean waiting = p.get("nextActionUrl") != null;
        if (parts.length == 5 && parts[4].equals("complete") && waiting) {
            Map<String, Object> s = checkouts.get(str(p, "_checkout"));
            List<Object> errors = new ArrayList<>();
            Map<String, Object> v = readyToComplete(s, errors);
            settle(p, s, v, errors.isEmpty() && s.get("completedAt") == null ? null : "The checkout changed during authentication");
            waiting = false;
        }
        String body = waiting
                ? "<h1>Confirm your payment</h1><p>Your bank asks you to confirm this payment of " + map(p.get("amountV2")).get("amount")
                + " " + map(p.get("amountV2")).get("currencyCode") + ".</p><form method=\"post\" action=\"challenge/complete\">"
                + "<button type=\"submit\">Confirm</button></form>"
                : "<h1>Authentication complete</h1><p>You can go back to the store.</p>";
        return "<html><head><title>3-D Secure</title></head><body>" + body + "</body></html>";
    }

    /**
     * The card vault: card details in, a session id out. The number must pass the Luhn check, the
     * expiry must not be past and the verification value must be 3 or 4 digits.
     */
    ParseApi.Reply vaultCard(Map<String, Object> body) {
        Map<String, Object> c = body == null || body.get("credit_card") == null ? Map.of() : map(body.get("credit_card"));
        String number = String.valueOf(c.getOrDefault("number", "")).replaceAll("\\s", "");
        Map<String, Object> errors = new LinkedHashMap<>();
        if (!luhn(number)) errors.put("number", List.of("is invalid"));
        long month = c.get("month") instanceof Number n ? n.longValue() : 0;
        long year = c.get("year") instanceof Number n ? n.longValue() : 0;
        java.time.YearMonth now = java.time.YearMonth.now();
        if (month < 1 || month > 12 || year < now.getYear() || (year == now.getYear() && month < now.getMonthValue())) {
            errors.put("expiry", List.of("is invalid"));
        }
        if (!String.valueOf(c.getOrDefault("verification_value", "")).matches("\\d{3,4}")) errors.put("verification_value", List.of("is invalid"));
        if (!errors.isEmpty()) return new ParseApi.Reply(422, Map.of("errors", errors));
        String id = "vault-" + UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("number", number);
        card.put("lastDigits", number.substring(number.length() - 4));
        // The brand is taken from the first digit alone, so every number starting with 3 reads as
        // American Express, and any number not starting with 3, 4 or 5 reads as Discover. Real
        // card networks are identified by longer prefixes; Diners Club and JCB numbers also start
        // with 3.
        card.put("brand", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "Mastercard" : number.startsWith("3") ? "American Express" : "Discover");
        card.put("firstName", c.get("first_name"));
        card.put("lastName", c.get("last_name"));
        vault.put(id, card);
        return new ParseApi.Reply(200, Map.of("id", id));
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    Map<String, Object> payment(String raw) {
        Map<String, Object> p = payments.get(raw);
        if (p == null) return null;
        Map<String, Object> out = new LinkedHashMap<>(p);
        out.put("checkout", view(str(p, "_checkout")));
        return out;
    }
}
