/*
 * Loads the content a Uri points to through the ContentResolver. Image requests become a Drawable
 * and api requests become a String; otherwise the Uri itself is returned. Each loader opens and
 * closes its own stream and reports failure by logging and returning null rather than throwing.
 */
package com.baidu.android.pay.cache.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.ResType;
import com.baidu.android.pay.cache.ResourceSource;
import com.baidu.android.pay.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 描述：Uri资源装载器，负责将Uri资源进行装载返回结果
 */
public class ResourceLoader implements ResourceSource {
    private static final String TAG = "a";

    /**
     * 加载Uri指向的图片资源并生成Drawable
     */
    private Drawable loadDrawable(Context context, Uri uri) {
        // RGB_565 stores two bytes per pixel and has no alpha channel, which uses half the memory
        // of ARGB_8888 but loses transparency.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        InputStream is = null;
        Drawable drawable = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            drawable = new BitmapDrawable(BitmapFactory.decodeStream(is, null, options));
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "file not found error when create Drawable from URI="
                    + uri, e);
        } catch (Exception e) {
            // On any error other than a missing file, decoding is tried once more on the same
            // stream. If that also throws, drawable stays null.
            LogUtil.e(TAG, "Do retry, after unknow error when create Drawable from URI="
                    + uri, e);
            try {
                drawable = new BitmapDrawable(BitmapFactory.decodeStream(is, null, options));
            } catch (Exception ex) {
                LogUtil.e(TAG, "Failed. Unknow error when create Drawable from URI="
                        + uri, e);
            }
        } finally {
            // The finally block closes the stream on both success and failure, and close errors
            // are ignored so they cannot replace the result.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        return drawable;
    }

    /**
     * 加载Uri指向的API数据并以字符串返回
     */
    private String loadApiData(Context context, Uri uri) {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            StringBuffer content = new StringBuffer();
            is = context.getContentResolver().openInputStream(uri);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // readLine strips line terminators and none are added back, so multi-line content
            // comes back joined on one line. An empty resource gives "".
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            return content.toString();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "file not found error when get api data from URI=" + uri, e);
        } catch (Exception e) {
            Log.e(TAG, "Translate to JSONObject failed.", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        // Reached only after an exception, so any open or read failure returns null.
        return null;
    }

    @Override
    public Object load(Context context, CacheRequest request, Uri uri) {
        // A null request, context, resType or uri skips loading and returns the Uri unchanged.
        // Resource types other than image and api also return the Uri.
        ResType resType = (null != request ? request.resType : null);
        Object ret = uri;
        if (null != context && null != resType && null != uri) {
            switch (resType) {
            case image:
                ret = loadDrawable(context, uri);
                break;
            // api falls through into default, which only breaks, so ret keeps the loaded string.
            case api:
                ret = loadApiData(context, uri);
            default:
                break;
            }
        }
        return ret;
    }
}
