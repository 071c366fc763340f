/*
 * Shows AppNotification values as rows of title, message and date. The list is set from outside
 * through notifications, and each set redraws every row. Each row is a NotificationViewHolder
 * whose bind fills its three text views from one notification.
 */
package co.belvirex.app.notifications.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.notifications.R
import co.belvirex.app.notifications.models.AppNotification
import co.belvirex.commonandroid.extensions.view.inflate
import java.text.DateFormat

/**
 * Notification rows: title, message and the day it was sent.
 */
class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    /**
     * The setter is the only way the rows change, and notifyDataSetChanged redraws all of them
     * instead of comparing the old list with the new one.
     */
    var notifications: List<AppNotification> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = notifications.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NotificationViewHolder(parent.inflate(R.layout.item_notification, false))

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) = holder.bind(notifications[position])

    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.notificationTitle)
        private val message: TextView = view.findViewById(R.id.notificationMessage)
        private val date: TextView = view.findViewById(R.id.notificationDate)

        fun bind(notification: AppNotification) {
            title.text = notification.title
            // Visibility is set on every bind, not only when hiding, because a recycled holder may
            // still be GONE from an earlier row that had no title.
            title.visibility = if (notification.title.isNullOrBlank()) View.GONE else View.VISIBLE
            message.text = notification.message
            // A null createdAt leaves the date empty; otherwise the date is printed in the medium
            // style of the default locale.
            date.text = notification.createdAt?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }
        }
    }
}
