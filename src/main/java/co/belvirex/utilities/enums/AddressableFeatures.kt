package co.belvirex.utilities.enums

/**
 * Feature modules loaded by reflection: [dynamicFeaturePath] is the binary name of the feature's
 * `Provider` companion object, read through `objectInstance`.
 */
enum class AddressableFeatures(val dynamicFeaturePath: String) {
    /**
     * The escaped $ is the JVM separator for a nested class; a renamed or moved class fails only
     * when loaded.
     */
    SEARCH_FEATURE("co.belvirex.app.search.modules.search.SearchFeatureImpl\$Provider"),
    COLLECTION_LIST_FEATURE("co.belvirex.app.collectionlist.CollectionListFeatureImpl\$Provider"),
    ACCOUNT_FEATURE("co.belvirex.app.account.modules.AccountFeatureImpl\$Provider"),
    REFERRAL_FEATURE("co.belvirex.app.referral.ReferralFeatureImpl\$Provider")
}
