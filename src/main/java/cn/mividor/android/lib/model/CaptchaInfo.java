/*
 * Pairs a captcha bitmap with its key id; both fields are set only in the constructor and read
 * back through the getters.
 */
package cn.mividor.android.lib.model;

import android.graphics.Bitmap;

public class CaptchaInfo {
    private Bitmap bitmap;
    private String keyId;

    public CaptchaInfo(Bitmap bitmap, String keyId) {
        this.bitmap = bitmap;
        this.keyId = keyId;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
