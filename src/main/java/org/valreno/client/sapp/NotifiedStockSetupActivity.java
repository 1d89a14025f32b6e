/*
 * Screen for setting a stock's buy and sell price alerts. The stock comes from the controller's
 * current stock when a stock list exists, or from the intent's bundle otherwise, and its name is
 * prefixed to both check box labels. If AppState.alertStocks already has an entry with the same
 * code, the check boxes, radio choices and price fields are pre-filled from it. Stored prices use
 * -2 for no condition, -1 for the lzsp option and any other value for a custom price.
 * sendNotifySetting sends one PriceAlert with marketCode and remark through ApiRequest, and the
 * reply goes to resultHandler.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.valreno.client.config.RequestKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.core.stock.Stock;
import org.valreno.model.PriceAlert;
import org.valreno.model.StockInfo;

/**
 * 股票提醒设置
 *
 */
public class NotifiedStockSetupActivity extends Activity {
	
	Stock stock ;
	private Button okButton;
	private Button cancelButton;
	
	RadioGroup sellGroup;
	RadioGroup buyGroup;
	private RadioButton buyLzspRadio;
	private RadioButton sellLzspRadio;
	private RadioButton buySelfRadio;
	private RadioButton sellSelfRadio;
	CheckBox buyCheckBox;
	CheckBox sellCheckBox;
	EditText sellPriceEdit;
	EditText buyPriceEdit;
	/**
	 * Fixed to "hs" and sent with every request from sendNotifySetting.
	 */
	String marketCode = "hs";
	/**
	 * Set by the scan in onCreate to the first alertStocks entry whose code matches without case.
	 */
	boolean hasExisting = false;
	int existingIndex = 0;
	/**
	 * Sent as an empty remark unless changed elsewhere.
	 */
	String remark = "";
	private String tag = "NotifiedStockSetupActivity";
	
	/**
	 * Built at field initialisation, so they exist before onCreate wires them up.
	 */
	View.OnClickListener okClickListener = new NotifySaveClickListener(this);
	Handler resultHandler = new NotifyResultHandler(this);
	Handler navigationHandler = new NavigationHandler(this);
	
	/**
	 * Prices are sent as String.valueOf of the floats, so sentinel values go as "-2.0" or "-1.0",
	 * and 12.5 goes as "12.5".
	 */
	static void sendNotifySetting(NotifiedStockSetupActivity activity, PriceAlert item) {
		ApiRequest.notifyStockAlert(activity.marketCode, item.getCode(), String.valueOf(item.getBuyPrice()),
				String.valueOf(item.getSellPrice()), activity.remark, activity.resultHandler);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_setup);
			 // With no list the stock is the one that the bottom menu passes, as the check boxes
			 // below read its name.
			 if(AppState.controller.getStockList() != null){
				 StockInfo s = AppState.controller.getCurrentStock();
				 stock = new Stock(s.getCode(),s.getName());
			 }else{
				 Log.d(tag,"StaticVariable.stockSetManager.getStockList()==null");
				 // Expects the intent to carry a bundle named "bundle" holding a Map under "map",
				 // whose "stock" value is a Stock.
				 stock = (Stock) ((java.util.Map) getIntent().getBundleExtra("bundle").getSerializable("map")).get("stock");
			 }
		
		AppState.titleBar.setTitle("提醒设置");
		AppState.titleBar.setPage(RequestKeys.txszKey);
		
		sellGroup = (RadioGroup) findViewById(R.id.radio_group_sell);
		sellLzspRadio = (RadioButton)findViewById(R.id.radio_lzsp_sell);
		sellSelfRadio = (RadioButton)findViewById(R.id.radio_self_sell);
		sellPriceEdit = (EditText)findViewById(R.id.sell_price_et);
		sellPriceEdit.clearFocus();//不给获得输入焦点
		sellCheckBox = (CheckBox)findViewById(R.id.sell_cbox);
		// A stock named ABC gives the label "  <ABC>" followed by the layout text; the buy box
		// gets the same prefix.
		sellCheckBox.setText("  <"+stock.getName()+">"+sellCheckBox.getText());
		sellCheckBox.setOnCheckedChangeListener(new SellCheckListener(this));
		
		buyGroup =  (RadioGroup) findViewById(R.id.radio_group_buy);
		buyLzspRadio = (RadioButton)findViewById(R.id.radio_lzsp_buy);
		buySelfRadio = (RadioButton)findViewById(R.id.radio_self_buy);
		buyPriceEdit = (EditText)findViewById(R.id.buy_price_et);
		buyPriceEdit.clearFocus();//不给获得输入焦点
		buyCheckBox = (CheckBox)findViewById(R.id.buy_cbox);
		buyCheckBox.setText("  <"+stock.getName()+">"+buyCheckBox.getText());
		buyCheckBox.setOnCheckedChangeListener(new BuyCheckListener(this));
		
		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setFocusable(true);
		okButton.setOnClickListener(okClickListener);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new NavClickListener(this));
		
        // Stops at the first match, so duplicate codes after it are ignored.
        if(AppState.alertStocks != null){
        	for(int i = 0 ;i < AppState.alertStocks.size();i++){
        		if(stock.getCode().equalsIgnoreCase(((PriceAlert) AppState.alertStocks.get(i)).getCode())){
					hasExisting = true;
					existingIndex = i;
					break;
				}
			}
        } else {
			// A missing list becomes an empty one, so later code finds a list instead of null.
			AppState.alertStocks = new ArrayList();
		}
        if(hasExisting){
        	float sellPrice = ((PriceAlert) AppState.alertStocks.get(existingIndex)).getSellPrice();
        	// The int cast truncates toward zero: -2.7 reads as -2, meaning not set, and -1.5
        	// reads as -1, selecting lzsp.
        	if((int)sellPrice != -2){//-2 表示没有设置卖出条件
        		sellCheckBox.setChecked(true);
	        	if((int)sellPrice == -1){//卖出价为-1时选中 lzsp 选项
	        		sellGroup.check(sellLzspRadio.getId());
	        	}else{//卖出设置为自定义
	        		sellGroup.check(sellSelfRadio.getId());
	            	sellPriceEdit.setText(String.valueOf(sellPrice));//获得当前提醒设置数据
				}
        	}
        	float buyPrice = ((PriceAlert) AppState.alertStocks.get(existingIndex)).getBuyPrice();
        	if((int)buyPrice != -2){//-2 表示没有设置买入条件
        		buyCheckBox.setChecked(true);
	        	if((int)buyPrice == -1){//买入价为-1时选中 lzsp 选项
	        		buyGroup.check(buyLzspRadio.getId());
	        	}else{//买入设置为自定义
	        		buyGroup.check(buySelfRadio.getId());
	            	buyPriceEdit.setText(String.valueOf(buyPrice));//获得当前提醒设置数据
				}
        	}
        }
	}
	
	@Override
	public void onPause() {
		Log.d(tag, tag+":       OnPause..............");
			System.gc();
			super.onPause();
	}

	
	@Override
	protected void onResume() {
		// Casting throws ClassCastException if the parent activity is not an ActivityGroup; a null
		// parent passes the cast as null.
		SelfStockUtil.checkAuth((ActivityGroup)this.getParent(),tag);
		super.onResume();
	}

	
}
