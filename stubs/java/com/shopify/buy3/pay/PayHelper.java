// Stand-in for the Shopify Buy SDK's pay-support PayHelper: not the real SDK.
// No Google Pay service stands behind it: a wallet request checks its arguments and answers as a
// payment service where nothing has been paid, i.e. with no wallet (null). A token is only taken
// from a full wallet that carries one.
package com.shopify.buy3.pay;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class PayHelper {
    private PayHelper() { }

    /** Returns the masked wallet the buyer chose: none, since no payment service is reachable. */
    public static MaskedWallet requestMaskedWallet(GoogleApiClient client, PayCart cart, String publicKey) {
        check(client, cart);
        if (publicKey == null || publicKey.isEmpty()) throw new IllegalArgumentException("no public key");
        return null;
    }

    /** Returns the full wallet for a masked one: none, since nothing was paid. */
    public static FullWallet requestFullWallet(GoogleApiClient client, PayCart cart, MaskedWallet maskedWallet) {
        check(client, cart);
        if (maskedWallet == null) throw new IllegalArgumentException("no masked wallet");
        return null;
    }

    public static PaymentToken extractPaymentToken(FullWallet wallet, String publicKey) {
        if (wallet == null || wallet.getPaymentToken() == null) {
            throw new IllegalStateException("the wallet carries no payment token");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(publicKey.getBytes(StandardCharsets.UTF_8));
            return new PaymentToken(wallet.getPaymentToken(), Base64.getEncoder().encodeToString(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void check(GoogleApiClient client, PayCart cart) {
        if (client == null) throw new IllegalArgumentException("no Google API client");
        if (cart == null) throw new IllegalArgumentException("no cart");
    }
}
