// Stand-in for Google Play services' UserAddress (a wallet buyer address): not the real SDK.
// Holds the address fields the app reads from a MaskedWallet or FullWallet.
package com.google.android.gms.identity.intents.model;

/**
 * Play services' UserAddress is Parcelable rather than Serializable.
 */
public final class UserAddress implements java.io.Serializable {
    private final String name;
    private final String address1;
    private final String address2;
    private final String locality;
    private final String administrativeArea;
    private final String countryCode;
    private final String postalCode;

    public UserAddress(String name, String address1, String address2, String locality,
                       String administrativeArea, String countryCode, String postalCode) {
        this.name = name;
        this.address1 = address1;
        this.address2 = address2;
        this.locality = locality;
        this.administrativeArea = administrativeArea;
        this.countryCode = countryCode;
        this.postalCode = postalCode;
    }

    public String getName() { return name; }
    public String getAddress1() { return address1; }
    public String getAddress2() { return address2; }
    public String getLocality() { return locality; }
    public String getAdministrativeArea() { return administrativeArea; }
    public String getCountryCode() { return countryCode; }
    public String getPostalCode() { return postalCode; }
}
