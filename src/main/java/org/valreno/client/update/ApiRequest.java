/*
 * Builds and sends the app's signed server requests. Every request method gets a digest from
 * signRequest and builds a two-row String array: the first row holds parameter names and the
 * second holds the values at the same index. It then hands that array, AppConstants.serverUrl and
 * an optional Handler to HttpRequester.send. All calls except login sign and identify with
 * AppState.lastName, so it must hold the device id before any request is made. getClientType maps
 * the running package to the numeric type that login reports.
 */
package org.valreno.client.update;

import android.os.Handler;

import org.valreno.core.util.DesCipher;
import org.valreno.core.util.TimeUtil;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;

public final class ApiRequest {

    /**
     * Builds the value sent as the "Degist" parameter: a hex prefix taken from the current time,
     * followed by the DES result over that same time text joined with deviceId, keyed with
     * deviceId's bytes. Any exception in the cipher step yields an empty string and drops the
     * prefix too. That includes the NullPointerException from getBytes when deviceId is null.
     */
    public static String signRequest(String deviceId) {
        // Takes the six characters at positions 8 to 13 of the time formatted in the GMT+8 zone; a
        // formatted string shorter than 14 characters makes substring throw.
        String time = TimeUtil.formatNowInZone("GMT+8").substring(8, 14);
        // Two-digit time fields as hex, in reverse order
        String prefix = "";
        // Each pair is parsed as a decimal number, so a non-numeric pair throws
        // NumberFormatException here, before the try below. For "093015" the pairs 09, 30 and 15
        // become "09", "1e" and "0f", and the prefix ends as "0f1e09".
        for(int i = 0; i < time.length(); i += 2) {
          String hex = Integer.toHexString(Integer.valueOf(time.substring(i, i + 2)));
          // Two decimal digits are at most 99, which is 63 in hex, so after padding each field is
          // exactly two characters and the prefix is always six.
          if(hex.length() < 2)
            hex = "0" + hex;
          prefix = hex + prefix;
        }

        String digest;
        try {
          // The plaintext starts with the same six time characters that the prefix encodes.
          digest = DesCipher.encryptDes(time + deviceId, deviceId.getBytes());
          digest = prefix + digest;
        }
        catch(Exception e) {
          e.printStackTrace();
          digest = "";
        }
        return digest;
    }

    /**
     * Passes null as the Handler, unlike every other request here.
     */
    public static void logout() {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType"
            }, {
                digest, AppState.lastName, "Logout"
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, null);
    }

    /**
     * The handler is passed straight through to HttpRequester.send, as in the methods below.
     */
    public static void syncCategories(String market, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Market"
            }, {
                digest, AppState.lastName, "CategorySync", market
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }

    public static void fetchRealtimeData(String market, String code, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Code", "Market"
            }, {
                digest, AppState.lastName, "RealtimeData", code, market
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }

    public static void fetchForecast(String market, String code, String date, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Code", "Market", "Date"
            }, {
                digest, AppState.lastName, "ForecastData", code, market, date
            }
        };
        // When date is null or empty, the Date column is left out entirely instead of being sent
        // blank, and the params array built above is not used. For example, a date of "" sends
        // five parameters ending with Market.
        String request[][] = date != null && !date.equals("") ?
          params :
          (new String[][] {
            {
              "Degist", "DeviceId", "ReqType", "Code", "Market"
            }, {
              digest, AppState.lastName, "ForecastData", code, market
            }
          });
        HttpRequester.send(AppConstants.serverUrl, request, handler);
    }

    /**
     * All eight values are sent as given; nothing here checks kind or the order of startDate and
     * endDate.
     */
    public static void fetchMinuteData(String market, String code, String kind, String startDate, String endDate, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Code", "Market", "Kind", "StartDate", "EndDate"
            }, {
                digest, AppState.lastName, "MinuteData", code, market, kind, startDate, endDate
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }

    /**
     * Username and DeviceId both carry AppState.lastName, and the positions from and to are sent
     * as decimal text, so 3 becomes "3". This differs from operateSelfStock, which uses the same
     * SelfStockMngt type, only by adding From and To.
     */
    public static void manageSelfStock(String market, String code, String oper, int from, int to, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "Username", "ReqType", "Market", "Code", "Oper", "From", "To"
            }, {
                digest, AppState.lastName, AppState.lastName, "SelfStockMngt", market, code, oper, String.valueOf(from), String.valueOf(to)
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }

    /**
     * The three checks are independent, so if more than one package constant matched, the last one
     * wins: 12 for sapp over 10 for ifapp over 11 for aapp. An unrecognised package returns -1.
     */
    public static int getClientType() {
        int clientType = -1;
        if (AppState.packageName.equalsIgnoreCase(AppConstants.aappPackage))
            clientType = 11;
        if (AppState.packageName.equalsIgnoreCase(AppConstants.ifappPackage))
            clientType = 10;
        if (AppState.packageName.equalsIgnoreCase(AppConstants.sappPackage))
            clientType = 12;
        return clientType;
    }

    public static void fetchSelfStockRealtime(String market, String code, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Code", "Market"
            }, {
                digest, AppState.lastName, "SelfStockRtData", code, market
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }

    /**
     * Same optional-Date rule as fetchForecast, with ReqType IFForecastData.
     */
    public static void fetchIFForecast(String market, String code, String date, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Code", "Market", "Date"
            }, {
                digest, AppState.lastName, "IFForecastData", code, market, date
            }
        };
        String request[][] = date != null && !date.equals("") ?
          params :
          (new String[][] {
              {
                "Degist", "DeviceId", "ReqType", "Code", "Market"
              }, {
                digest, AppState.lastName, "IFForecastData", code, market
              }
            });
        HttpRequester.send(AppConstants.serverUrl, request, handler);
    }

    /**
     * Prices and oper go out as the caller's strings unchanged, and Username repeats
     * AppState.lastName.
     */
    public static void notifyStockAlert(String market, String code, String buyPrice, String sellPrice, String oper, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Market", "Code", "BuyPrice", "SellPrice", "Oper", "Username"
            }, {
                digest, AppState.lastName, "NotifyStockMngt", market, code, buyPrice, sellPrice, oper, AppState.lastName
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }

    public static void fetchOneMinuteRt(String market, String code, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Code", "Market"
            }, {
                digest, AppState.lastName, "RtOneMinute", code, market
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }

    /**
     * Signs with the given username instead of AppState.lastName and sends it as both DeviceId and
     * Username. ClientType is getClientType's decimal text, which is "-1" for an unrecognised
     * package.
     */
    public static void login(String username, String password, String version, Handler handler) {
        String digest = signRequest(username);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Username", "Password", "Version", "ClientType"
            }, {
                digest, username, "Login", username, password, version, Integer.toString(getClientType())
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }

    public static void fetchSeason(String market, String code, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "ReqType", "Code", "Market"
            }, {
                digest, AppState.lastName, "SeasonData", code, market
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }

    /**
     * Sends the SelfStockMngt request without the From and To fields that manageSelfStock adds.
     */
    public static void operateSelfStock(String market, String code, String oper, Handler handler) {
        String digest = signRequest(AppState.lastName);
        String params[][] = {
            {
                "Degist", "DeviceId", "Username", "ReqType", "Market", "Code", "Oper"
            }, {
                digest, AppState.lastName, AppState.lastName, "SelfStockMngt", market, code, oper
            }
        };
        HttpRequester.send(AppConstants.serverUrl, params, handler);
    }
}
