/*
 * Lets the user change their user name. The current name comes in through the fragment arguments
 * and is shown pre-filled. On commit the text is trimmed, checked, and sent as a "user_name" field
 * through UserInfoModel.saveUserInfo. The fragment registers itself as the model's response
 * listener, so the server reply arrives in OnMessageResponse. On success that method posts a
 * NotiMSG on the default EventBus and closes the host activity, which the back button also simply
 * finishes.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.NotiMSG;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.model.UserInfoModel;
import com.jinying.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class F0_editUserNameFragment extends BaseFragment implements View.OnClickListener {

    private AQuery aq;
    private String userName;
    private UserInfoModel userInfoModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Needs an arguments bundle with a "username" entry; if getArguments() returns null this
        // line throws a NullPointerException.
        userName = bundle.getString("username");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f0_editusername, container, false);
        aq = new AQuery(getActivity(), view);

        aq.id(R.id.back).clicked(this);

        aq.id(R.id.commit).clicked(this);
        EditText username=(EditText) view.findViewById(R.id.username);
        username.setText(userName);
        // Moves the cursor to the end of the pre-filled name so typing continues after it.
        Selection.setSelection(username.getText(),username.getText().length());
        userInfoModel = new UserInfoModel(getActivity());
        // Registering here, before any commit can happen, is what routes the save reply to
        // OnMessageResponse.
        userInfoModel.addResponseListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.commit:
                // This local shadows the field. Trimming makes a whitespace-only entry count as
                // empty.
                String userName = aq.id(R.id.username).getText().toString().trim();

                if ("".equals(userName)) {
                    Toast.makeText(getActivity(), "用户名不能为空", 1000).show();
                } else if (userName.length()<2) {
                    Toast.makeText(getActivity(), "用户名过短", 1000).show();
                } else if (isContainIllegal(userName)) {

                    Toast.makeText(getActivity(), "格式不正确", 1000).show();
                } else {

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("user_name", userName);
                        userInfoModel.saveUserInfo(obj);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }

                break;

            default:
                break;
        }

    }



    /**
     * Returns true unless the name is made up entirely of CJK ideographs or entirely of ASCII
     * letters and digits. Because the alternation sits inside ^...$, "abc12" passes but a name
     * mixing ideographs with letters is rejected.
     */
    private boolean isContainIllegal(String userName) {

        Pattern p = Pattern.compile("^([\u4E00-\u9FA5]+|[a-zA-Z0-9]+)$");//匹配只有中文、字母和数字的正则表达式
        Matcher m = p.matcher(userName);
        boolean check = m.matches();
        return !check;

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        // Only the edit-info reply is handled; other URLs and a null body are ignored.
        if (url.endsWith("/api/editinfo")) {
            if (jo != null) {
                // A status.succeed of 1 counts as success. Any other value toasts the server's
                // error_desc and keeps the screen open for another try.
                if (jo.optJSONObject("status").optInt("succeed") == 1) {
                    Toast.makeText(getActivity(), "修改成功", 1000).show();
                    EventBus.getDefault().post(new NotiMSG(1));
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), jo.optJSONObject("status").optString("error_desc"), 1000).show();
                }
            }
        }

    }

}
