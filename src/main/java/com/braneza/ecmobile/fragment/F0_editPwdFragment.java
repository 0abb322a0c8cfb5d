/*
 * Change-password screen. Commit validates the three fields in a fixed order, then sends oldpwd
 * and newpwd through UserInfoModel.changePwd. On a successful /api/editoldpwd reply, the stored
 * uid and sid in the "userInfo" preferences are blanked and SESSION is reloaded from them.
 * NotiMSG(2) is then posted and the sign-in screen replaces this one, so the user must log in
 * again. A failed reply shows the server's error_desc.
 */
package com.braneza.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.NotiMSG;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.jinying.R;

import org.json.JSONException;
import org.json.JSONObject;

public class F0_editPwdFragment extends BaseFragment implements OnClickListener
{

	private AQuery aq;
	/**
	 * Both fields are taken once in onCreateView and written in OnMessageResponse, using the
	 * private "userInfo" preferences file.
	 */
	private SharedPreferences shared;
	private Editor editor;
	private UserInfoModel userInfoModel;
	private String email;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.email = getArguments().getString("email");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.f0_editpwd, container, false);
		aq = new AQuery(getActivity(), view);
		aq.id(R.id.back).clicked(this);
		aq.id(R.id.commit).clicked(this);
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		userInfoModel = new UserInfoModel(getActivity());
		userInfoModel.addResponseListener(this);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		ToastView toast;
		JSONObject param;
		switch(v.getId())
		{
		case R.id.back:
			getActivity().finish();
			break;
			
		case R.id.commit:
			String oldpwd = aq.id(R.id.oldpwd).getText().toString().trim();
			String newpwd = aq.id(R.id.newpwd).getText().toString().trim();
			String newpwd1 = aq.id(R.id.newpwd1).getText().toString().trim();
			
			Resources resource = getResources();
			String passwordEmpty = resource.getString(R.string.password_cannot_be_empty);
			String passwordMismatch = resource.getString(R.string.password_not_match);
			
			// The checks run in order, and the first failure shows a centred ToastView and
			// returns: empty new, empty old, new shorter than 6, new longer than 20, then
			// confirmation mismatch. Lengths use the trimmed text, so 6 to 20 characters pass; for
			// example, "abc12" fails the length check before the mismatch is tested.
			if("".equals(newpwd))
			{
				toast = new ToastView(getActivity(), passwordEmpty);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if("".equals(oldpwd))
			{
				toast = new ToastView(getActivity(), passwordEmpty);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(newpwd.length()<6)
			{
				toast = new ToastView(getActivity(), resource.getString(R.string.password_too_short));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(newpwd.length()>20)
			{
				toast = new ToastView(getActivity(), resource.getString(R.string.password_too_long));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(!newpwd.equals(newpwd1))
			{
				toast = new ToastView(getActivity(), passwordMismatch);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			
			try
			{
				// Only the old and new passwords are sent; the confirmation field is compared
				// locally and never sent.
				param = new JSONObject();
				param.put("oldpwd", oldpwd);
				param.put("newpwd", newpwd);
				userInfoModel.changePwd(param);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;
		}

	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	{		
		if(url.endsWith("/api/editoldpwd") && jo != null)
    	{
			if(jo.optJSONObject("status").optInt("succeed") == 1)
			{
				Toast.makeText(getActivity(), "修改成功,请重新登录", 1000).show();
				// commit() writes synchronously before SESSION reads the values back, so the
				// singleton ends up holding the empty strings just stored.
				editor.putString("uid", "");
	    		editor.putString("sid", "");
	    		editor.commit();
	    		SESSION.getInstance().uid = shared.getString("uid", "");
	    		SESSION.getInstance().sid = shared.getString("sid", "");
	    		// NotiMSG(2) is posted before the sign-in activity starts and this activity
	    		// finishes.
	    		EventBus.getDefault().post(new NotiMSG(2));
	    		Intent intent = new Intent(getActivity(), A0_SigninActivity.class);
	    		getActivity().startActivity(intent);
				getActivity().finish();
			}
			else
			{
				Toast.makeText(getActivity(), jo.optJSONObject("status").optString("error_desc"), 1000).show();
			}
    	}
	}

}
