/*
 * Robolectric tests that run the welcome, login, register, find-password, home, my-infos, logout
 * and update screens against a stub server. Each test adds its accounts with server.addAccount,
 * works the welcome popup through its two text fields and OK button, then checks the toast text,
 * the next started activity or the latest dialog. Inputs whose toast shows at once are clicked
 * directly, while inputs that reach the server go through ok(), which waits for the reply.
 * ShadowToast.reset between steps keeps each check on the newest toast.
 */
package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppConstants;

/** The welcome, login, register, find-password, home, my-infos, exit and update jobs. */
public class AccountTest extends AppTestBase {

	/**
	 * Opens the welcome page and gives it the same 1100 ms settle that the start test uses before
	 * it checks the buttons, then clicks one to raise the popup.
	 */
	private WelcomeActivity popup(int button) throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		settle(1100);
		welcome.findViewById(button).performClick();
		return welcome;
	}

	private static void ok(WelcomeActivity welcome) throws Exception {
		welcome.popupView.findViewById(R.id.login_ok_btn).performClick();
		// Waits until answered() holds, so the toast read next belongs to this request and not an
		// earlier one.
		waitFor(() -> answered());
	}

	@Test
	public void startShowsTheWelcomeTextAndButtons() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		settle(1100);
		assertEquals(View.VISIBLE, welcome.visitorLayout.getVisibility());
		assertEquals(AppConstants.welcomeNewUserText,
				((TextView) welcome.findViewById(R.id.welcome_tv_0)).getText().toString());
		assertEquals(View.GONE, welcome.visitorButton.getVisibility());
		assertEquals(View.VISIBLE, welcome.registerButton.getVisibility());
		assertEquals(View.VISIBLE, welcome.getPwdButton.getVisibility());
	}

	@Test
	public void loginOpensHomeSavesAccountAndNextStartLogsInByItself() throws Exception {
		server.addAccount("ann@example.org", "pw1");
		MainActivity home = login("ann@example.org", "pw1");
		assertEquals(3, ((GridView) home.findViewById(R.id.gridViewHome)).getAdapter().getCount());
		// The saved account is the name and password joined by "--"; once it is saved, the second
		// start goes on to MainActivity with no click.
		assertEquals("ann@example.org--pw1", home.getSharedPreferences(AppConstants.appName, Context.MODE_PRIVATE)
				.getString("account", null));
		WelcomeActivity again = start(WelcomeActivity.class, null);
		settle(1100);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginErrors() throws Exception {
		server.addAccount("bob@example.org", "right");
		WelcomeActivity welcome = popup(R.id.login_btn);
		type(welcome.popupView, R.id.login_et_0, "bob@example.org");
		type(welcome.popupView, R.id.login_et_1, "wrong");
		ok(welcome);
		assertEquals("用户名/密码不匹配", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(welcome.popupView, R.id.login_et_0, "nobody@example.org");
		ok(welcome);
		assertEquals("帐号不存在", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// The name field still holds the unknown address; a blank password is refused with an
		// immediate toast, so there is no server wait and no activity starts.
		type(welcome.popupView, R.id.login_et_1, " ");
		welcome.popupView.findViewById(R.id.login_ok_btn).performClick();
		assertEquals("用户名/密码不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(welcome).peekNextStartedActivity());
	}

	@Test
	public void registerCreatesAnAccountThatLogsIn() throws Exception {
		WelcomeActivity welcome = popup(R.id.register_btn);
		type(welcome.popupView, R.id.login_et_0, "cat@example.org");
		type(welcome.popupView, R.id.login_et_1, "pw3");
		ok(welcome);
		assertEquals("注册成功，账号已发送至您的邮箱！", ShadowToast.getTextOfLatestToast());
		// Logging in with the new pair proves the server stored the account, not just that the
		// toast appeared.
		assertNotNull(login("cat@example.org", "pw3"));
	}

	@Test
	public void registerRefusesTakenNameAndNonMail() throws Exception {
		server.addAccount("dan@example.org", "pw");
		WelcomeActivity welcome = popup(R.id.register_btn);
		type(welcome.popupView, R.id.login_et_0, "dan@example.org");
		type(welcome.popupView, R.id.login_et_1, "other");
		ok(welcome);
		assertEquals("用户名已存在，请重新注册", ShadowToast.getTextOfLatestToast());
		type(welcome.popupView, R.id.login_et_0, "dan");
		// No wait here: the non-mail name is refused at once, and its toast text differs from the
		// last one, so no reset is needed.
		welcome.popupView.findViewById(R.id.login_ok_btn).performClick();
		assertEquals("用户名必须是邮箱地址，请重新输入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findPassword() throws Exception {
		server.addAccount("eve@example.org", "pw");
		WelcomeActivity welcome = popup(R.id.getpwd_btn);
		type(welcome.popupView, R.id.login_et_0, "eve@example.org");
		ok(welcome);
		assertEquals("找回密码成功，密码已发送至您的邮箱！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// This second address was never added, so the server answers with the unknown-name toast.
		type(welcome.popupView, R.id.login_et_0, "fay@example.org");
		ok(welcome);
		assertEquals("用户名不存在，请重新输入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeSyncsSelfStocksAndShowsMyInfos() throws Exception {
		server.addAccount("gus@example.org", "pw7");
		final MainActivity home = login("gus@example.org", "pw7");
		// The self-stock list is saved under the account name plus "_SelfStock" only when the home
		// page's sync ends, which can come after login returns.
		waitFor(() -> home.getSharedPreferences(AppConstants.appName, Context.MODE_PRIVATE)
				.contains("gus@example.org_SelfStock"));
		assertTrue(home.getSharedPreferences(AppConstants.appName, Context.MODE_PRIVATE)
				.contains("gus@example.org_SelfStock"));
		GridView grid = (GridView) home.findViewById(R.id.gridViewHome);
		assertRecycledCellShowsItsItem(grid);
		// Cell 2 opens the my-infos page, which must show the logged-in name, its password and
		// some validity date.
		grid.performItemClick(null, 2, 2);
		MyInfosActivity infos = next(home);
		assertEquals("gus@example.org", ((TextView) infos.findViewById(R.id.login_name)).getText().toString());
		assertEquals("pw7", ((TextView) infos.findViewById(R.id.passwd)).getText().toString());
		assertTrue(((TextView) infos.findViewById(R.id.valid_date)).getText().length() > 0);
	}

	@Test
	public void backOnHomeAsksThenLogsOut() throws Exception {
		server.addAccount("hal@example.org", "pw");
		MainActivity home = login("hal@example.org", "pw");
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button must leave home running; only the positive one finishes it and logs
		// out, which the server shows as zero logins for the account.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(100);
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(300);
		assertTrue(home.isFinishing());
		waitFor(() -> server.loginCount("hal@example.org") == 0);
		assertEquals(0, server.loginCount("hal@example.org"));
	}

	@Test
	public void updateOfferedShowsForcedDialogAndDownloads() throws Exception {
		server.addAccount("ivy@example.org", "pw");
		server.offerVersion(2);
		try {
			final MainActivity home = login("ivy@example.org", "pw");
			// The wait checks the positive button's text, so it ends only when the update dialog,
			// not some earlier one, is the latest.
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null
					&& "更新".contentEquals(((AlertDialog) ShadowDialog.getLatestDialog())
							.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
			assertFalse(shadowOf(dialog).isCancelable());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
			assertEquals("application/vnd.android.package-archive", shadowOf(home).getNextStartedActivity().getType());
		} finally {
			// Sets the offered version back to 1 even when the test fails, so the offer does not
			// outlast this test.
			server.offerVersion(1);
		}
	}

	@Test
	public void noUpdateOfferedShowsNothing() throws Exception {
		server.addAccount("jon@example.org", "pw");
		login("jon@example.org", "pw");
		// Dialogs raised during login are cleared first, so only a dialog shown in the next 500 ms
		// would fail the check.
		ShadowDialog.reset();
		settle(500);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
