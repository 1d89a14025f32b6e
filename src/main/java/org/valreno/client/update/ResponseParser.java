/*
 * Turns JSON reply bodies into model objects. Most public methods go through data or items, which
 * unwrap the status-0 envelope, and then copy keys with optString, optInt and optDouble, so a
 * missing key gives a default rather than an error. Quote methods use find to pair each requested
 * code with its record, which keeps request order whatever order the reply uses. parseLogin,
 * parseFindPassword and parseDate read the body themselves, because they need the status or a key
 * outside data.
 */
package org.valreno.client.update;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.domain.SeasonDay;
import org.valreno.core.model.TickRecord;
import org.valreno.model.CategoryItem;
import org.valreno.model.CheckResult;
import org.valreno.model.ExtendedQuote;
import org.valreno.model.QuoteSnapshot;
import org.valreno.model.SeasonStatus;
import org.valreno.model.StockAlert;
import org.valreno.model.StockInfo;
import org.valreno.model.StockQuote;
import org.valreno.model.KLineItem;
import org.valreno.model.StockSnapshot;
import org.valreno.model.VarCodeList;

/**
 * Parses the data server's replies. Every reply is {"status":0,"data":...}: status 0 for success,
 * a negative code otherwise. The keys in data are the field names of the model each reply fills
 * (its toJson() names where it has one); a missing price reads as AppConstants.lowerBound.
 */
public final class ResponseParser {

    /** The data of a reply with status 0; null for a missing or bad body or another status. */
    private static Object data(String body) {
        // getInt throws for a missing or non-numeric status. The empty catch turns that, and a
        // body that is not JSON, into the same null a non-zero status gives.
        try {
            JSONObject json = new JSONObject(body);
            if (json.getInt(RequestKeys.statusKey) == 0)
                return json.opt(RequestKeys.dataKey);
        } catch (Exception e) {
        }
        return null;
    }

    /** The data as an array; null when there is none. */
    private static JSONArray items(String body) {
        Object data = data(body);
        // Data that is an object or absent also gives null. A successful reply with no rows gives
        // an empty array, not null.
        return data instanceof JSONArray ? (JSONArray) data : null;
    }

    private static float price(JSONObject item, String key) {
        // optDouble also returns the default for a JSON null or a non-numeric string, not only for
        // a missing key.
        return (float) item.optDouble(key, AppConstants.lowerBound);
    }

    /** The item of the given code, or an empty item (all prices missing). */
    private static JSONObject find(JSONArray items, String code) {
        // Codes match ignoring case, and the first match wins. A null items array or no match
        // gives the empty object, whose reads all fall back to defaults.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && item.optString("code").equalsIgnoreCase(code))
                return item;
        }
        return new JSONObject();
    }

    /**
     * Login, Register and AuthInfo. The code is the reply's status (0 success, -1 no such account,
     * -3 wrong password, ...); -100 (unknown) for a missing or bad body.
     */
    public static CheckResult parseLogin(String body) {
        CheckResult result = new CheckResult();
        // -100 remains only when the body does not parse or has no status. Otherwise the status is
        // set first, and any data.checkResult then overrides it.
        result.setCheckResult(-100);
        try {
            JSONObject json = new JSONObject(body);
            result.setCheckResult(json.getInt(RequestKeys.statusKey));
            JSONObject data = json.optJSONObject(RequestKeys.dataKey);
            if (data != null) {
                result.setCheckResult(data.optInt("checkResult", result.getCheckResult()));
                result.setValidDate(data.optString("validDate"));
                VarCodeList varCodeList = new VarCodeList();
                JSONObject codes = data.optJSONObject("varCodeList");
                // varCodeList is an object keyed "0", "1" and so on. Reading stops at the first
                // missing index, so keys after a gap are not read.
                for (int i = 0; codes != null && codes.has(String.valueOf(i)); i++)
                    varCodeList.getItems().add(codes.getString(String.valueOf(i)));
                result.setVarCodeList(varCodeList);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /** GetPWD: 0 sent, -1 no such account, -2 failure (also for a missing or bad body). */
    public static int parseFindPassword(String body) {
        try {
            return new JSONObject(body).getInt(RequestKeys.statusKey);
        } catch (Exception e) {
            // This covers both a body that is not JSON and a body without a numeric status.
            return -2;
        }
    }

    /**
     * Every stock-list reply (SelfStockSync, SelfStockMngt: the whole self list after the change;
     * SeasonFundSync, IFSync, PoolStockSync, CategoryStockSync, StockSearch). Empty, not null, on
     * failure.
     */
    public static ArrayList<StockInfo> parseStockList(String body) {
        // Always returns a list, possibly empty, in reply order.
        ArrayList<StockInfo> list = new ArrayList<StockInfo>();
        JSONArray items = items(body);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            StockInfo stock = new StockInfo();
            // Only code and name are taken; other keys in an item are ignored.
            stock.setCode(item.optString("code"));
            stock.setName(item.optString("name"));
            list.add(stock);
        }
        return list;
    }

    /** NotiQuery; null for a missing or bad body. */
    public static StockAlert parseNotification(String body) {
        Object data = data(body);
        // A non-zero status, data that is not an object, or a body that does not parse all give
        // null.
        if (!(data instanceof JSONObject))
            return null;
        JSONObject item = (JSONObject) data;
        StockAlert alert = new StockAlert();
        alert.setCode(item.optString("code"));
        alert.setName(item.optString("name"));
        alert.setTime(item.optString("time"));
        alert.setNotify(item.optBoolean("isNotify"));
        // season, sellPoint and buyPoint default to -1 when absent, and isNotify defaults to
        // false.
        alert.setSeason(item.optInt("season", -1));
        alert.setSellPoint(item.optInt("sellPoint", -1));
        alert.setBuyPoint(item.optInt("buyPoint", -1));
        alert.setMaxPrice(price(item, "maxPrice"));
        alert.setMinPrice(price(item, "minPrice"));
        return alert;
    }

    private static void fillQuote(QuoteSnapshot quote, StockInfo stock, JSONObject item) {
        // Code and name come from the requested stock, not from the reply, so they are set even
        // when find returned the empty object. Volume and amount default to 0.
        quote.setCode(stock.getCode());
        quote.setName(stock.getName());
        quote.setDate(item.optString("date"));
        quote.setNewPrice(price(item, "newPrice"));
        quote.setMaxPrice(price(item, "maxPrice"));
        quote.setMinPrice(price(item, "minPrice"));
        quote.setBeginPrice(price(item, "beginPrice"));
        quote.setLastDayPrice(price(item, "lastDayPrice"));
        quote.setLastSettlePrice(price(item, "lastSettlePrice"));
        quote.setLimitUp(price(item, "limitUp"));
        quote.setLimitDown(price(item, "limitDown"));
        quote.setVolume(item.optDouble("volume", 0));
        quote.setAmount(item.optDouble("amount", 0));
    }

    /**
     * RealtimeData for a list of stocks: one quote per requested stock, in that order, with the
     * code and name of the request.
     */
    public static ArrayList<QuoteSnapshot> parseQuotes(String body, ArrayList<StockInfo> stocks) {
        // items is parsed once and then searched for each stock, so when the reply holds a code
        // twice, only its first record is used.
        JSONArray items = items(body);
        ArrayList<QuoteSnapshot> list = new ArrayList<QuoteSnapshot>();
        // The output length always equals stocks.size(). A failed reply still gives one quote per
        // stock, with every price at lowerBound.
        for (int i = 0; i < stocks.size(); i++) {
            QuoteSnapshot quote = new QuoteSnapshot();
            fillQuote(quote, stocks.get(i), find(items, stocks.get(i).getCode()));
            list.add(quote);
        }
        return list;
    }

    /** SelfStockRtData: as parseQuotes, with the season code (0-15, else -1) as kind. */
    public static ArrayList<ExtendedQuote> parseStockPage(String body, ArrayList<StockInfo> stocks) {
        JSONArray items = items(body);
        ArrayList<ExtendedQuote> list = new ArrayList<ExtendedQuote>();
        for (int i = 0; i < stocks.size(); i++) {
            ExtendedQuote quote = new ExtendedQuote();
            JSONObject item = find(items, stocks.get(i).getCode());
            fillQuote(quote, stocks.get(i), item);
            // kind is read from the matched item, so a stock the reply lacks gets -1.
            quote.setKind(item.optInt("kind", -1));
            list.add(quote);
        }
        return list;
    }

    /**
     * RealtimeData for codes: one StockQuote per code, in code order; price is lowerBound when the
     * reply has no quote for a code.
     */
    public static ArrayList<StockQuote> parseStocks(String body, String[] codes) {
        JSONArray items = items(body);
        ArrayList<StockQuote> list = new ArrayList<StockQuote>();
        for (int i = 0; i < codes.length; i++) {
            // Codes match ignoring case, but the quote keeps the caller's spelling from codes[i].
            JSONObject item = find(items, codes[i]);
            StockQuote quote = new StockQuote();
            quote.setCode(codes[i]);
            quote.setName(item.optString("name"));
            quote.setTime(item.optString("date"));
            quote.setPrice(price(item, "newPrice"));
            quote.setMaxPrice(price(item, "maxPrice"));
            quote.setMinPrice(price(item, "minPrice"));
            // High and low repeat maxPrice and minPrice in the second pair of fields.
            quote.setHigh(price(item, "maxPrice"));
            quote.setLow(price(item, "minPrice"));
            quote.setOpen(price(item, "beginPrice"));
            quote.setPrevClose(price(item, "lastDayPrice"));
            quote.setChange(price(item, "limitUp"));
            quote.setChangePercent(price(item, "limitDown"));
            quote.setVolume(item.optDouble("volume", 0));
            quote.setTurnover(item.optDouble("amount", 0));
            // toKLineItem() takes the day bar's previous settlement from ratio.
            quote.setRatio(price(item, "lastSettlePrice"));
            list.add(quote);
        }
        return list;
    }

    /**
     * ForecastData / IFForecastData: the A-F levels (price, change, volume, turnover, amplitude,
     * volumeRatio), name = the forecast date yyyyMMdd, status = the forecast type. The reply holds
     * one record per type for each code; the list gives type 0 of every code in code order, then
     * type 1 of every code, and so on (a missing one is null). Null when there is none.
     */
    public static ArrayList<StockSnapshot> parseSnapshots(String[] codes, String body) {
        JSONArray items = items(body);
        ArrayList[] byCode = new ArrayList[codes.length];
        int types = 0;
        // Records of one code keep reply order. Their position in that order, not their status
        // value, decides which type slot each record fills.
        for (int c = 0; c < codes.length; c++) {
            byCode[c] = new ArrayList();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (!item.optString("code").equalsIgnoreCase(codes[c]))
                    continue;
                StockSnapshot snapshot = new StockSnapshot();
                snapshot.setCode(item.optString("code"));
                snapshot.setName(item.optString("name"));
                snapshot.setStatus(item.optInt("status"));
                snapshot.setPrice(price(item, "price"));
                snapshot.setChange(price(item, "change"));
                snapshot.setVolume(price(item, "volume"));
                snapshot.setTurnover(price(item, "turnover"));
                snapshot.setAmplitude(price(item, "amplitude"));
                snapshot.setVolumeRatio(price(item, "volumeRatio"));
                byCode[c].add(snapshot);
            }
            // types ends as the largest number of records that any one code has.
            types = Math.max(types, byCode[c].size());
        }
        // Returns null rather than an empty list when no code has any record, which includes a
        // failed reply.
        if (types == 0)
            return null;
        ArrayList<StockSnapshot> list = new ArrayList<StockSnapshot>();
        // With codes A and B and two records each, the order is A0, B0, A1, B1. If B had only one
        // record, the fourth entry would be null.
        for (int t = 0; t < types; t++)
            for (int c = 0; c < codes.length; c++)
                list.add(t < byCode[c].size() ? (StockSnapshot) byCode[c].get(t) : null);
        return list;
    }

    public static ArrayList<StockSnapshot> parseSnapshots(String code, String body) {
        // In the single-code form, the list holds that code's records in reply order.
        return parseSnapshots(new String[] { code }, body);
    }

    /**
     * MinuteData (bars of any period) and RtOneMinute (the day's one-minute bars): KLineItem
     * bars, oldest first, date "yyyy-MM-dd" or "yyyy-MM-dd HH:mm". Null on failure.
     */
    public static ArrayList<KLineItem> parseKLineItems(String body) {
        JSONArray items = items(body);
        // Unlike the list parsers above, a failed reply gives null here, while a successful empty
        // reply gives an empty list.
        if (items == null)
            return null;
        ArrayList<KLineItem> list = new ArrayList<KLineItem>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            KLineItem bar = new KLineItem();
            bar.setDate(item.optString("date"));
            bar.setCode(item.optString("code"));
            bar.setName(item.optString("name"));
            bar.setBeginPrice(price(item, "beginPrice"));
            bar.setMaxPrice(price(item, "maxPrice"));
            bar.setMinPrice(price(item, "minPrice"));
            bar.setNewPrice(price(item, "newPrice"));
            bar.setLastDayPrice(price(item, "lastDayPrice"));
            bar.setLastSettlePrice(price(item, "lastSettlePrice"));
            bar.setVolume(item.optDouble("volume", 0));
            bar.setAmount(item.optDouble("amount", 0));
            // remainVolume defaults to -100 rather than 0 when absent. Bars keep reply order;
            // nothing sorts them.
            bar.setRemainVolume(item.optDouble("remainVolume", -100D));
            list.add(bar);
        }
        return list;
    }

    /**
     * RtDealData: the day's deals, newest first; the first one also carries the five bid and ask
     * levels. Null on failure.
     */
    public static ArrayList<TickRecord> parseTicks(String body) {
        JSONArray items = items(body);
        if (items == null)
            return null;
        ArrayList<TickRecord> list = new ArrayList<TickRecord>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            TickRecord tick = new TickRecord();
            tick.setTime(item.optString("time"));
            tick.setPrice(price(item, "price"));
            tick.setVolume(item.optDouble("volume", 0));
            // Every tick gets five levels on each side. A missing or short array fills the
            // remaining levels with 0.
            for (int j = 0; j < 5; j++) {
                tick.getBidPrices()[j] = (float) level(item, "bidPrices", j);
                tick.getBidVolumes()[j] = level(item, "bidVolumes", j);
                tick.getAskPrices()[j] = (float) level(item, "askPrices", j);
                tick.getAskVolumes()[j] = level(item, "askVolumes", j);
            }
            list.add(tick);
        }
        return list;
    }

    private static double level(JSONObject item, String key, int j) {
        JSONArray levels = item.optJSONArray(key);
        // Missing, null or non-numeric entries read as 0.
        return levels == null ? 0 : levels.optDouble(j, 0);
    }

    /** SeasonData; never null (seasons -1, shown as "--", when the reply has none). */
    public static SeasonStatus parseSeasonStatus(String body) {
        SeasonStatus status = new SeasonStatus();
        Object data = data(body);
        // Anything other than an object leaves the new SeasonStatus as it was constructed.
        if (data instanceof JSONObject) {
            JSONObject item = (JSONObject) data;
            status.setTime(item.optString("time"));
            status.setCount(item.optInt("count"));
            // Each season defaults to -1 and count defaults to 0 when its key is absent.
            status.setFirstSeason(item.optInt("firstSeason", -1));
            status.setSecondSeason(item.optInt("secondSeason", -1));
            status.setThirdSeason(item.optInt("thirdSeason", -1));
        }
        return status;
    }

    /**
     * SeasonSumData, FundSeasonSumData (stocks in spring, summer, autumn, winter) and PoolSumData
     * (stocks in pools 201-204): four counts, zero when the reply has none.
     */
    public static int[] parseSeasonSums(String body) {
        // A new array is made on each call, so callers may keep or change it.
        int[] sums = new int[4];
        JSONArray items = items(body);
        // At most the first four entries are taken. A shorter array leaves trailing zeros, and a
        // non-numeric entry reads as 0.
        for (int i = 0; items != null && i < items.length() && i < sums.length; i++)
            sums[i] = items.optInt(i);
        return sums;
    }

    /** The "date" (yyyy-MM-dd) that PoolSumData gives beside its data; "" when there is none. */
    public static String parseDate(String body) {
        try {
            // Read from the top level, not from data, and without checking status. A body that is
            // not JSON gives an empty string.
            return new JSONObject(body).optString("date");
        } catch (Exception e) {
            return "";
        }
    }

    /** CategorySync; empty on failure. */
    public static ArrayList<CategoryItem> parseCategories(String body) {
        ArrayList<CategoryItem> list = new ArrayList<CategoryItem>();
        JSONArray items = items(body);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            CategoryItem category = new CategoryItem();
            category.setPath(item.optString("path"));
            // season defaults to -1 and the count and columns default to 0.
            category.setSeason(item.optInt("season", -1));
            category.setCount(item.optInt("count"));
            // The four column values go to setColumns in key order, column1 to column4.
            category.setColumns(item.optInt("column1"), item.optInt("column2"),
                    item.optInt("column3"), item.optInt("column4"));
            list.add(category);
        }
        return list;
    }

    /** FundAllSeasonData: one (date yyyyMMdd, season 0-3) entry per trading day; empty on failure. */
    public static ArrayList<SeasonDay> parseSeasonDays(String body) {
        ArrayList<SeasonDay> list = new ArrayList<SeasonDay>();
        JSONArray items = items(body);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // colorIndex defaults to -1 when absent. Entries keep reply order, one for each array
            // item.
            list.add(new SeasonDay(item.optString("code"), item.optInt("colorIndex", -1)));
        }
        return list;
    }
}
