// Stand-in for the Shopify Buy SDK's pay-support payment token: not the real SDK.
// The token a full wallet carries and the hash of the public key it was meant for.
package com.shopify.buy3.pay;

public final class PaymentToken {
    public final String token;
    public final String publicKeyHash;

    PaymentToken(String token, String publicKeyHash) {
        this.token = token;
        this.publicKeyHash = publicKeyHash;
    }
}
