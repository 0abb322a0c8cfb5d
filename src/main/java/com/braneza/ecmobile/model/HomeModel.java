/*
 * fetchPlayers requests the banner list. On a reply whose status succeed is 1, it replaces
 * playersList with the reply's "data" as PLAYER objects and then tells the listeners. Any other
 * reply changes nothing and tells no one.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.PLAYER;
import com.braneza.ecmobile.protocol.STATUS;
import com.jinying.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab data: the banner players.
 */
public class HomeModel extends BaseModel {

    public ArrayList<PLAYER> playersList = new ArrayList<PLAYER>();

    public HomeModel(Context context) {
        super(context);
    }

    public void fetchPlayers() {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // Runs first for every reply, before the body is examined.
                    HomeModel.this.callback(url, jo, status);
                    if (jo != null) {
                        STATUS responseStatus = new STATUS();
                        responseStatus.fromJson(jo.optJSONObject("status"));
                        // On failure the old players stay and listeners are not called, so the
                        // home tab keeps its current banner.
                        if (responseStatus.succeed == 1) {
                            playersList.clear();
                            JSONArray data = jo.optJSONArray("data");
                            // A success without a "data" array leaves the list empty.
                            for (int i = 0; data != null && i < data.length(); i++) {
                                PLAYER player = new PLAYER();
                                player.fromJson(data.getJSONObject(i));
                                playersList.add(player);
                            }
                            HomeModel.this.OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // No params are set, unlike the other models' requests, so no form body is sent.
        cb.url("/api/banner").type(JSONObject.class);
        MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
    }
}
