/*
 * Handles a two-step phone login. The first press of the login button checks the connection,
 * reveals the pin field and requests a text-message pin. The second press submits the phone number
 * and pin. Each success response starts the next request by request code: 1 means the pin was
 * sent, 2 stores the login result, 3 stores basic info and picks the review path or continues, 4
 * requests the system config, and 5 starts TalkService and opens MainActivity. Two countdown tasks
 * share one handler to keep the resend and voice-pin buttons disabled, and the static reset
 * helpers restore those buttons.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.user.UserInfoEditActivity;
import com.bravilia.xinwowalletsalesman.activity.user.VerifyResultActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.StatusInfo;
import com.bravilia.xinwowalletsalesman.model2.OrderInfo;
import com.bravilia.xinwowalletsalesman.model2.RangeInfo;
import com.bravilia.xinwowalletsalesman.model2.UserProfile;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.AccountDetailParser;
import com.bravilia.xinwowalletsalesman.parser2.ConfigParser;
import com.bravilia.xinwowalletsalesman.parser2.PinCodeParser;
import com.bravilia.xinwowalletsalesman.parser2.UserInfoParser;
import com.bravilia.xinwowalletsalesman.parser2.UserTypeParser;
import com.bravilia.xinwowalletsalesman.service.TalkService;
import com.bravilia.xinwowalletsalesman.util.AppPreferences;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener
{
	private RelativeLayout inputCheckLayout;
	private EditText phoneInput = null;
	private EditText pinInput = null;
	private long lastBackPressTime = 0;
	/**
	 * Reset to 60 each time the resend button is restored. This field and the other
	 * package-private countdown fields are reached by the static reset helpers and by the tasks
	 * built with this activity.
	 */
	int countdownSeconds = 60;
	TextView sendPinButton = null;
	private TextView loginButton = null;
	/**
	 * Both countdown tasks run on this one handler, so each reset helper removes only its own
	 * task.
	 */
	Handler countdownHandler = new Handler();
	Runnable resendPinTask = new LoginCountdownTask(this);
	Runnable checkPhoneTask = new LoginCheckPhoneTask(this);
	TextView checkPhoneButton;
	private String loginType;
	/**
	 * Set when the login button first reveals the pin field and saved as "issend". After the
	 * activity is recreated, showPinInput runs again.
	 */
	private boolean sendCodeRequested;

	// resets the resend button once its countdown is over
	static void resetSendPinButton(LoginActivity activity)
	{
		activity.countdownSeconds = 60;
		activity.sendPinButton.setText(activity.getStringById(R.string.register_resend_pin));
		activity.sendPinButton.setTextColor(activity.getResources().getColor(R.color.text_bule));
		activity.sendPinButton.setEnabled(true);
		// Removing the pending task stops any repost that is already queued, so the countdown
		// cannot overwrite the reset label.
		activity.countdownHandler.removeCallbacks(activity.resendPinTask);
	}

	// resets the voice pin button once its countdown is over
	static void resetCheckPhoneButton(LoginActivity activity)
	{
		activity.checkPhoneButton.setText(R.string.register_get_phone_pin);
		activity.checkPhoneButton.setTextColor(activity.getResources().getColor(R.color.text_bule));
		activity.checkPhoneButton.setEnabled(true);
		activity.countdownHandler.removeCallbacks(activity.checkPhoneTask);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// initialize input fields
		inputCheckLayout = (RelativeLayout) findViewById(R.id.layout_input_check_num);
		phoneInput = (EditText) findViewById(R.id.edt_input_phonenum);
		pinInput = (EditText) findViewById(R.id.edt_checkNumber);
		sendPinButton = (TextView) findViewById(R.id.btn_sendCheckNum);
		loginButton = (TextView) findViewById(R.id.btn_login);
		checkPhoneButton = (TextView) findViewById(R.id.btn_check_phone);
		ImageView clearButton = (ImageView) findViewById(R.id.img_clear);
		TextView servicePhoneText = (TextView) findViewById(R.id.service_phone);
		servicePhoneText.setText(Html
				.fromHtml("客服电话：<u>400-555-0123</u>"));
		TextView loginWhyText = (TextView) findViewById(R.id.login_why);
		sendPinButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		loginWhyText.setOnClickListener(this);
		checkPhoneButton.setOnClickListener(this);

        View activityView = findViewById(R.id.activityLayout);
        ViewTreeObserver vto = activityView.getViewTreeObserver();
        // The listener is given the root view and the service phone text and is notified on every
        // global layout pass.
        vto.addOnGlobalLayoutListener(
            new LoginKeyboardListener(this, activityView, servicePhoneText));

		// restore instance status
		if (savedInstanceState != null)
		{
			phoneInput.setText(savedInstanceState.getString("phone"));
			// Restoring this state calls showPinInput. That method checks the restored number
			// again, sends a fresh pin request and restarts the resend countdown.
			if (savedInstanceState.getBoolean("issend"))
				showPinInput();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// These two keys are read back in onCreate when the activity is recreated.
		outState.putString("phone", phoneInput.getText().toString());
		outState.putBoolean("issend", sendCodeRequested);
		super.onSaveInstanceState(outState);
	}

	private void showPinInput()
	{
		String mobile = phoneInput.getText().toString().trim();
		// If the number is invalid, a toast is shown and the pin field and voice button stay as
		// they were.
		if (!SystemUtils.isValidPhoneNumber(mobile))
		{
			SystemUtils.showToast(this,
					getStringById(R.string.error_phonenumber_short), Toast.LENGTH_SHORT);
			return;
		}
		// request the pin and start the resend countdown
		requestPin("0");
		// A delay of zero puts resendPinTask on the handler queue to run next.
		countdownHandler.postDelayed(resendPinTask, 0);

		// show pin input
		sendPinButton.setEnabled(false);
		// The button stays disabled and grey until resetSendPinButton enables it again.
		sendPinButton.setTextColor(Color.parseColor("#cccccc"));
		inputCheckLayout.setVisibility(View.VISIBLE);
		checkPhoneButton.setVisibility(View.VISIBLE);
		pinInput.requestFocus();
		// Clears any pin left over from an earlier request before the new one arrives.
		pinInput.setText("");
		loginButton.setText(getStringById(R.string.login_submit));
		
	}

	/**
	 * Called with "0" for a text-message pin and "1" for a voice pin. The response comes back as
	 * request code 1 and is parsed by PinCodeParser.
	 */
	private void requestPin(String voice)
	{
		int PHONE_NUMBER_LEN = 11;
		String mobile = phoneInput.getText().toString().trim();
		// The length check applies only when voice is "0". For example, an empty number with voice
		// "1" still posts the request, while an empty number with voice "0" shows the short-number
		// toast.
		if (mobile.length() > 0 && mobile.length() <= PHONE_NUMBER_LEN
				|| !"0".equals(voice))
		{
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("phone_num", mobile);
			params.put("type", "13");
			params.put("voice", voice);
			HttpClient.post(params, new ApiRequest(this, ApiUrls.sendPinPath,
					null, 1, new PinCodeParser(),
					this));
		} else
		{
			SystemUtils.showToast(this,
					getStringById(R.string.error_phonenumber_short), Toast.LENGTH_SHORT);
		}
	}

	@Override
	// require a second press within two seconds to leave
	public void onBackPressed()
	{
		// Example: a press at time 10000 shows the toast and stores 10000. A press at 11500 (a gap
		// of 1500) exits. A press at 12500 (a gap of 2500) would show the toast again and store
		// the new time.
		if (System.currentTimeMillis() - lastBackPressTime > 2000)
		{
			Toast.makeText(getApplicationContext(), getStringById(R.string.exit),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_clear:
			phoneInput.setText("");
			break;
		case R.id.btn_sendCheckNum:
			MobclickAgent.onEvent(this, "重新获取");
			showPinInput();
			break;
		case R.id.btn_check_phone:
			MobclickAgent.onEvent(this, "语音验证");
			String idleLabel = getString(R.string.register_get_phone_pin);
			String currentLabel = checkPhoneButton.getText().toString();
			// A tap counts only while the button shows its idle label. Taps made while the waiting
			// label is shown are ignored.
			if (idleLabel.equals(currentLabel))
			{
				checkPhoneButton
						.setText(R.string.register_get_phone_pin_waiting);
				checkPhoneButton.setTextColor(Color.parseColor("#aaaaaa"));
				countdownHandler.postDelayed(checkPhoneTask, 0);
				requestPin("1");
			}

			break;
		case R.id.btn_login:
			// If the pin field is still hidden, this press is the first step. It needs a network
			// connection and only reveals the field and requests a pin.
			if (inputCheckLayout.getVisibility() == View.GONE)
			{
				boolean hasConnectivity = SystemUtils
						.isNetworkAvailable(getApplicationContext());
				if (hasConnectivity)
				{
					sendCodeRequested = true;
					showPinInput();
				} else
				{
					SystemUtils.showToast(this, getStringById(R.string.error_connect_fail),
							Toast.LENGTH_SHORT);
				}
				return;
			}
			String mobile = phoneInput.getText().toString().trim();
			if (!SystemUtils.isValidPhoneNumber(mobile))
			{
				SystemUtils.showToast(this,
						getStringById(R.string.error_phonenumber_short), Toast.LENGTH_SHORT);
			} else
			{
				String code = pinInput.getText().toString().trim();
				// An empty pin is refused with a toast, and no login request is sent.
				if (code.length() != 0)
				{
					RequestParams params = new RequestParams();
					params.put("user_name", mobile);
					params.put("pin_code", code);

					showProgressDialog();
					// The login result returns as request code 2 and is parsed by UserTypeParser
					// into a UserProfile.
					HttpClient.post(params, new ApiRequest(this, ApiUrls.loginRegisterPath, null, 2,new UserTypeParser(), this));
				} else
				{
					SystemUtils.showToast(this, getStringById(R.string.error_pinid_short),
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.login_why:
		{
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(ResponseEvent event)
	{

		switch (event.requestCode)
		{
		case 1:
		{
			// For request code 1 this only removes dialog 0. The resend countdown was already
			// started when the pin was requested.
			removeDialog(0);
			break;
		}
		case 2:
		{
			UserProfile profile = (UserProfile) event.data;
			SharedPreferences.Editor editor = userPreferences.edit();
			// The type is stored under "type" and the user id under "user_id". That same user id
			// becomes the session user id.
			editor.putString("type", profile.getType());
            editor.putString("user_id", profile.getUserId());
            new UserSession();
			UserSession.setUserId(profile.getUserId());
			editor.commit();
			loginType=profile.getType();
			// Both branches post the same basic-info request with code 3, so a login and a
			// registration continue in the same way.
			if("login".equals(loginType))
			{
				RequestParams params = new RequestParams();
				HttpClient.post(params, new ApiRequest(this,
						ApiUrls.basicInfoPath, null, 3,
						new UserInfoParser(), this));
			}
			else {
				RequestParams params = new RequestParams();
				HttpClient.post(params, new ApiRequest(this,
						ApiUrls.basicInfoPath, null, 3,
						new UserInfoParser(), this));
			}
			break;
		}
		case 3: {
			OrderInfo orderInfo = (OrderInfo) event.data;
			SystemUtils.saveOrderInfo(userPreferences, orderInfo);
			// These values are read from userPreferences after saveOrderInfo has run with the
			// fetched info.
			String category=userPreferences.getString(PrefKeys.categoryKey, null);
			String name=userPreferences.getString(PrefKeys.nameKey,"");
			String businessLicense=userPreferences.getString(PrefKeys.businessCardKey,"");
			String shopName=userPreferences.getString(PrefKeys.shopNameKey,"");
			String shopId=userPreferences.getString(PrefKeys.shopIdKey,"");
			int state=userPreferences.getInt(PrefKeys.userStateKey, 0);
			long lastModifyTime = userPreferences.getLong(PrefKeys.lastModifyInfoKey, 0);

			// state 2 goes on to the main page; any other state shows the
			// review result or the info form
			if (state != 2) {
			Intent intent = new Intent(this, VerifyResultActivity.class);
			if (lastModifyTime > 0) {
				StatusInfo statusInfo = new StatusInfo();
				String promotePhone = userPreferences.getString(PrefKeys.promotePhoneKey, "");
				String rejectText = userPreferences.getString(PrefKeys.rejectKey, "");
				if (!TextUtils.isEmpty(rejectText)) {
					StringBuffer content = new StringBuffer();
					// Reasons are split on the literal "|||" and joined with newlines. For
					// example, "a|||b" becomes "a" followed by a newline and then "b". The empty
					// statement at the last index skips the trailing newline.
					String[] reasonArray = rejectText.split("\\|\\|\\|");
					for (int i = 0; i < reasonArray.length; i++) {
						content.append(reasonArray[i]);
						if (i == reasonArray.length - 1) ;
						else {
							content.append("\n");
						}
					}
					statusInfo.setLabel(content.toString());
				}
				statusInfo.setTimestamp(lastModifyTime);
				statusInfo.setNote(promotePhone);
				// The review state is passed through as the status code, together with the time
				// and the promote phone.
				statusInfo.setCode(state);
				intent.setClass(this, VerifyResultActivity.class);
				intent.putExtra("data", statusInfo);

			} else {
				intent.setClass(this, UserInfoEditActivity.class);
				intent.putExtra("from", "edit");
			}
			startActivity(intent);
			finish();
		}
			else {
                    SystemUtils.hideKeyboardForActivity(this);
					RequestParams params = new RequestParams();
					// Account statistics come back as request code 4 and are parsed by
					// AccountDetailParser.
					params.put("no_list_flag","0");
	                HttpClient.post(params, new ApiRequest(this,
                            ApiUrls.commonStatPath, null, 4,
                            new AccountDetailParser(), this));

                }
			break;
		}
		// The parsed statistics are not read here; this step only moves on to the system config
		// request, which returns as code 5.
		case 4:
		{
			RequestParams params = new RequestParams();
			HttpClient.post(params, new ApiRequest(this,
					ApiUrls.systemConfigPath, null, 5,
					new ConfigParser(), this));
			break;
		}
		case 5:
		{
			RangeInfo config = (RangeInfo) event.data;
			// If the config is null, nothing further happens for this response.
			if (config != null)
			{
				int period = config.getNormalInterval();
				if (period != 0)
				{
					Intent talkIntent = new Intent(this, TalkService.class);
					// The interval is multiplied by 1000, so 30 becomes 30000 under "period". An
					// interval of 0 means the service is not started.
					talkIntent.putExtra("period", period * 1000);
					startService(talkIntent);
				}

				AppPreferences preferences = AppPreferences
						.getInstance(this);
				// The config is saved before MainActivity opens and this login page finishes.
				preferences.saveConfig(config);
				removeDialog(0);
				openActivityAndFinish(MainActivity.class);
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public final void onFailure(ResponseEvent event)
	{
		// Dialog 0 is removed for every failed request. Only codes 1 and 2 show the server
		// message, and only when that message is not empty.
		removeDialog(0);
		switch (event.requestCode)
		{
		case 1:
		case 2:
		{
			if (!TextUtils.isEmpty(event.errorMsg))
			{
				SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
			}
			break;
		}
		default:
			break;
		}

	}

}
