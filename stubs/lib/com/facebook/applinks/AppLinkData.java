package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's AppLinkData: there is no Facebook service to ask for a deferred
 * app link, so the handler is told at once that there is none (null).
 */
public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private Uri targetUri;
    private String ref;
    private Bundle refererData;
    private Bundle argumentBundle;

    private AppLinkData() {
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public String getRef() {
        return ref;
    }

    public Bundle getRefererData() {
        return refererData;
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }
}
