// Stand-in for the Shopify Buy SDK's pay-support PayAddress: not the real SDK.
// A wallet address in mailing-address terms; the full name is split at its first space.
package com.shopify.buy3.pay;

import com.google.android.gms.identity.intents.model.UserAddress;

public final class PayAddress {
    public final String address1;
    public final String address2;
    public final String city;
    public final String province;
    public final String country;
    public final String zip;
    public final String firstName;
    public final String lastName;

    private PayAddress(UserAddress address) {
        address1 = address.getAddress1();
        address2 = address.getAddress2();
        city = address.getLocality();
        province = address.getAdministrativeArea();
        country = address.getCountryCode();
        zip = address.getPostalCode();
        String name = address.getName() == null ? "" : address.getName().trim();
        int space = name.indexOf(' ');
        firstName = space < 0 ? name : name.substring(0, space);
        lastName = space < 0 ? "" : name.substring(space + 1).trim();
    }

    public static PayAddress fromUserAddress(UserAddress address) {
        if (address == null) throw new IllegalArgumentException("no wallet address");
        return new PayAddress(address);
    }
}
