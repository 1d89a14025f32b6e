/*
 * Runs a simulated trading drill for one stock on a chart. Each resume requests "day" bars from a
 * date floor up to today, and prepareChartData turns dataList into the visible bar window and
 * price and volume scales. startTraining asks for trade data and for the stock's and default
 * index's 1-minute bars of currentDate. doTrade keeps a paper account of long and short lots
 * (entry prices, fee, margin, realized and floating profit), and refreshAccount recomputes it at a
 * given price. The static helpers take the activity and work on its package-level fields for the
 * handler and listener objects it builds, and setButtonState switches the button bar among four
 * modes.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.valreno.client.update.ApiRequest;
import org.valreno.client.update.ChartDataBuilder;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.model.TradeRecord;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.mline.SelectDateView;
import org.valreno.client.ui.mline.TrainingView;
import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.cache.ToastUtil;
import org.valreno.model.StockSnapshot;
import org.valreno.core.stock.Stock;
import org.valreno.core.util.TimeUtil;

public class TrainingActivity extends Activity 
{

	public static int[] chartColors = AppConstants.chartFillColors;
	
	public static final int[] trendColors = 
	 {
		    Color.WHITE,    Color.YELLOW, 
			0xffff00fd,		Color.GREEN,
			
	 };
	
	public static final int[] maPeriods = AppConstants.maPeriods;

	/**
	 * Handed to trainingView by updateChartLines, only when trainingView exists.
	 */
	StockSnapshot[] chartLines;
	
	private LinearLayout titleLayout,detailLayout,
						 btnLayout;
	LinearLayout setupLayout,
						 zoomLayout;
	
	private TextView ifNameView;
	TextView dateView;
	TextView buyRemainView,sellRemainView ;
	TextView customerRightView;
	TextView validFundView;
	TextView floatingProfitView;
	TextView depositView;
	ImageView zoomInView,zoomOutView;
	EditText dateEditText;
	
	
	Button   fastSlowButton;

	View dividerView ;

	private int minLineWidth=0,minLineHeight=0;
	
	String logTag="TrainingActivity";
	Stock stock;
	Handler minuteHandler =null;
	private Handler cachedHandler =null;
	Handler indexMinuteHandler =null;
	Handler tradeHandler =null;
	
	/**
	 * Entry prices of open long and short lots, oldest first; each open appends, and each close
	 * removes index 0, so lots close first-in first-out.
	 */
	ArrayList buyPrices=null,sellPrices=null;
	boolean refreshEnabled=true,drawEnabled=true;
	int unitVolume=AppConstants.slowStepDelay;

	
	/**
	 * Set on every resume: the stock plus the default index for market type 2, otherwise the stock
	 * alone; startTraining narrows it to the stock for codes starting "SFTF".
	 */
	String codes[]=null;

	

	int  selectedIndex=-1;	
	boolean dataReady=false;
	boolean firstLoad =false;

	ArrayList stockMinuteData = null;
	ArrayList indexMinuteData = null;
	
	/**
	 * Open long and short lot counts; doTrade changes each together with its price list, so
	 * buyCount equals buyPrices.size() and sellCount equals sellPrices.size().
	 */
	int buyCount=0,sellCount=0;
	
	/**
	 * Account model: initialFund absorbs each realized profitDelta, usedFund sums fees, deposit is
	 * margin on open lots, validFund = initialFund − deposit − usedFund, and totalAssets =
	 * validFund + deposit + floatingProfit.
	 */
	int totalAssets = AppConstants.initialFund;
	int validFund   = AppConstants.initialFund;
	int floatingProfit=0;
	int deposit = 0 ;
	int usedFund= 0 ;
	int tradeCost = 0;
	int extraTradeCost= 0 ;
	int initialFund = AppConstants.initialFund ;
	int profitDelta = 0 ;
	
	/**
	 * Set by each successful doTrade and cleared only through clearTradeChanged, so a reader can
	 * poll hasTradeChanged for new records.
	 */
	boolean tradeChanged=false;
	/**
	 * currentDate is the training day, sent as both the from and the to date in startTraining;
	 * lastDate keeps the day last requested.
	 */
	String currentDate="", lastDate = "";

	
	/**
	 * One TradeRecord per successful trade, holding the chart bar index and the trade type 0 to 3.
	 */
	ArrayList tradeRecords=null;
	/**
	 * Index-aligned with buttonLabels; the pressed variant goes with a disabled flag of 1 in
	 * setButtonState, and entry 5 uses the same drawable in both arrays.
	 */
	int menuIcons[] = {R.drawable.menu_buy, 
			R.drawable.menu_cancel, 
			R.drawable.menu_deal, 
			R.drawable.menu_delegate, 
			R.drawable.reset_bg_3, 
			R.drawable.refresh};
	int menuIconsPressed[] = {R.drawable.menu_buy_pressed, 
			R.drawable.menu_cancel_pressed, 
			R.drawable.menu_deal_pressed, 
			R.drawable.menu_delegate_pressed, 
			R.drawable.reset_bg_3_pressed, 
			R.drawable.refresh};	
	
GridView 	buttonBar;
MenuAdapter buttonAdapter; 												
/**
 * The first four labels follow doTrade's type numbers 0 to 3; the last two are start and back.
 */
private String[] buttonLabels = {"买入\n开仓",  "卖出\n平仓",  "卖出\n开仓",  "买入\n平仓",  "开始","返回" };
private int[] buttonIcons=null;
private int[] buttonEnabled=null;
private int selectedPos=0;	
private Button setupButton,randomButton;
ArrayList dataList;


	private Handler dayDataHandler=null;
	private Handler ifMinuteHandler=null;
	
	
	
	public  ChartData chartData= new ChartData();
	SelectDateView selectDateView;
	TrainingView trainingView;
	private String startDate="";
	private String period="";
	boolean slowMode=true; 
	
	boolean setupOpen=false;
	boolean needResetTrain=false; 
	public ProgressBar progressBar=null; 	
	boolean minuteDataFinished=false;

	public Handler refreshHandler = new RefreshTextHandler(this);
	public AdapterView.OnItemClickListener itemClickListener = new TrainingItemClickListener(this);
	public Handler loadHandler = new LoadHandler(this);
	Handler selectDateHandler = new DateSelectHandler(this);
	Handler trainHandler = new IntradayDataHandler(this);
	Handler playHandler = new HideViewsHandler(this);
	public Handler resultHandler = new ProfitResultHandler(this);
	public Handler chartRefreshHandler = new TrainingChartRefreshHandler(this);
	View.OnTouchListener touchListener = new KLineTouchListener(this);
	
	

	/**
	 * Makes the next onDataLoaded start playback itself and switch the buttons to mode 2.
	 */
	static void requestResetTrain(TrainingActivity activity){
		activity.needResetTrain=true;
	}

	// loads the trade data and the 1m data of the chosen training date
	static void startTraining(TrainingActivity activity){
		ProgressOverlay.showProgress();
		// Mode 0 disables every button while the requests below are in flight.
		activity.setButtonState(0);
		// Cleared so waitForMinuteData waits for this day's data instead of a flag left over from
		// an earlier day.
		activity.minuteDataFinished=false;
		activity.firstLoad=true;
		if (activity.firstLoad){
			// For market type 2, an "SFIF" code asks for the code and the default index joined by
			// "--", and an "SFTF" code asks for the code alone; a type-2 code with neither prefix
			// sends no trade request. Other types use fetchIFForecast only for the two index codes
			// named below, compared case-insensitively.
			if (activity.stock.getMarketType()==2){
				if (activity.stock.getCode().startsWith("SFIF")){
					ApiRequest.fetchIFForecast(AppState.pendingText,
							activity.stock.getCode()+"--"+AppConstants.defaultIndexCode,
							activity.currentDate, activity.tradeHandler);
				}
				if (activity.stock.getCode().startsWith("SFTF")){
					ApiRequest.fetchIFForecast(AppState.pendingText, activity.stock.getCode(),
							activity.currentDate, activity.tradeHandler);
					activity.codes=new String[]{activity.stock.getCode()};
				}
			}else if (!activity.stock.getCode().equalsIgnoreCase("SZ399300")
					&& !activity.stock.getCode().equalsIgnoreCase("SH000300")){
				ApiRequest.fetchForecast(AppState.pendingText, activity.stock.getCode(),
						activity.currentDate, activity.tradeHandler);
			}else{
				ApiRequest.fetchIFForecast(AppState.pendingText, activity.stock.getCode(),
						activity.currentDate, activity.tradeHandler);
			}
		}
		String fromDate = activity.currentDate;
		String toDate = activity.currentDate;
		// The stock's and the default index's 1-minute bars arrive separately, on minuteHandler
		// and indexMinuteHandler.
		ApiRequest.fetchMinuteData(AppState.pendingText, activity.stock.getCode(), "1m", fromDate, toDate,
				activity.minuteHandler);
		ApiRequest.fetchMinuteData(AppState.pendingText, AppConstants.defaultIndexCode, "1m", fromDate, toDate,
				activity.indexMinuteHandler);
		activity.lastDate=activity.currentDate;
	}

	// writes the counts and the four account figures into their text fields
	static void showAccount(TrainingActivity activity){
		activity.buyRemainView.setText(""+activity.buyCount);
		activity.sellRemainView.setText(""+activity.sellCount);
		activity.customerRightView.setText(activity.totalAssets+"");
		activity.validFundView.setText(activity.validFund+"");
		activity.floatingProfitView.setText(activity.floatingProfit+"");
		activity.depositView.setText(activity.deposit+"");
	}

	/**
	 * These resets each zero one field and recompute no derived figure and refresh no view.
	 */
	static void resetBuyCount(TrainingActivity activity){
		activity.buyCount=0;
	}

	static void resetSellCount(TrainingActivity activity){
		activity.sellCount=0;
	}

	static void resetFloatingProfit(TrainingActivity activity){
		activity.floatingProfit=0;
	}

	static void resetDeposit(TrainingActivity activity){
		activity.deposit=0;
	}

	static void resetUsedFund(TrainingActivity activity){
		activity.usedFund=0;
	}

	static void resetProfitDelta(TrainingActivity activity){
		activity.profitDelta=0;
	}

	// random position inside dataList, rounding up to size is clamped to the last element
	static int randomIndex(TrainingActivity activity){
		int size=activity.dataList.size();
		// Math.rint rounds to the nearest whole number. For example, with size 10, a draw of 9.7
		// rounds to 10, which is clamped to 9. An empty list gives rint(0) = 0 = size and so
		// returns −1.
		int index=(int)Math.rint(Math.random()*size);
		return index==size ? size-1 : index;
	}

	static void prepareChartData(TrainingActivity activity){
		// A null or empty dataList leaves chartData untouched and sends no refresh.
		if (activity.dataList!=null && activity.dataList.size()!=0){
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			activity.chartData.screenWidth=dm.widthPixels;
			activity.chartData.screenHeight=dm.heightPixels;
			activity.chartData.quotes=activity.dataList;
			activity.chartData.dataCount=activity.dataList.size();
			// For example, a 480-pixel-wide screen with barWidth 10 shows (480 − 20) / 10 = 46
			// bars, reduced to dataCount when fewer bars exist.
			activity.chartData.visibleCount=(activity.chartData.screenWidth-20)/activity.chartData.barWidth;
			if (activity.chartData.visibleCount>activity.chartData.dataCount){
				activity.chartData.visibleCount=activity.chartData.dataCount;
			}
			// Places the window on the newest bars. For example, with 100 quotes and 46 visible,
			// drawing starts at index 54.
			activity.chartData.startIndex=activity.chartData.quotes.size()-activity.chartData.visibleCount;
			// The builder scans dataList from startIndex, so the price and volume limits fit the
			// visible window; it gets no second series here.
			ChartDataBuilder calculator=new ChartDataBuilder(activity.stock, activity.dataList, null,
					activity.chartData.startIndex, activity.firstLoad);
			calculator.build();
			activity.chartData.maxPrice=calculator.getMaxPrice();
			activity.chartData.minPrice=calculator.getMinPrice();
			activity.chartData.maxVolume=calculator.getMaxVolume();
			activity.chartData.maValues=calculator.getMaValues();
			// For example, a barWidth of 10 gives a leftOffset of 4.
			activity.chartData.leftOffset=activity.chartData.barWidth/2-1;
			// A selectedIndex of -1 means no bar is focused, so focus falls on the newest bar.
			// zoomIn, zoomOut and onResume reset it to -1 for this reason.
			if (activity.chartData.selectedIndex==-1){
				activity.chartData.selectedIndex=activity.chartData.quotes.size()-1;
			}
			// Sent only after every chartData field above is set, so the redraw sees a full state.
			activity.chartRefreshHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Ends a load: the view takes the data and the progress overlay closes. With needResetTrain it
	 * waits 500 ms, starts playback, clears the flag and sets mode 2; otherwise it sets mode 1. An
	 * interrupted sleep skips playback, leaves needResetTrain set and restores the thread's
	 * interrupt status.
	 */
	static void onDataLoaded(TrainingActivity activity){
		try{
			activity.trainingView.loadData();
			ProgressOverlay.hideProgress();
			if (activity.needResetTrain){
				Thread.sleep(500L);
				activity.trainingView.startPlay();
				activity.needResetTrain=false;
				activity.setButtonState(2);
			}else{
				activity.setButtonState(1);
			}
		}catch (InterruptedException e){
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	// polls up to about 10 seconds for the minute data before notifying trainHandler
	static void waitForMinuteData(TrainingActivity activity){
		// After 100 sleeps of 100 ms, count reaches 101 and the method returns without notifying
		// trainHandler. An interrupt during a sleep is printed and the loop keeps polling.
		int count=0;
		while (true){
			count++;
			System.out.println("...........     count="+count+"     isFinishedOfIFMinuteData="+activity.minuteDataFinished);
			if (count>100){
				return;
			}
			if (activity.minuteDataFinished){
				break;
			}
			try{
				Thread.sleep(100L);
			}catch (InterruptedException e){
				e.printStackTrace();
			}
		}
		activity.trainHandler.sendEmptyMessage(0);
	}

	/**
	 * Mode 0 disables all six bar buttons plus setup and random; 1 enables setup, random, start
	 * and back; 2 enables the two open buttons (0 and 2) and back; 3 leaves only back enabled. Any
	 * other value changes nothing.
	 */
	private void setButtonState(int mode){
		if (mode==0){
			randomButton.setTextColor(Color.GRAY);
			randomButton.setEnabled(false);
			setupButton.setTextColor(Color.GRAY);
			setupButton.setEnabled(false);
			buttonAdapter.imageIds[0]=menuIconsPressed[0];
			buttonAdapter.disabledFlags[0]=1;
			buttonAdapter.imageIds[2]=menuIconsPressed[2];
			buttonAdapter.disabledFlags[2]=1;
			
			buttonAdapter.imageIds[1]=menuIconsPressed[1];
			buttonAdapter.disabledFlags[1]=1;
			buttonAdapter.imageIds[3]=menuIconsPressed[3];
			buttonAdapter.disabledFlags[3]=1;
			
			buttonAdapter.imageIds[4]=menuIcons[4];
			buttonAdapter.disabledFlags[4]=1;	
			buttonAdapter.imageIds[5]=menuIcons[5];
			buttonAdapter.disabledFlags[5]=1;	
			// Setting the same adapter again makes the GridView rebuild its cells from the changed
			// arrays.
			buttonBar.setAdapter(buttonAdapter);
		}else if (mode==1){
			randomButton.setTextColor(0xffffcccc);
			randomButton.setEnabled(true);
			setupButton.setTextColor(0xffffcccc);
			setupButton.setEnabled(true);
			buttonAdapter.imageIds[0]=menuIconsPressed[0];
			buttonAdapter.disabledFlags[0]=1;
			buttonAdapter.imageIds[2]=menuIconsPressed[2];
			buttonAdapter.disabledFlags[2]=1;
			
			buttonAdapter.imageIds[1]=menuIconsPressed[1];
			buttonAdapter.disabledFlags[1]=1;
			buttonAdapter.imageIds[3]=menuIconsPressed[3];
			buttonAdapter.disabledFlags[3]=1;
			
			buttonAdapter.imageIds[4]=menuIcons[4];
			buttonAdapter.disabledFlags[4]=0;	
			buttonAdapter.imageIds[5]=menuIcons[5];
			buttonAdapter.disabledFlags[5]=0;	
			buttonBar.setAdapter(buttonAdapter);			
		}else if (mode==2){
			randomButton.setTextColor(Color.GRAY);
			randomButton.setEnabled(false);
			setupButton.setTextColor(Color.GRAY);
			setupButton.setEnabled(false);
			buttonAdapter.imageIds[0]=menuIcons[0];
			buttonAdapter.disabledFlags[0]=0;
			buttonAdapter.imageIds[2]=menuIcons[2];
			buttonAdapter.disabledFlags[2]=0;
			buttonAdapter.imageIds[1]=menuIconsPressed[1];
			buttonAdapter.disabledFlags[1]=1;
			buttonAdapter.imageIds[3]=menuIconsPressed[3];
			buttonAdapter.disabledFlags[3]=1;
			buttonAdapter.imageIds[4]=menuIconsPressed[4];
			buttonAdapter.disabledFlags[4]=1;	
			buttonAdapter.imageIds[5]=menuIcons[5];
			buttonAdapter.disabledFlags[5]=0;
			buttonBar.setAdapter(buttonAdapter);			
		}else if (mode==3){
			randomButton.setTextColor(Color.GRAY);
			randomButton.setEnabled(false);
			setupButton.setTextColor(Color.GRAY);
			setupButton.setEnabled(false);		
			buttonAdapter.imageIds[0]=menuIconsPressed[0];
			buttonAdapter.disabledFlags[0]=1;
			buttonAdapter.imageIds[2]=menuIconsPressed[2];
			buttonAdapter.disabledFlags[2]=1;
			
			buttonAdapter.imageIds[1]=menuIconsPressed[1];
			buttonAdapter.disabledFlags[1]=1;
			buttonAdapter.imageIds[3]=menuIconsPressed[3];
			buttonAdapter.disabledFlags[3]=1;
			
			buttonAdapter.imageIds[4]=menuIconsPressed[4];
			buttonAdapter.disabledFlags[4]=1;
			buttonAdapter.imageIds[5]=menuIcons[5];
			buttonAdapter.disabledFlags[5]=0;
			buttonBar.setAdapter(buttonAdapter);			
		}
		
	}	

	// trade types: 0 buy to open, 1 sell to close, 2 sell to open, 3 buy to close
	static void doTrade(TrainingActivity activity, int type){
		// Cleared first so an open, or a close that fails, adds nothing to initialFund below.
		activity.profitDelta=0;
		float price=activity.trainingView.getCurrentPrice();
		// The position value is tradeLots × price × contractMultiplier. tradeCost is the fee share of it (feeRate),
		// and extraTradeCost is the margin share, which an open must also be able to cover.
		float tradeValue=AppConstants.tradeLots*price*AppConstants.contractMultiplier;
		activity.tradeCost=(int)(AppConstants.feeRate*tradeValue);
		activity.extraTradeCost=(int)(tradeValue*AppConstants.marginRate);
		// This margin and validFund use the positions held before the trade, so the fund check
		// below sees the account as it stands.
		activity.deposit=(int)((activity.buyCount+activity.sellCount)*price*AppConstants.contractMultiplier*AppConstants.marginRate);
		activity.floatingProfit=activity.calcFloatingProfit(price);
		activity.validFund=activity.initialFund-activity.deposit-activity.usedFund;
		int done;
		switch (type){
			case 0:
				// An open needs validFund to cover both fee and margin. For example, if tradeValue
				// is 1000, feeRate 0.001 and marginRate 0.1, validFund must be at least 1 + 100 =
				// 101. A failed open shows a toast and changes nothing.
				if (activity.validFund-activity.tradeCost-activity.extraTradeCost>=0){
					activity.buyPrices.add(Float.valueOf(price));
					activity.buyCount++;
					done=1;
					break;
				}
				ToastUtil.showCenteredToast(activity.getApplicationContext(), "资金不足，无法开仓", Toast.LENGTH_SHORT);
				done=0;
				break;
			case 1:
				if (activity.buyCount>0){
					activity.buyCount--;
					// The realized result of one long close. For example, bought at 10.0, closed
					// at 10.5 with contractMultiplier 100, it gives +50. The int cast truncates toward
					// zero.
					activity.profitDelta=(int)((price-(Float)activity.buyPrices.remove(0))*AppConstants.contractMultiplier);
					done=1;
					break;
				}
				// A close with no open lot of that side does nothing and shows no message.
				done=0;
				break;
			case 2:
				if (activity.validFund-activity.tradeCost-activity.extraTradeCost>=0){
					activity.sellPrices.add(Float.valueOf(price));
					activity.sellCount++;
					done=1;
					break;
				}
				ToastUtil.showCenteredToast(activity.getApplicationContext(), "资金不足，无法开仓", Toast.LENGTH_SHORT);
				done=0;
				break;
			case 3:
				if (activity.sellCount>0){
					activity.sellCount--;
					// A short gains when the price falls. For example, sold at 10.5, covered at
					// 10.0, with contractMultiplier 100, it gives +50.
					activity.profitDelta=(int)(((Float)activity.sellPrices.remove(0)-price)*AppConstants.contractMultiplier);
					done=1;
					break;
				}
				done=0;
				break;
			default:
				done=0;
				break;
		}
		// On success the fee is charged to usedFund on opens and closes alike, margin is
		// recomputed from the new lot counts, and the realized profitDelta moves into initialFund
		// before validFund and totalAssets are derived; refreshHandler then updates the text
		// fields.
		if (done!=0){
			TradeRecord record=new TradeRecord();
			record.setIndex(activity.trainingView.getCurrentIndex());
			record.setType(type);
			activity.tradeRecords.add(record);
			activity.tradeChanged=true;
			activity.usedFund+=activity.tradeCost;
			activity.deposit=(int)((activity.buyCount+activity.sellCount)*price*AppConstants.contractMultiplier*AppConstants.marginRate);
			activity.floatingProfit=activity.calcFloatingProfit(price);
			activity.initialFund+=activity.profitDelta;
			activity.validFund=activity.initialFund-activity.deposit-activity.usedFund;
			activity.totalAssets=activity.validFund+activity.deposit+activity.floatingProfit;
			activity.refreshHandler.sendEmptyMessage(0);
		}
	}

	static void updateChartLines(TrainingActivity activity){
		if (activity.trainingView!=null){
			activity.trainingView.setChartItems(activity.chartLines);
		}
	}

	/**
	 * Sums (close − buy) over longs and (sell − close) over shorts, then multiplies by contractMultiplier
	 * and truncates. Empty lists give 0. Both lists must be non-null: they are made by the start
	 * button.
	 */
	final int calcFloatingProfit( float closePrice ){
		float profit=0.0f,shortProfit=0.0f;
		for( int i = 0 ;i < buyPrices.size() ; i ++ ){
			float buyPrice =
					(Float) buyPrices.get(i);
			profit+= closePrice- buyPrice ;
		}
		for( int i = 0 ;i < sellPrices.size() ; i ++ ){
			float sellPrice=
					(Float) sellPrices.get(i);
			shortProfit+= sellPrice- closePrice ;
		}		
		profit += shortProfit ;
		profit *= AppConstants.contractMultiplier ;
		return (int)profit;
		
	}

	static void applyButtonState(TrainingActivity activity, int mode){
		activity.setButtonState(mode);
	}
	
	/**
	 * Every button starts from its normal icon, and the four trade buttons are then switched to
	 * the pressed icon with flag 1, so only start and back begin enabled.
	 */
	private void initButtonBar(){
		buttonEnabled=new int[buttonLabels.length];
		for (int c=0;c<buttonEnabled.length;c++){
			buttonEnabled[c]=0;
		}
		buttonIcons=new int[buttonLabels.length];
		for (int c=0;c<buttonIcons.length;c++){
			buttonIcons[c]=menuIcons[c];
		}
		buttonIcons[0] = this.menuIconsPressed[0];
		buttonEnabled[0] = 1;	
		for( int i=0;i<4;i++){
			buttonIcons[i] = this.menuIconsPressed[i];
			buttonEnabled[i] = 1;			
		}
		// One column per label puts all six buttons in a single row.
		buttonBar.setNumColumns( this.buttonLabels.length);
		buttonAdapter = new MenuAdapter( this, this,buttonLabels,buttonIcons,buttonEnabled );
		buttonBar.setAdapter(buttonAdapter);
		buttonBar.setOnItemClickListener( itemClickListener );
	}
	
	
	
	/**
	 * period must be set first; onResume sets it to "day" before calling this. The progress
	 * overlay shown here is closed in onDataLoaded.
	 */
	final void startDataThread()
	{
		ProgressOverlay.showProgress() ; 
		int days = AppConstants.trainingHistoryDays ;
		Calendar ca = Calendar.getInstance(); 
		// History starts trainingHistoryDays days back but never before 20130503. The integer comparison
		// orders dates only if formatDate yields a digits-only yyyyMMdd string, since
		// Integer.valueOf throws otherwise.
		ca.add(java.util.Calendar.DAY_OF_YEAR,-1* days);
		String fromDate = TimeUtil.formatDate(ca);
		if( Integer.valueOf( fromDate).intValue() < 20130503 )
			fromDate= "20130503";
		String toDate = TimeUtil.formatDate(Calendar.getInstance());
		ApiRequest.fetchMinuteData( AppState.pendingText, stock.getCode(), 
				this.period , fromDate, toDate, dayDataHandler );		
		Log.d(logTag, "              start thread ok!" );

	}
	
	
	
	/**
	 * Applies doTrade's success-branch formulas at a new price without trading, so deposit,
	 * floatingProfit and totalAssets follow the price while initialFund and usedFund stay put.
	 */
	public final void refreshAccount( float price ){ 
		deposit = (int)( ( buyCount + sellCount ) * price * AppConstants.contractMultiplier * AppConstants.marginRate );
		floatingProfit = calcFloatingProfit( price ) ; 
		validFund = initialFund - deposit - usedFund ;
		totalAssets = validFund + deposit + floatingProfit ; 
		refreshHandler.sendEmptyMessage(0);
	}

	public final boolean hasTradeChanged(){
		return tradeChanged;
	}
	
	public final void clearTradeChanged(){
		tradeChanged=false;
	}
	
	public final ArrayList getTradeRecords(){
		return tradeRecords;
	}
	
	
	
	/**
	 * Height left for the chart: the screen height minus a fixed 23 dp status bar, the divider,
	 * setup, detail, title and button layouts, and 15 more pixels. Layout heights read 0 until the
	 * views have been laid out. For example, 23 dp at density 1.5 is 34.5, cast to 34.
	 */
	public final int getChartHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight=	dm.heightPixels;	
		Resources r = this.getResources();
		float statusBarHeight=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, r.getDisplayMetrics());
		return screenHeight - (int)statusBarHeight - dividerView.getHeight() - setupLayout.getHeight() - detailLayout.getHeight()- titleLayout.getHeight() - btnLayout.getHeight() - 15 ;
	}
	
	/**
	 * The status bar estimate plus the title layout, which is where the chart area begins from the
	 * top of the screen.
	 */
	public final int getTitleHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Resources r = this.getResources();
		float statusBarHeight=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, r.getDisplayMetrics());
		
		return (int)statusBarHeight + titleLayout.getHeight() ;
	}
	
	public final int getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/**
	 * Narrows bars by 2 pixels, never below 2, and disables zoomOut on reaching 2. For example,
	 * barWidth 4 becomes 2. It returns false with no quotes or when already at 2. zoomIn is
	 * re-enabled first, even when nothing changes.
	 */
	protected final boolean zoomOut(){
		zoomInView.setEnabled(true);
		boolean canZoom=true;
		if (chartData.quotes != null && chartData.quotes.size()!=0 ){
			chartData.selectedIndex=-1;
			if (chartData.barWidth>2 ){
				chartData.barWidth -= 2 ;
				if (chartData.barWidth <=2){
					zoomOutView.setEnabled(false);
				}
			}
			else { canZoom=false; } 
		} 
		else { canZoom=false ;} 
		return canZoom;
	}
	
	/**
	 * Widens bars by 2 pixels up to 14 and disables zoomIn on reaching it, returning false with no
	 * quotes or when already at 14.
	 */
	protected final boolean zoomIn(){
		zoomOutView.setEnabled(true);
		boolean canZoom=true;
		if (chartData.quotes != null && chartData.quotes.size()!=0 ){
			chartData.selectedIndex=-1;
			if (chartData.barWidth<14 ){
				chartData.barWidth+=2;
				if (chartData.barWidth >= 14){
					zoomInView.setEnabled(false);
				}
			}
			else { canZoom=false; } 
		} 
		else { canZoom=false ;} 
		return canZoom;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_page);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    // Only the width is filled; minLineHeight keeps its initial 0.
	    minLineWidth = displayMetrics.widthPixels;	
		Log.d(logTag,logTag+"\t minLineWidth="+minLineWidth+"\t minLineHeight="+minLineHeight);
		
		// The launching intent must carry a "bundle" extra whose "map" holds a Serializable "stock".
		// Otherwise this throws.
		Bundle bundle = getIntent().getBundleExtra("bundle"); 
		stock = ( Stock ) ((java.util.Map) bundle.getSerializable("map")).get("stock");
		
		{
			titleLayout =(LinearLayout)this.findViewById(R.id.title_layout);			
			detailLayout =(LinearLayout)this.findViewById(R.id.detail_layout);
			btnLayout =(LinearLayout)this.findViewById(R.id.btn_layout);
			setupLayout =(LinearLayout)this.findViewById(R.id.setup_layout);
			zoomLayout =(LinearLayout)this.findViewById(R.id.zoom_layout);
	
			dateView =  (TextView)this.findViewById(R.id.date_tv);
			// currentDate is still empty at this point.
			dateView.setText( currentDate );
			ifNameView =  (TextView)this.findViewById(R.id.if_name);
			ifNameView.setText(stock.getName());
			buyRemainView =  (TextView)this.findViewById(R.id.buy_remain);
			buyRemainView.setText(""+buyCount);
			sellRemainView =  (TextView)this.findViewById(R.id.sell_remain);
			sellRemainView.setText(""+sellCount);			
			customerRightView =  (TextView)this.findViewById(R.id.customer_right);
			customerRightView.setText(totalAssets+"");
			validFundView =  (TextView)this.findViewById(R.id.valid_fund);
			validFundView.setText(validFund+"");
			floatingProfitView =  (TextView)this.findViewById(R.id.floating_profit);
			floatingProfitView.setText(floatingProfit+"");
			depositView =  (TextView)this.findViewById(R.id.deposit);
			depositView.setText(deposit+"");
			dateEditText = (EditText) this.findViewById(R.id.date_et);
			dateEditText.clearFocus();
			fastSlowButton = (Button) this.findViewById(R.id.fast_slow);
			fastSlowButton.setOnClickListener(new FastSlowClickListener(this));
			
			
			dividerView= this.findViewById(R.id.divider0);
	
			buttonBar=(GridView)this.findViewById(R.id.btnbar);
			buttonBar.setPadding(0, 0,0,0);
			buttonBar.setDrawSelectorOnTop(false);
			buttonBar.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			buttonBar.setFocusable(true);
			// Runs after buttonBar is found, since initButtonBar sets its columns, adapter and
			// click listener.
			initButtonBar();

			Log.d(logTag,  "init_SelectDateView");
			selectDateView = (SelectDateView) this.findViewById(R.id.selectview);	
			
			Log.d(logTag,  "init_TrainingView");
			trainingView =(TrainingView) this.findViewById(R.id.trainingview);
			// The setup panel, divider and date picker start hidden, which matches setupOpen being
			// false.
			setupLayout.setVisibility( View.GONE );
			dividerView.setVisibility(View.GONE );
			selectDateView.setVisibility(View.GONE );
			Button rectOnOffView = (Button) this.findViewById(R.id.rect_onoff);
			rectOnOffView.setOnClickListener(new RectToggleClickListener(this, rectOnOffView));
			
			zoomInView = (ImageView) this.findViewById(R.id.zoomIn);
			zoomOutView = (ImageView) this.findViewById(R.id.zoomOut);
			zoomInView.setOnClickListener(new ZoomInClickListener(this));
			zoomOutView.setOnClickListener(new ZoomOutClickListener(this));
			setupButton = (Button) this.findViewById(R.id.setup);
			setupButton.setOnClickListener(new SetupClickListener(this));
			randomButton = (Button) this.findViewById(R.id.random);
			randomButton.setOnClickListener(new RandomClickListener(this));
		}
		Log.d(logTag,  this.logTag +":         intial view");
		
		
	}

	@Override
	public void onDestroy()
	{

		System.gc();
		super.onDestroy();
		
	}
	
	@Override
	protected void onPause(){
		Log.d(logTag,  this.logTag +":       OnPause...............");
		// Gives the shared AppState views back to the rest of the app, undoing what onResume hid.
		AppState.bottomInfo.setVisibility(View.VISIBLE);
		AppState.bottomInfo.start();
		AppState.bottomMenu.setVisibility(View.VISIBLE);
		AppState.titleBar.setVisibility(View.VISIBLE);
		super.onPause();
	}
	
	@Override
	protected void onResume(){ 

		// These AppState views are shared with other pages. They are hidden on each resume, the
		// first one too, and onPause shows them and restarts bottomInfo again.
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.bottomInfo.setVisibility(View.GONE);
		AppState.bottomInfo.stop();
		AppState.titleBar.setVisibility(View.GONE);
		// getParent() must be an ActivityGroup or null; any other parent makes this cast throw.
		SelfStockUtil.checkAuth( (ActivityGroup) this.getParent() , this.logTag);
		super.onResume(); 
		
		int type= stock.getMarketType();
		if (trainingView != null ) trainingView.setStock( stock );
		
		if (type==2) 
			codes=new String[]{stock.getCode(), AppConstants.defaultIndexCode};
		else 
			codes=new String[]{stock.getCode()};
		
		period="day";
		if (chartData != null ) {
			chartData.stock= stock ;
			chartData.selectedIndex=-1;
		}

		
		Log.d(logTag, this.logTag +
				"current : code="+ stock.getCode()+"   type="+stock.getMarketType()        );


		// Handlers are rebuilt on each resume because onStop nulls them, and dayDataHandler must
		// exist before startDataThread passes it to the request.
		dayDataHandler = new DayDataHandler( this );
		minuteHandler = new TrainingMinuteHandler( this );
		indexMinuteHandler = new TrainingIndexMinuteHandler(this);
		tradeHandler = new TradeHandler( this );  
		
		startDataThread();
		
	}
	
	
	
	@Override
	protected void onStop(){
		Log.d(logTag,  this.logTag +":       OnStop...............");
		// The handlers and replies below are rebuilt on resume and by the next start.
		minuteHandler=null;
		cachedHandler=null;
		indexMinuteHandler=null;
		tradeHandler=null;
		stockMinuteData=null; 
		indexMinuteData=null; 
		dataList=null;

    	System.gc();
		super.onStop();
		
	}
	
}
