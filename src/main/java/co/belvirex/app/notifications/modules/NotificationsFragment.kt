/*
 * Loads the app's notifications each time a view is created and shows them in a list, or an empty
 * message when there are none. onViewCreated attaches the fragment's single adapter, observes the
 * view model's list, loading and error streams, and only then starts the fetch. The list observer
 * feeds the adapter and swaps the list with the empty view. Loading shows or hides a dialog, and
 * an error opens an error dialog.
 */
package co.belvirex.app.notifications.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.notifications.R
import co.belvirex.app.notifications.adapters.NotificationsAdapter
import co.belvirex.app.notifications.models.AppNotification
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.setupObserver

/**
 * The notifications tab: the notifications the shop sent to the app, newest first.
 */
class NotificationsFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so a loaded list is kept across configuration changes and is
     * dropped with the fragment.
     */
    private val viewModel: NotificationsViewModel by lazy { ViewModelProvider(this)[NotificationsViewModel::class.java] }
    private val adapter = NotificationsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        setupObserver(viewModel.notificationsLiveData to ::notificationsObserver)
        setupObserver(viewModel.progressLiveData to { loading: Boolean -> if (loading) showLoadingDialog() else dismissLoadingDialog() })
        // The error dialog needs an activity, so nothing is shown while the fragment is detached.
        setupObserver(viewModel.errorLiveEvent to { _: Unit? ->
            activity?.let { DialogHelper.showErrorDialog(it, co.belvirex.app.R.string.notifications_error) }
        })
        // Runs after the observers are registered, and again on every new view, so each recreated
        // view fetches again.
        viewModel.fetchNotifications()
    }

    override fun onDestroyView() {
        // The adapter is a field and outlives the view; detaching it lets the destroyed list drop
        // its link to the adapter before the next view takes it.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = null
        super.onDestroyView()
    }

    private fun notificationsObserver(notifications: List<AppNotification>) {
        adapter.notifications = notifications
        // The adapter gets the list even when there is no view; only the visibility swap needs
        // one. An empty list hides the list and shows emptyView.
        val view = view ?: return
        view.findViewById<View>(R.id.recyclerView).visibility = if (notifications.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.emptyView).visibility = if (notifications.isEmpty()) View.VISIBLE else View.GONE
    }
}
