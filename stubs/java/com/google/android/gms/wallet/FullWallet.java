// Stand-in for Google Play services' FullWallet: not the real SDK.
// A full wallet as the payment sheet would hand it back after the buyer confirmed: shipping address,
// e-mail, the wallet's transaction id and the payment token it carries (null when it carries none).
package com.google.android.gms.wallet;

import com.google.android.gms.identity.intents.model.UserAddress;

public final class FullWallet implements java.io.Serializable {
    private final UserAddress buyerShippingAddress;
    private final String email;
    private final String googleTransactionId;
    private final String paymentToken;

    public FullWallet(UserAddress buyerShippingAddress, String email, String googleTransactionId, String paymentToken) {
        this.buyerShippingAddress = buyerShippingAddress;
        this.email = email;
        this.googleTransactionId = googleTransactionId;
        this.paymentToken = paymentToken;
    }

    public UserAddress getBuyerShippingAddress() { return buyerShippingAddress; }
    public String getEmail() { return email; }
    public String getGoogleTransactionId() { return googleTransactionId; }
    /**
     * Play services gives a PaymentMethodToken via getPaymentMethodToken() instead.
     */
    public String getPaymentToken() { return paymentToken; }
}
