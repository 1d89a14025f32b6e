/*
 * Keeps the user's self-stock list and authorization state in the shared AppState fields. Stocks
 * load from SharedPreferences under "<lastName>_<selfStockName>", or are requested from the server
 * when nothing is stored. SelfStockHandler passes that reply to saveSelfStocks, which caches the
 * list, copies its HS stocks into secondaryList and writes it back. Authorization is read from
 * AppState.checkResult, filled by a login request answered through AuthHandler, and decides
 * AppState.isRunning. Methods that need lastName load it first when it is empty.
 */
package org.valreno.client.cache;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.valreno.core.stock.Stock;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.model.SeasonInfo;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.update.ApiRequest;
import org.valreno.model.StockInfo;
import org.valreno.client.sapp.ViewPagerActivity;

public final class SelfStockUtil {

	private static String logTag = "BoUtil";

	/**
	 * 根据索引生成季节周期对象.
	 * 
	 * 
	 * @param index
	 *            0. 春季周期 1. 夏季周期 2. 秋季周期 3. 冬季周期, 4-15 为各季节的初、仲、末阶段
	 * 
	 * @return 季节周期对象, 索引无效时名称为 "--"
	 */
	public static SeasonInfo getSeasonInfo(int index) {
		SeasonInfo vo = new SeasonInfo();
		// Indices 4 to 15 come in groups of three per season and reuse that season's color; for
		// example, index 8 takes chartLineColors[1], the same as index 1.
		switch (index) {
		case 0:
			vo.setPeriodName("春季周期");
			vo.setName("春季");
			vo.setColor(AppConstants.chartLineColors[0]);
			break;
		case 1:
			vo.setPeriodName("夏季周期");
			vo.setName("夏季");
			vo.setColor(AppConstants.chartLineColors[1]);
			break;
		case 2:
			vo.setPeriodName("秋季周期");
			vo.setName("秋季");
			vo.setColor(AppConstants.chartLineColors[2]);
			break;
		case 3:
			vo.setPeriodName("冬季周期");
			vo.setName("冬季");
			vo.setColor(AppConstants.chartLineColors[3]);
			break;
		case 4:
			vo.setPeriodName("春季周期(初春)");
			vo.setName("初春");
			vo.setColor(AppConstants.chartLineColors[0]);
			break;

		case 5:
			vo.setPeriodName("春季周期(仲春)");
			vo.setName("仲春");
			vo.setColor(AppConstants.chartLineColors[0]);
			break;

		case 6:
			vo.setPeriodName("春季周期(春末)");
			vo.setName("春末");
			vo.setColor(AppConstants.chartLineColors[0]);
			break;

		case 7:
			vo.setPeriodName("夏季周期(初夏)");
			vo.setName("初夏");
			vo.setColor(AppConstants.chartLineColors[1]);
			break;
		case 8:
			vo.setPeriodName("夏季周期(仲夏)");
			vo.setName("仲夏");
			vo.setColor(AppConstants.chartLineColors[1]);
			break;
		case 9:
			vo.setPeriodName("夏季周期(夏末)");
			vo.setName("夏末");
			vo.setColor(AppConstants.chartLineColors[1]);
			break;
		case 10:
			vo.setPeriodName("秋季周期(初秋)");
			vo.setName("初秋");
			vo.setColor(AppConstants.chartLineColors[2]);
			break;
		case 11:
			vo.setPeriodName("秋季周期(仲秋)");
			vo.setName("仲秋");
			vo.setColor(AppConstants.chartLineColors[2]);
			break;
		case 12:
			vo.setPeriodName("秋季周期(秋末)");
			vo.setName("秋末");
			vo.setColor(AppConstants.chartLineColors[2]);
			break;
		case 13:
			vo.setPeriodName("冬季周期(初冬)");
			vo.setName("初冬");
			vo.setColor(AppConstants.chartLineColors[3]);
			break;
		case 14:
			vo.setPeriodName("冬季周期(仲冬)");
			vo.setName("仲冬");
			vo.setColor(AppConstants.chartLineColors[3]);
			break;
		case 15:
			vo.setPeriodName("冬季周期(冬末)");
			vo.setName("冬末");
			vo.setColor(AppConstants.chartLineColors[3]);
			break;
		// Any other index, negative ones included, gives "--" names and color -1 without reading
		// chartLineColors.
		default:
			vo.setPeriodName("--");
			vo.setName("--");
			vo.setColor(-1);
			break;
		}

		return vo;

	}

	public static void checkAuthInfo() {

		

		// With no cached result, a visitor account only clears isRunning, and any other account
		// sends a login with the stored name and code for AuthHandler to answer. With a cached
		// result, the flag is recomputed at once.
		if (AppState.checkResult == null) {
			Log.d(logTag, "authCheckInfo ==null， retry to get authCheckInfo");
			
			if (AppState.lastName.equalsIgnoreCase(AppConstants.visitorRole)) {
				AppState.isRunning = false;
			} else {
				ApiRequest.login(AppState.lastName, AppState.lastCode, "",
						authHandler);
			}
		} else {
			updateAuthFlag();
		}
	}

	/**
	 * 判断用户是否具有权限
	 */
	public static void checkAuth(ActivityGroup activityGroup, final String text) {
		String wantedCode = AppState.pendingText;
		// isRunning first reflects whether pendingText appears among the variable codes, compared
		// ignoring case; a null checkResult or null code list leaves it false.
		boolean isAuth = false;
		if (AppState.checkResult == null) {
			Log.d(logTag, "authCheckInfo ==null， retry to get authCheckInfo");

		} else {

			ArrayList<String> codes = AppState.checkResult.getVarCodeList().getItems();
			if (codes != null) {
				for (int i = 0; i < codes.size(); i++) {
					if (codes.get(i).equalsIgnoreCase(wantedCode)) {
						isAuth = true;
						break;
					}
				}

			} else {
				Log.d(logTag, "VarCodeList ==null");
			}

		}

		AppState.isRunning = isAuth;
		// A pending notification overrides that check: isRunning becomes true and the stock set is
		// rebuilt around the notified code.
		if (AppState.userSession != null) {
			Log.d(logTag, text + " :    StaticVariable.notifyResultVO.code="
					+ AppState.userSession.getCode());
			AppState.isRunning = true;
			// This is -1 when the code is not in secondaryList, which holds only HS stocks; the
			// pager then shows the notified stock alone.
			int position = SelfStockUtil.indexOfStock(AppState.userSession
					.getCode());
			Log.d(logTag, "position=" + position);

			if (AppState.controller == null) {
				AppState.controller = new Session();
			}
			AppState.controller
					.reset();

			// For example, a code at position 2 of secondaryList gives that list with index 2,
			// while a missing code gives notifiedStock's one-element list with index Math.max(-1,
			// 0), which is 0.
			AppState.controller
					.setStockList(position < 0 ? notifiedStock() : AppState.secondaryList);

			AppState.controller
					.setStockIndex(Math.max(position, 0));

			System.out.println("StaticVariable.stockSetManager.current="
					+ AppState.controller
							.getCurrentStock().getCode());
			// Navigation happens only in this branch; without userSession the method only sets
			// isRunning.
			ActivityNavigator.navigate(
					ViewPagerActivity.class, RequestKeys.hxfyKey, (ViewGroup) AppState.contentLayout,activityGroup, null);
		}

	}

	

	/**
	 * A list of the notified stock alone, for a stock that is not an HS self stock.
	 */
	public static ArrayList notifiedStock() {
		StockInfo stock = new StockInfo();
		stock.setCode(AppState.userSession.getCode());
		stock.setName(AppState.userSession.getName());
		// Requires a non-null AppState.userSession, whose code and name are copied into a new
		// StockInfo.
		ArrayList list = new ArrayList();
		list.add(stock);
		return list;
	}

	/**
	 * Receives every login reply sent by checkAuthInfo. The no-argument Handler binds to the
	 * looper of the thread that initializes this class.
	 */
	private static Handler authHandler = new AuthHandler();

	/**
	 * Receives the replies to requestSelfStocks.
	 */
	static Handler selfStockHandler = new SelfStockHandler();

	/**
	 * 保存自选股
	 * 
	 * @param list
	 */
	public static void saveSelfStocks(ArrayList list) {

		// A null list leaves cachedList, secondaryList and the stored string unchanged.
		if (list == null) {
			return;
		}

		AppState.cachedList = list;
		rebuildHsStockList();
		// 保存到本地
		StringBuffer content = new StringBuffer();
		// Stores code:name pairs joined by "--"; for example, two stocks give "A1:Alpha--B2:Beta".
		// Codes and names must not contain ":" or "--" for loadSelfStocks to read them back.
		for (int i = 0; i < list.size(); i++) {
			StockInfo stock = (StockInfo) list.get(i);
			if (i != 0) {
				content.append("--");
			}
			content.append(stock.getCode());
			content.append(":");
			content.append(stock.getName());
		}

		// 获取用户名称
		if (AppState.lastName.equals("")) {
			SelfStockUtil.loadLoginInfo();
		}
		// The key is prefixed with lastName so each account keeps its own list.
		SharedPreferences preferences = AppState.application
				.getSharedPreferences(AppConstants.appName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(AppState.lastName + "_" + AppConstants.selfStockName,
				content.toString());
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

	/**
	 * 判定某一只股票是否存在自选股清单中
	 * 
	 * @param code
	 * @return
	 */
	public static boolean containsStock(String code) {
		boolean contain = false;
		if (AppState.cachedList == null) {
			return contain;
		}
		// Searches cachedList across all markets, ignoring case, so code must be non-null.
		for (int i = 0; i < AppState.cachedList.size(); i++) {
			StockInfo stock = (StockInfo) AppState.cachedList.get(i);
			if (code.equalsIgnoreCase(stock.getCode())) {
				contain = true;
				break;
			}
		}

		return contain;
	}

	/**
	 * 获取某个股票在自选股清单中的位置
	 * 
	 * @param code
	 * @return
	 */
	public static int indexOfStock(String code) {
		int index = -1;
		// Searches only the HS subset, so a cached stock from another market gives -1.
		// secondaryList must already exist, which means rebuildHsStockList has run.
		for (int i = 0; i < AppState.secondaryList.size(); i++) {
			StockInfo stock = (StockInfo) AppState.secondaryList.get(i);
			if (code.equalsIgnoreCase(stock.getCode())) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 更新自选股哟的权限
	 */
	public static void updateAuthFlag() {
		String wantedCode = AppState.pendingText;

		// Requires a non-null checkResult; both callers shown reach this point only after
		// checkResult is set.
		ArrayList<String> codes = AppState.checkResult.getVarCodeList().getItems();
		if (codes != null) {
			// A match sets isRunning true, no match leaves it unchanged, and only a null code list
			// forces it to false.
			for (int i = 0; i < codes.size(); i++) {
				if (codes.get(i).equalsIgnoreCase(wantedCode)) {
					AppState.isRunning = true;
					break;
				}
			}

		} else {
			Log.d(logTag, "VarCodeList ==null");
			AppState.isRunning = false;
		}
	}

	

	/**
	 * 加载自选股
	 */
	public static void loadSelfStocks() {

		ArrayList selfStocks = new ArrayList();

		// 首先获取缓存清单
		if (AppState.lastName.equals("")) {
			SelfStockUtil.loadLoginInfo();
		}

		SharedPreferences preferences = AppState.application
				.getSharedPreferences(AppConstants.appName,
						Context.MODE_PRIVATE);
		String localStockStr = preferences.getString(AppState.lastName + "_"
				+ AppConstants.selfStockName, "");
		String flag = AppState.lastName + "_"
				+ AppConstants.selfStockName;
		Log.d(logTag, "  flag=  " + flag);
		Log.d(logTag, "  local self stock=" + localStockStr);
		// An empty value falls through to requestSelfStocks, whose list arrives later through
		// selfStockHandler.
		if ((localStockStr != null) && (localStockStr.length() > 0)) {

			// The -1 limit keeps empty pieces, and every piece must contain ":" because fields[1]
			// is read without a length check.
			String[] localStocks = localStockStr.split("--", -1);

			for (int i = 0; i < localStocks.length; i++) {
				String[] fields = localStocks[i].split(":", -1);
				StockInfo stockInfo = new StockInfo();
				stockInfo.setCode(fields[0]);
				stockInfo.setName(fields[1]);
				selfStocks.add(stockInfo);
			}
			// The list read from storage replaces the cache without being written back.
			AppState.cachedList = selfStocks;
			rebuildHsStockList();
		} else {
			requestSelfStocks();
		}
	}

	/**
	 * 从后台获取自选股清单
	 * 
	 * 
	 */
	public static void requestSelfStocks() {

		ArrayList stockList = new ArrayList();

		if (AppState.lastName.equals("")) {
			loadLoginInfo();
		}

		// The signature is computed from lastName, which is why lastName is loaded first.
		String degist = ApiRequest.signRequest(AppState.lastName);

		// Two parallel rows hold the names and then the values; lastName is sent as both DeviceId
		// and Username.
		final String[][] params = new String[][] {
				new String[] { "Degist", "DeviceId", "ReqType", "Market", "Username" },
				new String[] { degist, AppState.lastName,
						"SelfStockSync", "All",
						AppState.lastName } };

		// Returns at once, and the list is saved only when SelfStockHandler receives what 0.
		HttpRequester.send(AppConstants.serverUrl, params,
				selfStockHandler);

	}

	/**
	 * 构建 HS 市场自选股清单
	 */
	private static void rebuildHsStockList() {
		// The list is emptied in place rather than replaced, so other references to it see the
		// rebuilt contents.
		if (AppState.secondaryList == null) {
			AppState.secondaryList = new ArrayList();
		} else {
			AppState.secondaryList.removeAll(AppState.secondaryList);
		}

		// Keeps cachedList order. cachedList must be non-null; both callers assign it just before
		// this call.
		for (int i = 0; i < AppState.cachedList.size(); i++) {
			StockInfo stock = (StockInfo) AppState.cachedList.get(i);
			String typeTag = Stock.typeTagOf(stock.getCode());
			if (typeTag.equalsIgnoreCase("HS")) {
				AppState.secondaryList.add(stock);
			}
		}

		Log.d(logTag, "hs self stockList=" + AppState.secondaryList.size());
	}

	private static void loadLoginInfo() {
		SharedPreferences preferences = AppState.application
				.getSharedPreferences(AppConstants.appName,
						Context.MODE_PRIVATE);

		// The stored value is "name--code" and defaults to visitor--visitor. A value without "--",
		// or with nothing after it, leaves account with one element and the code as it was.
		String lastAccount = preferences.getString(RequestKeys.accountKey,
				AppConstants.visitorRole + "--"
						+ AppConstants.visitorRole);

		// For example, "u1--123" gives lastName "u1" and lastCode "123", and "u1--123--x" also
		// takes "123" as the code.
		String[] account = lastAccount.split("--");
		if (account[0] != null) {
			AppState.lastName = account[0];
		}

		if (account.length > 1) {
			AppState.lastCode = account[1];
		}
	}

}
