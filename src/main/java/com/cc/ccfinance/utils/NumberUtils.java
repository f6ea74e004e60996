/*
 * Static helpers for display text and device data. They format millisecond timestamps with
 * Calendar and SimpleDateFormat in the device's default time zone and locale. They parse numbers
 * leniently, so bad text becomes 0, and they group money and decimals with shared DecimalFormat
 * instances. They also check characters and patterns, append signed session parameters to URLs,
 * hash to MD5 hex, and gather device identifiers. Every String-timestamp method goes through
 * parseLongSafe, and the short alias methods near the end only forward to these.
 */
package com.cc.ccfinance.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NumberUtils {

    /**
     * moneyFormat always shows two decimals: 1234.5 becomes "1,234.50". decimalFormat shows at
     * most two and drops trailing zeros: 1234.5 becomes "1,234.5" and 2.0 becomes "2".
     * integerFormat shows none: 1234.56 becomes "1,235", using DecimalFormat's default half-even
     * rounding.
     */
    static DecimalFormat moneyFormat = new DecimalFormat(",###,##0.00");
    static DecimalFormat decimalFormat = new DecimalFormat(",###,##0.##");
    static DecimalFormat integerFormat = new DecimalFormat(",###,###");

    /**
     * Unparseable or empty text becomes 0 in parseLongSafe, so it formats as the epoch in the
     * device time zone rather than as "". The catch covers only failures inside Calendar or the
     * formatter.
     */
    public static String formatMinute(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formated = "";
        try {
            long timestampLong = parseLongSafe(timestamp);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestampLong);
            formated = format.format(c.getTime());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return formated;
    }

    /**
     * Same flow as formatMinute with a year-month pattern. The Millis variants below skip the
     * string parse and take the long directly.
     */
    public static String formatMonth(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String formated = "";
        try {
            long timestampLong = parseLongSafe(timestamp);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestampLong);
            formated = format.format(c.getTime());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return formated;
    }

    public static String formatMonthMillis(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String formated = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            formated = format.format(c.getTime());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return formated;
    }

    /**
     * Same flow with a year-month pattern that puts Chinese year and month characters after the
     * numbers.
     */
    public static String formatChineseMonth(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        String formated = "";
        try {
            long timestampLong = parseLongSafe(timestamp);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestampLong);
            formated = format.format(c.getTime());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return formated;
    }

    public static String formatChineseMonthMillis(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        String formated = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            formated = format.format(c.getTime());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return formated;
    }

    public static String formatDate(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String formated = "";
        try {
            long timestampLong = parseLongSafe(timestamp);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestampLong);
            formated = format.format(c.getTime());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return formated;
    }

    public static String formatDateMillis(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String formated = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            formated = format.format(c.getTime());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return formated;
    }

    public static String formatSecond(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formated = "";
        try {
            long timestampLong = parseLongSafe(timestamp);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestampLong);
            formated = format.format(c.getTime());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return formated;
    }

    /**
     * Returns 0 to 23 in the device time zone. -1 appears only if something inside the try throws,
     * not for bad text, which becomes timestamp 0.
     */
    public static int getHourOfDay(String timestamp) {
        int j = -1;
        try {
            long timestampLong = parseLongSafe(timestamp);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestampLong);
            j = c.get(Calendar.HOUR_OF_DAY);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public static int getHourOfDayMillis(long timestamp) {
        int j = -1;
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            j = c.get(Calendar.HOUR_OF_DAY);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Calendar numbering: 1 is Sunday and 7 is Saturday.
     */
    public static int getDayOfWeek(String timestamp) {
        int j = -1;
        try {
            long timestampLong = parseLongSafe(timestamp);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestampLong);
            j = c.get(Calendar.DAY_OF_WEEK);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public static int getDayOfMonth(long timestamp) {
        int j = -1;
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            j = c.get(Calendar.DAY_OF_MONTH);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Zero-based Calendar month: January is 0 and December is 11.
     */
    public static int getMonthIndex(long timestamp) {
        int j = -1;
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            j = c.get(Calendar.MONTH);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * ASCII letters only, so accented or non-Latin letters fail. An empty string returns true
     * because the loop exits at once, and null throws NullPointerException from toCharArray. The
     * loop has no condition and ends only through its two returns.
     */
    public static final boolean isLetters(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0;; i++) {
            if (i >= chars.length) return true;
            char c = chars[i];
            if (((c < 'a') || (c > 'z')) && ((c < 'A') || (c > 'Z')))
                return false;
        }
    }

    /**
     * An empty string passes. "-1" and "1.5" fail because the sign and the point are not ASCII
     * digits.
     */
    public static final boolean isDigits(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0;; i++) {
            if (i >= chars.length) return true;
            char c = chars[i];
            if ((c < '0') || (c > '9'))
                return false;
        }
    }

    public static String formatMoney(String money) {
        // null or empty text gives "0.00", and non-numeric text parses to 0, which also gives
        // "0.00".
        return TextUtils.isEmpty(money) ? "0.00" : moneyFormat.format(parseDoubleSafe(money));
    }

    public static String formatAmount(double amount) {
        return moneyFormat.format(amount);
    }

    public static String formatDecimal(String text) {
        // Empty text gives "0", and non-numeric text parses to 0.0, which also formats as "0".
        if(TextUtils.isEmpty(text))
            return "0";
        double d = parseDoubleSafe(text);
        return decimalFormat.format(d);
    }

    public static String formatGroupedNumber(String number) {
        // Empty text gives "0.00", while any other text is parsed as a float and printed without
        // decimals, e.g. "1234.56" becomes "1,235".
        if(TextUtils.isEmpty(number))
            return "0.00";
        float d = parseFloatSafe(number);
        return integerFormat.format(d);
    }

    /**
     * Any exception, null input included, yields 0.0, so a real zero and bad input look the same
     * to callers.
     */
    public static double parseDoubleSafe(String num) {
        double result = 0.0;
        try {
            result =  Double.parseDouble(num);
        }
        catch (Exception e) {
        }
        return result;
    }

    public static float parseFloatSafe(String num) {
        float result = 0.0f;
        try {
            result =  Float.parseFloat(num);
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * "12.5" fails Long.parseLong and yields 0, not 12, so decimal timestamps turn into the epoch.
     */
    public static long parseLongSafe(String num) {
        long result = 0L;
        try {
            result =  Long.parseLong(num);
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Text outside int range, such as "3000000000", also yields 0.
     */
    public static int parseIntSafe(String num) {
        int result = 0;
        try {
            result =  Integer.parseInt(num);
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Whether a start time in epoch milliseconds has been reached.
     */
    public static boolean checkStart(String start) {
        // Blank or unparseable text becomes 0 and so always counts as started.
        return parseLongSafe(start) <= System.currentTimeMillis();
    }

    public static boolean isNonNegativeInteger(String value){
        // Matches "0" and "105". It rejects "007", "-1" and "". The pattern is compiled on every
        // call.
        String regex = "^(0|[1-9][0-9]*)$";
        return Pattern.compile(regex).matcher(value).matches();
    }

    public static String appendSignedParams(String url) {
        // When not logged in the URL is returned unchanged. Otherwise the parameters start with
        // "&" if the URL already has a "?", else with "?", so "/p" becomes "/p?sessionid=...". The
        // sign is md5Hex of appKey followed by sessionId, and t is the current time in
        // milliseconds.
        if(UserInfo.isLogined()) {
            String sign = md5Hex(CCApp.appKey + UserInfo.sessionId);
            url = url + (url.contains("?") ? "&" : "?") + "sessionid=" + UserInfo.sessionId
                    + "&mer_id=" + CCApp.appKey + "&sign=" + sign + "&t=" + System.currentTimeMillis();
        }
        return url;
    }

    /**
     * Produces 32 uppercase hex characters from the 16-byte digest, high nibble first. getBytes
     * uses the platform default charset, so the hash of non-ASCII text depends on it. Any
     * exception, such as a null src, returns null.
     */
    public static final String md5Hex(String src) {
        String res = null;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7' ,'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] strTemp = src.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int before >>>, and & 0xf keeps only the high
                // nibble, so negative bytes still index 0 to 15.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            res = new String(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The result looks like {"mac": ..., "device_id": ...}. Any exception raised by the system
     * service calls makes the method return null instead of partial JSON.
     */
    public static String getDeviceInfoJson(Context context) {
        String macAddress = null;
        try {
            JSONObject json = new JSONObject();
            TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telManager.getDeviceId();

            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // This variable first holds the Wi-Fi MAC written under "mac". It is then overwritten
            // by a non-empty device id when choosing device_id.
            macAddress = wifiInfo.getMacAddress();
            json.put("mac", macAddress);

            // Prefer the device id, then the MAC address, then the Android id
            if(!TextUtils.isEmpty(deviceId)) {
                macAddress = deviceId;
            }

            json.put("device_id", TextUtils.isEmpty(macAddress)
                    ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : macAddress);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * "" + value turns a null id into the text "null", so missing identifiers still hash, and the
     * same inputs always give the same UUID. The high 64 bits come from the Android id hash. The
     * low 64 bits combine the device id hash, shifted into the upper half, with the SIM serial
     * hash. Exceptions are not caught here.
     */
    public static String getDeviceUuid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidID;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidID = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidID.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    public static String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iNumeric = telephonyManager.getSubscriberId();

        String carrierName;

        // Subscriber ids starting with the listed prefixes map to fixed display names. Any other
        // non-empty id is returned as it is, and null or empty gives null.
        if (!TextUtils.isEmpty(iNumeric)) {
            if(iNumeric.startsWith("46000") || iNumeric.startsWith("46002"))
                carrierName = "中国移动";
            else if (iNumeric.startsWith("46001"))
                carrierName = "中国联通";
            else if(iNumeric.startsWith("46003"))
                carrierName = "中国电信";
            else
                carrierName = iNumeric;
        } else {
            carrierName = null;
        }

        return carrierName;
    }

    // Names the screens use for the conversions above.
    public static int parseInt(String num) { return parseIntSafe(num); }
    public static int toInt(String num) { return parseIntSafe(num); }
    public static int daysUntil(String days) { return parseIntSafe(days); }
    public static long toLong(String num) { return parseLongSafe(num); }
    public static long toTimeMillis(String timestamp) { return parseLongSafe(timestamp); }
    public static long parseDate(String timestamp) { return parseLongSafe(timestamp); }
    public static float toFloat(String num) { return parseFloatSafe(num); }
    public static double toDouble(String num) { return parseDoubleSafe(num); }
    public static double parseAmount(String num) { return parseDoubleSafe(num); }
    /**
     * Chosen by argument type: a long reaches this overload. toDate and formatPlanDate pass a
     * String and so reach formatDate(String).
     */
    public static String formatDate(long timestamp) { return formatDateMillis(timestamp); }
    public static String formatDay(long timestamp) { return formatDateMillis(timestamp); }
    public static String toDate(String timestamp) { return formatDate(timestamp); }
    public static String formatPlanDate(String timestamp) { return formatDate(timestamp); }
    public static int getDay(long timestamp) { return getDayOfMonth(timestamp); }
    public static int getHour(String timestamp) { return getHourOfDay(timestamp); }

    /**
     * Unlike parseDoubleSafe, text that is no number throws NumberFormatException.
     */
    public static double parseDouble(String num) {
        return Double.parseDouble(num);
    }

    /**
     * A money amount as it is typed: a whole number without leading zeros, then at most two
     * decimals ("12." passes, so the decimals can still be typed).
     */
    public static boolean isValidAmount(String value) {
        return Pattern.compile("^(0|[1-9][0-9]*)(\\.[0-9]{0,2})?$").matcher(value).matches();
    }
}
