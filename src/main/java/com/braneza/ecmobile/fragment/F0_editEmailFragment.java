/*
 * Edit-email screen. The current address arrives in the "email" argument and is shown in the field
 * with the cursor at its end. On commit, the trimmed text is sent through
 * UserInfoModel.saveUserInfo as a single "email" field. OnMessageResponse handles the
 * /api/editinfo reply: on success it toasts, posts NotiMSG(1) and closes the activity; on failure
 * it shows the server's error_desc.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.json.JSONException;
import org.json.JSONObject;

public class F0_editEmailFragment extends BaseFragment implements OnClickListener
{

	private AQuery aq;
	private String email;
	private UserInfoModel userInfoModel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation; without them getArguments() returns null and this
		// line throws.
		this.email = getArguments().getString("email");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.f0_editemail, container, false);
		aq = new AQuery(getActivity(), view);
		aq.id(R.id.back).clicked(this);
		aq.id(R.id.commit).clicked(this);
		aq.id(R.id.email).text(this.email);
		EditText emailv = (EditText)view.findViewById(R.id.email);
		// Puts the cursor after the prefilled address so typing appends to it.
		emailv.setSelection(emailv.getText().length());
		this.userInfoModel = new UserInfoModel(getActivity());
		this.userInfoModel.addResponseListener(this);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		JSONObject param;
		switch(v.getId())
		{
		case R.id.back:
			getActivity().finish();
			break;
			
		case R.id.commit:
			this.email = aq.id(R.id.email).getText().toString().trim();
			// Only text that is empty after trimming is rejected; no format check is made before
			// sending.
			if("".equals(email))
			{
				Toast.makeText(getActivity(), "邮箱不能为空", 1000).show();
			}
			else
			{
				try
				{
					param = new JSONObject();
					param.put("email", email);
					userInfoModel.saveUserInfo(param);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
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
				// Posts NotiMSG(1) on the default EventBus, the same message the sex dialog posts
				// after a successful save.
				EventBus.getDefault().post(new NotiMSG(1));
				getActivity().finish();
			}
			else
			{
				Toast.makeText(getActivity(), jo.optJSONObject("status").optString("error_desc"), 1000).show();
			}
    	}
	}

}
