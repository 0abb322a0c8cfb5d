/*
 * Bottom-sheet dialog for choosing sex. The male, female and secret buttons each send a single
 * "sex" code (1, 2 and 0) through UserInfoModel.saveUserInfo, and cancel dismisses the dialog.
 * onResume stretches the window to full width, wraps its height, pins it to the bottom and applies
 * the dialogAnim style. On an /api/editinfo reply the dialog is dismissed whether or not the save
 * succeeded, and success also posts NotiMSG(1) as the email editor does.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.NotiMSG;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.UserInfoModel;
import com.jinying.R;

import org.json.JSONException;
import org.json.JSONObject;

public class F0_editSexFragment extends DialogFragment implements OnClickListener, BusinessResponse
{
	private AQuery aq;
	private UserInfoModel userInfoModel;
	private String sex;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arguments must be present, or getArguments() returns null and this line throws.
		this.sex = getArguments().getString("sex");
		// The back key may dismiss the dialog.
		setCancelable(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Must run before the content view is attached; it removes the title bar so only the
		// layout shows.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.f0_editsex, container, false);
		aq = new AQuery(getActivity(), view);
		aq.id(R.id.male).clicked(this);
		aq.id(R.id.female).clicked(this);
		aq.id(R.id.cancel).clicked(this);
		aq.id(R.id.secret).clicked(this);
		this.userInfoModel = new UserInfoModel(getActivity());
		this.userInfoModel.addResponseListener(this);
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Window win = getDialog().getWindow(); 
	    // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
	    win.getDecorView().setPadding(0, 0, 0, 0);   
	    WindowManager.LayoutParams lp = win.getAttributes();   
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    lp.gravity = Gravity.BOTTOM;
	    lp.windowAnimations = R.style.dialogAnim;
	    // Applied in onResume, when the dialog's window exists and can take the new attributes.
	    win.setAttributes(lp);
	}

	@Override
	public void onClick(View v)
	{
		JSONObject param;
		switch(v.getId())
		{
		case R.id.cancel:
			getDialog().dismiss();
			break;
			
		case R.id.male:
			try
			{
				param = new JSONObject();
				// Code sent for male is 1, female is 2 and secret is 0.
				param.put("sex", 1);
				userInfoModel.saveUserInfo(param);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			break;
			
		case R.id.female:
			try
			{
				param = new JSONObject();
				param.put("sex", 2);
				userInfoModel.saveUserInfo(param);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;
			
		case R.id.secret:
			try
			{
				param = new JSONObject();
				param.put("sex", 0);
				userInfoModel.saveUserInfo(param);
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
		if(url.endsWith("/api/editinfo") && jo != null)
    	{
			if(jo.optJSONObject("status").optInt("succeed") == 1)
			{
				Toast.makeText(getActivity(), "修改成功", 1000).show();
				EventBus.getDefault().post(new NotiMSG(1));
				getDialog().dismiss();
			}
			else
			{
				Toast.makeText(getActivity(), jo.optJSONObject("status").optString("error_desc"), 1000).show();
				// Failure also dismisses after showing error_desc, so the user must reopen the
				// dialog to retry.
				getDialog().dismiss();
			}
    	}
	}

}
