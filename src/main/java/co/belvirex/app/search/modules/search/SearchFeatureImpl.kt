/*
 * Exposes the search module's repositories and barcode scanner data source through
 * SearchFeatureInterface, with each getter returning the same shared object on every read. The
 * companion Provider builds an instance on each get call and ignores the dependencies passed in.
 * The class keeps no state of its own, so any instance gives the same results.
 */
package co.belvirex.app.search.modules.search

import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.app.search.utils.datasources.barcodescanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.repositories.filter.FilterRepository
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.utilities.annotations.DoNotRename

import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
class SearchFeatureImpl @Inject constructor() :
    SearchFeatureInterface {

    /**
     * These are getters over shared objects rather than stored fields, so every instance of this
     * class hands out the same repositories.
     */
    override val searchRepository: SearchRepositoryInterface
        get() = SearchRepository

    override val filterRepository: FilterRepositoryInterface
        get() = FilterRepository

    override val photoSearchRepository: PhotoSearchRepositoryInterface
        get() = PhotoSearchRepository

    override val barcodeScannerDataSource: BarcodeScannerDataSourceInterface
        get() = BarcodeScannerDataSource

    companion object Provider : SearchFeatureInterface.Provider {
        override fun get(dependencies: SearchFeatureInterface.Dependencies): SearchFeatureInterface {
            // A fresh instance is made on each call because the Singleton scope covers only
            // injected instances; instances are interchangeable since every getter returns a
            // shared object.
            return SearchFeatureImpl()
        }
    }
}
