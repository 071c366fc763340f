// Stand-in for the Shopify Buy SDK's pay-support PayHelper: not the real SDK.
// No Google Pay service stands behind it: a wallet request checks its arguments and answers as a
// payment service where nothing has been paid, i.e. with no wallet (null), and no wallet sheet
// reports back. A wallet sheet's answer (an activity result) is read by handleWalletResponse; a
// token is only taken from a full wallet that carries one.
package com.shopify.buy3.pay;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import android.app.Activity;
import android.content.Intent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class PayHelper {
    public static final int REQUEST_CODE_MASKED_WALLET = 500;
    public static final int REQUEST_CODE_CHANGE_MASKED_WALLET = 501;
    public static final int REQUEST_CODE_FULL_WALLET = 502;
    public static final String EXTRA_MASKED_WALLET = "com.google.android.gms.wallet.EXTRA_MASKED_WALLET";
    public static final String EXTRA_FULL_WALLET = "com.google.android.gms.wallet.EXTRA_FULL_WALLET";
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.wallet.EXTRA_ERROR_CODE";

    private PayHelper() { }

    /** What a wallet sheet's answer holds: a masked wallet, a full wallet, an error or a cancel. */
    public abstract static class WalletResponseHandler {
        public void onWalletError(int requestCode, int errorCode) { }
        public void onWalletRequestCancel(int requestCode) { }
        public void onMaskedWallet(MaskedWallet maskedWallet) { }
        public void onFullWallet(FullWallet fullWallet) { }
    }

    /** Reads a wallet sheet's activity result; results of other requests are left alone. */
    public static void handleWalletResponse(int requestCode, int resultCode, Intent data, WalletResponseHandler handler) {
        if (requestCode != REQUEST_CODE_MASKED_WALLET && requestCode != REQUEST_CODE_CHANGE_MASKED_WALLET
                && requestCode != REQUEST_CODE_FULL_WALLET) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onWalletRequestCancel(requestCode);
            return;
        }
        // The wallet is read as a Serializable extra in this stub, whereas Google Play services
        // wallets are Parcelable objects.
        Object wallet = data == null ? null : data.getSerializableExtra(
                requestCode == REQUEST_CODE_FULL_WALLET ? EXTRA_FULL_WALLET : EXTRA_MASKED_WALLET);
        if (resultCode == Activity.RESULT_OK && wallet instanceof FullWallet) {
            handler.onFullWallet((FullWallet) wallet);
        } else if (resultCode == Activity.RESULT_OK && wallet instanceof MaskedWallet) {
            handler.onMaskedWallet((MaskedWallet) wallet);
        } else {
            handler.onWalletError(requestCode, data == null ? -1 : data.getIntExtra(EXTRA_ERROR_CODE, -1));
        }
    }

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
