/*
 * Start screen that leads either to MainActivity or straight to the HS stock group. It offers
 * visitor entry, auto-login with a saved account, registration and password recovery. onCreate
 * records the package name and any StockAlert from the intent as AppState.userSession, reads the
 * version name and wires the buttons. onResume fills global AppState values and posts message 1 to
 * welcomeHandler after one second; onPause cancels it. The login, register and password popups
 * share the single popupView and popupWindow fields, so opening one replaces the reference to the
 * previous one. Network results return through the Handler fields.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valreno.client.cache.NavigationHistory;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.cache.ProgressDialogHelper;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.update.ApiRequest;
import org.valreno.model.CheckResult;
import org.valreno.model.PriceAlert;
import org.valreno.model.StockAlert;

public class WelcomeActivity extends Activity {
	ProgressDialogHelper progressHelper;
	String versionName;
	private TextView topTextView;
	private TextView bottomTextView;
	Button loginButton, visitorButton, registerButton, getPwdButton;
	RelativeLayout loginLayout, visitorLayout;
	View popupView;
	boolean credentialsLoaded = false;
	String lastName = "", lastCode = "";
	String logTag = "WelcomeActivity";
	PopupWindow popupWindow = null;
	CheckResult checkResult = null;
	StockAlert stockAlert = null;
	Handler welcomeHandler = new WelcomeHandler(this);
	final Handler loginResultHandler = new LoginResultHandler(this);
	Handler refreshHandler = new WelcomeRefreshHandler(this);
	Handler loginHandler = new WelcomeLoginHandler(this);
	Handler registerHandler = new WelcomeRegisterHandler(this);
	Handler findPwdHandler = new WelcomeFindPasswordHandler(this);

	/**
	 * Dismisses the latest popup so it does not outlive the activity. finish() then removes this
	 * screen from the back stack.
	 */
	final void openMain() {
		if (popupWindow != null)
			popupWindow.dismiss();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/** 读取保存的账号，游客显示游客界面，否则自动登录 */
	void loadSavedAccount() {
		// Runs once per instance, guarded by credentialsLoaded. The account is stored as
		// "name--code". When nothing is saved, the default is visitorRole--visitorRole, which
		// leads to the visitor layout. For example, "abc--123" sets lastName "abc" and lastCode
		// "123" and starts a login. A value without "--" leaves lastCode as "".
		if (!credentialsLoaded) {
			String[] account = getSharedPreferences(AppConstants.appName,
					MODE_PRIVATE).getString(
					RequestKeys.accountKey,
					AppConstants.visitorRole + "--"
							+ AppConstants.visitorRole).split("--");
			if (account[0] != null) {
				lastName = account[0];
				AppState.lastName = lastName;
			}
			if (account.length > 1) {
				lastCode = account[1];
				AppState.lastCode = lastCode;
			}
			if (lastName.equalsIgnoreCase(AppConstants.visitorRole)) {
				visitorLayout.setVisibility(View.VISIBLE);
			} else {
				loginLayout.setVisibility(View.VISIBLE);
				// The progress dialog is shown before the asynchronous login; loginHandler
				// receives the result.
				progressHelper.show();
				ApiRequest.login(lastName, lastCode, versionName, loginHandler);
			}
			credentialsLoaded = true;
		}
	}

	/**
	 * Reads the first service declared in this package, stores its class name in
	 * AppState.serviceName, and scans the running services for that name. If the package lookup
	 * throws, serviceName keeps its earlier value.
	 */
	final boolean isServiceRunning() {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo info = pm.getPackageInfo(this.getPackageName(),
					PackageManager.GET_SERVICES);
			AppState.serviceName = info.services[0].name;
			System.out.println("notiServiceName=" + AppState.serviceName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (AppState.serviceName.equals(serviceList.get(i).service
					.getClassName()) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/** 通知服务未启动则启动服务；已启动且有待处理的通知时直接进入行情界面 */
	void checkNotifyService() {
		// Acts only for the two known package names. If the service is not running,
		// ServiceStartThread starts it. Otherwise the alert lists are logged. A pending
		// userSession then skips login entirely: it opens HSStockActivityGroup with marketSelect
		// set to hsKey and finishes this screen.
		if (AppState.packageName.equalsIgnoreCase(AppConstants.aappPackage)
				|| AppState.packageName.equalsIgnoreCase(AppConstants.sappPackage)) {
			if (!isServiceRunning()) {
				Log.d(logTag, "   Service is not been started, restart now ...........");
				new ServiceStartThread(this).start();
			} else {
				Log.d(logTag, "   Service has been started, continue ...........");
				if (AppState.alertStocks != null) {
					System.out.println("StaticVariable.notifyStockList.size="
							+ AppState.alertStocks.size());
					for (int i = 0; i < AppState.alertStocks.size(); i++) {
						System.out.println(logTag + ":    i=" + i + " **** "
								+ ((PriceAlert) AppState.alertStocks.get(i)).toJson());
					}
				} else {
					System.out.println("StaticVariable.notified_stock_list==null");
				}
				if (AppState.sentNotifications != null) {
					System.out.println("StaticVariable.send_List.size="
							+ AppState.sentNotifications.size());
					for (int i = 0; i < AppState.sentNotifications.size(); i++) {
						System.out.println(logTag + ":    i=" + i + " **** code="
								+ ((StockAlert) AppState.sentNotifications.get(i)).getCode()
								+ "-- sellpoint="
								+ ((StockAlert) AppState.sentNotifications.get(i)).getSellPoint()
								+ "-- buypoint="
								+ ((StockAlert) AppState.sentNotifications.get(i)).getBuyPoint());
					}
				} else {
					System.out.println("StaticVariable.notification_list==null");
				}
				if (AppState.readNotifications != null) {
					System.out.println("StaticVariable.read_List.size="
							+ AppState.readNotifications.size());
					for (int i = 0; i < AppState.readNotifications.size(); i++) {
						System.out.println(logTag + ":    i=" + i + " **** code="
								+ ((StockAlert) AppState.readNotifications.get(i)).getCode()
								+ "-- sellpoint="
								+ ((StockAlert) AppState.readNotifications.get(i)).getSellPoint()
								+ "-- buypoint="
								+ ((StockAlert) AppState.readNotifications.get(i)).getBuyPoint());
					}
				} else {
					System.out.println("StaticVariable.read_notification_list==null");
				}
				if (AppState.userSession != null) {
					Log.d(logTag, "StaticVariable.notifyResultVO.name="
							+ AppState.userSession.getName());
					if (popupWindow != null)
						popupWindow.dismiss();
					Map params = new HashMap();
					params.put("marketSelect", RequestKeys.hsKey);
					Bundle bundle = new Bundle();
					bundle.putSerializable("map", (Serializable) params);
					ActivityNavigator.launch(HSStockActivityGroup.class, this,
							bundle, RequestKeys.hsagKey);
					finish();
				}
			}
		}
	}

	/** 保存账号，登录界面下直接进入主界面，否则提示登录成功 */
	void saveAccount() {
		// Saves in the same "name--code" form that loadSavedAccount splits. commit() writes
		// synchronously.
		SharedPreferences.Editor editor = getSharedPreferences(
				AppConstants.appName, MODE_PRIVATE).edit();
		editor.putString(RequestKeys.accountKey, lastName + "--" + lastCode);
		editor.commit();
		// A visible loginLayout means the auto-login path, which goes straight to the main screen.
		// Otherwise a dialog confirms the login, with ExitDialogListener on its button.
		if (loginLayout.getVisibility() == View.VISIBLE) {
			openMain();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(lastName + " , 您已登录成功。");
			builder.setPositiveButton("确定", new ExitDialogListener(this));
			builder.create().show();
		}
	}

	/** 以游客身份进入主界面 */
	void enterAsVisitor() {
		// Sets all four names to visitorRole, so later comparisons with visitorRole treat the
		// session as a visitor.
		lastName = lastCode = AppState.lastName = AppState.lastCode = AppConstants.visitorRole;
		openMain();
	}

	/** 弹出登录窗口 */
	void showLoginPopup() {
		// The popup spans the display width and wraps its height. It is focusable so its fields
		// take input. All three popups use the same button ids, login_ok_btn and login_exit_btn;
		// only the listeners differ.
		popupView = getLayoutInflater().inflate(R.layout.login, null);
		View parent = getLayoutInflater().inflate(R.layout.home, null);
		popupWindow = new PopupWindow(popupView, getWindowManager()
				.getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		((Button) popupView.findViewById(R.id.login_ok_btn))
				.setOnClickListener(new LoginClickListener(this));
		((Button) popupView.findViewById(R.id.login_exit_btn))
				.setOnClickListener(new ConfirmDialogListener(this));
	}

	/** 弹出注册窗口 */
	void showRegisterPopup() {
		popupView = getLayoutInflater().inflate(R.layout.register, null);
		View parent = getLayoutInflater().inflate(R.layout.home, null);
		popupWindow = new PopupWindow(popupView, getWindowManager()
				.getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		((Button) popupView.findViewById(R.id.login_ok_btn))
				.setOnClickListener(new RegisterClickListener(this));
		((Button) popupView.findViewById(R.id.login_exit_btn))
				.setOnClickListener(new DismissDialogListener(this));
	}

	/** 发送AuthInfo认证请求 */
	void requestAuthInfo() {
		// The parameters form two parallel rows, field names over values, matched by column.
		// DeviceId and Username both carry lastName. The digest is computed from
		// AppState.lastName, and the response goes to loginResultHandler.
		String name = lastName;
		Handler handler = loginResultHandler;
		String digest = ApiRequest.signRequest(AppState.lastName);
		String[][] params = {
				{ "Degist", "DeviceId", "ReqType", "Username", "ClientType" },
				{ digest, name, "AuthInfo", name,
						String.valueOf(ApiRequest.getClientType()) } };
		HttpRequester.send(AppConstants.serverUrl, params, handler);
	}

	/** 弹出找回密码窗口 */
	void showGetPwdPopup() {
		popupView = getLayoutInflater().inflate(R.layout.get_pwd, null);
		View parent = getLayoutInflater().inflate(R.layout.home, null);
		popupWindow = new PopupWindow(popupView, getWindowManager()
				.getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		((Button) popupView.findViewById(R.id.login_ok_btn))
				.setOnClickListener(new ForgotPasswordClickListener(this));
		((Button) popupView.findViewById(R.id.login_exit_btn))
				.setOnClickListener(new CancelDialogListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		AppState.packageName = getPackageName();

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// The bundle is optional here. A StockAlert found in it becomes AppState.userSession,
		// which checkNotifyService and ViewPagerActivity later consume.
		if (bundle != null) {
			stockAlert = (StockAlert) bundle.getSerializable("notification");
			AppState.userSession = stockAlert;
		}
		
		// versionName stays null if the lookup fails, and that null is what loadSavedAccount sends
		// with the login.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		visitorLayout = (RelativeLayout)findViewById(R.id.welcome_layout_0);
		topTextView = (TextView) findViewById(R.id.welcome_tv_0);
		topTextView.setText(AppConstants.welcomeLoginText);
		loginLayout = (RelativeLayout)findViewById(R.id.welcome_layout_1);
		bottomTextView = (TextView) findViewById(R.id.welcome_tv_1);
		bottomTextView.setText(AppConstants.welcomeText);
		loginButton = (Button) findViewById(R.id.login_btn);
		visitorButton = (Button) findViewById(R.id.visitor_btn);
		registerButton = (Button) findViewById(R.id.register_btn);
		getPwdButton = (Button) findViewById(R.id.getpwd_btn);

		// For the sapp package, shows the new-user text, hides visitor entry, and shows the
		// register and password buttons.
		if (AppState.packageName.equalsIgnoreCase(AppConstants.sappPackage)) {
			topTextView.setText(AppConstants.welcomeNewUserText);
			visitorButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.VISIBLE);
			getPwdButton.setVisibility(View.VISIBLE);
		}

		loginButton.setOnClickListener(new WelcomeLoginButtonListener(this));
		visitorButton.setOnClickListener(new WelcomeConfirmListener(this));
		registerButton
				.setOnClickListener(new WelcomeRegisterButtonListener(this));
		getPwdButton
				.setOnClickListener(new WelcomeFindPasswordButtonListener(this));
		// Prepares the progress dialog once with its message; loadSavedAccount shows it when a
		// login starts.
		progressHelper = new ProgressDialogHelper(WelcomeActivity.this);
		progressHelper.prepare("正在处理请求，请稍等...");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops the pending delayed message so welcomeHandler does not act while the screen is
		// paused.
		welcomeHandler.removeMessages(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the global application, navigation history and screen size each time the
		// screen resumes, before the delayed message is posted.
		AppState.application = this.getApplication();
		AppState.navigationHistory = NavigationHistory.getInstance();

		// 显示分辨率
		DisplayMetrics dm = new DisplayMetrics();
		WelcomeActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		AppState.screenWidth = dm.widthPixels;
		AppState.screenHeight = dm.heightPixels;
		welcomeHandler.sendEmptyMessageDelayed(1, 1000);
	}
}
