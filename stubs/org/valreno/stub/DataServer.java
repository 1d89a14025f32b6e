/*
 * Stand-in for the data server that cannot be had: a small working replacement of the app's data
 * service (AppConstants.serverUrl), started in-process by the tests and the start on 127.0.0.1.
 * It answers every ReqType the app sends (form POSTs in GB2312, DownloadPkg as a GET) with the
 * envelope {"status":0,"data":...} that ResponseParser reads. Everything is computed from
 * stubs/data by the plain rules written beside each part; accounts, self-stock lists and alert
 * settings are kept in memory and changed for real. Paid content (forecasts, season classes,
 * pools, alerts) is given only for a market that a test granted to the account with grant().
 */
package org.valreno.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

public final class DataServer {
    static final Charset GB = Charset.forName("GB2312");
    static final TimeZone CST = TimeZone.getTimeZone("GMT+8");
    /** Logins an account may hold at once (Login -5 beyond it); Logout frees one. */
    static final int LOGIN_LIMIT = 5;

    /** One security of stubs/data/codes.csv with its bars. */
    static final class Sec {
        String code, name, abbr, path;
        double unit, volUnit, prev0;
        /** 1 index, 2 futures, 3 A-share, 4 fund. */
        int type;
        /** Per day {open, high, low, close, volume}, oldest first. */
        double[][] days;
        double[] closes;
        /** Stored 1-minute {close, volume} of some days, by day index. */
        Map<Integer, double[][]> minutes = new HashMap<Integer, double[][]>();
    }

    static final class Account {
        String password, validDate;
        TreeSet<String> markets = new TreeSet<String>();
        List<String> stocks = new ArrayList<String>();
        /** Alert settings: code -> {buy price, sell price} as NotifyStockMngt sent them. */
        Map<String, String[]> alerts = new LinkedHashMap<String, String[]>();
        int logins;
    }

    final Map<String, Sec> secs = new LinkedHashMap<String, Sec>();
    final Map<String, Account> accounts = new HashMap<String, Account>();
    final Map<String, List<String>> pools = new TreeMap<String, List<String>>();
    /** yyyy-MM-dd of every day index. */
    String[] dates;
    int version = 1;
    HttpServer server;

    public static DataServer start() {
        try {
            DataServer ds = new DataServer();
            ds.load(new File(System.getProperty("basedir", "."), "stubs/data"));
            ds.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ds.server.createContext("/DataService", ds::handle);
            ds.server.start();
            return ds;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/DataService";
    }

    public void stop() {
        server.stop(0);
    }

    /** The only way a market ("hs", "jj", "sf") enters an account's varCodeList. */
    public synchronized void grant(String account, String market) {
        accounts.get(account).markets.add(market.toLowerCase());
    }

    public synchronized void addAccount(String name, String password) {
        Calendar c = Calendar.getInstance(CST);
        c.add(Calendar.YEAR, 1);
        accounts.put(name, account(password, format(c, "yyyy-MM-dd")));
    }

    /** The logins the account holds now (Login counts up, Logout down). */
    public synchronized int loginCount(String account) {
        return accounts.get(account).logins;
    }

    /** The versionCode NewVersionInfo offers (default 1, the manifest's: nothing newer). */
    public synchronized void offerVersion(int code) {
        version = code;
    }

    static Account account(String password, String validDate) {
        Account a = new Account();
        a.password = password;
        a.validDate = validDate;
        return a;
    }

    // ---- data

    /**
     * Reads stubs/data. The bars are re-dated onto the weekdays ending with the current trading
     * day (today in GMT+8, or the last weekday before a weekend day), so that the last stored day
     * is always "today": realtime quotes are that day's bar and ticks its minutes.
     */
    void load(File dir) throws IOException {
        for (String line : lines(new File(dir, "codes.csv"))) {
            String[] f = line.split(",", -1);
            Sec s = new Sec();
            s.code = f[0];
            s.name = f[1];
            s.abbr = f[2];
            s.path = f[3];
            s.unit = Double.parseDouble(f[4]);
            s.volUnit = Double.parseDouble(f[5]);
            s.type = s.code.startsWith("SF") ? 2 : s.code.startsWith("SH000") || s.code.startsWith("SZ399") ? 1
                    : s.code.matches("SH5.*|SZ1[568].*") ? 4 : 3;
            secs.put(s.code, s);
        }
        Sec s = null;
        List<double[]> rows = new ArrayList<double[]>();
        long p = 0;
        for (String line : lines(new File(dir, "days.csv"))) {
            String[] f = line.split(",");
            if (line.startsWith("=")) {
                s = setDays(s, rows);
                s = secs.get(f[0].substring(1));
                p = Long.parseLong(f[1]);
                s.prev0 = p * s.unit;
                continue;
            }
            long c = p + Long.parseLong(f[0]);
            long o = f.length > 2 ? p + Long.parseLong(f[1]) : c;
            long h = f.length > 2 ? Math.max(o, c) + Long.parseLong(f[2]) : c;
            long l = f.length > 2 ? Math.min(o, c) - Long.parseLong(f[3]) : c;
            rows.add(new double[] { o * s.unit, h * s.unit, l * s.unit, c * s.unit,
                    Long.parseLong(f[f.length - 1]) * s.volUnit });
            p = c;
        }
        setDays(s, rows);
        dates = new String[s.days.length];
        Calendar c = Calendar.getInstance(CST);
        for (int i = dates.length - 1; i >= 0; i--) {
            while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                c.add(Calendar.DATE, -1);
            dates[i] = format(c, "yyyy-MM-dd");
            c.add(Calendar.DATE, -1);
        }
        // 1-minute closes of the last days: the blocks of a code belong to its last days in order
        Map<String, List<double[][]>> blocks = new LinkedHashMap<String, List<double[][]>>();
        List<double[]> mins = null;
        for (String line : lines(new File(dir, "minutes.csv"))) {
            String[] f = line.split(",");
            if (line.startsWith("=")) {
                s = secs.get(f[0].substring(1));
                p = Long.parseLong(f[1]);
                mins = new ArrayList<double[]>();
                if (!blocks.containsKey(s.code))
                    blocks.put(s.code, new ArrayList<double[][]>());
                blocks.get(s.code).add(new double[0][]);
                continue;
            }
            p += Long.parseLong(f[0]);
            mins.add(new double[] { p * s.unit, Math.max(1, Math.round(Long.parseLong(f[1]) * s.volUnit / 100)) });
            List<double[][]> list = blocks.get(s.code);
            list.set(list.size() - 1, mins.toArray(new double[0][]));
        }
        for (Map.Entry<String, List<double[][]>> e : blocks.entrySet()) {
            List<double[][]> list = e.getValue();
            for (int i = 0; i < list.size(); i++)
                secs.get(e.getKey()).minutes.put(dates.length - list.size() + i, list.get(i));
        }
        for (String line : lines(new File(dir, "lists.csv"))) {
            String[] f = line.split(",", -1);
            if (f[0].equals("account")) {
                Account a = account(f[2], f[3]);
                for (String code : f[4].split(" "))
                    if (code.length() > 0)
                        a.stocks.add(code);
                accounts.put(f[1], a);
            } else {
                List<String> codes = new ArrayList<String>();
                for (String code : f[2].split(" "))
                    if (code.length() > 0)
                        codes.add(code);
                pools.put(f[1], codes);
            }
        }
    }

    static Sec setDays(Sec s, List<double[]> rows) {
        if (s != null) {
            s.days = rows.toArray(new double[0][]);
            s.closes = new double[s.days.length];
            for (int i = 0; i < s.days.length; i++)
                s.closes[i] = s.days[i][3];
            rows.clear();
        }
        return s;
    }

    static List<String> lines(File file) throws IOException {
        List<String> list = new ArrayList<String>();
        for (String line : Files.readAllLines(file.toPath(), Charset.forName("UTF-8")))
            if (line.length() > 0 && !line.startsWith("#"))
                list.add(line);
        return list;
    }

    static String format(Calendar c, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(CST);
        return f.format(c.getTime());
    }

    int today() {
        return dates.length - 1;
    }

    int dayIndex(String yyyyMMdd) {
        for (int i = 0; i < dates.length; i++)
            if (dates[i].replace("-", "").equals(yyyyMMdd))
                return i;
        return -1;
    }

    /** Day indexes whose date lies in [start, end] (yyyyMMdd; a missing end is open). */
    List<Integer> range(String start, String end) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < dates.length; i++) {
            String d = dates[i].replace("-", "");
            if ((start == null || d.compareTo(start) >= 0) && (end == null || d.compareTo(end) <= 0))
                list.add(i);
        }
        return list;
    }

    static double prev(Sec s, int d) {
        return d > 0 ? s.days[d - 1][3] : s.prev0;
    }

    static double round(double x, double unit) {
        return Math.round(x / unit) * unit;
    }

    /**
     * The 1-minute {close, volume} of day d: the stored ones, else by rule from the day bar: the
     * price goes in straight lines open -> low -> high -> close on an up day (open -> high -> low
     * -> close otherwise), each leg a third of the session, and the volume is spread evenly.
     */
    static double[][] minutes(Sec s, int d) {
        double[][] m = s.minutes.get(d);
        if (m != null)
            return m;
        int n = s.type == 2 ? 271 : 241;
        double[] b = s.days[d];
        double[] knots = { b[0], b[3] >= b[0] ? b[2] : b[1], b[3] >= b[0] ? b[1] : b[2], b[3] };
        m = new double[n][2];
        for (int i = 0; i < n; i++) {
            double x = 3.0 * i / (n - 1);
            int k = Math.min(2, (int) x);
            m[i][0] = round(knots[k] + (knots[k + 1] - knots[k]) * (x - k), s.unit);
            m[i][1] = Math.round(b[4] / n);
        }
        return m;
    }

    /** HH:mm of minute i: the open, then the morning minutes, then 13:01 onwards. */
    static String minuteTime(Sec s, int i) {
        int open = s.type == 2 ? 9 * 60 + 15 : 9 * 60 + 30, morning = 11 * 60 + 30 - open;
        int t = i <= morning ? open + i : 13 * 60 + i - morning;
        return String.format("%02d:%02d", t / 60, t % 60);
    }

    static String closeTime(Sec s) {
        return s.type == 2 ? "15:15:00" : "15:00:00";
    }

    /** A bar under KLineItem's toJson() keys; the amount is volume x mean price x lot. */
    Map<String, Object> bar(Sec s, String date, double o, double h, double l, double c, double v, double prev) {
        return obj("date", date, "code", s.code, "name", s.name, "beginPrice", o, "maxPrice", h,
                "minPrice", l, "newPrice", c, "lastDayPrice", prev, "lastSettlePrice", prev, "volume", v,
                "amount", Math.round(v * (o + h + l + c) / 4 * (s.type == 2 ? 300 : 100)));
    }

    /**
     * Bars of the given days for a MinuteData Kind: "day"; "week"/"month" (the days of one week or
     * month joined); "1m", "5m", ... "60m" (the 1-minute closes in groups of that many minutes,
     * the opening minute joined to the first group, dated "yyyy-MM-dd HH:mm" by the last minute).
     */
    List<Map<String, Object>> bars(Sec s, List<Integer> days, String kind) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (kind.endsWith("m") && !kind.equals("month")) {
            int k = Integer.parseInt(kind.substring(0, kind.length() - 1));
            for (int d : days) {
                double[][] m = minutes(s, d);
                double o = 0, h = 0, l = 0, v = 0;
                for (int i = 0; i < m.length; i++) {
                    if (i == 0 || group(i, k) != group(i - 1, k)) {
                        o = h = l = m[Math.max(0, i - 1)][0];
                        v = 0;
                    }
                    h = Math.max(h, m[i][0]);
                    l = Math.min(l, m[i][0]);
                    v += m[i][1];
                    if (i == m.length - 1 || group(i + 1, k) != group(i, k))
                        list.add(bar(s, dates[d] + " " + minuteTime(s, i), o, h, l, m[i][0], v, prev(s, d)));
                }
            }
            return list;
        }
        String key = null;
        double o = 0, h = 0, l = 0, c = 0, v = 0, p = 0, before = 0;
        String date = null;
        for (int d : days) {
            double[] b = s.days[d];
            String k = kind.equals("day") ? dates[d] : kind.equals("month") ? dates[d].substring(0, 7) : week(dates[d]);
            if (!k.equals(key)) {
                if (key != null)
                    list.add(bar(s, date, o, h, l, c, v, before));
                before = key == null ? prev(s, d) : c;
                key = k;
                o = b[0];
                h = b[1];
                l = b[2];
                v = 0;
            }
            h = Math.max(h, b[1]);
            l = Math.min(l, b[2]);
            c = b[3];
            v += b[4];
            date = dates[d];
        }
        if (key != null)
            list.add(bar(s, date, o, h, l, c, v, before));
        return list;
    }

    static int group(int i, int k) {
        return k == 1 ? i : Math.max(0, i - 1) / k;
    }

    static String week(String date) {
        try {
            Calendar c = Calendar.getInstance(CST);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(CST);
            c.setTime(f.parse(date));
            c.add(Calendar.DATE, Calendar.MONDAY - c.get(Calendar.DAY_OF_WEEK));
            return format(c, "yyyy-MM-dd");
        } catch (Exception e) {
            return date;
        }
    }

    static double[] closes(List<Map<String, Object>> bars) {
        double[] c = new double[bars.size()];
        for (int i = 0; i < c.length; i++)
            c[i] = (Double) bars.get(i).get("newPrice");
        return c;
    }

    static double ma(double[] c, int t, int n) {
        double sum = 0;
        for (int i = t - n + 1; i <= t; i++)
            sum += c[i];
        return sum / n;
    }

    /**
     * The four-season class at bar t: MA5 rising with MA20 falling is spring (0), both rising
     * summer (1), MA5 falling with MA20 rising autumn (2), both falling winter (3); -1 before bar 21.
     */
    static int phase(double[] c, int t) {
        if (t < 21)
            return -1;
        boolean up5 = ma(c, t, 5) > ma(c, t - 1, 5), up20 = ma(c, t, 20) > ma(c, t - 1, 20);
        return up5 ? (up20 ? 1 : 0) : (up20 ? 2 : 3);
    }

    /** The season code 0-15 at bar t: 4 + 3 x season + stage, the stage early (the class held 1-3 bars), mid (4-8) or late. */
    static int season(double[] c, int t) {
        int s = phase(c, t), n = 1;
        if (s < 0)
            return -1;
        while (n < 9 && phase(c, t - n) == s)
            n++;
        return 4 + 3 * s + (n <= 3 ? 0 : n <= 8 ? 1 : 2);
    }

    int daySeason(Sec s) {
        return season(s.closes, today());
    }

    /**
     * The A-F levels of day d from the w days before it: pivot P = (high + low + last close) / 3
     * and range R = high - low of those days; A..F = P + R x (-0.5, -0.3, -0.1, 0.1, 0.3, 0.5).
     */
    static double[] levels(Sec s, int d, int w) {
        if (d - w < 0)
            return null;
        double h = -Double.MAX_VALUE, l = Double.MAX_VALUE;
        for (int i = d - w; i < d; i++) {
            h = Math.max(h, s.days[i][1]);
            l = Math.min(l, s.days[i][2]);
        }
        double pivot = (h + l + s.days[d - 1][3]) / 3, r = h - l;
        double[] f = { -0.5, -0.3, -0.1, 0.1, 0.3, 0.5 };
        for (int i = 0; i < f.length; i++)
            f[i] = Math.round((pivot + r * f[i]) * 1000) / 1000.0;
        return f;
    }

    /** Forecast windows per type: IF (futures, HS300) 日内 1 day and 波段 5; others 近距 5, 中距 10, 远距 20. */
    static int[] windows(boolean futures) {
        return futures ? new int[] { 1, 5 } : new int[] { 5, 10, 20 };
    }

    static boolean ifCode(String code) {
        return code.startsWith("SF") || code.equals("SZ399300") || code.equals("SH000300");
    }

    Map<String, Object> quote(Sec s, int d) {
        double[] b = s.days[d];
        double p = prev(s, d);
        return obj("code", s.code, "name", s.name, "date", dates[d] + " " + closeTime(s), "newPrice", b[3],
                "maxPrice", b[1], "minPrice", b[2], "beginPrice", b[0], "lastDayPrice", p, "lastSettlePrice", p,
                "limitUp", b[3] - p, "limitDown", (b[3] - p) / p * 100, "volume", b[4],
                "amount", Math.round(b[4] * (b[0] + b[1] + b[2] + b[3]) / 4 * (s.type == 2 ? 300 : 100)));
    }

    List<Map<String, Object>> stockList(Collection<String> codes) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String code : codes)
            list.add(obj("code", code, "name", secs.containsKey(code) ? secs.get(code).name : code));
        return list;
    }

    Map<String, Object> checkResult(Account a) {
        Map<String, Object> codes = new LinkedHashMap<String, Object>();
        for (String m : a.markets)
            codes.put(String.valueOf(codes.size()), m);
        return obj("checkResult", 0, "validDate", a.validDate, "varCodeList", codes);
    }

    // ---- requests

    void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestMethod().equals("GET") ? ex.getRequestURI().getRawQuery()
                : new String(readAll(ex.getRequestBody()), "ISO-8859-1");
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0)
                p.put(URLDecoder.decode(pair.substring(0, i), "GB2312"), URLDecoder.decode(pair.substring(i + 1), "GB2312"));
        }
        String type = "text/plain; charset=GB2312";
        byte[] body;
        if ("DownloadPkg".equals(p.get("ReqType"))) {
            // the package: version-numbered filler bytes of a fixed length
            body = new byte[32768];
            for (int i = 0; i < body.length; i++)
                body[i] = (byte) (i * 31 + version);
            type = "application/vnd.android.package-archive";
        } else {
            String reply = reply(p);
            body = reply == null ? new byte[0] : reply.getBytes(GB);
            if (reply == null) {
                ex.sendResponseHeaders(400, -1);
                ex.close();
                return;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    synchronized String reply(Map<String, String> p) {
        String req = String.valueOf(p.get("ReqType"));
        Account user = accounts.get(p.containsKey("Username") ? p.get("Username") : p.get("DeviceId"));
        String market = String.valueOf(p.get("Market")).toLowerCase();
        boolean paid = user != null && user.markets.contains(market);
        int today = today();
        List<Sec> codes = new ArrayList<Sec>();
        for (String code : String.valueOf(p.get("Code")).split("--"))
            if (secs.containsKey(code.toUpperCase()))
                codes.add(secs.get(code.toUpperCase()));
        Sec sec = codes.isEmpty() ? null : codes.get(0);
        List<Object> list = new ArrayList<Object>();
        switch (req) {
        case "Login":
            if (user == null)
                return fail(-1);
            if (!user.password.equals(p.get("Password")))
                return fail(-3);
            if (user.validDate.compareTo(format(Calendar.getInstance(CST), "yyyy-MM-dd")) < 0)
                return fail(-4);
            if (user.logins >= LOGIN_LIMIT)
                return fail(-5);
            user.logins++;
            return ok(checkResult(user));
        case "AuthInfo":
            return user == null ? fail(-1) : ok(checkResult(user));
        case "Register":
            if (user != null)
                return fail(-1);
            addAccount(p.get("Username"), p.get("Password"));
            return ok(checkResult(accounts.get(p.get("Username"))));
        case "GetPWD":
            return user == null ? fail(-1) : ok(null);
        case "Logout":
            if (user != null && user.logins > 0)
                user.logins--;
            return ok(null);
        case "NewVersionInfo":
            return ok(obj("NewVersionName", "1." + (version - 1), "NewVersionCode", String.valueOf(version),
                    "PkgName", "sapp.apk"));
        case "SelfStockSync":
            return ok(stockList(user == null ? new ArrayList<String>() : user.stocks));
        case "SelfStockMngt": {
            if (user == null)
                return fail(-1);
            String code = String.valueOf(p.get("Code")).toUpperCase(), oper = String.valueOf(p.get("Oper"));
            if (oper.equalsIgnoreCase("Add") && !user.stocks.contains(code))
                user.stocks.add(code);
            if (oper.equalsIgnoreCase("Delete"))
                user.stocks.remove(code);
            if (oper.equalsIgnoreCase("Move")) {
                int from = Integer.parseInt(p.get("From")), to = Integer.parseInt(p.get("To"));
                if (from >= 0 && from < user.stocks.size() && to >= 0 && to < user.stocks.size())
                    user.stocks.add(to, user.stocks.remove(from));
            }
            return ok(stockList(user.stocks));
        }
        case "NotifyStockMngt": {
            if (user == null)
                return fail(-1);
            String code = String.valueOf(p.get("Code")).toUpperCase();
            if (String.valueOf(p.get("Oper")).equalsIgnoreCase("delete"))
                user.alerts.remove(code);
            else
                user.alerts.put(code, new String[] { p.get("BuyPrice"), p.get("SellPrice") });
            for (Map.Entry<String, String[]> e : user.alerts.entrySet())
                list.add(obj("code", e.getKey(), "buyPrice", e.getValue()[0], "sellPrice", e.getValue()[1]));
            return ok(list);
        }
        case "NotiQuery": {
            // The day's high and low against the account's prices (its stored setting, else the
            // request's): a price > 0 is the user's own, -1 asks for the A-F levels (type 0), -2 none.
            if (sec == null)
                return fail(-1);
            String[] set = user != null && user.alerts.containsKey(sec.code) ? user.alerts.get(sec.code)
                    : new String[] { p.get("BuyPrice"), p.get("SellPrice") };
            double buy = number(set[0]), sell = number(set[1]);
            double[] b = sec.days[today], lv = levels(sec, today, windows(ifCode(sec.code))[0]);
            int sellPoint = -1, buyPoint = -1;
            if (sell > 0 && b[1] >= sell)
                sellPoint = 0;
            if (sell == -1 && lv != null)
                sellPoint = b[1] >= lv[5] * 0.997 ? 3 : b[1] >= lv[4] * 0.997 ? 2 : b[1] >= lv[3] ? 1 : -1;
            if (buy > 0 && b[2] <= buy)
                buyPoint = 0;
            if (buy == -1 && lv != null)
                buyPoint = b[2] < lv[0] * 0.997 ? 4 : b[2] <= lv[0] * 1.003 ? 3 : b[2] <= lv[1] * 1.003 ? 2 : b[2] <= lv[2] ? 1 : -1;
            if (!paid)
                sellPoint = buyPoint = -1;
            return ok(obj("code", sec.code, "name", sec.name,
                    "time", format(Calendar.getInstance(CST), "yyyy-MM-dd HH:mm:ss"),
                    "isNotify", sellPoint != -1 || buyPoint != -1, "season", paid ? daySeason(sec) : -1,
                    "sellPoint", sellPoint, "maxPrice", b[1], "buyPoint", buyPoint, "minPrice", b[2]));
        }
        case "RealtimeData":
        case "SelfStockRtData":
            for (Sec s : codes) {
                Map<String, Object> q = quote(s, today);
                if (req.equals("SelfStockRtData"))
                    q.put("kind", paid ? daySeason(s) : -1);
                list.add(q);
            }
            return ok(list);
        case "ForecastData":
        case "IFForecastData": {
            int d = p.containsKey("Date") ? dayIndex(p.get("Date")) : today;
            for (Sec s : codes) {
                int[] w = windows(req.equals("IFForecastData"));
                for (int t = 0; paid && d > 0 && t < w.length; t++) {
                    double[] lv = levels(s, d, w[t]);
                    if (lv != null)
                        list.add(obj("code", s.code, "name", dates[d].replace("-", ""), "status", t, "price", lv[0],
                                "change", lv[1], "volume", lv[2], "turnover", lv[3], "amplitude", lv[4],
                                "volumeRatio", lv[5]));
                }
            }
            return ok(list);
        }
        case "MinuteData":
            if (sec == null)
                return fail(-1);
            return ok(bars(sec, range(p.get("StartDate"), p.get("EndDate")), String.valueOf(p.get("Kind"))));
        case "RtOneMinute":
            if (sec == null)
                return fail(-1);
            return ok(bars(sec, range(dates[today].replace("-", ""), null), "1m"));
        case "RtDealData": {
            // One deal per minute of the day, newest first; the newest also carries five bid levels
            // from its price down and five ask levels from one unit above, with 5/15 .. 1/15 of
            // that minute's volume.
            if (sec == null)
                return fail(-1);
            double[][] m = minutes(sec, today);
            for (int i = m.length - 1; i >= 0; i--) {
                Map<String, Object> tick = obj("time", minuteTime(sec, i) + ":00", "price", m[i][0], "volume", m[i][1]);
                if (i == m.length - 1) {
                    double[][] lv = new double[4][5];
                    for (int j = 0; j < 5; j++) {
                        lv[0][j] = round(m[i][0] - j * sec.unit, sec.unit);
                        lv[2][j] = round(m[i][0] + (j + 1) * sec.unit, sec.unit);
                        lv[1][j] = lv[3][j] = Math.round(m[i][1] * (5 - j) / 15);
                    }
                    tick.put("bidPrices", lv[0]);
                    tick.put("bidVolumes", lv[1]);
                    tick.put("askPrices", lv[2]);
                    tick.put("askVolumes", lv[3]);
                }
                list.add(tick);
            }
            return ok(list);
        }
        case "SeasonData": {
            // seasons of the 5-minute bars of 3 days, the 30-minute bars of 10 days and the day bars
            if (sec == null)
                return fail(-1);
            double[] c5 = closes(bars(sec, range(dates[today - 2].replace("-", ""), null), "5m"));
            double[] c30 = closes(bars(sec, range(dates[today - 9].replace("-", ""), null), "30m"));
            return ok(obj("time", dates[today] + " " + closeTime(sec), "count", minutes(sec, today).length,
                    "firstSeason", paid ? season(c5, c5.length - 1) : -1,
                    "secondSeason", paid ? season(c30, c30.length - 1) : -1, "thirdSeason", paid ? daySeason(sec) : -1));
        }
        case "SeasonSumData":
        case "FundSeasonSumData": {
            // A-shares (funds) now in spring, summer, autumn and winter
            int[] sums = new int[4];
            for (Sec s : secs.values())
                if (paid && s.type == (req.equals("SeasonSumData") ? 3 : 4) && phase(s.closes, today) >= 0)
                    sums[phase(s.closes, today)]++;
            return ok(sums);
        }
        case "SeasonFundSync":
            for (Sec s : secs.values())
                if (paid && s.type == 4 && String.valueOf(phase(s.closes, today)).equals(p.get("Season")))
                    list.add(s.code);
            return ok(stockList((List) list));
        case "IFSync":
            for (Sec s : secs.values())
                if (s.type == 2)
                    list.add(s.code);
            return ok(stockList((List) list));
        case "PoolSumData": {
            int[] sums = new int[4];
            for (int i = 0; paid && i < 4; i++)
                sums[i] = pools.containsKey(String.valueOf(201 + i)) ? pools.get(String.valueOf(201 + i)).size() : 0;
            return "{\"status\":0,\"data\":" + json(sums) + ",\"date\":\"" + dates[today] + "\"}";
        }
        case "PoolStockSync":
            return ok(stockList(paid && pools.containsKey(p.get("Pool")) ? pools.get(p.get("Pool")) : new ArrayList<String>()));
        case "CategoryStockSync": {
            String path = String.valueOf(p.get("Category"));
            for (Sec s : secs.values())
                if (s.path.equals(path) || s.path.startsWith(path + "/"))
                    list.add(s.code);
            return ok(stockList((List) list));
        }
        case "StockSearch": {
            // code digits, pinyin initials or a part of the name; at most 20
            String key = String.valueOf(p.get("Key")).toUpperCase();
            for (Sec s : secs.values())
                if (key.length() > 0 && list.size() < 20
                        && (s.code.substring(2).startsWith(key) || s.code.startsWith(key) || s.abbr.startsWith(key) || s.name.contains(key)))
                    list.add(s.code);
            return ok(stockList((List) list));
        }
        case "CategorySync": {
            // every path and its parents; season = the most common season code of its stocks
            TreeMap<String, List<Sec>> cats = new TreeMap<String, List<Sec>>();
            for (Sec s : secs.values())
                for (int i = s.path.indexOf('/'); s.path.length() > 0; i = s.path.indexOf('/', i + 1)) {
                    String path = i < 0 ? s.path : s.path.substring(0, i);
                    if (!cats.containsKey(path))
                        cats.put(path, new ArrayList<Sec>());
                    cats.get(path).add(s);
                    if (i < 0)
                        break;
                }
            for (Map.Entry<String, List<Sec>> e : cats.entrySet()) {
                int[] col = new int[4], freq = new int[16];
                int best = -1;
                for (Sec s : e.getValue()) {
                    int code = daySeason(s);
                    if (paid && code >= 0) {
                        col[(code - 4) / 3]++;
                        if (++freq[code] > (best < 0 ? 0 : freq[best]))
                            best = code;
                    }
                }
                list.add(obj("path", e.getKey(), "season", best, "count", e.getValue().size(), "column1", col[0],
                        "column2", col[1], "column3", col[2], "column4", col[3]));
            }
            return ok(list);
        }
        case "FundAllSeasonData":
            if (sec == null)
                return fail(-1);
            for (int d : range(p.get("StartDate"), p.get("EndDate")))
                if (paid)
                    list.add(obj("code", dates[d].replace("-", ""), "colorIndex", phase(sec.closes, d)));
            return ok(list);
        default:
            return null;
        }
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return -2;
        }
    }

    // ---- JSON

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String ok(Object data) {
        return "{\"status\":0,\"data\":" + json(data) + "}";
    }

    static String fail(int status) {
        return "{\"status\":" + status + "}";
    }

    static String json(Object v) {
        StringBuilder b = new StringBuilder();
        if (v == null)
            return "null";
        if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? " " : String.valueOf(c));
            return b.append('"').toString();
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            return new BigDecimal(d).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }
        if (v instanceof Number || v instanceof Boolean)
            return v.toString();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        List<Object> items = new ArrayList<Object>();
        if (v instanceof Collection)
            items.addAll((Collection<?>) v);
        else if (v instanceof double[])
            for (double d : (double[]) v)
                items.add(d);
        else if (v instanceof int[])
            for (int i : (int[]) v)
                items.add(i);
        for (Object item : items)
            b.append(b.length() == 0 ? "[" : ",").append(json(item));
        return b.length() == 0 ? "[]" : b.append(']').toString();
    }
}
