// Stand-in for the Urban Airship SDK's CustomEvent: not the real SDK.
// track() records the event on the shared UAirship instance (which must have taken off).
package com.urbanairship.analytics;

import com.urbanairship.UAirship;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * track() only appends the event to the shared UAirship's in-memory list, while the Urban Airship
 * SDK hands it to its analytics for upload.
 */
public final class CustomEvent {
    private final String eventName;
    private final Map<String, String> properties;

    private CustomEvent(Builder builder) {
        eventName = builder.eventName;
        properties = Collections.unmodifiableMap(new LinkedHashMap<>(builder.properties));
    }

    public static Builder newBuilder(String eventName) {
        if (eventName == null || eventName.isEmpty()) throw new IllegalArgumentException("event name is empty");
        return new Builder(eventName);
    }

    public String getEventName() { return eventName; }
    public Map<String, String> getProperties() { return properties; }

    public CustomEvent track() {
        UAirship.shared().getTrackedEvents().add(this);
        return this;
    }

    public static final class Builder {
        private final String eventName;
        private final Map<String, String> properties = new LinkedHashMap<>();

        private Builder(String eventName) { this.eventName = eventName; }

        public Builder addProperty(String name, String value) {
            properties.put(name, value);
            return this;
        }

        public CustomEvent build() { return new CustomEvent(this); }
    }
}
