/*
 * Looks up INTEGRAL records through /api/getjifen and stores them in integralList. getSearchList
 * sends the current SESSION plus an INTEGRAL holding both inputs as one "json" form parameter,
 * shows a progress dialog, and returns at once. The callback later refills the list and calls
 * OnMessageResponse on success, or shows error_desc as a centred toast on failure.
 */
package com.braneza.ecmobile.model;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.INTEGRAL;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.integralRequest;
import com.braneza.ecmobile.protocol.integralResponse;
import com.jinying.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralModel extends BaseModel {

    /**
     * Replaced only by successful replies; failed or null replies leave the previous results
     * untouched.
     */
    public ArrayList<INTEGRAL> integralList = new ArrayList<INTEGRAL>();
    private Context context;

    public INTEGRAL integral;

    public IntegralModel(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * acc is sent as bianhao and shouji as phone, and neither value is checked before sending.
     */
    public void getSearchList(String acc, String shouji) {
        integralRequest request = new integralRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    IntegralModel.this.callback(url, jo, status);

                    if (jo != null) {

                        integralResponse response = new integralResponse();
                        response.fromJson(jo);
                        // A failure shows error_desc and never reaches OnMessageResponse, so
                        // listeners see only successful lookups. A null reply does neither.
                        if (response.status.succeed == 1) {
                            integralList.clear();
                            ArrayList<INTEGRAL> data = response.data;
                            // Listeners are notified of every successful reply, so a successful
                            // empty reply leaves them the cleared list.
                            if (data != null && data.size() > 0) {
                                integralList.addAll(response.data);
                            }
                            IntegralModel.this.OnMessageResponse(url, jo, status);
                        } else {
                            ToastView toast = new ToastView(context, response.status.error_desc);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        SESSION session = SESSION.getInstance();
        request.session = session;

        INTEGRAL integral = new INTEGRAL();
        integral.bianhao = acc;
        integral.phone = shouji;
        request.integral = integral;

        Map<String, String> params = new HashMap<String, String>();
        try {
            // A toJson failure is ignored, and the request goes out with no json field.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {

        }

        cb.url("/api/getjifen").type(JSONObject.class).params(params);

        MyProgressDialog progress = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);

    }
}
