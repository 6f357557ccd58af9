/*
 * Wraps HttpURLConnection for the app's network calls. It handles form posts of a single
 * requestData field, downloads to a file, header-only API requests that return a RestResult status
 * and body, an HTTPS image fetch that also reads Set-Cookie, and GET/POST calls with encoded
 * parameters. The two instance methods call detectProxy first, which can route them through the
 * mobile proxy stored in mProxy; the static methods connect directly. A static initializer
 * installs a process-wide hostname verifier when the class loads.
 */
package cn.mividor.android.qibao.paymentutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class NetHelper {

	static final String TAG = "NetHelper";

	/**
	 * Milliseconds. readTimeout copies this value once, during class initialization, and neither
	 * field is reassigned in this class.
	 */
	private static int connectTimeout = 30000;// 30秒
	private static int readTimeout = connectTimeout;

	/**
	 * Set only by detectProxy and never reset to null, so a proxy found once stays in use on this
	 * instance even after a later check finds Wi-Fi or no network.
	 */
	Proxy mProxy = null;
	/**
	 * Read only by detectProxy to reach the ConnectivityManager, so only the instance methods
	 * depend on it.
	 */
	Context mContext;

	public NetHelper(Context context) {
		mContext = context;

	}

	static {
		// Runs once, when the class loads, so the replacement verifier covers every
		// HttpsURLConnection created afterward in the process, not just those made here.
		setDefaultHostnameVerifier();
	}

	/**
	 * Assigns mProxy only when the active network exists, is available, is of mobile type and
	 * reports a non-null default proxy host. With no active network, Wi-Fi or a null host, mProxy
	 * keeps its previous value.
	 */
	private void detectProxy() {
		// 判断wap,需要读取proxy
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null) {
			if (netInfo.isAvailable()) {
				int cmtype = netInfo.getType();
				if (cmtype == ConnectivityManager.TYPE_MOBILE) {
					String proxy = android.net.Proxy.getDefaultHost();
					int port = android.net.Proxy.getDefaultPort();
					if (null != proxy) {
						InetSocketAddress sa = new InetSocketAddress(proxy, port);
						mProxy = new Proxy(Proxy.Type.HTTP, sa);
					}
				}
			}
		}

	}

	private static void setDefaultHostnameVerifier() {

		// Captured once at class load, so the wrapper forwards to whichever verifier was the
		// default at that moment.
		final HostnameVerifier defaultVerifier = HttpsURLConnection
				.getDefaultHostnameVerifier();
		HostnameVerifier v = new HostnameVerifier() {

			@Override
			public boolean verify(String hostname, SSLSession session) {
				// Each verify call is passed through unchanged, so accept and reject decisions
				// match the captured default.
				return defaultVerifier.verify(hostname, session);
			}
		};
		HttpsURLConnection.setDefaultHostnameVerifier(v);
	}

	/**
	 * Sends strReqData as the only form field, requestData, URL-encoded in UTF-8, so "a b" goes
	 * out as requestData=a+b. Returns the response body, or null when any IOException occurs; it
	 * is only printed. Error statuses of 400 and up make getInputStream throw, so those also give
	 * null.
	 */
	public String SendAndWaitResponse(String strUrl, String strReqData) {
		HttpURLConnection conn = null;
		String strRes = null;

		// Must run before openConnection below, which picks between mProxy and a direct link.
		detectProxy();

		@SuppressWarnings("deprecation")
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("requestData", strReqData));
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"utf-8");

			URL url = new URL(strUrl);
			if (null != mProxy) {
				conn = (HttpURLConnection) url.openConnection(mProxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			// With a body enabled and no method set, HttpURLConnection sends the request as POST.
			conn.setDoOutput(true);

			conn.addRequestProperty("Content-type",
					"application/x-www-form-urlencoded;charset=utf-8");

			conn.connect();

			OutputStream os = conn.getOutputStream();

			// The body can be written after connect because the headers were fixed before it. The
			// request is completed when the input stream is read below.
			entity.writeTo(os);

			os.flush();

			strRes = Util.convertStreamToString(conn.getInputStream());
			AppHelper.logD("RESPONSE: " + strRes);

			return strRes;
		} catch (IOException e) {
			// 仅仅做了，记录错误日志
			e.printStackTrace();
		} finally {
			// Runs after the return inside try as well, so the connection is released on success
			// and on failure.
			if (null != conn) {
				conn.disconnect();
			}

		}

		return strRes;
	}

	/**
	 * Copies the body of strurl into the file at sdPath in 1024-byte chunks and returns true once
	 * the stream ends. It uses the mobile proxy when detectProxy finds one. Any IOException, such
	 * as a malformed URL, an error status or an unwritable path, is printed and gives false.
	 */
	public boolean urlDownloadToFile(Context context, String strurl,
			String sdPath) {
		detectProxy();
		OutputStream out = null; // 根据文件路径创建文件输出流
		HttpURLConnection conn = null;

		URL url;
		try {
			url = new URL(strurl);

			if (null != mProxy) {
				conn = (HttpURLConnection) url.openConnection(mProxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoInput(true);
			conn.connect();

			// get inputStream
			InputStream inputStream = conn.getInputStream();

			// 写入到文件
			  File file = new File(sdPath);
			  // Returns false when the file already exists, but the FileOutputStream below
			  // truncates it anyway, so an existing file is overwritten. Parent directories are
			  // not created, so a missing directory ends in false.
			  file.createNewFile();
			  
			  out = new FileOutputStream(file);
			 
			byte[] buffer = new byte[1024];
			int byteread = 0; // 读取的字节数
			// read returns -1 at end of stream; with a non-empty buffer it does not return 0, so
			// the loop copies until the data ends.
			while ((byteread = inputStream.read(buffer)) > 0) {
				out.write(buffer, 0, byteread);
			}

			out.close();
			inputStream.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

	// ////////////////GYYX SUB发起网络

	/**
	 * 无参调用API
	 */
	public static RestResult gyyxApiRequest(String method, String url,
			String AcssToken) {

		HttpURLConnection conn = null;
		RestResult ret = new RestResult();
		try {

			AppHelper.logD(url + "?" + AcssToken);
			URL u = new URL(url + "?" + AcssToken);
			Log.i("--------->", u.toString() + "");
			conn = (HttpURLConnection) u.openConnection();

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			// Header
			conn.setRequestMethod(method);

			// Declares an empty body; nothing is written to the output stream.
			conn.setRequestProperty("Content-Length", "0");

			// 设备型号
			conn.setRequestProperty("Build", Build.MODEL);

			conn.connect();

			// 请求发送成功，并得到响应
			int iResponseCode = conn.getResponseCode();

			// A non-2xx status only logs the ErrorGuid header; MessageFormat prints an absent
			// header as null. The response is still read below.
			if (iResponseCode < 200 || iResponseCode >= 300) {
				String strErrorGuid = "";
				strErrorGuid = conn.getHeaderField("ErrorGuid");
				AppHelper.logD(MessageFormat.format("{0}:{1}", "ErrorGuid",
						strErrorGuid));
			}

			ret.setStatusCode(iResponseCode);
			// For error statuses getInputStream throws, and the catch blocks then take the body
			// from the error stream instead.
			ret.setContent(Util.convertStreamToString(conn.getInputStream()));

		} catch (FileNotFoundException ex1) {
			// Keeps the status code already stored and replaces only the content.
			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} catch (IOException ex) {
			// 服务器返回错误状态代码时的特殊处理
			if (ex.getStackTrace()[0].getMethodName().contains(
					"getAuthorizationCredentials")) {
				// The status is forced to 401 only when the exception's top stack frame is in a
				// method whose name contains getAuthorizationCredentials. Any other IOException is
				// logged, and its status stays as it was.
				ret.setStatusCode(401);
			} else {
				AppHelper.logE("gyyxApiRequest Failed:", ex);
			}

			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} finally {
			// 关闭连接
			if (null != conn) {
				conn.disconnect();
			}
		}

		// Reached on every path except an uncaught exception, so each result's status and content
		// are logged.
		AppHelper.logD("Status " + ret.getStatusCode());
		AppHelper.logD("Content " + ret.getContent());
		return ret;

	}
	
	/*
	 * 带Cookie调用API
	 */
	public static RestResult gyyxApiRequest(String method, String url,
			String AcssToken, String headCookie) {

		HttpURLConnection conn = null;
		RestResult ret = new RestResult();
		try {

			AppHelper.logD(url + "?" + AcssToken);
			URL u = new URL(url + "?" + AcssToken);
			// Same flow as the token-only version; the only difference is the headCookie value,
			// sent as the Cookie header.
			conn = (HttpURLConnection) u.openConnection();

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			// Header
			// Cookie
			conn.setRequestProperty("Cookie", headCookie);
		
			// Headers and method must be set before connect below; setting them afterward throws
			// IllegalStateException.
			conn.setRequestMethod(method);

			conn.setRequestProperty("Content-Length", "0");

			// 设备型号
			conn.setRequestProperty("Build", Build.MODEL);

			conn.connect();
			
			// 请求发送成功，并得到响应
			int iResponseCode = conn.getResponseCode();

			if (iResponseCode < 200 || iResponseCode >= 300) {
				String strErrorGuid = "";
				strErrorGuid = conn.getHeaderField("ErrorGuid");
				AppHelper.logD(MessageFormat.format("{0}:{1}", "ErrorGuid",
						strErrorGuid));
			}

			ret.setStatusCode(iResponseCode);
			ret.setContent(Util.convertStreamToString(conn.getInputStream()));

		} catch (FileNotFoundException ex1) {
			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} catch (IOException ex) {
			// 服务器返回错误状态代码时的特殊处理
			if (ex.getStackTrace()[0].getMethodName().contains(
					"getAuthorizationCredentials")) {
				ret.setStatusCode(401);
			} else {
				AppHelper.logE("gyyxApiRequest Failed:", ex);
			}

			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} finally {
			// 关闭连接
			if (null != conn) {
				conn.disconnect();
			}
		}

		AppHelper.logD("Status " + ret.getStatusCode());
		AppHelper.logD("Content " + ret.getContent());
		return ret;

	}


	/**
	 * 无参调用API HTTPS
	 */
	public static RestResult gyyxHttpsApiRequest(String method, String url,
			String AcssToken) {

		// HTTPS form of the token-only request. The cast throws ClassCastException for an http
		// URL, which the final catch turns into the content text.
		HttpsURLConnection conn = null;
		RestResult ret = new RestResult();
		try {

			AppHelper.logD(url + "?" + AcssToken);

			URL u = new URL(url + "?" + AcssToken);
			conn = (HttpsURLConnection) u.openConnection();

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			// Header
			conn.setRequestMethod(method);

			conn.setRequestProperty("Content-Length", "0");

			// 设备型号
			conn.setRequestProperty("Build", Build.MODEL);

			SSLContext sc;
			sc = SSLContext.getInstance("TLS");
			// The TLS context trusts only what GyyxX509TrustManager accepts; the platform's
			// default trust managers are not used for this connection.
			sc.init(null, new TrustManager[] { new GyyxX509TrustManager() },
					new java.security.SecureRandom());
			// Must precede connect, because the socket factory is fixed once the handshake starts.
			conn.setSSLSocketFactory(sc.getSocketFactory());

			conn.connect();

			// 请求发送成功，并得到响应
			int iResponseCode = conn.getResponseCode();

			if (iResponseCode < 200 || iResponseCode >= 300) {
				String strErrorGuid = "";
				strErrorGuid = conn.getHeaderField("ErrorGuid");
				AppHelper.logD(MessageFormat.format("{0}:{1}", "ErrorGuid",
						strErrorGuid));
			}
			ret.setStatusCode(iResponseCode);
			ret.setContent(Util.convertStreamToString(conn.getInputStream()));

		} catch (FileNotFoundException ex1) {
			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} catch (IOException ex) {
			// 服务器返回错误状态代码时的特殊处理
			if (ex.getStackTrace()[0].getMethodName().contains(
					"getAuthorizationCredentials")) {
				ret.setStatusCode(401);
			} else {
				AppHelper.logE("gyyxApiRequest Failed:", ex);
			}

			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} catch (Exception e) {
			// Also catches NoSuchAlgorithmException, KeyManagementException and runtime errors.
			// The exception's text becomes the content, and the status is left unset.
			ret.setContent(e.toString());

		} finally {
			// 关闭连接
			if (null != conn) {
				conn.disconnect();
			}
		}

		AppHelper.logD("Status " + ret.getStatusCode());
		AppHelper.logD("Content " + ret.getContent());
		return ret;

	}

	/**
	 * 带参数调用API
	 */
	public static RestResult gyyxApiRequest(String method, String url,
			String AcssToken, HashMap<String, String> hm) {

		// Like the token-only request, plus one header per hm entry. hm must not be null: only
		// IOException is caught here, so a null map throws NullPointerException to the caller.
		HttpURLConnection conn = null;
		RestResult ret = new RestResult();

		try {

			AppHelper.logD(url + "?" + AcssToken);

			URL u = new URL(url + "?" + AcssToken);
			conn = (HttpURLConnection) u.openConnection();

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			conn.setRequestMethod(method);

			conn.setRequestProperty("Content-Length", "0");

			// 设备型号
			conn.setRequestProperty("Build", Build.MODEL);

			// 附加的header参数
			for (Iterator<Entry<String, String>> it = hm.entrySet().iterator(); it
					.hasNext();) {
				Entry<String, String> val = it.next();
				// setRequestProperty replaces earlier values, so an entry keyed Content-Length or
				// Build overrides the defaults set above.
				conn.setRequestProperty(val.getKey(), val.getValue());
			}

			conn.connect();

			// 请求发送成功，并得到响应
			int iResponseCode = conn.getResponseCode();

			if (iResponseCode < 200 || iResponseCode >= 300) {
				String strErrorGuid = "";
				strErrorGuid = conn.getHeaderField("ErrorGuid");
				AppHelper.logD(MessageFormat.format("{0}:{1}", "ErrorGuid",
						strErrorGuid));
			}
			ret.setStatusCode(iResponseCode);
			ret.setContent(Util.convertStreamToString(conn.getInputStream()));

		} catch (FileNotFoundException ex1) {
			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} catch (IOException ex) {
			// 服务器返回错误状态代码时的特殊处理
			if (ex.getStackTrace()[0].getMethodName().contains(
					"getAuthorizationCredentials")) {
				ret.setStatusCode(401);
			} else {
				AppHelper.logE("gyyxApiRequest Failed:", ex);
			}

			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} finally {
			// 关闭连接
			if (null != conn) {
				conn.disconnect();
			}
		}

		AppHelper.logD("Status " + ret.getStatusCode());
		AppHelper.logD("Content " + ret.getContent());
		return ret;

	}

	/**
	 * 带参数调用API HTTPS
	 */
	public static RestResult gyyxHttpsApiRequest(String method, String url,
			String AcssToken, HashMap<String, String> hm) {

		// HTTPS form of the header-map request. Here a null hm is caught by the generic handler,
		// and its exception text becomes the content.
		HttpsURLConnection conn = null;
		RestResult ret = new RestResult();

		try {

			AppHelper.logD(url + "?" + AcssToken);

			URL u = new URL(url + "?" + AcssToken);
			conn = (HttpsURLConnection) u.openConnection();

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			conn.setRequestMethod(method);

			conn.setRequestProperty("Content-Length", "0");

			// 设备型号
			conn.setRequestProperty("Build", Build.MODEL);

			// 附加的header参数
			for (Iterator<Entry<String, String>> it = hm.entrySet().iterator(); it
					.hasNext();) {
				Entry<String, String> val = it.next();
				conn.setRequestProperty(val.getKey(), val.getValue());
			}

			SSLContext sc;
			sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { new GyyxX509TrustManager() },
					new java.security.SecureRandom());
			conn.setSSLSocketFactory(sc.getSocketFactory());

			conn.connect();

			// 请求发送成功，并得到响应
			int iResponseCode = conn.getResponseCode();
			if (iResponseCode < 200 || iResponseCode >= 300) {
				String strErrorGuid = "";
				strErrorGuid = conn.getHeaderField("ErrorGuid");
				AppHelper.logD(MessageFormat.format("{0}:{1}", "ErrorGuid",
						strErrorGuid));
			}
			ret.setStatusCode(iResponseCode);
			ret.setContent(Util.convertStreamToString(conn.getInputStream()));

		} catch (FileNotFoundException ex1) {
			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} catch (IOException ex) {
			// 服务器返回错误状态代码时的特殊处理
			if (ex.getStackTrace()[0].getMethodName().contains(
					"getAuthorizationCredentials")) {
				ret.setStatusCode(401);
			} else {
				AppHelper.logE("gyyxApiRequest Failed:", ex);
			}

			ret.setContent(Util.convertStreamToString(conn.getErrorStream()));
		} catch (Exception e) {
			ret.setContent(e.toString());
		} finally {
			// 关闭连接
			if (null != conn) {
				conn.disconnect();
			}
		}

		AppHelper.logD("Status " + ret.getStatusCode());
		AppHelper.logD("Content " + ret.getContent());
		return ret;

	}

	/**
	 * HTTPS请求图片并读取Set-Cookie，失败时返回null
	 * 
	 * @param url
	 * @return
	 */
	public static RestResultCookie gyyxHttpsApiRequest(String url) {

		// Fetches an image over HTTPS with the default GET and no timeouts. It stores the
		// Set-Cookie header and the decoded bitmap, and returns null on any exception.
		HttpsURLConnection conn = null;
		RestResultCookie ret = new RestResultCookie();

		try {

			AppHelper.logD(url);

			URL u = new URL(url);
			conn = (HttpsURLConnection) u.openConnection();

			SSLContext sc;

			sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { new GyyxX509TrustManager() },
					new java.security.SecureRandom());
			conn.setSSLSocketFactory(sc.getSocketFactory());

			conn.connect();

			// Reading a header makes the connection send the request and read the response, so the
			// cookie is known before the body is decoded.
			ret.setUrlCookie(conn.getHeaderField("Set-Cookie"));

			java.io.InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, so the result can carry a null
			// bitmap rather than being null itself.
			Bitmap b = BitmapFactory.decodeStream(is);
			ret.setBit(b);
			is.close();
		} catch (IOException ex) {
			AppHelper.logE("gyyxApiRequest Failed:", ex);
			conn.getErrorStream();
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			// 关闭连接
			if (null != conn) {
				conn.disconnect();
			}
		}

		return ret;

	}

	/**
	 * 发送一个GET/POST请求
	 *
	 * @param url
	 *            请求的URL路径
	 * @param method
	 *            请求的方式（GET/POST）
	 * @param params
	 *            请求的参数
	 * @return 响应数据
	 * @throws MalformedURLException
	 *             URL格式异常
	 * @throws IOException
	 *             IO异常
	 */
	public static String openUrl(String url, String method, Bundle params)
			throws IOException {
		// For GET, the encoded params are appended as the query. For any other method they are
		// written as the request body. IOExceptions propagate to the caller; finally closes only
		// the response stream.
		String response = "";
		String charset = "UTF-8";
		String ctype = "application/x-www-form-urlencoded;charset=" + charset;
		InputStream is = null;

		try {
			HttpURLConnection conn = null;
			if ("GET".equals(method)) {
				conn = getURLConnection(url + "?"
						+ UrlHelper.encodeQueryString(params), method, ctype);
			} else {
				conn = getURLConnection(url, method, ctype);
				byte[] content = {};
				content = UrlHelper.encodeQueryString(params).getBytes("UTF-8");
				// getOutputStream connects implicitly, and getResponseCode below then sends the
				// body and waits for the reply.
				conn.getOutputStream().write(content);
			}
			// Only exactly 200 reads the normal stream; 201 or 204 also go to getErrorStream. That
			// stream can be null when the server sent no error body, and Util.read then receives
			// null.
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				is = conn.getInputStream();
			} else {
				is = conn.getErrorStream();
			}

			response = Util.read(is);
			return response;
		} finally {
			if (null != is) {
				is.close();
			}
		}
	}

	/**
	 * 发送一个GET/POST请求
	 *
	 * @param url
	 *            请求的URL路径
	 * @param method
	 *            请求的方式（GET/POST）
	 * @param params
	 *            请求的参数
	 * @return 响应数据
	 * @throws MalformedURLException
	 *             URL格式异常
	 * @throws IOException
	 *             IO异常
	 */
	public static String openUrl(String url, String method,
			Map<String, String> params) throws IOException {
		// Same flow as the Bundle overload, but both the query and the body are the string
		// UrlHelper.signString builds from params.
		String response = "";
		String charset = "UTF-8";
		String ctype = "application/x-www-form-urlencoded;charset=" + charset;
		InputStream is = null;
		try {
			HttpURLConnection conn = null;
			if ("GET".equals(method)) {
				String signString = UrlHelper.signString(params);
				conn = getURLConnection(url + "?" + signString, method, ctype);
			} else {
				conn = getURLConnection(url, method, ctype);
				byte[] content = {};
				content = UrlHelper.signString(params).getBytes("UTF-8");
				conn.getOutputStream().write(content);
			}
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				is = conn.getInputStream();
			} else {
				is = conn.getErrorStream();
			}

			response = Util.read(is);
			return response;
		} finally {
			if (null != is) {
				is.close();
			}
		}
	}

	/**
	 * 创建一个HTTP请求
	 *
	 * @param url
	 *            请求的URL路径
	 * @param method
	 *            请求方法
	 * @param ctype
	 *            请求文件类型
	 * @throws MalformedURLException
	 *             URL格式异常
	 * @throws IOException
	 *             IO异常
	 */
	private static HttpURLConnection getURLConnection(String url,
			String method, String ctype) throws MalformedURLException,
			IOException {
		// Picks HTTPS by protocol, ignoring case. Failures while setting up the TLS context become
		// an IOException that keeps only the message. Nothing is sent here; callers trigger the
		// request through getOutputStream or getResponseCode.
		HttpURLConnection conn = null;
		URL _url = new URL(url);
		if ("https".equalsIgnoreCase(_url.getProtocol())) {
			SSLContext ctx = null;
			try {
				ctx = SSLContext.getInstance("TLS");
				// 使用系统默认的证书校验
				ctx.init(new KeyManager[0], null, new SecureRandom());
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
			HttpsURLConnection connHttps = (HttpsURLConnection) _url
					.openConnection();
			connHttps.setSSLSocketFactory(ctx.getSocketFactory());
			conn = connHttps;
		} else {
			conn = (HttpURLConnection) _url.openConnection();
		}
		conn.setRequestMethod(method);
		conn.setDoInput(true);
		// The comparison is case-sensitive, so "get" still enables output. Only "GET" leaves it
		// off.
		conn.setDoOutput(!"GET".equals(method));
		// If http.agent is unset, the string starts with "null". API level 28 with release "9"
		// ends the value with "os: 28,9".
		conn.setRequestProperty(
				"User-Agent",
				System.getProperties().getProperty("http.agent")
						+ " GyyxOpenApiAndroidSDK " + " os: "
						+ Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
		conn.setRequestProperty("Content-Type", ctype);
		conn.setRequestProperty("Connection", "Keep-Alive");
		return conn;
	}

	/**
	 * Builds an unencoded key=value query joined by &, trims the trailing &, and decodes the GET
	 * response as a bitmap. A map {a=1, b=2} becomes url?a=1&b=2, in the map's iteration order. An
	 * empty map leaves a bare "?". param must not be null, since the loop runs outside try.
	 */
	public static Bitmap getHttpBitmap(String url, Map<String, Object> param) {

		StringBuffer sb = new StringBuffer();

		// 添加参数
		for (Entry<String, Object> e : param.entrySet()) {
			sb.append(e.getKey() + "=" + e.getValue());
			sb.append("&");
		}

		String s = sb.toString();
		if (s.endsWith("&")) {
			s = s.substring(0, s.length() - 1);
		}
		Bitmap bm = null;
		try {
			URL aURL = new URL(url + "?" + s);
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();

			// Only the connect phase is limited, to 5 seconds; no read timeout is set.
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");

			conn.connect();

			java.io.InputStream is = conn.getInputStream();
			Log.i("TAG", "*********inputstream**" + is);
			bm = BitmapFactory.decodeStream(is);
			Log.i("TAG", "*********bitmap****" + bm);
			is.close();

			conn.disconnect();

		} catch (Exception e) {
			// Any failure, including a bad URL or an error status, is printed, and the method
			// returns null.
			e.printStackTrace();

		}
		return bm;
	}

}
