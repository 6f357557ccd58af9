/*
 * Static HTTP helpers built on HttpURLConnection. The request overloads fill in a null cookie,
 * version code 0 or a 10- or 20-second timeout, and then call the five-argument request. That
 * method sends a request with no body, reads the reply and passes it to the shared
 * webCallBackListener. upload posts one stream as a single multipart part. Network failures do not
 * throw: they come back as a RestResponse with status 0 and a marker string, or 401 when an
 * authentication failure is detected. gyyxSign and gyyxSignSingle build a timestamped, key-sorted
 * query and its MD5 signature.
 */
package cn.mividor.android.lib.web;

import android.net.Uri;
import android.util.Log;

import cn.mividor.android.lib.UIThreadUtil;
import cn.mividor.android.lib.Util;
import cn.mividor.android.lib.security.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeMap;

public class WebHelper {

    static {
        // Runs once when the class loads and changes a JVM-wide property, so keep-alive connection
        // reuse is turned off for every HttpURLConnection in the process, not only for these
        // helpers.
        System.setProperty("http.keepAlive", "false");
    }

    public interface WebCallBack {
        void onSuccess(int statusCode, String content);
    }

    /**
     * Shared by all threads and all callers. The five-argument request calls it only after a body
     * was read, including replies with status 400 and up. upload never calls it.
     */
    public static WebCallBack webCallBackListener;

    public static RestResponse request(String method, String url) {
        return request(method, url, null);
    }

    public static RestResponse request(String method, String url, String cookie) {
        return request(method, url, cookie, 0);
    }

    /**
     * The cookie passed on is null, so the version code is only logged here and no VersionCode
     * header is sent.
     */
    public static RestResponse request(String method, String url, int versionCode) {
        Log.i("wjw", "versionCode =" + versionCode);
        return request(method, url, null, versionCode);
    }

    /**
     * The timeout is passed straight to HttpURLConnection, where 0 means wait forever.
     */
    public static RestResponse request(String method, String url, int versionCode, int timemilliss) {
        Log.i("wjw", "versionCode =" + versionCode);
        return request(method, url, null, versionCode, timemilliss);
    }

    /**
     * Picks the body or the error stream by status code. For example, a 404 reply reads
     * getErrorStream and still returns a RestResponse with status 404 instead of throwing.
     */
    public static RestResponse request(String method, String url, String cookie, int versionCode, int timemilliss) {
        Log.d("QBZ", url);
        HttpURLConnection connection = null;
        int statusCode = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timemilliss);
            connection.setReadTimeout(timemilliss);
            // Both headers depend on the cookie, so a null cookie also drops the VersionCode
            // header.
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
                connection.setRequestProperty("VersionCode", versionCode + "");
            }
            // Declares an empty body, because this method never writes one.
            connection.setRequestProperty("Content-Length", "0");
            connection.connect();

            statusCode = connection.getResponseCode();
            InputStream inputStream = statusCode >= 400
                    ? connection.getErrorStream()
                    : connection.getInputStream();
            String content = Util.read(inputStream);
            Log.e("QBZ", "............................content = " + content);
            if (webCallBackListener != null) {
                webCallBackListener.onSuccess(statusCode, content);
            }
            return new RestResponse(statusCode, content);

        } catch (ConnectException e) {
            Log.e("QBZ", "Handled ConnectException", e);
            return new RestResponse(0, "exception_no_network");
        } catch (UnknownHostException e) {
            Log.e("QBZ", "Handled UnknownHostException", e);
            return new RestResponse(0, "exception_unknown_host");
        } catch (SocketTimeoutException e) {
            Log.e("QBZ", "Handled SocketTimeoutException", e);
            return new RestResponse(0, "exception_timeout");
        } catch (IOException e) {
            Log.e("QBZ", "Handled IOException", e);
            RestResponse result;
            // A failure before the connection exists, such as a malformed URL, returns the
            // exception message with statusCode still 0.
            if (connection == null) {
                return new RestResponse(statusCode, e.getMessage());
            }
            // Authentication failures surface as IOExceptions; report them as 401
            if (e.getStackTrace()[0].getMethodName().contains(
                    "getAuthorizationCredentials")) {
                result = new RestResponse(401, Util.read(connection
                        .getErrorStream()));
            } else if (e.getMessage() != null
                    && e.getMessage().contains("authentication challenge")) {
                result = new RestResponse(401, Util.read(connection
                        .getErrorStream()));
            } else {
                result = new RestResponse(statusCode, Util.read(connection
                        .getErrorStream()));
            }
            return result;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static RestResponse longRequest(String method, String url, int versionCode) {
        Log.i("wjw", "versionCode =" + versionCode);
        return RequestByLong(method, url, null, versionCode);
    }

    public static RestResponse request(String method, String url, String cookie, int versionCode) {
        return request(method, url, cookie, versionCode, 10 * 1000);
    }

    /**
     * Same as the four-argument request but with a 20-second timeout instead of 10 seconds.
     */
    public static RestResponse RequestByLong(String method, String url, String cookie, int versionCode) {
        return request(method, url, cookie, versionCode, 20 * 1000);
    }

    /**
     * Opens the file here; the stream overload closes it after the copy loop finishes.
     */
    public static RestResponse upload(String url, File file) throws FileNotFoundException {
        return upload(url, new FileInputStream(file));
    }

    public static RestResponse upload(String url, InputStream inputStream) {
        HttpURLConnection connection = null;
        int statusCode = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // With setDoOutput(true) and no explicit method, HttpURLConnection sends a POST.
            connection.setDoOutput(true);
            // The boundary is the current time in hex; for example, 255 ms would give "ff".
            String boundary = Long.toHexString(System.currentTimeMillis());
            connection.setRequestProperty(
                    "Content-Type",
                    "multipart/form-data; boundary="
                            + boundary);
            BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            outputStream.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"file\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));

            byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 at the end of the stream, and the > 0 test ends the loop.
            while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            // The trailing "--" after the boundary closes the multipart body.
            outputStream.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            outputStream.flush();
            inputStream.close();

            statusCode = connection.getResponseCode();
            // HttpURLConnection throws IOException here for statuses of 400 and up, so those
            // replies are read from the error stream in the IOException branch, with statusCode
            // already set.
            String content = Util.read(connection.getInputStream());
            return new RestResponse(statusCode, content);
        } catch (ConnectException e) {
            Log.e("QBZ", "Handled ConnectException", e);
            return new RestResponse(0, "exception_no_network");
        } catch (UnknownHostException e) {
            Log.e("QBZ", "Handled UnknownHostException", e);
            return new RestResponse(0, "exception_unknown_host");
        } catch (SocketTimeoutException e) {
            Log.e("QBZ", "Handled SocketTimeoutException", e);
            return new RestResponse(0, "exception_timeout");
        } catch (IOException e) {
            Log.e("QBZ", "Handled IOException", e);
            RestResponse result;
            if (e.getStackTrace()[0].getMethodName().contains(
                    "getAuthorizationCredentials")) {
                result = new RestResponse(401, Util.read(connection
                        .getErrorStream()));
            } else if (e.getMessage() != null
                    && e.getMessage().contains("authentication challenge")) {
                result = new RestResponse(401, Util.read(connection
                        .getErrorStream()));
            } else {
                result = new RestResponse(statusCode, Util.read(connection
                        .getErrorStream()));
            }
            return result;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds the full signed URL, always with the http scheme. Keys are sorted by the TreeMap, and
     * only the part after the first "=" is kept, so "a=b=c" keeps "b". Pairs with an empty value
     * are dropped. For example, query "b=2&a=1" gives "?a=1&b=2&timestamp=…&sign_type=MD5&sign=…".
     */
    public static String gyyxSign(Uri url, String key) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        map.put("timestamp", time + "");
        if (url.getQuery() != null) {
            String[] params = url.getQuery().split("&");
            for (String s : params) {
                try {
                    String[] ps = s.split("=");
                    // Values are URL-encoded in the returned URL but kept raw in gyyxSignSingle's
                    // signature string.
                    if (ps.length > 1 && ps[1] != null && ps[1].length() != 0)
                        map.put(ps[0], URLEncoder.encode(ps[1], "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        String str = "";
        for (String s : map.keySet()) {
            str += "&" + s + "=" + map.get(s);
        }
        // The map always holds timestamp, so str is never empty here.
        String result = "http://" + url.getAuthority() + url.getPath() + "?" + (str.length() > 0 ? str.substring(1) : "") + "&sign_type=MD5&sign=" + gyyxSignSingle(url, key);
        return result;
    }

    /**
     * Signs the path, a "?" and the sorted raw pairs, with the key appended directly. For example,
     * path "/api", query "b=2&a=1", timestamp 100 and key "K" give MD5 of
     * "/api?a=1&b=2&timestamp=100K".
     */
    public static String gyyxSignSingle(Uri url, String key) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        map.put("timestamp", time + "");
        if (url.getQuery() != null) {
            String[] params = url.getQuery().split("&");
            for (String s : params) {
                String[] ps = s.split("=");
                if (ps.length > 1 && ps[1] != null && ps[1].length() != 0)
                    map.put(ps[0], ps[1]);
            }
        }
        String str = "";
        for (String s : map.keySet()) {
            str += "&" + s + "=" + map.get(s);
        }
        String sign =
                url.getPath()
                        + "?"
                        + (str.length() > 0 ? str.substring(1) : "") + key;
        return MD5.compute(sign);
    }

    /**
     * Builds an optional query fragment to append. A null or empty value gives "". The value is
     * encoded but the key is not: ("q", "a b") gives "&q=a+b".
     */
    public static String nullableParam(String key, String value) {
        if (value == null || value.length() == 0)
            return "";
        else
            try {
                return "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
    }

    /**
     * Ignores its content argument and always shows the same toast, passing null as the first
     * argument.
     */
    private static void checkIsTokenError(String content) {
        UIThreadUtil.showToast(null, "\u68c0\u67e5token\u662f\u5426\u8fc7\u671f\uff01\uff01\uff01");
    }
}
