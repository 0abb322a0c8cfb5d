/*
 * Gives each model a context, an AQuery bound to it and a listener list. A subclass sends requests
 * through aq and runs callback first for the shared failure toast. OnMessageResponse then hands
 * the reply to every registered screen in registration order.
 */
package com.braneza.BeeFramework.model;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.view.ToastView;
import com.jinying.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models: holds the context and AQuery, and forwards replies to the listeners.
 */
public class BaseModel implements BusinessResponse {
    protected Context mContext;
    protected AQuery aq;
    private ArrayList<BusinessResponse> listeners = new ArrayList<BusinessResponse>();

    public BaseModel(Context context) {
        mContext = context;
        aq = new AQuery(context);
    }

    public void addResponseListener(BusinessResponse listener) {
        // Registering the same listener twice is ignored, so a screen is told once per reply.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeResponseListener(BusinessResponse listener) {
        listeners.remove(listener);
    }

    /**
     * Common handling run before a model parses a reply: a null body means the request failed.
     */
    public void callback(String url, JSONObject jo, AjaxStatus status) {
        if (jo == null) {
            ToastView toast = new ToastView(mContext, R.string.network_error);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The loop walks a copy of the list, so a listener that unregisters itself while being
        // told does not disturb the iteration.
        for (BusinessResponse listener : new ArrayList<BusinessResponse>(listeners)) {
            listener.OnMessageResponse(url, jo, status);
        }
    }
}
