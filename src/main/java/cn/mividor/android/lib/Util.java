/*
 * Static helpers for an Android app: logging under one tag, reading a stream to text, a plain HTTP
 * GET returning status and body, zipping a directory's files by suffix, dumping text to external
 * storage, checking Wi-Fi, and validating JSON object text. Most failures are logged and turned
 * into null or false rather than thrown.
 */
package cn.mividor.android.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import cn.mividor.android.lib.web.RestResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    private final static String TAG = "QiBao";
    private static boolean debugOn = false;
    public static Context mContext;

    /**
     * Joins lines with their terminators dropped, so "a\nb" yields "ab"; returns null for a null
     * stream, returns what was read before an IOException, and closes any non-null stream in the
     * finally block.
     */
    public static String read(InputStream is) {
        if (is == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        String line = null;
        try {
            do {
                line = reader.readLine();
                if (line == null) {
                    return builder.toString();
                }
                builder.append(line);
            } while (true);
        } catch (IOException e) {

        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return builder.toString();
    }

    /**
     * Logs only while debugOn is true, and skips null messages.
     */
    public static void debug(String msg) {
        if (debugOn && msg != null) {
            Log.d(TAG, msg);
        }
    }

    public static void warning(String msg) {
        Log.w(TAG, msg);
    }

    public static void exception(Exception e) {
        Log.e(TAG, "exception", e);
    }

    public static RestResponse get(String uri) {
        HttpURLConnection connection = null;
        try {
            debug("GET " + uri);
            URL url = new URL(uri);
            connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after 5000 ms.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            // getInputStream throws for error statuses such as 404, so those responses land in the
            // catch and the method returns null instead of a RestResponse.
            RestResponse resp = new RestResponse(connection.getResponseCode(), read(connection.getInputStream()));
            return resp;
        } catch (IOException e) {
            exception(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * @param source 日志文件所在的目录
     * @param outputFile 压缩后输入的文件名
     * @param filtSuffix 日志文件的后缀名
     * @return 压缩成功与否
     */
    public static boolean zip(String source, String outputFile, String filtSuffix) {
        File src = new File(source);
        if (!src.exists()) {
            warning("zip source folder not exists.");
            return false;
        }

        // An empty suffix matches every name, because endsWith("") is always true.
        if (filtSuffix == null) {
            filtSuffix = "";
        }

        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputFile));
            byte[] buff = new byte[1024];
            int length = 0;
            // Entries use the bare file name, so the archive is flat; each match is copied in
            // 1024-byte chunks, and a matching subdirectory cannot be opened as a stream, which
            // ends in false.
            for (String path : src.list()) {
                if (!path.endsWith(filtSuffix)) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(path)); // 添加进压缩包
                FileInputStream is = new FileInputStream(src.getAbsoluteFile() + File.separator + path);
                while ((length = is.read(buff)) != -1) {
                    out.write(buff, 0, length);
                }
                is.close();
            }
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            exception(e);
        } catch (IOException e) {
            exception(e);
        }
        return false;
    }

    public static void writeSDFile(String content) throws IOException {
        String sdStatus = Environment.getExternalStorageState();
        // Returns silently without writing when external storage is not mounted.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dical = new File("/mnt/sdcard/GY_DEBUG/");
        if (!dical.exists()) {
            dical.mkdir();
        }
        // The millisecond timestamp gives each call its own file unless two calls fall in the same
        // millisecond.
        String fileName = "/mnt/sdcard/GY_DEBUG/qibaozhai" + System.currentTimeMillis() + ".txt";
        File file = new File(fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            // getBytes uses the platform default charset; write failures are only printed, while a
            // createNewFile failure propagates as IOException.
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否处于wifi连接状态
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network the result is false; otherwise only the Wi-Fi type counts.
        if (ni != null) {
            return ni.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * 是否是合法的JSON字符串
     */
    public static boolean isLegalJson(String json) {
        boolean ret = false;
        try {
            // Only JSON object text passes: an array such as "[1]" fails to parse as an object, so
            // the method returns false.
            JSONObject root = new JSONObject(json);
            ret = true;
        } catch (JSONException e) {
            //nothing
        }
        return ret;
    }
}
