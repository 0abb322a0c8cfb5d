/*
 * Fetches NEARSHOP records for a map point and also offers a booking call that shows no toast.
 * getNearShopList sends the coordinates as strings to /api/fujin and, on a successful reply,
 * replaces nearshopList. book() posts the same booking fields as BookingModel.book() to
 * /api/yuyuepost. Both methods serialize their request into one "json" form parameter, run it
 * through aq with a progress dialog built from the inherited mContext, and pass replies on through
 * OnMessageResponse without any toast.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.BOOKING;
import com.braneza.ecmobile.protocol.NEARSHOP;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.bookingaddRequest;
import com.braneza.ecmobile.protocol.bookingaddResponse;
import com.braneza.ecmobile.protocol.nearshopListRequest;
import com.braneza.ecmobile.protocol.nearshopListResponse;
import com.jinying.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearShopModel extends BaseModel {

    /**
     * Cleared and refilled by each successful getNearShopList reply. A failed reply leaves it
     * unchanged but still triggers OnMessageResponse.
     */
    public ArrayList<NEARSHOP> nearshopList = new ArrayList<NEARSHOP>();
    public NEARSHOP nearshop;

    /**
     * No context field is kept here; the dialogs use mContext from BaseModel instead.
     */
    public NearShopModel(Context context) {
        super(context);
    }

    public void getNearShopList(double map_x, double map_y) {
        nearshopListRequest request = new nearshopListRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    NearShopModel.this.callback(url, jo, status);

                    // A null reply is dropped without calling OnMessageResponse.
                    if (jo != null) {

                        nearshopListResponse response = new nearshopListResponse();
                        response.fromJson(jo);
                        if (response.status.succeed == 1) {
                            nearshopList.clear();
                            ArrayList<NEARSHOP> nearshops = response.data;
                            if (nearshops != null && nearshops.size() > 0) {
                                nearshopList.addAll(response.data);
                            }
                        }

                        // Reached for every non-null reply, so listeners check the status to tell
                        // an empty successful result from a failure.
                        NearShopModel.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NEARSHOP nearshop = new NEARSHOP();
        // Coordinates travel as decimal strings from Double.toString, e.g. 31.23 becomes "31.23"
        // and 120.0 becomes "120.0".
        nearshop.map_x = Double.toString(map_x);
        nearshop.map_y = Double.toString(map_y);

        request.nearshop = nearshop;

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", request.toJson().toString());
            // Serializes the request a second time, only for the log line.
            System.out.println("json  -->" + request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/api/fujin").type(JSONObject.class).params(
                        params);

        MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
    }

    /**
     * Sends the same request and endpoint as BookingModel.book() but reports nothing to the user.
     * Callers learn the outcome only through OnMessageResponse.
     */
    public void book(String name, String tel, String date, String remark, int bookingType) {
        bookingaddRequest request = new bookingaddRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                NearShopModel.this.callback(url, jo, status);
                try {
                    bookingaddResponse response = new bookingaddResponse();
                    response.fromJson(jo);
                    // Both branches make the same call, so every parsed reply reaches listeners
                    // whatever succeed holds; a JSONException skips it.
                    if (response.status.succeed == 1) {
                        NearShopModel.this.OnMessageResponse(url, jo, status);
                    } else {
                        NearShopModel.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        SESSION session = SESSION.getInstance();
        BOOKING booking = new BOOKING();
        booking.bookingType = bookingType;
        booking.name = name;
        booking.phone = tel;
        booking.remark = remark;
        booking.yuyuetime = date;
        request.session = session;
        request.booking = booking;

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/api/yuyuepost").type(JSONObject.class).params(params);
        aq.progress(new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
    }

}
