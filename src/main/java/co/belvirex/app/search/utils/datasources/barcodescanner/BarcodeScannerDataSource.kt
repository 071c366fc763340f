package co.belvirex.app.search.utils.datasources.barcodescanner

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * The barcode entry of search is offered when the app's settings enable the barcode-scanner
 * integration; scanning itself is local (the camera decodes, the text is searched as typed text).
 */
object BarcodeScannerDataSource : BarcodeScannerDataSourceInterface {
    /**
     * Enabled only while the settings hold an enabled barcode-scanner integration. Its key and URL
     * are not read here.
     */
    override fun isEnabled(): Boolean =
        IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.BARCODE_SCANNER) != null
}
