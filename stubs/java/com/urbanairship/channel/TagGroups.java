// Part of the Urban Airship stand-in (not the real SDK): the tag groups a channel or named user holds.
package com.urbanairship.channel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class TagGroups {
    private final Map<String, Set<String>> groups = new HashMap<>();

    public TagGroupsEditor editTagGroups() { return new TagGroupsEditor(groups); }

    /** A copy of the tags now in the group (empty when the group has none). */
    public Set<String> getTags(String group) {
        synchronized (groups) {
            Set<String> tags = groups.get(group);
            return tags == null ? Collections.emptySet() : new HashSet<>(tags);
        }
    }
}
