/*
 * Static helpers for an Android app: app version lookup, an RC4-style byte cipher, zero padding,
 * file moving, reading and writing, date formatting and parsing, network and Wi-Fi state checks,
 * mapping of operator and network-type codes to labels, signal-ratio conversion and array copying.
 * None of the methods share mutable state; each builds its own formatter, random generator or
 * stream per call, so they can be called in any order. Failures are mostly logged or printed and
 * turned into null or false rather than thrown, except where a method declares a checked
 * exception.
 */
package com.rensalia.power.wow.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rensalia.power.wow.log.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 辅助类
 */
public class MobileUtil {

    /**
     * Log tag passed to MLog by the file and network helpers below.
     */
    private static final String TAG = "MobileUtil";

    public static String getAppVersion(Context context) {
        // Stays null when the package manager cannot find this app's own package, so callers must
        // handle a null version.
        String version = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return version;
    }

    /**
     * Runs the RC4 key schedule over a 256-entry state table, then XORs each input byte with the
     * next keystream byte; applying it twice with the same key returns the original bytes. An
     * empty key makes the modulo throw ArithmeticException.
     */
    public static byte[] makeRC4(byte[] aInput, String aKey) throws UnsupportedEncodingException {
        int[] iS = new int[256];
        byte[] iK = new byte[256];
        int i = 0;
        for (i = 0; i < 256; i++) {
            iS[i] = i;
        }
        for (i = 0; i < 256; i++) {
            // The key is repeated cyclically to fill 256 slots; each char is cast to a byte, so
            // only its low 8 bits count.
            iK[i] = (byte) aKey.charAt(i % aKey.length());
        }
        int j = 0;
        for (i = 0; i < 256; i++) {
            // Masking with 0xff turns the signed key byte into 0..255 before it is added, so the
            // index stays in range.
            j = (iS[i] + j + (iK[i] & 0xff)) % 256;
            int temp = iS[i];
            iS[i] = iS[j];
            iS[j] = temp;
        }
        // The PRGA phase restarts both indices at zero but keeps the permuted table from the key
        // schedule.
        i = 0;
        j = 0;
        byte[] iInputChar = aInput;
        // The output always has the same length as the input, and the input array is left
        // unchanged.
        byte[] iOutputChar = new byte[iInputChar.length];
        for (int x = 0; x < iInputChar.length; x++) {
            i = (i + 1) % 256;
            j = (iS[i] + j) % 256;
            int temp = iS[i];
            iS[i] = iS[j];
            iS[j] = temp;
            // The keystream byte is the table entry at the sum of the two freshly swapped entries,
            // taken modulo 256.
            int t = (iS[i] + iS[j]) % 256;
            int iY = iS[t];
            byte iCY = (byte) iY;
            iOutputChar[x] = (byte) (iInputChar[x] ^ iCY);
        }
        return iOutputChar;
    }

    public static String getPaddedHex(int nr, int minLen) {
        // Left-pads the lowercase hex text with zeros, so 255 with minLen 4 becomes "00ff"; longer
        // text is never truncated.
        String str = Integer.toHexString(nr);
        if (str != null) {
            while (str.length() < minLen)
                str = "0" + str;
        }
        return str;
    }

    public static String getPaddedInt(int nr, int minLen) {
        // Same padding in decimal: 42 with minLen 5 gives "00042".
        String str = Integer.toString(nr);
        if (str != null) {
            while (str.length() < minLen)
                str = "0" + str;
        }
        return str;
    }

    /**
     * 移动文件
     *
     * @param from
     * @param to
     */

    public static boolean moveFile(String from, String to) {
        File fromFile = new File(from);
        return moveFile(fromFile, to);
    }

    /**
     * Creates the target directory if needed and renames the file into it under the same name;
     * renameTo returns false on failure, for example across file systems, and exceptions are
     * logged and also give false.
     */
    public static boolean moveFile(File fromFile, String to) {
        boolean result = false;
        try {
            File toFile = new File(to);
            if (!toFile.exists()) {
                toFile.mkdirs();
            }
            String fileName = fromFile.getName();
            File dstFile = new File(to + "/" + fileName);

            result = fromFile.renameTo(dstFile);
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e);
        }

        return result;
    }

    /**
     * 下载文件保存到手机
     *
     * @param bytes
     * @param filename
     * @return
     */
    public static String writeBytesToFile(byte[] bytes, String filename) {
        String filePath = null;
        // 判断SD卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String ftpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobileservice/ftp/";
                File path = new File(ftpDir);
                if (!path.exists()) {
                    path.mkdirs();
                }
                File target = new File(path, filename);
                // Rejects names whose canonical path would leave the target directory, such as
                // ones with "../"; the IOException is caught below and filePath is still null at
                // that point.
                if (!target.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + filename);
                }
                filePath = ftpDir + filename;

                // 用filePath建立File文件
                File file = new File(filePath);
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes);
                out.close();
            } catch (FileNotFoundException e) {
                MLog.e(TAG, e.toString(), e);
            } catch (IOException e) {
                MLog.e(TAG, e.toString(), e);
            }
        }

        return filePath;
    }

    /**
     * 获取系统时间
     *
     * @param str
     * @param ts
     * @return
     */
    public static String now4Timestamp(String str, Timestamp ts) {

        // An empty pattern selects the default pattern; a null timestamp formats the current time.
        String dateformat = "".equals(str) ? "yyyy-MM-dd HH:mm:ss" : str;
        SimpleDateFormat date = new SimpleDateFormat(dateformat, Locale.getDefault());
        return date.format(ts == null ? new Date(System.currentTimeMillis()) : ts)
                .toString();
    }

    /**
     * 获得space之间的随机数
     *
     * @param space
     * @param minSpace
     * @return
     */
    public static int getRandomPort(int space, int minSpace) {
        Random random = new Random();
        // With space 10 and minSpace 5, nextInt gives 0..9, modulo 6 gives 0..5, and adding 5
        // gives 5..10, so the upper bound itself can be returned. nextInt throws when space is not
        // positive.
        return random.nextInt(space) % (space - minSpace + 1) + minSpace;
    }

    /**
     * Method to add zeros before a number, for example, 4 -> 0004.
     *
     * @param source source.
     * @param limit  limit.
     * @return target.
     */
    public static String addZeros(long source, int limit) {
        // The loop prepends limit minus length zeros, so 4 with limit 4 gives "0004"; values
        // already at or over the limit are returned unchanged.
        String re = String.valueOf(source);
        if (re.length() < limit) {
            int i = limit - re.length();
            for (int i1 = 0; i1 < i; i1++) {
                re = "0" + re;
            }
            return re;
        } else {
            return re;
        }
    }

    /**
     * Method to check if a given string is included in the square bracket string
     * array.
     *
     * @param strings       squared brackets array of strings to check.
     * @param string        the checked string.
     * @param sensitiveCase use case sensitive or not for the comparison.
     * @return the boolean result.
     */
    public static boolean contains(String[] strings, String string, boolean sensitiveCase) {
        // Null entries are skipped, and a null search string never matches, because equals and
        // equalsIgnoreCase return false for null.
        for (int i = 0; i < strings.length; i++) {
            if (sensitiveCase) {
                if (strings[i] != null && strings[i].equals(string)) {
                    return true;
                }
            } else {
                if (strings[i] != null && strings[i].equalsIgnoreCase(string)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 随机数
     *
     * @param length
     * @return
     */
    public static int randomNum(int length) {
        // Lengths above 8 are capped at 8 before generating the digit string.
        int i = length > 8 ? 8 : length;
        RandomStrg rst = new RandomStrg();
        rst.setCharset("1-9");
        rst.setLength(String.valueOf(i));
        try {
            rst.generateRandomObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Integer.parseInt throws NumberFormatException if the generated text is not a valid int.
        return Integer.parseInt(rst.getRandom());
    }

    /**
     * Method to check if a given string is included in the square bracket string
     * array, case sensitive.
     *
     * @param strings square brackets array of strings to check.
     * @param string  the checked string.
     * @return the boolean result.
     */
    public static boolean contains(String[] strings, String string) {
        return contains(strings, string, true);
    }

    /**
     * 时间字符串转化为Timestamp
     *
     * @param value
     * @param parseFormat
     * @return
     * @throws java.text.ParseException
     */
    public static Timestamp strToTimestamp(String value, String parseFormat) throws ParseException {
        // Uses the default locale; a parse failure is thrown to the caller as ParseException.
        DateFormat df = new SimpleDateFormat(parseFormat);
        return new Timestamp(df.parse(value).getTime());
    }

    /**
     * 将字符型转化为日期时间
     */
    public static Date strToDate(String strDate, String dateformat) {
        Date date = null;

        try {
            // A null pattern selects the default pattern; unlike strToTimestamp, any parse error
            // is printed and null is returned.
            SimpleDateFormat formatters = new SimpleDateFormat(
                    dateformat == null ? "yyyy-MM-dd HH:mm:ss" : dateformat);
            date = formatters.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param timemillis
     * @param datefromat
     * @return
     */
    public static String timeMillisToString(long timemillis, String datefromat) {
        String dateformat = "".equals(datefromat) ? "yyyy-MM-dd HH:mm:ss" : datefromat;
        SimpleDateFormat date = new SimpleDateFormat(dateformat);
        // A value of 0 is treated as "now" rather than as the epoch, and an empty pattern selects
        // the default pattern.
        return date.format(timemillis == 0 ? System.currentTimeMillis() : timemillis)
                .toString();
    }

    /**
     * Wi-Fi是否打开
     *
     * @param inContext
     * @return
     */
    public static boolean isWiFiActive(Context inContext) {
        WifiManager mWifiManager = (WifiManager) inContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // Missing connection info counts as IP 0, so Wi-Fi counts as active only when it is
        // enabled and has an address.
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        return mWifiManager.isWifiEnabled() && ipAddress != 0;
    }

    /**
     * 判断是否有网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // Only availability of the active network is tested, not whether it is connected.
                if (info.isAvailable()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isOnline(Context context) {
        // The Wi-Fi check runs first; the active-network check runs only when Wi-Fi reports no
        // address.
        return isWiFiActive(context) || isNetworkAvailable(context);
    }

    /**
     * 获取移动运营商
     *
     * @param mnc
     * @return
     */
    public static String getMNC(int mnc) {

        // Codes 0 and 2 share one label, 1 and 3 each have their own, and every other code gets
        // the unknown label.
        switch (mnc) {
            case 0:
            case 2:
                return "中国移动";
            case 1:
                return "中国联通";
            case 3:
                return "中国电信";
            default:
                return "未知";
        }
    }

    public static String getNetworkType(int type) {
        String _strNetworkType = "";

        // Some cases use TelephonyManager constants and others raw numbers; each number maps
        // straight to the label written beside it, and unlisted values give "UNKNOWN".
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                _strNetworkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                _strNetworkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                _strNetworkType = "UMTS";
                break;
            case 8:
                _strNetworkType = "HSDPA";
                break;
            case 9:
                _strNetworkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                _strNetworkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                _strNetworkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                _strNetworkType = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                _strNetworkType = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                _strNetworkType = "1xRTT";
                break;
            case 13:
                _strNetworkType = "LTE";
                break;
            case 15:
                _strNetworkType = "HSPA+";
                break;
            default:
                _strNetworkType = "UNKNOWN";
                break;
        }

        return _strNetworkType;
    }

    /**
     * 是否为ZTE/BLADE机型
     *
     * @param model
     * @return
     */
    public static boolean isNeedScreen(String model) {
        // Null or empty models are false; otherwise the upper-cased model is searched for either
        // of two substrings, so the match ignores case.
        return !(model == null || "".equals(model))
                && (model.toUpperCase().indexOf("ZTE") >= 0 || model.toUpperCase().indexOf(
                "BLADE") >= 0);
    }

    public static int is2G(ContentResolver resolver) {
        // Reads a secure system setting and returns -1 when it is not present; the value is logged
        // and returned as-is.
        int status = Settings.Secure.getInt(resolver, "preferred_network_mode",
                -1);
        MLog.d(TAG, "2G only enabled: " + status);
        return status;

    }

    /**
     * change file to byte
     *
     * @param file file
     * @return byte array
     * @throws java.io.IOException new IOException
     */
    public static byte[] file2Byte(File file) throws IOException {

        int byteread = 0;
        InputStream inStream = new FileInputStream(file);
        // Reads the file in 512-byte chunks until read returns -1, collecting them in memory, so
        // the whole file must fit in memory.
        ByteArrayOutputStream output = new ByteArrayOutputStream(512);
        byte[] buffer = new byte[512];
        while ((byteread = inStream.read(buffer)) != -1) {
            output.write(buffer, 0, byteread);
        }
        inStream.close();
        output.close();
        return output.toByteArray();
    }

    public static double ecio2Ci(double ecio) {
        // Converts the dB ratio to linear x, computes x/(1-x) and converts back to dB: ecio -3
        // gives x about 0.501, ratio about 1.004, result about 0.02 dB. An ecio of 0 gives
        // infinity and a positive ecio gives NaN.
        double d = Math.pow(10, ecio / 10) / (1.0 - Math.pow(10, ecio / 10));
        return 10 * Math.log10(d);
    }

    public static double ci2Ecio(double ci) {
        // Inverse of ecio2Ci: ci 0 gives 10*log10(1/2), about -3.01 dB.
        return 10 * Math.log10(1.0 / (1 + Math.pow(10, -ci / 10)));
    }

    public static int[] copyOf(int[] original, int newLength) {
        int[] copy = new int[newLength];
        // Copies the shorter of the two lengths, so a longer newLength leaves zeros at the end and
        // a shorter one truncates.
        System.arraycopy(original, 0, copy, 0,
                Math.min(original.length, newLength));
        return copy;
    }

    public static byte[] copyOfRange(byte[] original, int from, int to) {
        // The range is half-open, from inclusive and to exclusive; from greater than to throws
        // IllegalArgumentException.
        int newLength = to - from;
        if (newLength < 0)
            throw new IllegalArgumentException(from + " > " + to);
        byte[] copy = new byte[newLength];
        // If to runs past the end of original, only the available bytes are copied and the rest of
        // the copy stays zero.
        System.arraycopy(original, from, copy, 0,
                Math.min(original.length - from, newLength));
        return copy;
    }

    /**
     * 判断SD卡是否可用
     *
     * @return
     */
    public static boolean isSdcardEnable() {
        // Same mounted-state test that writeBytesToFile performs before writing.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}
