// Stand-in for the Sailthru Mobile SDK's SailthruMobile: not the real SDK.
// Only its result-callback interface is used by the app.
package com.sailthru.mobile.sdk;

public final class SailthruMobile {
    /** Receives the result of an SDK call: a value, or the error that stopped it. */
    public interface SailthruMobileHandler<T> {
        void onSuccess(T data);

        void onFailure(Error error);
    }
}
