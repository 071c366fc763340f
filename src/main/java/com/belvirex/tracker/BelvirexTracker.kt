package com.belvirex.tracker

import android.content.Context
import java.util.UUID

/**
 * The app's own analytics tracker. It gives the install a stable device id and records events
 * locally; in this project it sends them to no server.
 */
object BelvirexTracker {

    private const val PREFERENCES_NAME = "belvirex_tracker"
    private const val DEVICE_ID_KEY = "device_id"
    /**
     * Cap on kept events; at the cap the oldest goes first.
     */
    private const val MAX_EVENTS = 500

    /**
     * timestamp is wall-clock milliseconds, so it follows any change to the device clock.
     */
    data class Event(val name: String, val properties: Map<String, Any?>, val timestamp: Long)

    private val recordedEvents = ArrayDeque<Event>()

    /**
     * Events recorded so far, oldest first (at most the last [MAX_EVENTS]).
     */
    val events: List<Event>
        /**
         * A copy, so a caller can iterate while new events are tracked.
         */
        @Synchronized get() = recordedEvents.toList()

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same across
     * launches.
     */
    @Synchronized
    fun getDeviceId(context: Context): String {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        /**
         * Locked, so two first callers cannot make different ids; apply() writes later, but reads
         * in this process see the value at once.
         */
        return preferences.getString(DEVICE_ID_KEY, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(DEVICE_ID_KEY, it).apply()
        }
    }

    @Synchronized
    fun track(name: String, properties: Map<String, Any?> = emptyMap()) {
        // Evicting before adding keeps the size at or below MAX_EVENTS.
        if (recordedEvents.size == MAX_EVENTS) recordedEvents.removeFirst()
        recordedEvents.addLast(Event(name, properties, System.currentTimeMillis()))
    }
}
