/*
 * The contract between the app and the search feature: the app passes a Dependencies that carries
 * a Context to the feature's Provider. The object it gets back exposes the search, filter and
 * photo search repositories and the barcode scanner data source.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import android.content.Context
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface

interface SearchFeatureInterface {
    /**
     * Implemented by the feature's companion object, which the app finds by class name.
     */
    interface Provider {
        fun get(dependencies: Dependencies): SearchFeatureInterface
    }

    interface Dependencies {
        val context: Context
    }

    val searchRepository: SearchRepositoryInterface

    val filterRepository: FilterRepositoryInterface

    val photoSearchRepository: PhotoSearchRepositoryInterface

    val barcodeScannerDataSource: BarcodeScannerDataSourceInterface
}
