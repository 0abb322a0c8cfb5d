package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.FeedbackModel;
import com.jinying.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class G4_FeedbackActivity extends BaseActivity implements BusinessResponse
{

	private EditText feedbackEdit;
	private EditText emaiEdit;
	private TextView txtFeedbackWordLeft;
	private ImageView back;
	private TextView title;
	private TextView submit;
	
	private FeedbackModel feedbackModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setC(R.layout.g4_feedback);
        
        emaiEdit = (EditText) findViewById(R.id.emaiEdit);

        feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
        txtFeedbackWordLeft = (TextView) findViewById(R.id.txtFeedbackWordLeft);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.feedback);

        TextWatcher mTextEditorWatcher = new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // This method is called to notify you that, within s, the count
                // characters beginning at start are about to be replaced by new text with a length of after.
                // nothing to do
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // This method is called to notify you that, within s,
                // the count characters beginning at start have just replaced old text that had length before.

                txtFeedbackWordLeft.setText(String.valueOf(140 - s.length()));
            }

            public void afterTextChanged(Editable s)
            {
                // This method is called to notify you that, somewhere within s, the text has been changed.
            }
        };
        feedbackEdit.addTextChangedListener(mTextEditorWatcher);

        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String feedback = feedbackEdit.getText().toString();
				String email = emaiEdit.getText().toString();

				// The emaiEdit field is validated as a mobile number, not an email address; an
				// empty value gets the same toast as a malformed one.
				if ("".equals(email) || !isMobileNO(email)){
					ToastView toast = new ToastView(G4_FeedbackActivity.this,
							getString(R.string.feedback_empty_email));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					emaiEdit.requestFocus();
				} else if ("".equals(feedback)) {
                    ToastView toast = new ToastView(G4_FeedbackActivity.this,
							getString(R.string.feedback_empty_content));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
					feedbackEdit.requestFocus();
                } else {
                	// A new model is built on every valid submit, each registering this activity
                	// for responses.
                	feedbackModel = new FeedbackModel(G4_FeedbackActivity.this);
                	feedbackModel.addResponseListener(G4_FeedbackActivity.this);
                	feedbackModel.saveFeedback(feedback, email);
                }
			}
		});

    }

	public boolean isMobileNO(String mobiles){
		// Accepts exactly 11 digits: prefix 13x, 15x except 154, or 180 and 185 to 189, then eight
		// more digits. For example, "13812345678" matches, but "14812345678" and the 10-digit
		// "1381234567" do not.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	{
		// Closes the screen only when the feedback call succeeds; FeedbackModel has shown the
		// server's error otherwise, and the text stays for another try.
		if (url.endsWith("/api/feedback") && jo.optJSONObject("status").optInt("succeed") == 1)
		{
            finish();
		}
	}
	
}
