// Stand-in for the Urban Airship SDK's AirshipChannel: not the real SDK. Keeps its tag groups.
package com.urbanairship.channel;

public final class AirshipChannel extends TagGroups {
}
