/*
 * Drives the training and review pages through real taps under Robolectric, then reads the
 * activities' fields and the shared AppState directly. training and review are the two ways in:
 * each logs in a new account, walks through the activity groups and returns once the page's bars
 * are loaded and AppState.isBusy is false. Timed replays are played forward by idling the paused
 * main looper for chosen spans, so none of them waits in real time. button, choose and date are
 * the small actions and readings that the tests combine.
 */
package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.core.util.NumberFormatter;
import org.valreno.model.KLineItem;

/** Training and review (issue 7), opened from the bottom menu of a stock's pages. */
public class TrainingTest extends AppTestBase {

	/**
	 * Opens the futures market (MainActivity.openMarket("sf"), the home grid's 股指期货 of the other
	 * flavours; in sapp the grid item falls through and the HS self-stock list keeps HS codes only),
	 * the pages of IF2612 from its list and its 训练 from the bottom menu.
	 */
	private TrainingActivity training(String name) throws Exception {
		// The sf grant is what lets the server give this account the futures market's paid data.
		server.addAccount(name, "pw");
		server.grant(name, "sf");
		MainActivity home = login(name, "pw");
		AppState.pendingText = RequestKeys.sfKey;
		home.openMarket(RequestKeys.sfKey);
		final GeneralActivityGroup group = next(home);
		settle(500);
		final StockListActivity list = (StockListActivity) group.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> find(list.getWindow().getDecorView(), "沪深300股指2612") != null);
		View cell = find(list.getWindow().getDecorView(), "沪深300股指2612");
		// The text view itself has no click listener; climbing its parents reaches the clickable
		// row cell.
		while (!cell.hasOnClickListeners())
			cell = (View) cell.getParent();
		cell.performClick();
		settle(1500);
		waitFor(() -> !AppState.isBusy);
		// Bottom-menu item 4 replaces the group's current activity with the training page, and the
		// cast below relies on that.
		tapMenu(4);
		final TrainingActivity training = (TrainingActivity) group.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> training.chartData.quotes != null && !AppState.isBusy);
		return training;
	}

	private static void button(TrainingActivity training, int item) {
		// performItemClick needs the item's view, so one is built from the adapter with nothing to
		// recycle; idle then runs what the click posted.
		training.buttonBar.performItemClick(training.buttonAdapter.getView(item, null, training.buttonBar), item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}


	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens 复盘 of the row's stock and waits for its day chart. */
	private SelectDateActivity review(String name, boolean paid) throws Exception {
		HSStockActivityGroup group = openIndexRow(name, paid, "沪深300");
		tapMenu(3);
		SelectDateActivity select = (SelectDateActivity) group.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> select.sharedData.quotes != null && !AppState.isBusy);
		return select;
	}

	/** Types the date (yyyyMMdd, or yyyyM/d) into the three fields and taps 确定. */
	private static void choose(SelectDateActivity select, String date) throws Exception {
		// Two forms are accepted: eight digits are split by position, so a month and day of 0315
		// give 03 and 15; with a slash, the part after the four-digit year is split on it, so 3/15
		// gives 3 and 15.
		String[] md = date.contains("/") ? date.substring(4).split("/")
				: new String[] { date.substring(4, 6), date.substring(6) };
		type(select.getWindow().getDecorView(), R.id.year_et, date.substring(0, 4));
		type(select.getWindow().getDecorView(), R.id.month_et, md[0]);
		type(select.getWindow().getDecorView(), R.id.day_et, md[1]);
		// Cleared just before the tap, so the latest toast can only come from this choice.
		ShadowToast.reset();
		select.findViewById(R.id.ok_btn).performClick();
	}

	private static String date(SelectDateActivity select, int fromEnd) {
		// fromEnd 1 is the newest bar and 2 the one before; the first ten characters, yyyy-MM-dd,
		// lose their dashes to give yyyyMMdd.
		KLineItem bar = (KLineItem) select.sharedData.quotes.get(select.sharedData.quotes.size() - fromEnd);
		return bar.getDate().substring(0, 10).replace("-", "");
	}

	@Test
	public void reviewReplaysAChosenDayAndResets() throws Exception {
		SelectDateActivity select = review("review@example.org", true);
		assertEquals("沪深300-复盘", text(AppState.titleBar, R.id.titleName));
		assertEquals(date(select, 1), text(select.getWindow().getDecorView(), R.id.year_et)
				+ text(select.getWindow().getDecorView(), R.id.month_et) + text(select.getWindow().getDecorView(), R.id.day_et));
		// The third newest bar is a past day with data, so the choice is accepted and a
		// ReviewActivity replaces the selection page in the same group.
		choose(select, date(select, 3));
		HSStockActivityGroup group = (HSStockActivityGroup) select.getParent();
		waitFor(() -> group.getLocalActivityManager().getCurrentActivity() instanceof ReviewActivity);
		ReviewActivity review = (ReviewActivity) group.getLocalActivityManager().getCurrentActivity();
		// 241 matches the minute count DataServer.minutes builds for a non-futures day: the
		// opening minute, 120 in the morning and 120 from 13:01.
		assertEquals(241, review.minuteData.size());
		// Sixty seconds of looper time play the replay forward; if the progress is still 10 or
		// less, the assert message shows the progress text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(review.progressText.getText().toString(), review.progressBar.getProgress() > 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
		assertEquals("100/100", review.progressText.getText().toString());
		review.findViewById(R.id.reset_btn).performClick();
		assertEquals(View.VISIBLE, review.startLayout.getVisibility());
		assertEquals(0, review.controller.getCurrentIndex());
	}

	@Test
	public void reviewRefusesBadDaysAndItsArrowsChangeTheStock() throws Exception {
		SelectDateActivity select = review("unpaid@example.org", false);
		leaveAndReturn(select);
		waitFor(() -> select.byDayList != null && !AppState.isBusy);
		choose(select, "20261213");
		assertEquals("该日不是交易日，请重新选择日期", ShadowToast.getTextOfLatestToast());
		// a day typed without its leading zeros is the same day
		String day = date(select, 2);
		// Starting at the second newest bar and going back, the loop stops at the first day whose
		// month or day begins with 0, so the typed form really drops a zero.
		for (int i = 3; day.charAt(4) != '0' && day.charAt(6) != '0'; i++)
			day = date(select, i);
		// For example, a month of 03 and a day of 15 are typed as the year followed by 3/15.
		choose(select, day.substring(0, 4) + Integer.parseInt(day.substring(4, 6)) + "/" + Integer.parseInt(day.substring(6)));
		// This toast arrives only after an asynchronous step, unlike the one above, hence the
		// wait.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("该日定位数据不存在，请重新选择日期", ShadowToast.getTextOfLatestToast());
		// the title arrows move to the next and back to the previous stock of the list
		AppState.titleBar.findViewById(R.id.arrow_jump_up).performClick();
		waitFor(() -> !AppState.isBusy);
		String next = text(AppState.titleBar, R.id.titleName);
		assertTrue(next, next.endsWith("-复盘") && !next.startsWith("沪深300"));
		AppState.titleBar.findViewById(R.id.arrow_jump_down).performClick();
		waitFor(() -> !AppState.isBusy);
		assertEquals("沪深300-复盘", text(AppState.titleBar, R.id.titleName));
	}

	@Test
	public void trainingLoadsTheDaysAndItsControlsChangeTheChoice() throws Exception {
		TrainingActivity training = training("pick@example.org");
		assertEquals(View.GONE, AppState.titleBar.getVisibility());
		ArrayList days = training.chartData.quotes;
		// The newest day bar's date without dashes is the default in both the edit field and
		// date_tv.
		String newest = ((KLineItem) days.get(days.size() - 1)).getDate().replace("-", "");
		assertEquals(newest, training.dateEditText.getText().toString());
		assertEquals(newest, text(training.getWindow().getDecorView(), R.id.date_tv));
		// the page left and come back to (its group stopped and resumed) loads its days again
		leaveAndReturn(training);
		waitFor(() -> training.dataList != null && !AppState.isBusy);
		assertEquals(days.size(), training.chartData.quotes.size());
		training.findViewById(R.id.setup).performClick();
		assertEquals(View.VISIBLE, training.selectDateView.getVisibility());
		assertEquals(View.GONE, training.trainingView.getVisibility());
		int width = training.chartData.barWidth;
		training.findViewById(R.id.zoomIn).performClick();
		assertEquals(width + 2, training.chartData.barWidth);
		training.findViewById(R.id.random).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String chosen = training.dateEditText.getText().toString();
		boolean found = false;
		for (Object day : days)
			found |= ((KLineItem) day).getDate().replace("-", "").equals(chosen);
		assertTrue(chosen, found);
		training.findViewById(R.id.fast_slow).performClick();
		assertEquals("快", ((TextView) training.findViewById(R.id.fast_slow)).getText().toString());
		training.findViewById(R.id.rect_onoff).performClick();
		assertEquals(false, training.drawEnabled);
	}

	private static int fee(float price) {
		// The fee of one trade in whole yuan: rate times lots times price times the contract
		// multiplier, truncated toward zero.
		return (int) (AppConstants.feeRate * AppConstants.tradeLots * price * AppConstants.contractMultiplier);
	}

	@Test
	public void trainingReplaysADayWithTradesAndShowsTheResult() throws Exception {
		TrainingActivity training = training("trade@example.org");
		ArrayList days = training.chartData.quotes;
		training.findViewById(R.id.setup).performClick();
		training.dateEditText.setText(((KLineItem) days.get(days.size() - 2)).getDate().replace("-", ""));
		training.findViewById(R.id.fast_slow).performClick();
		// Item 4 starts the replay; the first trade button becomes usable once disabledFlags[0] is
		// 0.
		button(training, 4);
		waitFor(() -> training.buttonAdapter.disabledFlags[0] == 0);
		waitFor(() -> training.trainingView.getCurrentIndex() > 0 || training.indexMinuteData == null);
		assertEquals(View.VISIBLE, training.trainingView.getVisibility());
		assertEquals("SZ399300", training.chartLines[1].getCode());
		// 271 is the futures session: the opening minute at 9:15, 135 minutes to 11:30 and 135
		// from 13:01 to 15:15, as DataServer.minuteTime counts them.
		assertEquals(271, training.stockMinuteData.size());
		// two opens fit the 500000 yuan, the third does not
		float p0 = training.trainingView.getCurrentPrice();
		button(training, 0);
		// One lot's margin is price times 300 times 0.15, truncated. At a price of 4000 that is
		// 180000, so two opens use 360000 and, with fees, the third no longer fits in what remains
		// of 500000.
		int margin = (int) (p0 * 300 * 0.15f);
		assertEquals(String.valueOf(margin), text(training.getWindow().getDecorView(), R.id.deposit));
		assertEquals(String.valueOf(500000 - margin - fee(p0)), text(training.getWindow().getDecorView(), R.id.valid_fund));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		float p1 = training.trainingView.getCurrentPrice();
		button(training, 0);
		assertEquals("2", text(training.getWindow().getDecorView(), R.id.buy_remain));
		ShadowToast.reset();
		button(training, 0);
		assertEquals("资金不足，无法开仓", ShadowToast.getTextOfLatestToast());
		// the close takes the oldest open
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		float p2 = training.trainingView.getCurrentPrice();
		// Item 1 closes the oldest open, first in, first out, so only p1 stays in buyPrices.
		button(training, 1);
		assertEquals(1, training.buyPrices.size());
		assertEquals(p1, (Float) training.buyPrices.get(0), 0);
		ShadowToast.reset();
		// 200 s of looper time plays the replay to its last minute, index 270, where the result
		// toast appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
		float last = ((KLineItem) training.stockMinuteData.get(270)).getNewPrice();
		// The closed pair p0 to p2 and the open p1 valued at the last price are each multiplied by
		// 300, less three fees. For example, p0 4000, p2 4010, p1 4005 and a last price of 4020
		// give 3000 + 4500 before fees. No fee is counted for the position still open at the end.
		int result = (int) ((p2 - p0) * 300) - fee(p0) - fee(p1) - fee(p2) + (int) ((last - p1) * 300);
		String percent = NumberFormatter.format(result * 100.0F / 500000, 2);
		// A gain and a loss are worded and spaced differently, and a loss shows its amount without
		// the sign while the percent keeps it. A result of 0 takes the loss wording.
		assertEquals(result > 0 ? "哈哈，今天赚了" + result + "元 , +" + percent + "%"
				: "啊噢，今天赔了" + -result + "元, " + percent + "%", ShadowToast.getTextOfLatestToast());
		assertEquals(0, training.buttonAdapter.disabledFlags[4]);
		// 设置, then 开始 on the same date replays it with the trade buttons open
		training.findViewById(R.id.setup).performClick();
		button(training, 4);
		assertEquals(0, training.buttonAdapter.disabledFlags[0]);
	}

	@Test
	public void trainingBackReturnsToTheStockPages() throws Exception {
		TrainingActivity training = training("back@example.org");
		android.app.ActivityGroup group = (android.app.ActivityGroup) training.getParent();
		button(training, 5);
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof ViewPagerActivity);
		assertEquals(View.VISIBLE, AppState.titleBar.getVisibility());
		assertEquals(View.VISIBLE, AppState.bottomMenu.getVisibility());
	}
}
