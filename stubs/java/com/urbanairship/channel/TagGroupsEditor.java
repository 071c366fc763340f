// Stand-in for the Urban Airship SDK's tag-group editor: not the real SDK.
// Collects additions and removals and applies them, in the order made, to its owner's tag groups.
package com.urbanairship.channel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TagGroupsEditor {
    private final Map<String, Set<String>> target;
    private final List<String[]> changes = new ArrayList<>();

    TagGroupsEditor(Map<String, Set<String>> target) {
        this.target = target;
    }

    public TagGroupsEditor addTag(String group, String tag) {
        changes.add(new String[] {"+", group, tag});
        return this;
    }

    public TagGroupsEditor removeTag(String group, String tag) {
        changes.add(new String[] {"-", group, tag});
        return this;
    }

    public void apply() {
        synchronized (target) {
            for (String[] change : changes) {
                Set<String> tags = target.computeIfAbsent(change[1], group -> new HashSet<>());
                if (change[0].equals("+")) tags.add(change[2]); else tags.remove(change[2]);
            }
        }
        changes.clear();
    }
}
