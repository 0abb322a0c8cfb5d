/*
 * Fetches two single items from the server and keeps each in a public field: an IntegralNoti from
 * /api/article and a goods_id looked up by ISBN from /api/goodsisbn. Each method passes its
 * argument as a plain request parameter and shows a progress dialog through aq. On a reply whose
 * status.succeed is 1, it reads only the first entry of the "data" array before calling
 * OnMessageResponse.
 */
package com.braneza.ecmobile.model;

import android.content.Context;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.IntegralNoti;
import com.jinying.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用模型，获取商品ID， 获取积分须知
 */
public class NormalController  extends BaseModel{

    /**
     * Stays null until a successful getIntegralNoti reply, and each later success replaces it.
     */
    public IntegralNoti integralNoti = null;

    public String goods_id = "";

    public NormalController(Context context) {
        super(context);
    }

    //获取积分须知
    public void getIntegralNoti(int id){
        // id goes out as the "type" parameter. Only data[0] is mapped by Gson into IntegralNoti,
        // so any later entries are ignored.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status){
                try {
                    if(jo != null ){
                        JSONObject status_j = jo.optJSONObject("status");
                        if (status_j.optInt("succeed") == 1) {
                            Gson gson = new Gson();
                            JSONObject notice = jo.optJSONArray("data").optJSONObject(0);
                            integralNoti = gson.fromJson(notice.toString(), IntegralNoti.class);
                            NormalController.this.OnMessageResponse(url, jo, status);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };

        cb.url("/api/article").type(
                JSONObject.class).param("type", id);

        MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
    }

    //获取商品ID
    public void getGoodId(String isbn){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status){
                try {
                    if(jo != null ){
                        JSONObject status_j = jo.optJSONObject("status");
                        if (status_j.optInt("succeed") == 1) {
                            JSONArray data = jo.optJSONArray("data");
                            // optString returns a default instead of throwing when goods_id is
                            // missing, and the field is overwritten on each successful reply.
                            goods_id = data.optJSONObject(0).optString("goods_id");
                            NormalController.this.OnMessageResponse(url, jo, status);
                        }

                    }else{
                        // Only a null reply shows this toast. A non-null reply with succeed != 1
                        // changes nothing and calls no listener.
                        Toast.makeText(mContext, "没有找到该商品的信息", 1000).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };

        cb.url("/api/goodsisbn").type(
                JSONObject.class).param("isbn", isbn);

        // Uses a literal loading text, unlike the hold_on resource used by getIntegralNoti.
        MyProgressDialog progress = new MyProgressDialog(mContext, "正在加载....");
        aq.progress(progress.mDialog).ajax(cb);
    }

}
