/*
 * Robolectric tests for one self stock's alert settings page, which is reached by logging in the
 * seeded account, opening the self-stock list, tapping a row and then menu item 4. They check that
 * an alert is saved, loaded back into the page and removed, and that a malformed price or an alert
 * beyond AppConstants.maxAlertCount is refused. AppState.alertStocks is reloaded from storage to
 * prove what was kept.
 */
package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.cache.AppInitializer;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.model.PriceAlert;
import org.valreno.stub.DataServer;

/** The alert page (提醒设置), opened from the bottom menu of a self stock's pages. */
public class AlertSetupTest extends AppTestBase {
	private DataServer own;
	/**
	 * Set by the first open() of a test and reused by later calls, so each test logs in only once.
	 */
	private HSStockActivityGroup group;

	@Before
	public void ownServer() {
		// the seeded account holds self stocks; its own server keeps its logins apart
		own = DataServer.start();
		AppConstants.serverUrl = own.url();
		// Each test starts with an empty alert list, which the limit test then fills by hand.
		AppState.alertStocks = new ArrayList();
	}

	@After
	public void stopServer() {
		own.stop();
	}

	private NotifiedStockSetupActivity open() throws Exception {
		if (group == null) {
			MainActivity home = login("demo@valreno.org", "123456");
			group = openHs(home);
			group.findViewById(R.id.self_stock_btn).performClick();
			settle(500);
			tapRow(group.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "浦发银行");
		}
		// On later calls the stock pages must be showing again, as they are after OK or cancel.
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof ViewPagerActivity);
		tapMenu(4);
		settle(200);
		return (NotifiedStockSetupActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	private static void ok(NotifiedStockSetupActivity page) throws Exception {
		// Resetting first means the wait below ends on this click's toast, not on an old one.
		ShadowToast.reset();
		page.findViewById(R.id.ok_btn).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void addThenLoadThenRemoveAnAlert() throws Exception {
		NotifiedStockSetupActivity page = open();
		assertEquals("提醒设置", ((TextView) AppState.titleBar.findViewById(R.id.titleName)).getText());
		page.sellCheckBox.performClick();
		assertEquals(View.VISIBLE, page.sellGroup.getVisibility());
		page.findViewById(R.id.radio_self_sell).performClick();
		page.sellPriceEdit.setText("7.5");
		// Ticking buy without touching its radios stores a buy price of -1, which selects
		// radio_lzsp_buy when the page opens again; AlertUtil reads -1 as the forecast's own
		// level.
		page.buyCheckBox.performClick();
		ok(page);
		assertEquals("添加提醒股成功", ShadowToast.getTextOfLatestToast());
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof ViewPagerActivity);
		// kept for the service and the self-stock list after a restart
		AppInitializer.loadAlertStocks(RuntimeEnvironment.getApplication());
		// Index 0 is this alert because the list began empty; the code is kept as SH600000.
		PriceAlert kept = (PriceAlert) AppState.alertStocks.get(0);
		assertEquals("SH600000 -1.0 7.5", kept.getCode() + " " + kept.getBuyPrice() + " " + kept.getSellPrice());

		page = open();
		assertTrue(page.sellCheckBox.isChecked());
		assertEquals("7.5", page.sellPriceEdit.getText().toString());
		assertEquals(R.id.radio_lzsp_buy, page.buyGroup.getCheckedRadioButtonId());
		// Unticking both sides and confirming deletes the alert instead of saving an empty one.
		page.sellCheckBox.performClick();
		page.buyCheckBox.performClick();
		ok(page);
		assertEquals("删除提醒股成功", ShadowToast.getTextOfLatestToast());
		AppInitializer.loadAlertStocks(RuntimeEnvironment.getApplication());
		assertEquals(0, AppState.alertStocks.size());

		page = open();
		page.findViewById(R.id.cancel_btn).performClick();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof ViewPagerActivity);
	}

	@Test
	public void badPriceAndEleventhAlertAreRefused() throws Exception {
		NotifiedStockSetupActivity page = open();
		page.buyCheckBox.performClick();
		page.findViewById(R.id.radio_self_buy).performClick();
		page.buyPriceEdit.setText("6..1");
		ok(page);
		assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppState.alertStocks.size());

		// Fills the list to the limit with other codes; the expected text names 10 outright, so it
		// must be updated if maxAlertCount changes.
		for (int i = 0; i < AppConstants.maxAlertCount; i++) {
			PriceAlert other = new PriceAlert();
			other.setCode("SZ00000" + i);
			AppState.alertStocks.add(other);
		}
		page.findViewById(R.id.radio_lzsp_buy).performClick();
		ok(page);
		assertEquals("目前提醒数量已达到10只股票，不能再添加新的提醒股。", ShadowToast.getTextOfLatestToast());
		assertEquals(AppConstants.maxAlertCount, AppState.alertStocks.size());
		// A refused alert leaves the settings page open instead of going back to the stock pages.
		assertTrue(group.getLocalActivityManager().getCurrentActivity() == page);
	}
}
