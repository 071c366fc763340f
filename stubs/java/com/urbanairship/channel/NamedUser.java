// Stand-in for the Urban Airship SDK's NamedUser: not the real SDK. Keeps its id and tag groups.
package com.urbanairship.channel;

public final class NamedUser extends TagGroups {
    private volatile String id;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }
}
