package co.belvirex.app.utils.dataSources.barcodescanner;

/**
 * Barcode scanning in search. Java, so Kotlin callers read it both as isEnabled() and as the property isEnabled.
 */
public interface BarcodeScannerDataSourceInterface {
    /**
     * Renaming this getter changes both the call form and the property form Kotlin callers use.
     */
    boolean isEnabled();
}
