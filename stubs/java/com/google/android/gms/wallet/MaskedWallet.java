// Stand-in for Google Play services' MaskedWallet: not the real SDK.
// A masked wallet as the payment sheet would hand it back: the buyer's shipping address and the
// masked descriptions of the chosen payment methods (e.g. "Visa 1234").
package com.google.android.gms.wallet;

import com.google.android.gms.identity.intents.model.UserAddress;

/**
 * Play services' MaskedWallet is Parcelable, not Serializable.
 */
public final class MaskedWallet implements java.io.Serializable {
    private final UserAddress buyerShippingAddress;
    private final String[] paymentDescriptions;

    public MaskedWallet(UserAddress buyerShippingAddress, String[] paymentDescriptions) {
        this.buyerShippingAddress = buyerShippingAddress;
        this.paymentDescriptions = paymentDescriptions;
    }

    public UserAddress getBuyerShippingAddress() { return buyerShippingAddress; }
    public String[] getPaymentDescriptions() { return paymentDescriptions; }
}
