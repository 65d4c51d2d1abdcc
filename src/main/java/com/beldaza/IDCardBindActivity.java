/*
 * Screen for real-name verification. The user types a name and an ID number, and the confirm
 * button sends them to a check service on a pool thread. The inner parameters go through
 * RSACrypt.encryptByPublicKey with the embedded key and then RSACrypt.encode, and the result sits
 * in the data field of an outer JSON that carries gameid and type. The reply decides whether the
 * screen closes or shows a message. The account, accid, app id and platform id all arrive as
 * Intent extras set by startMe.
 */
package com.beldaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.beldaza.utils.HttpClientUtil;
import com.beldaza.utils.RSACrypt;
import com.beldaza.utils.ThreadPoolUtils;
import com.elnera.zqbsdk.R;

import org.json.JSONObject;

/**
 * 实名认证：填写姓名和身份证号，提交到防沉迷服务（CheckRealname，type 1 为提交认证，type 2 为查询）
 */
public class IDCardBindActivity extends Activity {
	private static final String TAG = "IDCardBindActivity";

	private EditText nameEdit;
	private EditText numEdit;
	private String account;
	private String accid;
	private String appId;
	private String platformId;

	/**
	 * appId and platformId must be decimal integer strings, because bind parses them with
	 * Integer.valueOf.
	 */
	public static void startMe(Context context, String account, String accid, String appId, String platformId) {
		Intent intent = new Intent(context, IDCardBindActivity.class);
		intent.putExtra("account", account);
		intent.putExtra("accid", accid);
		intent.putExtra("appId", appId);
		intent.putExtra("platformId", platformId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_user_bind_fragment);
		account = getIntent().getStringExtra("account");
		accid = getIntent().getStringExtra("accid");
		appId = getIntent().getStringExtra("appId");
		platformId = getIntent().getStringExtra("platformId");
		nameEdit = (EditText) findViewById(R.id.zq_id_card_name);
		numEdit = (EditText) findViewById(R.id.zq_id_card_num);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.zq_id_card_bind_back).setOnClickListener(close);
		findViewById(R.id.zq_id_card_bind_close).setOnClickListener(close);
		findViewById(R.id.zq_id_card_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				String num = numEdit.getText().toString().trim();
				// Both fields were trimmed first, so input made only of spaces counts as empty and
				// no request is sent.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(num)) {
					toast(getString(R.string.zq_bind_id_card_text1));
					return;
				}
				bind(name, num);
			}
		});
	}

	private void bind(final String name, final String num) {
		ThreadPoolUtils.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// Shown when the reply has no msg or when any exception happens. Exceptions
				// include a non-numeric appId or platformId, a failed post, or a reply that has no
				// data.result object.
				String msg = "实名认证失败";
				try {
					JSONObject top = new JSONObject();
					JSONObject jsonParams = new JSONObject();
					top.put("gameid", Integer.valueOf(appId));
					top.put("type", 1);
					jsonParams.put("platid", Integer.valueOf(platformId));
					// account and accid are optional: a null or empty value is left out of the
					// payload instead of being sent blank.
					if (!TextUtils.isEmpty(account)) {
						jsonParams.put("plataccount", account);
					}
					if (!TextUtils.isEmpty(accid)) {
						jsonParams.put("plataccid", accid);
					}
					jsonParams.put("name", name);
					jsonParams.put("idcard", num);
					// Only the inner parameters (platform, account, name and ID number) go through
					// RSACrypt. gameid and type stay as plain fields in the outer object.
					byte[] text = RSACrypt.encryptByPublicKey(jsonParams.toString().getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQKcsAAQ/uGZyQvE1q1GHo1dj1\r" +
							"zpHkUADjfd1EnLJRwetw2xIrY6rMmvOlyjVJKH+6npBUe1OFH+kASREBGm3Ce0fV\r" +
							"8hyfeITmJatZijD74Fk8/TbNjYS90P5HqlXWRF9xpmYHZhmzpUzffcJxnRrAywoU\r" +
							"2Qi6x/p1SkuzottbbwIDAQAB");
					top.put("data", RSACrypt.encode(text));
					String resultBody = HttpClientUtil.postJsonString("http://s.api.portal.example/sdk/api?do=CheckRealname", top.toString());
					Log.d(TAG, "result:" + resultBody);
					JSONObject jsonObject = new JSONObject(resultBody);
					// An outer state of "0" means the request was handled, and the verdict is then
					// in data.result.state. Any other outer state, or a result state other than 0
					// or 1, shows the server's msg and keeps the screen open.
					if ("0".equals(jsonObject.optString("state"))) {
						JSONObject result = jsonObject.optJSONObject("data").optJSONObject("result");
						int authState = result.optInt("state");
						if (authState == 0) {
							// State 0 means verified. The age goes to MainApplication as result
							// 29: for example, age 20 is sent as "20", and a missing age becomes
							// "0" through optInt.
							MainApplication.getInstance().onResult(29, String.valueOf(result.optInt("age")));
							toast(getString(R.string.zq_bind_id_card_text2));
							finish();
							return;
						}
						// State 1 means the data is still under review. The screen closes without
						// reporting any result.
						if (authState == 1) {
							toast("实名信息正在审核，请耐心等待");
							finish();
							return;
						}
					}
					msg = jsonObject.optString("msg", msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only failure paths reach this line, because the verified and pending paths
				// return earlier.
				toast(msg);
			}
		});
	}

	private void toast(final String msg) {
		// bind runs on a pool thread, and a Toast has to be shown from the UI thread, so every
		// message is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(IDCardBindActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
