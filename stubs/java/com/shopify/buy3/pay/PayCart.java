// Stand-in for the Shopify Buy SDK's pay-support PayCart: not the real SDK.
// An immutable cart summary for a wallet request, made by its builder; toBuilder() copies it for changes.
package com.shopify.buy3.pay;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The builder collects the cart's fields, and build() refuses a cart with no currency code or no
 * total. The constructor copies the line items into an unmodifiable list, so later additions to
 * the builder leave a built cart unchanged. toBuilder() starts a new builder from every field and
 * all line items, so a change goes into a fresh cart and the old one stays as it was.
 */
public final class PayCart {
    private final String merchantName;
    private final String currencyCode;
    private final String countryCode;
    private final boolean shippingAddressRequired;
    private final List<LineItem> lineItems;
    private final BigDecimal subtotal;
    private final BigDecimal shippingPrice;
    private final BigDecimal taxPrice;
    private final BigDecimal totalPrice;

    private PayCart(Builder builder) {
        merchantName = builder.merchantName;
        currencyCode = builder.currencyCode;
        countryCode = builder.countryCode;
        shippingAddressRequired = builder.shippingAddressRequired;
        lineItems = Collections.unmodifiableList(new ArrayList<>(builder.lineItems));
        subtotal = builder.subtotal;
        shippingPrice = builder.shippingPrice;
        taxPrice = builder.taxPrice;
        totalPrice = builder.totalPrice;
    }

    public static Builder builder() { return new Builder(); }

    public Builder toBuilder() {
        Builder builder = new Builder()
                .merchantName(merchantName)
                .currencyCode(currencyCode)
                .countryCode(countryCode)
                .shippingAddressRequired(shippingAddressRequired)
                .subtotal(subtotal)
                .shippingPrice(shippingPrice)
                .taxPrice(taxPrice)
                .totalPrice(totalPrice);
        builder.lineItems.addAll(lineItems);
        return builder;
    }

    public String getMerchantName() { return merchantName; }
    public String getCurrencyCode() { return currencyCode; }
    public String getCountryCode() { return countryCode; }
    public boolean isShippingAddressRequired() { return shippingAddressRequired; }
    public List<LineItem> getLineItems() { return lineItems; }
    public BigDecimal getSubtotal() { return subtotal; }
    public BigDecimal getShippingPrice() { return shippingPrice; }
    public BigDecimal getTaxPrice() { return taxPrice; }
    public BigDecimal getTotalPrice() { return totalPrice; }

    /** One cart line: title, quantity and unit price. */
    public static final class LineItem {
        public final String title;
        public final int quantity;
        public final BigDecimal unitPrice;

        LineItem(String title, int quantity, BigDecimal unitPrice) {
            this.title = title;
            this.quantity = quantity;
            this.unitPrice = unitPrice;
        }
    }

    public static final class Builder {
        private String merchantName;
        private String currencyCode;
        private String countryCode;
        private boolean shippingAddressRequired;
        private final List<LineItem> lineItems = new ArrayList<>();
        private BigDecimal subtotal;
        private BigDecimal shippingPrice;
        private BigDecimal taxPrice;
        private BigDecimal totalPrice;

        private Builder() { }

        public Builder merchantName(String value) { merchantName = value; return this; }
        public Builder currencyCode(String value) { currencyCode = value; return this; }
        public Builder countryCode(String value) { countryCode = value; return this; }
        public Builder shippingAddressRequired(boolean value) { shippingAddressRequired = value; return this; }
        public Builder subtotal(BigDecimal value) { subtotal = value; return this; }
        public Builder shippingPrice(BigDecimal value) { shippingPrice = value; return this; }
        public Builder taxPrice(BigDecimal value) { taxPrice = value; return this; }
        public Builder totalPrice(BigDecimal value) { totalPrice = value; return this; }

        public Builder addLineItem(String title, int quantity, BigDecimal unitPrice) {
            if (quantity < 0) throw new IllegalArgumentException("negative quantity for " + title);
            lineItems.add(new LineItem(title, quantity, unitPrice));
            return this;
        }

        /** A cart without a currency or a total cannot be shown on a payment sheet. */
        public PayCart build() {
            if (currencyCode == null) throw new IllegalStateException("currencyCode not set");
            if (totalPrice == null) throw new IllegalStateException("totalPrice not set");
            return new PayCart(this);
        }
    }
}
