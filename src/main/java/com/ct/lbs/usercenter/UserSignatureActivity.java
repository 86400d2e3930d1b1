/*
 * Lets the user edit a personal signature of at most maxWord characters and save it to the server.
 * onCreate builds the views through setView, whose text watcher shows the characters left and cuts
 * any overflow. The save button sends the text through requestUpdataData only when it is
 * non-empty. The reply arrives in requestListener, which closes the screen when retcode is "0".
 */
package com.ct.lbs.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.Map;

public class UserSignatureActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The single limit shared by the counter text and the trimming check.
	 */
	private int maxWord = 50;
	private EditText editText;
	private TextView cWord, newpeple_save;
	private ImageView ivBack;
	/**
	 * Holds the hashcode and IMSI sent with the update, so it is set in onCreate before any click
	 * can trigger a request.
	 */
	private LBSApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		setContentView(R.layout.usersignature);
		setView();
	}

	private void setView() {
		cWord = (TextView) findViewById(R.id.txt_comment_word);
		editText = (EditText) findViewById(R.id.edt_comment);
		newpeple_save = (TextView) findViewById(R.id.newpeple_save);
		newpeple_save.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		editText.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the latest text so afterTextChanged, which runs after this callback, can
				// measure its length.
				temp = s;
				cWord.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = editText.getSelectionStart();
				editEnd = editText.getSelectionEnd();
				// Remaining count is maxWord minus length, so 40 characters shows 10 and
				// the counter reaches 0 at maxWord characters.
				cWord.setText("还能输入" + (maxWord - temp.length()) + "个字");
				// Trimming happens whenever the length goes past maxWord, including after a paste.
				if (temp.length() > maxWord) {
					Toast.makeText(UserSignatureActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					// Removes the extra characters just before the cursor, which are the ones just entered.
					int excess = temp.length() - maxWord;
					// Example: with 50 characters, pasting 3 at the end gives length 53, so excess
					// is 3 and the range 50 to 53 is deleted.
					s.delete(editStart - excess, editEnd);
					int tempSelection = editStart - excess;
					// setText runs the watcher again, but the length is now maxWord, so no second
					// trim happens.
					editText.setText(s);
					// Puts the cursor back at the cut point, because setText moves it.
					editText.setSelection(tempSelection);
				}
			}
		});

	}

	private void requestUpdataData() {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("remark", editText.getText().toString());
		// The request id chooses the URL and comes back with the reply, so the listener can tell
		// which call answered.
		new Requester(this).request(requestListener, HttpRequestID.V1.UPDATAUSERPERSONAL, Utily.getWholeUrl(HttpRequestID.V1.UPDATAUSERPERSONAL),
				VerificetionParam, 0, false);
	}

	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int action, final HttpRequestID id, final String response) {

			// Only action 1, the success case, is handled; every other action is ignored.
			if ((id instanceof HttpRequestID.V1)) {
				switch (action) {
				// ok
				case 1:
					try {
						JSONObject responseObject = JsonFriend.parseJSONObject(response);
						String retmsg = responseObject.getString("retmsg");
						String retcode = responseObject.getString("retcode");

						switch ((HttpRequestID.V1) id) {
						case UPDATAUSERPERSONAL:
							// On retcode "0" the screen closes; any other code shows the server's
							// retmsg and leaves the screen open.
							if ("0".equals(retcode)) {
								Toast.makeText(getApplicationContext(), "修改签名信息成功！", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(), retmsg, Toast.LENGTH_SHORT).show();
							}
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newpeple_save:
			// Only the length is checked, so text made only of spaces is still sent.
			if (editText.getText().toString().length() != 0) {
				requestUpdataData();
			} else {
				Toast.makeText(getApplicationContext(), "您输入的签名不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ivBack:
			finish();
			break;
		}

	}
}
