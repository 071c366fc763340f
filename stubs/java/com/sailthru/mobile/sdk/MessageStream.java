// Stand-in for the Sailthru Mobile SDK's MessageStream: not the real SDK.
// Every MessageStream shares the one unread-message count the device API last reported.
package com.sailthru.mobile.sdk;

import java.util.concurrent.atomic.AtomicInteger;

public final class MessageStream {
    private static final AtomicInteger unreadMessageCount = new AtomicInteger();

    public void setUnreadMessageCount(int count) {
        if (count < 0) throw new IllegalArgumentException("negative unread count " + count);
        unreadMessageCount.set(count);
    }

    public int getUnreadMessageCount() { return unreadMessageCount.get(); }
}
