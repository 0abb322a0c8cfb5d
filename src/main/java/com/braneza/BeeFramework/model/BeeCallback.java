/*
 * Puts the manifest's server root in front of any URL that starts with a slash; for example
 * "/search" becomes the root followed by "/search". Full URLs and null pass through unchanged.
 */
package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.EcmobileManager;

/**
 * AjaxCallback that turns a relative URL ("/api/x") into one under the server root.
 */
public class BeeCallback<T> extends AjaxCallback<T> {
    @Override
    public AjaxCallback<T> url(String url) {
        if (url != null && url.startsWith("/")) {
            url = EcmobileManager.getServerRoot(EcmobileApp.context) + url;
        }
        return super.url(url);
    }
}
