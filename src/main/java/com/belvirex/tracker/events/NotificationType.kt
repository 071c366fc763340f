package com.belvirex.tracker.events

/**
 * What a notification opens. Constants are sent as their names, so they are lower case; enums are Serializable, so they can be put in intents.
 */
@Suppress("EnumEntryName")
enum class NotificationType {
    /**
     * The only constant, still sent by its name.
     */
    dashboard
}
