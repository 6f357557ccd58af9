/*
 * Plain holder pairing a cookie string with a Bitmap; setters store the given reference, and both
 * fields stay null until set.
 */
package cn.mividor.android.qibao.paymentutils;

import android.graphics.Bitmap;

public class RestResultCookie{
    
	private String urlCookie;
	private Bitmap bit;
	public String getUrlCookie() {
		return urlCookie;
	}
	public void setUrlCookie(String urlCookie) {
		this.urlCookie = urlCookie;
	}
	public Bitmap getBit() {
		return bit;
	}
	public void setBit(Bitmap bit) {
		this.bit = bit;
	}
	
}
