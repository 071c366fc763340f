/*
 * Shows the store locator as a search field above two tabs, a list page and a map page, and routes
 * view-model events to the UI or to its listener. The view mode is read from the arguments bundle,
 * sent to the view model to load stores, and decides the flag given to the pager adapter. The view
 * model is scoped to the host activity, so the list page, which asks the same activity for it,
 * shares one instance and its state. Progress, error, finish and store-hours events drive the
 * loading dialog, an error dialog, the listener callback and a web view.
 */
package co.belvirex.app.storeLocator.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.storeLocator.databinding.FragmentStoreLocatorBinding
import co.belvirex.app.storeLocator.models.StoresViewMode
import co.belvirex.app.storeLocator.utils.adapters.StoreLocatorPagerAdapter
import co.belvirex.app.storeLocator.utils.enums.StoreLocatorPagerObject
import co.belvirex.app.storeLocator.utils.listeners.StoreLocatorListener
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.setupObserver
import com.google.android.material.tabs.TabLayoutMediator

class StoreLocatorFragment : BaseFragmentBinding<FragmentStoreLocatorBinding>() {

    var listener: StoreLocatorListener? = null

    /**
     * Resolved on first use in onViewCreated; the cast throws if the fragment is not attached to
     * an AppCompatActivity.
     */
    private val viewModel: StoreLocatorViewModel by lazy {
        ViewModelProvider(activity as AppCompatActivity)[StoreLocatorViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStoreLocatorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment built without newInstance has no arguments, so the mode is null here; a
        // missing or differently typed value also becomes null through the safe cast.
        val storesViewMode = arguments?.getSerializable(ARG_STORES_VIEW_MODE) as? StoresViewMode
        viewModel.updateStores(storesViewMode)

        setupView(storesViewMode)
        setupObservers()
    }

    override fun onDestroyView() {
        // Drops the pager adapter, which was created with this fragment, so the destroyed view
        // does not keep holding it.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    private fun setupView(storesViewMode: StoresViewMode?) {
        // The same list feeds the adapter and the tab titles, so index 0 is the list tab and index
        // 1 the map tab in both places.
        val pageObjects = listOf(StoreLocatorPagerObject.LIST, StoreLocatorPagerObject.MAP)
        binding.viewPager.adapter =
            StoreLocatorPagerAdapter(this, storesViewMode == StoresViewMode.ALL_STORES, pageObjects)

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = resources.getString(pageObjects[position].pageTitleRes)
        }.attach()

        // Every editor action, not only search, submits the current text; returning true marks the
        // action as handled.
        binding.searchEditText.setOnEditorActionListener { _, _, _ ->
            viewModel.onSearchChanged(binding.searchEditText.text.toString())
            hideKeyboard()
            true
        }
    }

    private fun setupObservers() {
        setupObserver(viewModel.progressLiveData to ::progressObserver)
        setupObserver(viewModel.finishStoreLocatorLiveEvent to ::finishObserver)
        setupObserver(viewModel.userErrorLiveEvent to ::errorObserver)
        setupObserver(viewModel.startStoreHoursWebViewLiveEvent to ::startStoreHoursWebViewObserver)
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Does nothing when no listener was set, as with fragments made by StoreLocatorFeatureImpl.
     */
    private fun finishObserver(success: Boolean) {
        listener?.onFinish(success)
    }

    private fun errorObserver(message: String?) {
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let {
            DialogHelper.showErrorDialog(it, message)
        }
    }

    private fun startStoreHoursWebViewObserver(url: String) {
        WebViewNavigator.openWebViewActivity(requireContext(), url, "")
    }

    companion object {
        private const val ARG_STORES_VIEW_MODE = "stores_view_mode"

        fun newInstance(storesViewMode: StoresViewMode) = StoreLocatorFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_STORES_VIEW_MODE, storesViewMode)
            }
        }
    }
}
