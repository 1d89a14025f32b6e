/*
 * Shares mutable process-wide state through public static fields. The state covers cached lists,
 * the current text and codes, the session and controller, references to the main layout and UI
 * parts, screen size, notification lists and navigation history. Any code can read or replace a
 * field, and nothing here synchronizes access.
 */
package org.valreno.client.config;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.valreno.client.cache.NavigationHistory;
import org.valreno.client.cache.Session;
import org.valreno.client.ui.BottomInfo;
import org.valreno.client.ui.BottomMenu;
import org.valreno.client.ui.TitleBar;
import org.valreno.model.CheckResult;
import org.valreno.model.StockAlert;

public final class AppState {
  /**
   * Lists start as null rather than empty, so readers must check for null before use.
   */
  public static ArrayList cachedList = null;
  public static ArrayList secondaryList = null;
  public static String pendingText = "";
  
  public static boolean isRunning = false;
  public static boolean isBusy = false;
  /**
   * The application and view references start unset; they are null until some code assigns them.
   */
  public static Application application;
  public static String searchText = "";
  public static String serviceName = "";
  
  public static RelativeLayout mainLayout;
  public static TitleBar titleBar;
  public static BottomMenu bottomMenu;
  public static CheckResult checkResult = null;
  
  public static String lastCode = "";
  public static String lastDate = "";
  public static String packageName = "";
  public static String lastName = "";
  
  public static BottomInfo bottomInfo = null;
  public static View currentView;
  public static Session controller = null;
  
  public static WindowManager windowManager;
  /**
   * Screen size defaults to 0 until it is set.
   */
  public static int screenWidth;
  public static int screenHeight;
  
  public static LinearLayout sideLayout;
  public static LinearLayout contentLayout;  
  public static LinearLayout bottomLayout;
  
  /**
   * The value -1 is not a valid list position, so it means nothing has been chosen yet.
   */
  public static int lastPosition = -1;
  
  public static ProgressBar progressBar = null;
  
  /**
   * Like lastPosition, this starts at -1 for no selection.
   */
  public static int selectedIndex = -1;
  public static ArrayList alertStocks = null;
  public static StockAlert userSession = null;
  public static ArrayList sentNotifications = null;
  public static ArrayList readNotifications = null;
  
  public static NavigationHistory navigationHistory;
}
