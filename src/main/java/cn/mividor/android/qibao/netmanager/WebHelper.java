/*
 * Sends HTTP requests and multipart file uploads over HttpURLConnection, wraps the status code and
 * body in a RestResponse, and builds MD5-signed URLs. Each request overload ends in the
 * five-argument request, filling in a null cookie, version code 0 and a 10-second or 20-second
 * timeout as needed. A ConnectException, UnknownHostException or SocketTimeoutException becomes a
 * RestResponse with code 0 and a fixed marker string. Other IOExceptions map to 401 or to the last
 * status code read, with the error body. gyyxSign builds a URL whose sign parameter comes from
 * gyyxSignSingle; both sort the parameters plus a timestamp through a TreeMap.
 */
package cn.mividor.android.qibao.netmanager;

import android.net.Uri;
import android.util.Log;

import cn.mividor.android.lib.UIThreadUtil;
import cn.mividor.android.lib.Util;
import cn.mividor.android.lib.security.MD5;
import cn.mividor.android.lib.web.RestResponse;
import cn.mividor.android.qibao.utils.LogUtils;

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
import java.util.TreeMap;

public class WebHelper {

    /**
     * Receives the status code and body after request has read a response; upload never calls it.
     */
    public interface WebCallBack {
        void onSuccess(int responseCode, String result);
    }

    /**
     * One static listener shared by every caller of request; null means no callback.
     */
    public static WebCallBack webCallBackListener;

    static {
        // disable HTTP keep-alive for all connections
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * Ends in the five-argument request with no cookie, version code 0 and a 10000 ms timeout.
     */
    public static RestResponse request(String method, String url) {

        return WebHelper.request(method, url, null);
    }

    public static RestResponse request(String method, String url, String sessionCookie) {

        return WebHelper.request(method, url, sessionCookie, 0);
    }

    /**
     * The cookie passed on is null, so the version code is only logged here and never sent as a
     * header.
     */
    public static RestResponse request(String method, String url, int versionCode) {

        Log.i("wjw", "versionCode =" + versionCode);

        return WebHelper.request(method, url, null, versionCode);
    }

    /**
     * The timeout in milliseconds is applied to both connecting and reading.
     */
    public static RestResponse request(String method, String url, int versionCode, int timemilliss) {
        Log.i("wjw", "versionCode =" + versionCode);
        return WebHelper.request(method, url, null, versionCode, timemilliss);
    }

    /**
     * Opens the connection, sends an empty request with the given method and reads the status and
     * body. The nested try blocks let the three specific network exceptions return marker strings
     * before the general IOException branch sees them.
     */
    public static RestResponse request(String method, String url, String cookies, int versionCode, int timemilliss) {
        LogUtils.LogI(url);
        HttpURLConnection connection = null;
        // stays 0 when the failure happens before a response code was read
        int responseCode = 0;
        try {
            try {
                try {

                    connection = (HttpURLConnection) new URL(url)
                            .openConnection();
                    connection.setRequestMethod(method);
                    // A value of 0 would mean no timeout for HttpURLConnection; the overloads pass
                    // 10000 or 20000.
                    connection.setConnectTimeout(timemilliss);
                    connection.setReadTimeout(timemilliss);

                    // The VersionCode header goes out only together with a cookie.
                    if (cookies != null) {
                        connection.setRequestProperty("Cookie", cookies);
                        connection.setRequestProperty("VersionCode", "" + versionCode);
                    }

                    // Declares an empty body; nothing is ever written to the output stream here.
                    connection.setRequestProperty("Content-Length", "0");

                    connection.connect();

                    responseCode = connection.getResponseCode();
                    // For codes of 400 and up, getInputStream would throw, so the error stream is
                    // read instead; a 404 therefore returns the server's error body with code 404.
                    String result = Util.read(responseCode >= 400 ? connection
                            .getErrorStream() : connection.getInputStream());

                    Log.e("QBZ", "content ==> " + result);
                    // Copying the field to a local makes the null check and the call use the same
                    // reference.
                    WebCallBack listener = WebHelper.webCallBackListener;
                    if (listener != null)
                        listener.onSuccess(responseCode, result);
                    return new RestResponse(responseCode, result);

                } catch (ConnectException e) {
                    Log.e("QBZ", "Handled ConnectException", e);
                    // Callers tell these failures apart only by the marker text, because the code
                    // is always 0.
                    return new RestResponse(0,
                            "exception_no_network");

                } catch (UnknownHostException e) {
                    Log.e("QBZ", "Handled UnknownHostException", e);
                    return new RestResponse(0,
                            "exception_unknown_host");

                } catch (SocketTimeoutException e) {
                    Log.e("QBZ", "Handled SocketTimeoutException", e);
                    return new RestResponse(0, "exception_timeout");
                }
            } catch (IOException e) {

                Log.e("QBZ", "Handled IOException", e);

                // A null connection means the URL could not be built or opened
                // (MalformedURLException is an IOException), so there is no error stream to read.
                if (connection == null) {
                    return new RestResponse(responseCode, "");
                }

                // An exception thrown from a method named getAuthorizationCredentials, or whose
                // message mentions an authentication challenge, is reported as 401.
                if (e.getStackTrace()[0].getMethodName().contains(
                        "getAuthorizationCredentials")) {
                    return new RestResponse(401, Util.read(connection
                            .getErrorStream()));
                } else if (e.getMessage() != null
                        && e.getMessage().contains("authentication challenge")) {
                    return new RestResponse(401, Util.read(connection
                            .getErrorStream()));
                } else {
                    // responseCode is still 0 if the failure came before getResponseCode returned.
                    return new RestResponse(responseCode,
                            Util.read(connection.getErrorStream()));
                }
            }
        } finally {
            // Runs after every return path, including after the error stream was read; keep-alive
            // is already off from the static block.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Uses the 20-second timeout; with a null cookie the version code is not sent.
     */
    public static RestResponse longRequest(String method, String url, int versionCode) {

        Log.i("wjw", "versionCode =" + versionCode);

        return WebHelper.RequestByLong(method, url, null, versionCode);
    }

    public static RestResponse request(String method, String url,
                                       String sessionCookie, int versionCode) {
        // 1000 * 10 gives a 10000 ms connect and read timeout.
        return request(method, url, sessionCookie, versionCode, 1000 * 10);
    }

    public static RestResponse RequestByLong(String method, String url,
                                             String sessionCookie, int versionCode) {
        // Same as the four-argument request but with a 20000 ms timeout.
        return request(method, url, sessionCookie, versionCode, 1000 * 20);
    }

    public static RestResponse upload(String url, File file)
            throws FileNotFoundException {
        // Opening the file here throws FileNotFoundException to the caller instead of producing a
        // RestResponse.
        return upload(url, new FileInputStream(file));
    }

    /**
     * Sends the stream as one multipart part named "file"; requesting output makes
     * HttpURLConnection send it as POST. Error handling mirrors request.
     */
    public static RestResponse upload(String url, InputStream in) {
        HttpURLConnection connection = null;
        // stays 0 when the failure happens before a response code was read
        int responseCode = 0;
        try {
            try {
                try {
                    connection = (HttpURLConnection) new URL(url)
                            .openConnection();
                    connection.setDoOutput(true);
                    // The boundary is the current time in milliseconds written as hex, so it
                    // changes with each call made in a different millisecond.
                    String boundary = Long.toHexString(System
                            .currentTimeMillis());
                    connection.setRequestProperty(
                            "Content-Type",
                            "multipart/form-data; boundary="
                                    + boundary);
                    BufferedOutputStream out = new BufferedOutputStream(
                            connection.getOutputStream());
                    // Part headers followed by the blank line that separates them from the file
                    // bytes.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"file\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));

                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((length = in.read(buffer, 0, 1024)) > 0) {
                        out.write(buffer, 0, length);
                    }
                    // The closing delimiter ends in "--" to mark the last part.
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

                    out.flush();
                    in.close();

                    responseCode = connection.getResponseCode();
                    // For a code of 400 or above, getInputStream throws an IOException;
                    // responseCode is already set, so the catch returns that code with the error
                    // body.
                    String result = Util.read(connection.getInputStream());
                    return new RestResponse(responseCode, result);

                } catch (ConnectException e) {
                    Log.e("QBZ", "Handled ConnectException", e);
                    return new RestResponse(0,
                            "exception_no_network");

                } catch (UnknownHostException e) {
                    Log.e("QBZ", "Handled UnknownHostException", e);
                    return new RestResponse(0,
                            "exception_unknown_host");

                } catch (SocketTimeoutException e) {
                    Log.e("QBZ", "Handled SocketTimeoutException", e);
                    return new RestResponse(0, "exception_timeout");
                }
            } catch (IOException e) {

                Log.e("QBZ", "Handled IOException", e);

                if (connection == null) {
                    return new RestResponse(responseCode, "");
                }

                if (e.getStackTrace()[0].getMethodName().contains(
                        "getAuthorizationCredentials")) {
                    return new RestResponse(401, Util.read(connection
                            .getErrorStream()));
                } else if (e.getMessage() != null
                        && e.getMessage().contains("authentication challenge")) {
                    return new RestResponse(401, Util.read(connection
                            .getErrorStream()));
                } else {
                    return new RestResponse(responseCode,
                            Util.read(connection.getErrorStream()));
                }
            }
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Rebuilds the URL with a seconds timestamp plus every query parameter that has a non-empty
     * value, URL-encoded and sorted by name, then appends sign_type and the MD5 sign.
     */
    public static String gyyxSign(Uri uri, String signKey) {

        TreeMap<String, String> argMap = new TreeMap<String, String>();
        argMap.put("timestamp",
                ""
                        + (Calendar.getInstance().getTimeInMillis() / 1000));

        if (uri.getQuery() != null) {
            String query = uri.getQuery();
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                // "a=" splits to one token and is dropped; "a=b=c" keeps only "b" as the value.
                String[] tokens = pair.split("=");
                if (tokens.length > 1 && tokens[1] != null
                        && tokens[1].length() != 0) {
                    try {
                        argMap.put(tokens[0],
                                URLEncoder.encode(tokens[1], "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String query1 = "";

        for (String key : argMap.keySet()) {
            // TreeMap iterates keys in ascending order, so id=5 and name=x come out as
            // "&id=5&name=x&timestamp=…".
            query1 += "&" + key + "=" + argMap.get(key);
        }

        // Falls back to http when the Uri has no scheme.
        String scheme = uri.getScheme() != null ? uri.getScheme() : "http";
        String newUrl = scheme + "://" + uri.getAuthority() + uri.getPath();
        newUrl += "?" + (query1.length() > 0 ? query1.substring(1) : "")
                + "&sign_type=MD5&sign=" + gyyxSignSingle(uri, signKey);
        return newUrl;

    }

    /**
     * Returns the MD5 of path + "?" + the sorted name=value pairs (values as Uri.getQuery decodes
     * them, not re-encoded) + signKey with no separator. For path /api, query b=2&a=1 and
     * timestamp 100, it hashes "/api?a=1&b=2&timestamp=100" followed by the key.
     */
    public static String gyyxSignSingle(Uri uri, String signKey) {

        TreeMap<String, String> argMap = new TreeMap<String, String>();
        argMap.put("timestamp",
                ""
                        + (Calendar.getInstance().getTimeInMillis() / 1000));

        if (uri.getQuery() != null) {
            String query = uri.getQuery();
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] tokens = pair.split("=");
                if (tokens.length > 1 && tokens[1] != null
                        && tokens[1].length() != 0) {
                    argMap.put(tokens[0], tokens[1]);
                }
            }
        }

        String query1 = "";

        for (String key : argMap.keySet()) {
            query1 += "&" + key + "=" + argMap.get(key);
        }

        String md5Str = uri.getPath() + "?"
                + (query1.length() > 0 ? query1.substring(1) : "") + signKey;
        return MD5.compute(md5Str);
    }

    /**
     * Yields "&key=value" with the value URL-encoded, or "" for a null or empty value, so optional
     * parameters can be concatenated straight onto a query; the key is not encoded.
     */
    public static String nullableParam(String key, String value) {

        if (value == null || value.length() == 0)
            return "";
        else {
            try {
                return "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
    }

    @SuppressWarnings("unused")
    private static void checkIsTokenError(String result) {
        UIThreadUtil.showToast(null, "检查token是否过期！！！");
    }


}
