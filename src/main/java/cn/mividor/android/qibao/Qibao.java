/*
 * Wraps the remote marketplace calls of QibaoRemote for the app's screens in two ways. Some
 * methods return LongTimeTask objects, whose doInBackground calls the remote method and whose
 * onPostExecuteWithoutCancel hands the result to a LongTimeTaskAdapter; others are blocking
 * methods that answer through a Handler message or a return value. State is shared through
 * SharedPreferences files of the application: "token_info" holds the access token that loginAsync
 * writes and getAccessToken reads, "user_info" holds the chosen server and role as Base64-encoded
 * Parcel bytes, and "temp_login" holds the captcha key that getCaptcha writes and orderUnpaied
 * reads. Server, area and shop lists pass through CacheManager under the "temp" group: the private
 * loaders fill the cache in the background, and the public wrappers read it back once the loader
 * completes. In many tasks a failed call leaves null, which the post-execute step turns into
 * OnError with a fixed message.
 */
package cn.mividor.android.qibao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.mividor.android.lib.LongTimeTask;
import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.Util;
import cn.mividor.android.lib.model.AccessTokenInfo;
import cn.mividor.android.lib.model.CaptchaInfo;
import cn.mividor.android.lib.security.MD5;
import cn.mividor.android.lib.web.GyNetworkException;
import cn.mividor.android.lib.widget.RHelper;
import cn.mividor.android.qibao.bean.RechargeAuthorizationStatusBean;
import cn.mividor.android.qibao.model.BankCardInfo;
import cn.mividor.android.qibao.model.BindingBankPack;
import cn.mividor.android.qibao.model.CanBindBankInfo;
import cn.mividor.android.qibao.model.CanBindPack;
import cn.mividor.android.qibao.model.MessageListInfo;
import cn.mividor.android.qibao.model.PackPayListItem;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoMessage;
import cn.mividor.android.qibao.model.QibaoPaymentModeItem;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.model.QibaoWXPaymentOrderItem;
import cn.mividor.android.qibao.model.RecommendApp;
import cn.mividor.android.qibao.model.RoleInfo;
import cn.mividor.android.qibao.model.SaleGoodsMoneyInfo;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.JsonUtil;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.QibaoDB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Qibao
{
	/**
	 * Fixed values sent with the cftPayInit and llPayInit payment requests; inside getWXitem,
	 * parameters of the same names hide these fields.
	 */
	private String common_param = "common_param";
	private String os_type = "android";
	/**
	 * Application that supplies every SharedPreferences file, string resource and current-activity
	 * slot used in this class.
	 */
	private HandledApplication application;

	public Qibao(HandledApplication handledApplication)
	{
		application = handledApplication;
		// Also puts the application in the static Util.mContext, so constructing a second Qibao
		// replaces the context that Util holds.
		Util.mContext = handledApplication;
	}

	public void setCurrentActivity(Activity activity)
	{
		application.setCurrentActivity(activity);
	}

	public void clearHandle(Activity activity)
	{
		// Clears the slot only while it still holds this same activity; if another activity
		// registered after it, that newer one stays in place.
		Activity currentActivity = application.getCurrentActivity();
		if (currentActivity != null && currentActivity.equals(activity))
		{
			application.setCurrentActivity(null);
		}
	}

	public LongTimeTask<String> loadLoginCaptchaType(LongTimeTaskAdapter<String> adapter)
	{
		return new LongTimeTask<String>(adapter)
		{
			@Override
			protected String doInBackground(Void... params)
			{
				// Starts as the empty string, so a network or parse failure still completes the
				// adapter, with "" instead of JSON text.
				String result = "";
				try
				{
					// Only the "qbzphonelg" member of the captcha-type reply is kept, written back
					// out as a JSON string; a reply without that member throws JSONException and
					// leaves the empty result.
					result = QibaoRemote.getCaptChaType().getJSONObject("qbzphonelg").toString();
				}
				catch (JSONException e)
				{
				}
				catch (GyNetworkException e)
				{

				}
				return result;
			}

			@Override
			protected void onPostExecuteWithoutCancel(String result)
			{
				// OnComplete runs even after a failure, so the caller has to treat an empty string
				// as the failure case.
				adapter.OnComplete(result);
			}

		};
	}

	public LongTimeTask<Bitmap> getCaptcha(LongTimeTaskAdapter<Bitmap> adapter)
	{
		return new LongTimeTask<Bitmap>(adapter)
		{

			@Override
			protected Bitmap doInBackground(Void... params)
			{
				// The remote call supplies both the image and its key id. The key is kept because
				// orderUnpaied sends it with image-verified orders, so a captcha has to be fetched
				// before such an order is placed.
				CaptchaInfo info = QibaoRemote.getCaptcha();
				SharedPreferences preference = application.getSharedPreferences("temp_login",
						Context.MODE_PRIVATE);
				// 保存验证码的captcha_key
				preference.edit().putString("captcha_key", info.getKeyId()).commit();
				return info.getBitmap();
			}

			@Override
			protected void onPostExecuteWithoutCancel(Bitmap result)
			{
				adapter.OnComplete(result);
			}
		};
	}

	public LongTimeTask<Bitmap> getCaptchaImage(LongTimeTaskAdapter<Bitmap> adapter, final String data)
	{
		return new LongTimeTask<Bitmap>(adapter)
		{
			@Override
			protected Bitmap doInBackground(Void... params)
			{
				// Same flow as getCaptcha, but the request carries the caller's data string; the
				// new key overwrites any key stored by an earlier captcha.
				CaptchaInfo info = QibaoRemote.getCaptchaImage(data);
				SharedPreferences preference = application.getSharedPreferences("temp_login",
						Context.MODE_PRIVATE);
				// 保存验证码的captcha_key
				preference.edit().putString("captcha_key", info.getKeyId()).commit();
				return info.getBitmap();
			}

			@Override
			protected void onPostExecuteWithoutCancel(Bitmap result)
			{
				adapter.OnComplete(result);
			}
		};
	}

	public LongTimeTask<Void> loginAsync(String mac, LongTimeTaskAdapter<Void> adapter)
	{
		// A null username selects the guest branch of the full loginAsync, which logs in with the
		// MAC address alone, so password, captcha and cookie play no part.
		return this.loginAsync(null, null, null, mac, "", adapter);
	}

	public LongTimeTask<List<RecommendApp>> getAppListAsync(final int page_number, final int page_index,
			final LongTimeTaskAdapter<List<RecommendApp>> appListAdapter)
	{
		return new LongTimeTask<List<RecommendApp>>(appListAdapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(List<RecommendApp> result)
			{
				appListAdapter.OnComplete(result);
			}

			@Override
			protected ArrayList<RecommendApp> doInBackground(Void... params)
			{
				ArrayList<RecommendApp> applist = null;
				try
				{
					// A network failure leaves applist null, and OnComplete still receives that
					// null, so callers see the failure only as a null list plus the published
					// text.
					applist = QibaoRemote.getAppList(page_number, page_index);
				}
				catch (GyNetworkException e)
				{
					// The exception message is used as the name of a string resource; that
					// resource's text, followed by any extra parameter the exception carries, is
					// published as progress text. For example, resource text "Timeout " with param
					// "(3)" gives "Timeout (3)".
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				return applist;
			}
		};
	}

	public LongTimeTask<String> getItemXml(final int item_id, final LongTimeTaskAdapter<String> ItemXmlAdapter)
	{
		return new LongTimeTask<String>(ItemXmlAdapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(String result)
			{
				// A null XML, which only a network failure produces here, goes to OnError with an
				// empty message instead of being passed on.
				if (result == null)
				{
					ItemXmlAdapter.OnError("");
					return;
				}
				ItemXmlAdapter.OnComplete(result);
			}

			@Override
			protected String doInBackground(Void... params)
			{
				String xml = null;
				try
				{
					xml = QibaoRemote.getItemXmlInfo(item_id);
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				return xml;
			}
		};
	}

	public LongTimeTask<String> getPropInfo(final String prop_code,
			LongTimeTaskAdapter<String> GetPropInfoAdapter)
	{
		return new LongTimeTask<String>(GetPropInfoAdapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(String result)
			{
				if (result == null)
				{
					// Null covers both an encoding failure and a network failure, and both reach
					// the same fixed error text.
					adapter.OnError("获取道具信息失败！");
					return;
				}
				adapter.OnComplete(result);
			}

			@Override
			protected String doInBackground(Void... params)
			{
				String propInfo = null;
				try
				{
					propInfo = QibaoRemote.getPropInfo(prop_code);
				}
				catch (UnsupportedEncodingException e1)
				{
					// An encoding failure is only logged: no progress text is published, and the
					// task returns null.
					e1.printStackTrace();
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);

				}
				return propInfo;
			}
		};
	}

	public LongTimeTask<List<QibaoMessage>> getMessageByTypeAndIndex(final String msgType, final int index,
			final int size, final LongTimeTaskAdapter<List<QibaoMessage>> messageListAdapter)
	{
		return new LongTimeTask<List<QibaoMessage>>(messageListAdapter)
		{
			// State of this anonymous task: the parsed reply is kept between the two steps, and
			// msg is the fixed text handed to OnError whenever no list is produced.
			private MessageListInfo messageListInfo;
			private String msg = "请检查您的网络";

			@Override
			protected List<QibaoMessage> doInBackground(Void... params)
			{
				try
				{
					// The broad catch also covers having no stored token: calling getAccessToken()
					// on a null result throws NullPointerException, which leaves messageListInfo
					// null, so the task ends in OnError.
					messageListInfo = QibaoRemote.getMsgList(msgType, index, size, getAccessToken()
							.getAccessToken());
				}
				catch (Exception e)
				{
					LogUtils.LogE("11112222");

				}
				if (messageListInfo != null)
				{
					return this.messageListInfo.getDataList();
				}
				else
				{
					return null;
				}
			}

			@Override
			protected void onPostExecuteWithoutCancel(List<QibaoMessage> messageListInfo)
			{
				if (messageListInfo == null)
				{
					messageListAdapter.OnError(msg);
				}
				else
				{
					messageListAdapter.OnComplete(messageListInfo);
				}
			}

		};
	}

	public LongTimeTask<List<QibaoItem>> getItemListAsync(final QibaoConstant.ItemState state, final int itemTypeId,
			final int pageNumber, final int pageIndex, final String priceDirection,
			final boolean useDesc, final LongTimeTaskAdapter<List<QibaoItem>> itemListAdapter)
	{
		return new LongTimeTask<List<QibaoItem>>(itemListAdapter)
		{
			// Filled from the reply's own error text, so onPostExecuteWithoutCancel can report the
			// server's reason when the item list is missing.
			private String errorMessage = null;

			@Override
			protected List<QibaoItem> doInBackground(Void... params)
			{
				PackPayListItem packList = null;
				try
				{
					// The server code is read from the stored "user_info" server and is 0 when no
					// server has been chosen or the code was reset.
					packList = QibaoRemote.getItemList(state, getServerCode(), itemTypeId, pageNumber,
							pageIndex, priceDirection, useDesc, getAccessToken().getAccessToken());
				}

				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					// Empty texts, texts longer than 50 characters, and texts shorter than 50 that
					// start with "DNS" are replaced by the generic network text. For example, a
					// 60-character text or "DNS lookup failed" is replaced, while a 20-character
					// text is kept. A text of exactly 50 characters passes even when it starts
					// with "DNS", because neither length test matches it.
					if (errorMsg == null || errorMsg.length() == 0 || errorMsg.length() > 50
							|| (errorMsg.length() < 50 && errorMsg.startsWith("DNS")))
					{
						errorMsg = "请检查您的网络";
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (packList != null)
				{
					// Captured before returning, because the reply can carry an error message
					// together with a null item list, and OnError below reports that message.
					errorMessage = packList.getErrorMessage();
					return packList.getQibaoItems();
				}
				return null;
			}

			@Override
			protected void onPostExecuteWithoutCancel(List<QibaoItem> result)
			{
				if (result == null)
				{
					// Falls back to the generic network text when the reply had no message or when
					// the request never produced a reply.
					if (errorMessage == null || errorMessage.length() == 0)
					{
						errorMessage = "请检查您的网络";
					}
					adapter.OnError(errorMessage);
				}
				else
				{
					adapter.OnComplete(result);
				}
			}
		};
	}

	public LongTimeTask<PackPayListItem> getAssignItemListAsync(
			final int server_id,
			final String token,
			final String item_name,
			final String order_status,
			final int page_number,
			final int page_index,
			final LongTimeTaskAdapter<PackPayListItem> itemPayListAdapter,
			final Activity activity)
	{
		return new LongTimeTask<PackPayListItem>(itemPayListAdapter)
		{
			@Override
			protected PackPayListItem doInBackground(Void... params)
			{
				PackPayListItem packList = null;
				try
				{
					// A JSONException returns null at once; a network failure publishes its text
					// and then also returns the still-null list.
					packList = QibaoRemote.getAssignItemList(server_id, token, item_name, order_status,
							page_number, page_index);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					return null;
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				return packList;
			}

			@Override
			protected void onPostExecuteWithoutCancel(PackPayListItem result)
			{
				if (result == null)
				{
					// Every null result, whatever caused it, becomes the same fixed load-failure
					// text.
					adapter.OnError("请检查您的网络，加载数据失败！");
				}
				else
				{
					itemPayListAdapter.OnComplete(result);
				}
			}
		};
	} 
	
	//修改出售商品的价钱
	public LongTimeTask<SaleGoodsMoneyInfo> setSaleGoodsMoney(
			final int itemCode, final String newPrice, 
			final String repeatSubmit, final String token,
			final LongTimeTaskAdapter<SaleGoodsMoneyInfo> adapter) {
		// Any exception ends the background step with null. This includes the NullPointerException
		// raised if the remote call returns null and the setters below run on it.
		return new LongTimeTask<SaleGoodsMoneyInfo>(adapter) {
			@Override
			protected SaleGoodsMoneyInfo doInBackground(Void... arg0) {
				LogUtils.LogI("in SaleGoodsMoneyInfo doInBackground");
				SaleGoodsMoneyInfo saleGoodsMoneyInfo;		
				try {
					saleGoodsMoneyInfo = QibaoRemote.setSaleGoodsMoney(itemCode, newPrice, 
							repeatSubmit, token);
					// The request's item code and new price are copied onto the reply, so the
					// caller can tell which item and price the reply refers to.
					saleGoodsMoneyInfo.setItemInfoCode(itemCode);
					saleGoodsMoneyInfo.setMoney(newPrice);				
				} catch (Exception e) {
					LogUtils.LogI("in SaleGoodsMoneyInfo doInBackground Exception");
					e.printStackTrace();
					return null;
				}				
				return saleGoodsMoneyInfo;
			}
	
			@Override
			protected void onPostExecuteWithoutCancel(SaleGoodsMoneyInfo saleGoodsMoneyInfo) {
				LogUtils.LogI("in SaleGoodsMoneyInfo error");
				// A null reply is still delivered through OnComplete rather than OnError, so the
				// adapter has to check for null itself.
				if (saleGoodsMoneyInfo == null)
				{
					this.adapter.OnComplete(saleGoodsMoneyInfo);
					return;
				}
				// Re-applies the same code and price already set in doInBackground; the values are
				// identical, so the reply the adapter sees is unchanged.
				saleGoodsMoneyInfo.setItemInfoCode(itemCode);
				saleGoodsMoneyInfo.setMoney(newPrice);
				this.adapter.OnComplete(saleGoodsMoneyInfo);
			}
		};
	}

	public LongTimeTask<PackPayListItem> getSaleItemListAsync(final String host,
			final String token, final String order_type, final int server_id,
			final String role_id, final int start, final int count, final int ispause,
			final LongTimeTaskAdapter<PackPayListItem> itemListAdapter, final int listSize)
	{
		
		return new LongTimeTask<PackPayListItem>(itemListAdapter)
		{
			@Override
			protected PackPayListItem doInBackground(Void... params)
			{
				try
				{
					// Returns the remote list directly; both exception paths fall through to the
					// null return, which the post step turns into OnError.
					return QibaoRemote.getOnsaleItemList(host, token, order_type, server_id,
							role_id, start, count, ispause);
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecuteWithoutCancel(PackPayListItem packPayListItem)
			{
				if (packPayListItem == null)
				{
					itemListAdapter.OnError("请检查您的网络");
				}
				else
				{
					itemListAdapter.OnComplete(packPayListItem);
				}
			}
		};
	}

	public LongTimeTask<PackPayListItem> getSaleSuccessListAsync(final String host,
			final String token, final String order_type,
			final String role_id, final int start, final int count, 
			final int server_id, final LongTimeTaskAdapter<PackPayListItem> itemListAdapter, 
			final int listSize)
	{
		
		return new LongTimeTask<PackPayListItem>(itemListAdapter)
		{
			@Override
			protected PackPayListItem doInBackground(Void... params)
			{
				try
				{
					// Same shape as getSaleItemListAsync, for items that have already sold; a
					// network failure publishes its text, and a parse failure is only logged.
					return QibaoRemote.getSaleSuccessfullItemList(host, token, order_type,
							role_id, start, count, server_id);
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecuteWithoutCancel(PackPayListItem packPayListItem)
			{
				if (packPayListItem == null)
				{
					itemListAdapter.OnError("加载数据失败！");
				}
				else
				{
					itemListAdapter.OnComplete(packPayListItem);
				}
			}
		};
	}


	public LongTimeTask<PackPayListItem> getOnPayListAsync(final String token,
			final String order_type, final String role_id, final int start,
			final int count, final int server_id,
			final LongTimeTaskAdapter<PackPayListItem> itemListAdapter, final int listSize)
	{
		
		return new LongTimeTask<PackPayListItem>(itemListAdapter)
		{
			@Override
			protected PackPayListItem doInBackground(Void... params)
			{
				try
				{
					// Pending-payment list for the role and server; failures return null and end
					// in the fixed load-failure text.
					return QibaoRemote.getOnPayItemList(token, order_type, role_id, start,
							count, server_id);
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecuteWithoutCancel(PackPayListItem packPayListItem)
			{
				if (packPayListItem == null)
				{
					itemListAdapter.OnError("加载数据失败！");
				}
				else
				{
					itemListAdapter.OnComplete(packPayListItem);
				}
			}
		};
	}

	public LongTimeTask<PackPayListItem> getWithdrawalRecordListAsync(final String token,
			final int page_number, final int page_index,
			final LongTimeTaskAdapter<PackPayListItem> itemListAdapter)
	{
		
		return new LongTimeTask<PackPayListItem>(itemListAdapter)
		{
			@Override
			protected PackPayListItem doInBackground(Void... params)
			{
				try
				{
					// Withdrawal history is paged by page_number and page_index; any failure
					// returns null and ends in OnError.
					return QibaoRemote.getWithdrawalRecordList(token, page_number, page_index);
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecuteWithoutCancel(PackPayListItem packPayListItem)
			{
				if (packPayListItem == null)
				{
					itemListAdapter.OnError("加载数据失败！");
				}
				else
				{
					itemListAdapter.OnComplete(packPayListItem);
				}
			}
		};
	}

	public LongTimeTask<PackPayListItem> getBankCardsListAsync(final String token,
			final LongTimeTaskAdapter<PackPayListItem> itemListAdapter)
	{
		
		return new LongTimeTask<PackPayListItem>(itemListAdapter)
		{
			@Override
			protected PackPayListItem doInBackground(Void... params)
			{
				try
				{
					Log.e("QBZ", "qibao  我要提现。。。。");
					// Fetches the bank cards bound to this token; a failure returns null, and the
					// post step then stops after OnError, so OnComplete never sees null.
					return QibaoRemote.getBankCardList(token);
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecuteWithoutCancel(PackPayListItem packPayListItem)
			{
				if (packPayListItem == null)
				{
					itemListAdapter.OnError("加载数据失败");
					return;
				}
				itemListAdapter.OnComplete(packPayListItem);
			}
		};
	}

	public LongTimeTask<List<QibaoPaymentModeItem>> getPaymentModeItemList(final String gpay_order_id,
			final BigDecimal item_price,
			final LongTimeTaskAdapter<List<QibaoPaymentModeItem>> itemListAdapter)
	{
		
		return new LongTimeTask<List<QibaoPaymentModeItem>>(itemListAdapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(List<QibaoPaymentModeItem> result)
			{
				if (result == null)
				{
					Log.i("QBZ_GY", "result is null");
					itemListAdapter.OnError("获取支付方式信息数据失败！");
					return;
				}
				itemListAdapter.OnComplete(result);
			}

			@Override
			protected List<QibaoPaymentModeItem> doInBackground(Void... params)
			{
				List<QibaoPaymentModeItem> result = null;
				try
				{
					// Asks for the payment modes available for this order and price; on failure
					// result stays null, and the post step logs it and reports the payment-mode
					// error.
					result = QibaoRemote.getPaymnetModeItem(gpay_order_id, item_price);
					Log.i("QBZ_GY", "PaymentItemList : " + result.size());
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return result;
			}
		};
	}

	public LongTimeTask<Double> getGobalance(final String token,
			final LongTimeTaskAdapter<Double> goadapter)
	{
		
		return new LongTimeTask<Double>(goadapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(Double result)
			{
				if (result == null)
				{
					goadapter.OnError("获取Go余额数据失败！");
					return;
				}
				goadapter.OnComplete(result);
			}

			@Override
			protected Double doInBackground(Void... params)
			{
				try
				{
					// Both failure kinds return null without publishing progress text, and the
					// post step maps null to the balance error text.
					return QibaoRemote.getGobalance(token);
				}
				catch (GyNetworkException e)
				{
					e.printStackTrace();
					return null;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					return null;
				}
			}
		};
	}

	public LongTimeTask<QibaoWXPaymentOrderItem> getWXitem(String client_id,
			String gpay_order_id, String token, String device_code, BigDecimal rmb,
			String password, String validate_method, String validate_code,
			String common_param, String os_type,
			LongTimeTaskAdapter<QibaoWXPaymentOrderItem> WXadapter)
	{
		
		return new LongTimeTask<QibaoWXPaymentOrderItem>(WXadapter)
		{
			@Override
			protected QibaoWXPaymentOrderItem doInBackground(Void... params)
			{
				return null;
			}

			@Override
			protected void onPostExecuteWithoutCancel(QibaoWXPaymentOrderItem result)
			{

			}
		};
	}

	public LongTimeTask<Void> loginAsync(final String username, final String password,
			final String captcha, final String mac, final String cookie,
			LongTimeTaskAdapter<Void> adapter)
	{
		return new LongTimeTask<Void>(adapter)
		{
			// Holds the raw login reply between threads: doInBackground fills it, and
			// onPostExecuteWithoutCancel reads the token from it.
			private JSONObject json;

			@Override
			protected Void doInBackground(Void... params)
			{
				String mycaptcha = captcha;
				String mycookie = cookie;
				try
				{
					// A null username selects guest login by MAC address; otherwise an account
					// login is made, with the password passed through MD5.compute before sending.
					if (username == null)
					{
						json = QibaoRemote.guestLogin(mac);
					}
					else
					{
						SharedPreferences preference = application.getSharedPreferences("temp_login",
								Context.MODE_PRIVATE);
						// If either the captcha or the cookie is empty, both are replaced by a
						// fixed pair of values, so the login call always receives a complete pair.
						if (TextUtils.isEmpty(mycaptcha) || TextUtils.isEmpty(mycookie))
						{
							mycaptcha = "gyyx";
							mycookie = "gyyxCookile";
						}
						json = QibaoRemote.login(username, MD5.compute(password), mycaptcha, mycookie, mac);
					}
					LogUtils.LogI("....json...." + json);
					if (json != null)
					{
						// A reply without access_token but with both error and error_description
						// publishes the description as progress text; the post step then cannot
						// read access_token and reports the network error.
						if (json.isNull("access_token"))
						{
							if (!json.isNull("error") && !json.isNull("error_description"))
								this.publishProgress(json.getString("error_description"));
						}
					}
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					this.publishProgress("无法解析的结果：" + json.toString());
				}
				return null;
			}

			@Override
			protected void onPostExecuteWithoutCancel(Void result)
			{
				LogUtils.LogI("....onPostExecuteWithoutCancel...." + json);
				try
				{
					if (json != null)
					{
						// getString throws JSONException when access_token or scope is missing,
						// and the catch turns that into OnError, so a reply is stored only when it
						// carries both.
						String tokenResult = json.getString("access_token");
						String tokenScope = json.getString("scope");
						if (tokenResult != null && tokenScope != null)
						{
							// Writes token and scope to "token_info", the file getAccessToken
							// reads, so later requests built on getAccessToken use this login.
							SharedPreferences tokenPreferences = application.getSharedPreferences(
									"token_info", Context.MODE_PRIVATE);
							tokenPreferences.edit()
									.putString("access_token", json.getString("access_token"))
									.putString("scope", json.getString("scope")).commit();
							adapter.OnComplete();
							return;
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					adapter.OnError("请检查您的网络");
					return;
				}

				// Reached when json is null, meaning the login request failed before any reply was
				// parsed.
				adapter.OnError("请检查您的网络");
			}
		};
	}

	/**
	 * Decodes the stored server and returns only its code; 0 means no server is stored or
	 * cleanUserServerCode has reset it.
	 */
	public int getServerCode()
	{
		String base64String = application.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(
				"server", null);
		if (base64String == null)
		{
			return 0;
		}
		else
		{
			// Base64 text is turned back into Parcel bytes. setDataPosition(0) has to follow
			// unmarshall, which leaves the position at the end of the data; without it CREATOR
			// would start reading past the bytes it needs.
			byte[] base64 = Base64.decode(base64String, Base64.NO_WRAP);
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(base64, 0, base64.length);
			parcel.setDataPosition(0);
			return QibaoServer.CREATOR.createFromParcel(parcel).getServerCode();
		}
	}

	/**
	 * Serializes the server through a Parcel and stores the marshalled bytes as Base64 text,
	 * because SharedPreferences holds only strings and primitives; getServer, getServerCode and
	 * cleanUserServerCode all read this "server" key.
	 */
	public void setServer(QibaoServer server)
	{
		Log.i("----->", "执行了 setServer");
		Editor edit = application.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		Parcel parcel = Parcel.obtain();
		server.writeToParcel(parcel, 0);
		// NO_WRAP keeps the text on a single line, and every reader decodes it with the same flag.
		String base64String = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
		edit.putString("server", base64String).commit();
		// The parcel is recycled only after its bytes have been copied into the Base64 string.
		parcel.recycle();
	}

	public QibaoServer getServer()
	{
		String base64String = application.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(
				"server", null);
		Log.i("----->", "in getServer is " + base64String);
		if (base64String == null)
		{
			return null;
		}
		else
		{
			byte[] base64 = Base64.decode(base64String, Base64.NO_WRAP);
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(base64, 0, base64.length);
			parcel.setDataPosition(0);
			return QibaoServer.CREATOR.createFromParcel(parcel);
		}
	}

	/**
	 * Same decoding as getServer, for the "role" key that setRole writes; returns null when no
	 * role is stored.
	 */
	public RoleInfo getRoleInfo()
	{
		String base64String = application.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(
				"role", null);
		if (base64String == null)
		{
			return null;
		}
		else
		{
			byte[] base64 = Base64.decode(base64String, Base64.NO_WRAP);
			Parcel parcel = Parcel.obtain();

			parcel.unmarshall(base64, 0, base64.length);
			parcel.setDataPosition(0);
			return RoleInfo.CREATOR.createFromParcel(parcel);
		}
	}

	public void setRole(RoleInfo role)
	{
		Editor edit = application.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		Parcel parcel = Parcel.obtain();
		role.writeToParcel(parcel, 0);
		String base64String = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
		edit.putString("role", base64String);
		edit.commit();
		parcel.recycle();
	}

	/**
	 * Clears the whole "user_info" file, so both the stored server and the stored role are
	 * removed; returns whether the commit succeeded.
	 */
	public boolean cleanUserServer()
	{
		Editor edit = application.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		edit.clear();
		boolean commit = edit.commit();
		return commit;
	}

	/**
	 * Keeps the stored server but resets its code to 0 and writes it back through setServer.
	 * Returns true in every case, including when nothing was stored.
	 */
	public boolean cleanUserServerCode()
	{
		String base64String = application.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(
				"server", null);
		if (base64String == null)
		{
			return true;
		}
		byte[] base64 = Base64.decode(base64String, Base64.NO_WRAP);
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(base64, 0, base64.length);
		parcel.setDataPosition(0);
		QibaoServer server = QibaoServer.CREATOR.createFromParcel(parcel);
		server.setServerCode(0);
		setServer(server);
		return true;
	}

	/**
	 * Emptying "token_info" makes getAccessToken return null, so the token-dependent loaders take
	 * their not-logged-in branch afterwards.
	 */
	public boolean cleanTokenServer()
	{
		Editor edit = application.getSharedPreferences("token_info", Context.MODE_PRIVATE).edit();
		edit.clear();
		boolean commit = edit.commit();
		return commit;
	}

	/**
	 * Rebuilds token info from "token_info". Scope defaults to "guest" when only a token is
	 * stored, and the server-list loaders then treat the user as a guest.
	 */
	public AccessTokenInfo getAccessToken()
	{
		SharedPreferences preferences = application.getSharedPreferences("token_info", Context.MODE_PRIVATE);
		String access_token = preferences.getString("access_token", null);
		if (access_token == null)
		{
			return null;
		}
		AccessTokenInfo info = new AccessTokenInfo();
		info.setAccessToken(access_token);
		info.setScope(preferences.getString("scope", "guest"));
		return info;
	}

	public LongTimeTask<ArrayList<QibaoServer>> getLoginedServersAsync(
			final LongTimeTaskAdapter<ArrayList<QibaoServer>> longTimeTaskAdapter)
	{
		return new LongTimeTask<ArrayList<QibaoServer>>(longTimeTaskAdapter)
		{
			@Override
			protected ArrayList<QibaoServer> doInBackground(Void... params)
			{
				// A missing token or a guest scope returns null without any network request, and
				// the post step reports the generic network error.
				AccessTokenInfo access_token = getAccessToken();
				if (access_token == null)
				{
					return null;
				}
				// The scope comparison ignores letter case, so "Guest" also counts as a guest.
				if ("guest".equalsIgnoreCase(access_token.getScope()))
				{
					return null;
				}

				JSONArray jsonArray = null;
				try
				{
					jsonArray = QibaoRemote.getLoginedServer(access_token.getAccessToken());
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					this.publishProgress(errorMsg);
				}
				// A failed request leaves jsonArray null, so the loop does not run and an empty
				// list, not null, is returned; OnComplete then receives that empty list.
				ArrayList<QibaoServer> servers = new ArrayList<QibaoServer>();
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
				{
					try
					{
						// An entry missing any of the four fields is dropped by the empty catch,
						// so the result can be shorter than the reply array.
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						QibaoServer server = new QibaoServer();
						server.setServerCode(jsonObject.getInt("ServerCode"));
						server.setName(jsonObject.getString("ServerName"));
						server.setAreaCode(jsonObject.getInt("AreaCode"));
						server.setAreaName(jsonObject.getString("AreaName"));

						servers.add(server);
					}
					catch (JSONException e)
					{

					}
				}
				return servers;
			}

			@Override
			protected void onPostExecuteWithoutCancel(ArrayList<QibaoServer> result)
			{
				if (result == null)
				{
					adapter.OnError("请检查您的网络");
					return;
				}
				adapter.OnComplete(result);
			}
		};
	}

	public LongTimeTask<ArrayList<QibaoServer>> getActivatedServersAsync(
			final LongTimeTaskAdapter<ArrayList<QibaoServer>> longTimeTaskAdapter)
	{
		return new LongTimeTask<ArrayList<QibaoServer>>(longTimeTaskAdapter)
		{
			@Override
			protected ArrayList<QibaoServer> doInBackground(Void... params)
			{
				// Same guards and parsing as getLoginedServersAsync, applied to the
				// activated-server list instead.
				AccessTokenInfo access_token = getAccessToken();
				if (access_token == null)
				{
					return null;
				}
				if ("guest".equalsIgnoreCase(access_token.getScope()))
				{
					return null;
				}

				JSONArray jsonArray = null;
				try
				{
					jsonArray = QibaoRemote.getActivatedServer(access_token.getAccessToken());
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					this.publishProgress(errorMsg);
				}
				ArrayList<QibaoServer> servers = new ArrayList<QibaoServer>();
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
				{
					try
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						QibaoServer server = new QibaoServer();
						server.setServerCode(jsonObject.getInt("ServerCode"));
						server.setName(jsonObject.getString("ServerName"));
						server.setAreaCode(jsonObject.getInt("AreaCode"));
						server.setAreaName(jsonObject.getString("AreaName"));
						servers.add(server);
					}
					catch (JSONException e)
					{

					}
				}
				return servers;
			}

			@Override
			protected void onPostExecuteWithoutCancel(ArrayList<QibaoServer> result)
			{
				if (result == null)
				{
					adapter.OnError("请检查您的网络");
					return;
				}
				adapter.OnComplete(result);
			}
		};
	}

	public LongTimeTask<List<QiBaoShop>> getShopsAsync(
			int server_code,
			final LongTimeTaskAdapter<List<QiBaoShop>> longTimeTaskAdapter, final int listSize)
	{
		// The inner loader stores the parsed shops in CacheManager under ("temp", "getShopsAsync")
		// and completes with no value. This wrapper reads the list back from that entry, hands it
		// to the caller, then saves it to the local database with listSize.
		return getAllShopsAsync(server_code, new LongTimeTaskAdapter<List<QiBaoShop>>()
		{
			@Override
			public void OnComplete(List<QiBaoShop>... result)
			{
				// Reads the cache rather than result, because the loader calls OnComplete()
				// without arguments; the cache was written in the background step, before this
				// callback runs. getDBContent can fill the same key from the database.
				List<QiBaoShop> data = (List<QiBaoShop>) CacheManager.get("temp", "getShopsAsync");
				longTimeTaskAdapter.OnComplete(data);
				QibaoDB db = new QibaoDB(application.getApplicationContext());
				// The save happens after the caller's OnComplete, so the caller is notified before
				// the database write.
				db.qibaoSave(data, QiBaoShop.class, listSize);
			}

			@Override
			public void onPreExecute()
			{
				// Both the base adapter's hook and the caller's hook run, base first.
				super.onPreExecute();
				longTimeTaskAdapter.onPreExecute();

			}

			@Override
			public void OnError(String errorMessage)
			{
				super.OnError(errorMessage);
				longTimeTaskAdapter.OnError(errorMessage);
			}
		});
	}

	public LongTimeTask<ArrayList<QibaoServer>> getAreasAsync(
			final LongTimeTaskAdapter<ArrayList<QibaoServer>> longTimeTaskAdapter)
	{

		// Runs the full server fetch and completes with the area list the loader cached, which
		// holds one server per distinct area code.
		return getAllServersAsync(new LongTimeTaskAdapter<ArrayList<QibaoServer>>()
		{
			@Override
			public void onPreExecute()
			{
				longTimeTaskAdapter.onPreExecute();
			}

			@Override
			public void OnError(String errorMessage)
			{
				longTimeTaskAdapter.OnError(errorMessage);
			}

			@Override
			public void OnComplete(ArrayList<QibaoServer>... result)
			{
				// The loader completes without arguments, so the areas are read from the cache key
				// it wrote.
				ArrayList<QibaoServer> data = (ArrayList<QibaoServer>) CacheManager.get(
						"temp", "getAreasAsync");
				longTimeTaskAdapter.OnComplete(data);
			}
		});

	}

	public LongTimeTask<ArrayList<QibaoServer>> getServersAsync(
			final int area_code,
			final LongTimeTaskAdapter<ArrayList<QibaoServer>> longTimeTaskAdapter)
	{
		// Shares the full server fetch with getAreasAsync and filters its cached server list here,
		// on completion.
		return getAllServersAsync(new LongTimeTaskAdapter<ArrayList<QibaoServer>>()
		{
			@Override
			public void onPreExecute()
			{
				longTimeTaskAdapter.onPreExecute();
			}

			@Override
			public void OnError(String errorMessage)
			{
				longTimeTaskAdapter.OnError(errorMessage);
			}

			@Override
			public void OnComplete(ArrayList<QibaoServer>... result)
			{
				ArrayList<QibaoServer> data = (ArrayList<QibaoServer>) CacheManager.get(
						"temp", "getServersAsync");
				// An area_code of 0 returns every server; any other value keeps only the matching
				// servers. For example, area 2 over servers in areas 1, 2, 2 keeps the last two.
				if (area_code == 0)
				{
					longTimeTaskAdapter.OnComplete(data);
				}
				else
				{
					ArrayList<QibaoServer> servers = new ArrayList<QibaoServer>();
					for (QibaoServer server : data)
					{
						if (server.getAreaCode() == area_code)
						{
							servers.add(server);
						}
					}
					longTimeTaskAdapter.OnComplete(servers);
				}
			}
		});

	}

	/**
	 * Blocking call on the caller's thread that returns the remote result as is.
	 */
	public boolean changeMessageState(String access_token, String notice_id)
	{
		return QibaoRemote.getChangeMessageState(access_token, notice_id);
	}

	public LongTimeTask<Boolean> changeMessageState(final String access_token, final String notice_id,
			final LongTimeTaskAdapter<Boolean> ItemAdapter)
	{
		
		return new LongTimeTask<Boolean>(ItemAdapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(Boolean result)
			{
				// False becomes OnError with empty text, and true goes to OnComplete.
				if (result == false)
				{
					ItemAdapter.OnError("");
				}
				else
					ItemAdapter.OnComplete(result);
			}

			@Override
			protected Boolean doInBackground(Void... params)
			{
				// Any exception from the remote call is logged and turned into false, so a failure
				// and a refused change look the same to the adapter.
				boolean result = false;
				try
				{
					result = QibaoRemote.getChangeMessageState(access_token, notice_id);
					LogUtils.LogI("doInBackground : " + result);
					return result;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return false;
				}
			}
		};
	}

	/**
	 * Blocking; returns the account's check state, or null after a network failure.
	 */
	public QibaoCheckState getAccountState(String keyId)
	{
		try
		{
			return QibaoRemote.getAccountState(keyId);
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Blocking; returns the remote reply map, or null after a network or parse failure.
	 */
	public Map<String, String> sendCode(String keyId, String tempId, String checkCode)
	{

		try
		{
			return QibaoRemote.sendCode(keyId, tempId, checkCode);
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Pays from the account balance on the caller's thread and reports through handler: code 81
	 * (10 * 8 + 1) on success, and code 82 with a text otherwise. The password is passed through
	 * MD5.compute before sending.
	 */
	public void onlyGoPay(String appName, String gpayOrderId, String keyId, String password,
			String tempId, String checkCode, final Handler handler)
	{
		Map<String, String> map;
		try
		{
			map = QibaoRemote.onlyGoPay(appName, gpayOrderId, keyId, MD5.compute(password),
					tempId, checkCode);
			if (map != null)
			{
				String message = map.get("Message");// 返回的错误信息
				// Success needs both status "200" and Message "success"; a 200 reply with any
				// other message falls through to the generic failure below.
				if (map.get("status") != null && map.get("status").equals("200"))
				{
					if (message != null && message.equals("success"))
					{
						LogUtils.LogI("go支付，200，success");
						// 支付成功清楚缓存数据
						CacheManager.clearAssignCache("paied");
						// The "paied" cache group is cleared before this message is posted, so its
						// entries are gone by the time the handler processes the message.
						handler.sendEmptyMessage(10 * 8 + 1);
						return;
					}
					else
					{
						LogUtils.LogE("go支付，出现错误，返回码200，message不是success");
					}
				}
				else if (map.get("status") != null && map.get("status").equals("400"))
				{
					// For status 400, the server message is reduced by extractTips. When that
					// yields null, or the status is anything else, the generic network text is
					// sent instead.
					if (message != null)
					{
						String tip = cn.mividor.android.qibao.utils.Util.extractTips(message);
						if (tip != null)
						{
							Message msg = handler.obtainMessage();
							msg.obj = tip;
							msg.what = 10 * 8 + 2;
							handler.sendMessage(msg);

							return;
						}
					}
				}
			}
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Single fallback for every path that did not return: a null map, an unmatched status, or
		// an exception.
		Message msg = handler.obtainMessage();
		msg.obj = "请检查您的网络！！！";
		msg.what = 10 * 8 + 2;
		handler.sendMessage(msg);
	}

	/**
	 * Creates an unpaid order and returns the reply map, or null on any network or parse failure.
	 * When isImage is true it sends the captcha key that getCaptcha or getCaptchaImage saved in
	 * "temp_login", which is null if no captcha was fetched; otherwise an empty key is sent.
	 */
	public Map<String, String> orderUnpaied(int serverCode, String keyId, int itemCode,
			boolean isImage, String tempId, int num)
	{
		Map<String, String> map = null;
		try
		{
			if (isImage)
			{
				SharedPreferences preference = application.getSharedPreferences("temp_login",
						Context.MODE_PRIVATE);
				String captchaKey = preference.getString("captcha_key", null);
				map = QibaoRemote.orderUnpaied(serverCode, keyId, itemCode, isImage, tempId,
						captchaKey, num);
			}
			else
			{
				map = QibaoRemote.orderUnpaied(serverCode, keyId, itemCode, isImage, tempId, "", num);
			}

		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return map;
	}

	public boolean saveRecentServer(int server_id, String access_token)
	{
		// Blocking; returns the remote call's own result.
		return QibaoRemote.getSaveRecentServer(server_id, access_token);
	}

	public boolean saveRoleId(String roleId, String keyId)
	{
		try
		{
			// Blocking; a network or parse failure is logged and reported as false.
			return QibaoRemote.saveRoleId(roleId, keyId);
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public boolean getRoleLoginState(String token, String roleId, int serverId)
	{
		try
		{
			// Blocking; a failure is logged and reported as false, the same value as a negative
			// state.
			return QibaoRemote.roleLoginState(token, roleId, serverId);
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public void cftPayInit(final String communityPasswd, final String cetificateCode, String token,
			String order, BigDecimal rmb, String checkMode, String payMode, Handler handler,
			Activity activity)
	{
		// The device string sent with the payment is QibaoConstant.MacAddress followed by the
		// device IMEI.
		String macAddress = QibaoConstant.MacAddress
				+ cn.mividor.android.qibao.utils.Util.getImei(activity);
		Map<String, String> map;
		try
		{
			// Starts a payment on the caller's thread and reports through handler: code 65 with
			// the token_id string on success, and code 650 with a text otherwise. The community
			// password is passed through MD5.compute.
			map = QibaoRemote.gyyxCftPay("YOUR_CLIENT_ID", order, macAddress, rmb,
					MD5.compute(communityPasswd), checkMode, cetificateCode, common_param, payMode,
					os_type, token);
			if (map != null)
			{
				 if (map.get("status") != null
				 && map.get("status").equals("200"))
				 {
					 // A 200 reply counts as success only when token_id is present and non-empty;
					 // otherwise it falls through to the generic failure message.
					 if (map.get("token_id") != null
							 && map.get("token_id").length() != 0)
					 {
						Message msg = handler.obtainMessage();
						msg.what = 10 * 6 + 5;
						msg.obj = map.get("token_id");
						handler.sendMessage(msg);
						return;
					 }
				 }
				else if (map.get("status") != null && map.get("status").equals("400"))
				{
				// This reply is read through the lower-case "message" key, while llPayInit and
				// onlyGoPay read "Message".
				if (map.get("message") != null)
				{
					String tip = cn.mividor.android.qibao.utils.Util.extractTips((map.get("message")));
					if (tip != null)
					{
						Message msg = handler.obtainMessage();
						msg.what = 10 * 65 + 0;
						msg.obj = tip;
						handler.sendMessage(msg);
						return;
					}
				}
				}
			}
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		msg.what = 10 * 65 + 0;
		msg.obj = "请检查您的网络";
		handler.sendMessage(msg);
	}

	public void llPayInit(String order, String token, BigDecimal rmb, String password,
			String validate_method, String validate_code, Handler handler, Activity activity)
	{
		String macAddress = QibaoConstant.MacAddress
				+ cn.mividor.android.qibao.utils.Util.getImei(activity);
		Map<String, String> map;
		try
		{
			// Same pattern as cftPayInit with different codes: 75 with the whole reply map when
			// RechargeOrderId is non-empty, and 750 with a text otherwise.
			map = QibaoRemote.gyyxLLPay("YOUR_CLIENT_ID", order, token, macAddress, rmb,
					MD5.compute(password), validate_method, validate_code, common_param, os_type);
			if (map != null)
			{
				if (map.get("status") != null && map.get("status").equals("200"))
				{
					if (map.get("RechargeOrderId") != null && map.get("RechargeOrderId").length() != 0)
					{
						Message msg = handler.obtainMessage();
						msg.what = 10 * 7 + 5;
						// The whole map is sent, not only the order id, so the handler can read
						// the other reply fields as well.
						msg.obj = map;
						handler.sendMessage(msg);
						return;
					}
				}
				else if (map.get("status") != null && map.get("status").equals("400"))
				{
					if (map.get("Message") != null && map.get("Message").length() != 0)
					{
						String tip = cn.mividor.android.qibao.utils.Util.extractTips((map.get("Message")));
						if (tip != null)
						{
							Message msg = handler.obtainMessage();
							msg.what = 10 * 75 + 0;
							msg.obj = tip;
							handler.sendMessage(msg);
							return;
						}
					}
				}
			}
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		msg.what = 10 * 75 + 0;
		msg.obj = "请检查您的网络";
		handler.sendMessage(msg);
	}

	public void excuteWithDrawal(String appName, String verifyMethod, String code,
			String drawWithDrawalId, BigDecimal rmbCount, String orderid, String password,
			String keyId, Handler handler)
	{
		Map<String, String> map;
		// One Message is obtained up front, and each path sends it once and then leaves: code 33
		// (3 * 11) when IsSuccess is "true", and code 45 (4 * 11 + 1) otherwise.
		Message msg = handler.obtainMessage();
		try
		{
			map = QibaoRemote.excuteWithDrawal(appName, verifyMethod, code, drawWithDrawalId, rmbCount,
					orderid, MD5.compute(password), keyId);
			if (map != null)
			{
				if (map.get("IsSuccess") != null && map.get("IsSuccess").equals("true"))
				{
					msg.what = 3 * 11 + 0;
					handler.sendMessage(msg);
					return;
				}
				else if (map.get("Message") != null)
				{
					msg.what = 4 * 11 + 1;
					// The two-argument extractTips is given the same text that the generic failure
					// below sends.
					msg.obj = cn.mividor.android.qibao.utils.Util.extractTips(map.get("Message"),
							"申请提现失败，请检查您的网络");
					handler.sendMessage(msg);
					return;
				}
			}
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		msg.what = 4 * 11 + 1;
		msg.obj = "申请提现失败，请检查您的网络";
		handler.sendMessage(msg);
	}

	public void bindBankService(String keyId, String bankName, String bankProvince, String bankCity,
			String openAccountBranch, String bankAccount, String bankAccountReType,
			String bankAccountName, String checkMode, Handler handler)
	{
		// Binds a bank card on the caller's thread: code 81 with the reply data on success, and
		// code 82 with a text otherwise; the single Message is sent once per call.
		Message msg = handler.obtainMessage();
		BindingBankPack bank;
		try
		{
			bank = QibaoRemote.bindBankInternet(keyId, bankName, bankProvince, bankCity,
					openAccountBranch, bankAccount, bankAccountReType, bankAccountName, checkMode);
			// A null reply or a missing success flag goes straight to the generic failure.
			if (bank != null && bank.getIsSuccess() != null)
			{
				if (bank.getIsSuccess().equals("true"))
				{
					msg.what = 8 * 10 + 1;
					msg.obj = bank.getData();
					handler.sendMessage(msg);
					return;
				}
				else
				{
					if (bank.getMessage() != null)
					{
						msg.what = 8 * 10 + 2;
						msg.obj = cn.mividor.android.qibao.utils.Util.extractTips(bank.getMessage(),
								"绑定银行卡失败，请检查您的网络");
						handler.sendMessage(msg);
						return;
					}
				}
			}
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		msg.what = 8 * 10 + 2;
		msg.obj = "绑定银行卡失败，请检查您的网络";
		handler.sendMessage(msg);
	}

	public void getCanBindBank(Handler handler)
	{
		// Sends code 80 with a list of BankCardInfo built from the bindable banks. A missing or
		// empty list, or any failure, sends no message at all, so the handler cannot count on a
		// reply.
		Message msg = handler.obtainMessage();
		CanBindPack pack;
		try
		{
			pack = QibaoRemote.getCanBind();
			if (pack != null && pack.getData() != null && pack.getData().size() != 0)
			{
				List<BankCardInfo> bankcard = new ArrayList<BankCardInfo>();
				for (CanBindBankInfo info : pack.getData())
				{
					// Only the name, logo address and acronym are copied into each card.
					BankCardInfo bank = new BankCardInfo();
					bank.setBankName(info.getBankName());
					bank.setLogoAddress(info.getLogoAddress());
					bank.setBankAcronym(info.getBankAcronym());
					bankcard.add(bank);
				}
				msg.what = 8 * 10;
				msg.obj = bankcard;
				handler.sendMessage(msg);
			}
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the withdrawable amount parsed from the remote text, or -1 when the reply is null or
	 * the request fails, so callers can read -1 as failure.
	 */
	public double getCashDraw(String keyId)
	{
		try
		{
			String cashdraw = QibaoRemote.getCashDraw(keyId);
			if (cashdraw != null)
			{
				return Double.parseDouble(cashdraw);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public LongTimeTask<PackPayListItem> getItemListAsync(
			final int server_id,
			final String token,
			final String item_name,
			final String order_status,
			final int page_number,
			final int page_index,
			final LongTimeTaskAdapter<PackPayListItem> itemPayListAdapter,
			final int type,
			final Activity activity)
	{
		return new LongTimeTask<PackPayListItem>(itemPayListAdapter)
		{
			@Override
			protected PackPayListItem doInBackground(Void... params)
			{
				PackPayListItem packList = null;
				try
				{
					// Type 100 loads unpaid orders and 102 loads paid ones; any other type makes
					// no request, and the null result ends in OnError.
					if (type == 100)
					{
						packList = QibaoRemote.getUnPayItemList(server_id, token, item_name,
								order_status, page_number, page_index);
					}
					else if (type == 102)
					{
						packList = QibaoRemote.getPayItemList(server_id, token, item_name, order_status,
								page_number, page_index);
					}
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return packList;
			}

			@Override
			protected void onPostExecuteWithoutCancel(PackPayListItem result)
			{
				if (result == null)
				{
					adapter.OnError("加载数据失败！");
				}
				else
				{
					itemPayListAdapter.OnComplete(result);
				}
			}
		};
	}

	public LongTimeTask<List<RoleInfo>> getRoleAsync(final String token, final int serverid,
			final LongTimeTaskAdapter<List<RoleInfo>> adapterRole)
	{
		return new LongTimeTask<List<RoleInfo>>(adapterRole)
		{
			@Override
			protected List<RoleInfo> doInBackground(Void... params)
			{
				try
				{
					// Failures are only logged and publish no progress text; the null list becomes
					// OnError in the post step.
					return QibaoRemote.getRoleList(serverid, token);
				}
				catch (GyNetworkException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecuteWithoutCancel(List<RoleInfo> result)
			{
				if (result == null)
				{
					adapterRole.OnError("加载数据失败！");
				}
				else
				{
					adapterRole.OnComplete(result);
				}
			}
		};
	}

	public void getMessageAsny(String token, int serverid,
			LongTimeTaskAdapter<List<QibaoMessage>> adapter, final Activity activity, Qibao qibao)
	{
		// Runs on the caller's thread and answers through the adapter directly, with no background
		// task involved.
		String jsonString = QibaoRemote.getMessages(token, serverid);
		LogUtils.LogI("jsonMessage : " + jsonString);
		if (jsonString == null)
		{
			adapter.OnError("请检查您的网络");
			return;
		}

		try
		{
			JSONObject gpayjsonob = new JSONObject(jsonString);
			// getString throws JSONException when is_success is missing, and the catch reports
			// that as OnError.
			String status = gpayjsonob.getString("is_success");
			if (status.equals("true"))
			{
				JSONArray order = gpayjsonob.getJSONArray("list");
				List<QibaoMessage> list = JsonUtil.fromJsonListQiBaoMessage(order.toString());
				QibaoDB qibaodb = new QibaoDB(activity);
				// Local messages are deleted before the new list is checked, so an empty list from
				// the server still clears them and then reports OnError.
				qibaodb.delLocalMessage(QibaoMessage.class);
				if (list == null || list.size() == 0)
				{
					adapter.OnError("请检查您的网络");
					return;
				}
				// 设置数据
				for (QibaoMessage qibaomsg : list)
				{
					// Each message is stamped as unread and not deleted, with the current time,
					// the user name from the "user" file and the server id, before the list is
					// saved and passed on.
					qibaomsg.setDel(false);
					qibaomsg.setTime(System.currentTimeMillis());
					qibaomsg.setRead(false);
					qibaomsg.setBelongUser(getUser(activity));
					qibaomsg.setServerId(serverid);
				}
				qibaodb.saveList(list, QibaoMessage.class);
				adapter.OnComplete(list);
			}
			else
			{
				adapter.OnError("请检查您的网络");
			}
		}
		catch (JSONException e)
		{
			adapter.OnError("请检查您的网络");
		}
	}

	public boolean getRolesAnsy(int server_id, String access_token)
	{
		boolean isRoleEnable = false;
		try
		{
			// True only when the integer returned by getRoleMessage is above 0; a failure leaves
			// false.
			int result = QibaoRemote.getRoleMessage(server_id, access_token);
			if (result > 0)
			{
				isRoleEnable = true;
			}
		}
		catch (GyNetworkException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return isRoleEnable;
	}

	private String getUser(Activity activity)
	{
		// Falls back to "unknow" when no user name has been stored.
		SharedPreferences preference = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
		String user = preference.getString("user", "unknow");
		return user;
	}

	/**
	 * 从输入流读取数据 编码的是字符串时
	 * 
	 * @param inputStream
	 * @return
	 */
	public static String readFromInputStream(InputStream inputStream)
	{
		// Any read or decoding failure yields null rather than a partial string.
		byte[] result = null;
		try
		{
			result = readFromInputStreamBatch(inputStream);
			// The bytes are decoded as UTF-8 only after the whole stream is read, so a multi-byte
			// character split across two 1024-byte reads still decodes whole.
			String mergeinputStr = new String(result, "UTF-8");
			return mergeinputStr;
		}
		catch (Exception e)
		{

		}
		return null;
	}

	/**
	 * 批量读取输入流，并返回读取的字节数组 编码的是二进制时
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFromInputStreamBatch(InputStream inputStream) throws IOException
	{
		// Reads 1024-byte chunks until read returns -1 and writes only the first len bytes of each
		// chunk, because a read can return less than a full buffer. For example, a 2500-byte
		// stream may arrive as 1024, 1024 and 452.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1)
		{
			bos.write(buffer, 0, len);
		}
		byte[] buff = bos.toByteArray();
		return buff;
	}

	private LongTimeTask<List<QiBaoShop>> getAllShopsAsync(final int server_id,
			final LongTimeTaskAdapter<List<QiBaoShop>> longTimeTaskAdapter)
	{
		return new LongTimeTask<List<QiBaoShop>>(longTimeTaskAdapter)
		{
			@Override
			protected ArrayList<QiBaoShop> doInBackground(Void... params)
			{
				// Without a stored token, null is returned with no request, and the post step
				// reports the network error.
				AccessTokenInfo access_token = getAccessToken();
				if (access_token == null)
				{
					return null;
				}

				JSONArray jsonArray = null;
				try
				{
					jsonArray = QibaoRemote.getShops(server_id, access_token.getAccessToken());
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					this.publishProgress(errorMsg);
				}
				// A failed request leaves jsonArray null, which gives an empty shop list that is
				// still cached and completed as success.
				ArrayList<QiBaoShop> shops = new ArrayList<QiBaoShop>();
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
				{
					try
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						QiBaoShop shop = new QiBaoShop();
						shop.setItemTypeId(jsonObject.getInt("ItemTypeId"));
						shop.setTypeName(jsonObject.getString("TypeName"));
						shop.setType(jsonObject.getString("Type"));
						shops.add(shop);
					}
					catch (JSONException e)
					{

					}
				}

				// Written here, in the background step, because the getShopsAsync wrapper reads
				// this entry in its OnComplete, which runs after this method returns.
				CacheManager.set("temp", "getShopsAsync", shops);
				return shops;
			}

			@Override
			protected void onPostExecuteWithoutCancel(List<QiBaoShop> result)
			{
				if (result == null)
				{
					longTimeTaskAdapter.OnError("请检查您的网络");
					return;
				}
				// Completes with no arguments; the data reaches the caller only through the cache.
				adapter.OnComplete();
			}
		};
	}

	private LongTimeTask<ArrayList<QibaoServer>> getAllServersAsync(
			LongTimeTaskAdapter<ArrayList<QibaoServer>> longTimeTaskAdapter)
	{
		return new LongTimeTask<ArrayList<QibaoServer>>(longTimeTaskAdapter)
		{

			@Override
			protected ArrayList<QibaoServer> doInBackground(Void... params)
			{
				// Without a stored token, null is returned with no request, and both wrappers
				// receive the network error.
				AccessTokenInfo access_token = getAccessToken();
				if (access_token == null)
				{
					return null;
				}

				JSONArray jsonArray = null;
				try
				{
					jsonArray = QibaoRemote.getServers(access_token.getAccessToken());
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					this.publishProgress(errorMsg);
				}
				// Builds two lists in one pass: servers keeps every entry, and areas keeps the
				// first server seen for each area code, tracked in areaCodes. For entries in areas
				// 1, 1, 2, servers has three elements and areas has two, the first and the third.
				ArrayList<QibaoServer> areas = new ArrayList<QibaoServer>();
				Set<Integer> areaCodes = new HashSet<Integer>();
				ArrayList<QibaoServer> servers = new ArrayList<QibaoServer>();
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
				{
					try
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						QibaoServer server = new QibaoServer();
						server.setName(jsonObject.getString("ServerName"));
						server.setAreaCode(jsonObject.getInt("AreaCode"));
						server.setAreaName(jsonObject.getString("AreaName"));
						server.setServerCode(jsonObject.getInt("ServerCode"));
						servers.add(server);
						LogUtils.LogE("--" + server.toString());
						if (!areaCodes.contains(server.getAreaCode()))
						{
							areas.add(server);
							areaCodes.add(server.getAreaCode());
						}
					}
					catch (JSONException e)
					{

					}
				}

				// Both lists are cached before returning, so each wrapper can read its own key in
				// OnComplete.
				CacheManager.set("temp", "getAreasAsync", areas);
				CacheManager.set("temp", "getServersAsync", servers);
				return servers;
			}

			@Override
			protected void onPostExecuteWithoutCancel(ArrayList<QibaoServer> result)
			{
				if (result == null)
				{
					adapter.OnError("请检查您的网络");
					return;
				}
				adapter.OnComplete();
			}
		};

	}

	/***
	 * 收藏商品获取状态
	 * 
	 * @param token
	 * @param server_id
	 * @param item_id
	 * @param adapter
	 * @return 返回数据false，未收藏，true，已收藏
	 */
	public LongTimeTask<Boolean> getGoodCollection(final String token, final int server_id,
			final int item_id, LongTimeTaskAdapter<Boolean> adapter)
	{

		return new LongTimeTask<Boolean>(adapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(Boolean result)
			{
				// Null stands for a network failure; otherwise the remote answer, true or false,
				// is passed to OnComplete.
				if (result == null)
				{
					this.adapter.OnError("获取收藏状态失败");
					return;
				}
				this.adapter.OnComplete(result);
			}

			@Override
			protected Boolean doInBackground(Void... arg0)
			{
				try
				{
					return QibaoRemote.getGoogCllection(token, server_id, item_id);
				}
				catch (GyNetworkException e)
				{
					e.printStackTrace();
				}
				return null;
			}
		};
	}

	/***
	 * 收藏商品
	 * 
	 * @param token
	 * @param server_id
	 * @param item_id
	 * @param adapter
	 * @return
	 */
	public LongTimeTask<JSONObject> CollectGood(final String token, final int server_id,
			final int item_id, LongTimeTaskAdapter<JSONObject> adapter)
	{

		return new LongTimeTask<JSONObject>(adapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(JSONObject result)
			{
				// Null comes only from a network failure in the remote call, and it is reported
				// with the collect-failure text.
				if (result == null)
				{
					this.adapter.OnError("收藏失败");
					return;
				}
				this.adapter.OnComplete(result);
			}

			@Override
			protected JSONObject doInBackground(Void... arg0)
			{
				try
				{
					return QibaoRemote.CollectGood(token, server_id, item_id);
				}
				catch (GyNetworkException e)
				{
					e.printStackTrace();
				}
				return null;
			}
		};
	}

	/***
	 * 取消收藏商品
	 * 
	 * @param token
	 * @param server_id
	 * @param item_id
	 * @param adapter
	 * @return
	 */
	public LongTimeTask<JSONObject> CancelCollectGood(final String token, final int server_id,
			final int item_id, LongTimeTaskAdapter<JSONObject> adapter)
	{

		return new LongTimeTask<JSONObject>(adapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(JSONObject result)
			{
				// Null comes only from a network failure, and it is reported with the
				// cancel-failure text.
				if (result == null)
				{
					this.adapter.OnError("取消收藏失败");
					return;
				}
				this.adapter.OnComplete(result);
			}

			@Override
			protected JSONObject doInBackground(Void... arg0)
			{
				try
				{
					return QibaoRemote.CancelCollectGood(token, server_id, item_id);
				}
				catch (GyNetworkException e)
				{
					e.printStackTrace();
				}
				return null;
			}
		};
	}

	/***
	 * 获取收藏列表
	 * 
	 * @param server_id
	 * @param page_size
	 * @param page_index
	 * @param token
	 * @param adapter
	 * @return
	 */
	public LongTimeTask<PackPayListItem> getCollectedList(final int server_id, final int page_size,
			final int page_index, final String token, LongTimeTaskAdapter<PackPayListItem> adapter)
	{

		return new LongTimeTask<PackPayListItem>(adapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(PackPayListItem result)
			{
				if (result == null)
				{
					this.adapter.OnError("数据加载失败");
					return;
				}
				this.adapter.OnComplete(result);
			}

			@Override
			protected PackPayListItem doInBackground(Void... arg0)
			{

				try
				{
					return QibaoRemote.getCollectedList(server_id, page_size, page_index, token);
				}
				catch (GyNetworkException e)
				{
					// Network failures publish the resource-named text like the other list
					// loaders, while a parse failure is only logged; both end in OnError with the
					// fixed text.
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return null;
			}
		};

	}

	public LongTimeTask<JSONObject> RecentBrowse(final String token, final int server_id,
			final int item_id, LongTimeTaskAdapter<JSONObject> adapter)
	{

		return new LongTimeTask<JSONObject>(adapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(JSONObject result)
			{
				if (result == null)
				{
					this.adapter.OnError("数据加载失败");
					return;
				}
				this.adapter.OnComplete(result);
			}

			@Override
			protected JSONObject doInBackground(Void... arg0)
			{

				try
				{
					// Sends token, server and item to the recent-browse call and returns its JSON
					// reply; a network failure gives null and then OnError.
					return QibaoRemote.RecentBrowse(token, server_id, item_id);
				}
				catch (GyNetworkException e)
				{
					e.printStackTrace();
				}
				return null;
			}
		};
	}

	public LongTimeTask<PackPayListItem> getRecentBrowseList(final int server_id,
			final int page_size, final int page_index, final String token,
			LongTimeTaskAdapter<PackPayListItem> adapter)
	{

		return new LongTimeTask<PackPayListItem>(adapter)
		{
			@Override
			protected void onPostExecuteWithoutCancel(PackPayListItem result)
			{
				if (result == null)
				{
					this.adapter.OnError("数据加载失败");
					return;
				}
				this.adapter.OnComplete(result);
			}

			@Override
			protected PackPayListItem doInBackground(Void... arg0)
			{
				PackPayListItem packList = null;
				try
				{
					// Any failure leaves packList null, which the post step reports with the fixed
					// load-failure text.
					packList = QibaoRemote.getRecentBrowseList(server_id, page_size, page_index, token);
					Log.e("gg", "packList   " + packList.getLength());
				}
				catch (GyNetworkException e)
				{
					int strId = RHelper.getStringIdByName(application, e.getMessage());
					String errorMsg = application.getString(strId);
					if (e.getParam() != null)
					{
						errorMsg += e.getParam();
					}
					this.publishProgress(errorMsg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return packList;
			}
		};
	}

	public static String createOAuthParam(String scope, String mac)
	{
		// Builds the password-grant parameter string for token requests. It starts with "&" so it
		// can be appended to a query that already has parameters, and scope and mac are inserted
		// as given.
		return "&grant_type=password&client_id=" + "YOUR_CLIENT_ID" + "&client_secret=" + "YOUR_CLIENT_SECRET"
				+ "&scope=" + scope + "&mac=" + mac;
	}

	/**
	 * 检索数据库存储的信息
	 * 
	 * @param type
	 *            --要检索的实体类型
	 * @return
	 */
	public List<?> getDBContent(Class<?> type)
	{
		// A new QibaoDB is opened on each call. When the requested type is QiBaoShop, matched by
		// simple class name, the list is also put in the shop cache that getShopsAsync reads.
		QibaoDB db = new QibaoDB(application.getApplicationContext());
		List<?> list = db.getDBBeanList(type);
		if (list != null && type.getSimpleName().equals(QiBaoShop.class.getSimpleName()))
		{
			CacheManager.set("temp", "getShopsAsync", list);
		}

		return list;
	}

	/**
	 * 记录用户反馈次数
	 * 
	 * @param userName
	 * @param index
	 */
	public void setAdviseCount(String userName, int index)
	{
		SharedPreferences sharedPreferences = application.getSharedPreferences("advise_count",
				Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		// Stores index + 1, so passing the count just read from getAdviseCount increments it; for
		// example, 2 is stored as 3. A user never stored reads back as 0.
		edit.putInt(userName, index + 1).commit();
	}

	/**
	 * 获取用户反馈次数
	 * 
	 * @param userName
	 * @return
	 */
	public int getAdviseCount(String userName)
	{
		SharedPreferences sharedPreferences = application.getSharedPreferences("advise_count",
				Context.MODE_PRIVATE);
		return sharedPreferences.getInt(userName, 0);
	}

	/**
	 * 设置第一次安装的标记，用于判断用户是否是第一次开启app
	 */
	public void setisAppInstall()
	{

		SharedPreferences sharedPreferences = application.getSharedPreferences("install_count",
				Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		// Only the value 1 is ever written; getisAppInstall returns 0 until this method has run.
		edit.putInt("isinstall", 1).commit();
	}

	/**
	 * 获取app是否是安装之后第一次打开的标记
	 * 
	 * @return
	 */
	public int getisAppInstall()
	{
		SharedPreferences sharedPreferences = application.getSharedPreferences("install_count",
				Context.MODE_PRIVATE);
		return sharedPreferences.getInt("isinstall", 0);
	}

	/**
	 * webView最后更新版本存储
	 * 
	 * @param Webzipversion
	 * @param name
	 */

	public void setwebzipversion(int Webzipversion, String name)
	{
		SharedPreferences sharedPreferences = application.getSharedPreferences("webzipversion",
				Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putInt(name, Webzipversion).commit();
	}

	/**
	 * 获取webview最后更新的版本
	 * 
	 * @param name
	 * @return
	 */
	public int getwebzipversion(String name)
	{
		SharedPreferences sharedPreferences = application.getSharedPreferences("webzipversion",
				Context.MODE_PRIVATE);
		// A name that was never stored reads back as 1.
		return sharedPreferences.getInt(name,1);
	}

	/**
	 * 记录上次的日期
	 * 
	 * @param olddate
	 */
	public void setolddate(String olddate)
	{
		SharedPreferences sharedPreferences = application.getSharedPreferences("date",
				Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("olddate", olddate).commit();
	}

	public String getolddate()
	{
		SharedPreferences sharedPreferences = application.getSharedPreferences("date",
				Context.MODE_PRIVATE);
		// With no stored date, the current date from getNowtime is returned, so a first read never
		// yields null.
		return sharedPreferences.getString("olddate", getNowtime());
	}

	public String getNowtime()
	{
		// A new formatter is built on every call, using the default locale; the pattern puts a
		// literal unit character after year, month and day.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
		String date = sDateFormat.format(new Date(System.currentTimeMillis()));
		return date;
	}

	/**
	 * 获取更新属性的信息
	 * @param num
	 * @param token
	 * @return
	 */
	public String getUpdateAttributeInfo(int num, String token) {
		// Blocking; returns the remote text unchanged.
		return QibaoRemote.getUpdateAttributeInfo(num, token);
	}

	public RechargeAuthorizationStatusBean getRechargeAuthorizationStatus(String accessToken,
			String orderId) {
		try {
			// Blocking; returns null after a network failure.
			return QibaoRemote.getAuthorizationStatus(accessToken, orderId);
		} catch (GyNetworkException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public LongTimeTask<String> loadCaptchaVerifyData(
			final LongTimeTaskAdapter<String> captchaVerifyDataAdapter) {
		return new LongTimeTask<String>(captchaVerifyDataAdapter) {

			@Override
			protected String doInBackground(Void... params) {
				// Stays "" when the call fails, the reply cannot be parsed, or isSuccess is false
				// or missing; optString also gives "" when data is absent.
				String result = "";
				try {
					String responseJson = QibaoRemote.getCaptchaVerifyData();
					JSONObject responseJo = new JSONObject(responseJson);
					LogUtils.LogI("result : " + responseJson);
					boolean isSuccess = responseJo.optBoolean("isSuccess");
					if (isSuccess) {
						result = responseJo.optString("data");
					} 
				} catch (JSONException e) {
				} catch (GyNetworkException e) {

				}
				return result;
			}

			@Override
			protected void onPostExecuteWithoutCancel(String result) {
				// Always completes and never reports an error, so the caller has to treat "" as
				// the failure case.
				captchaVerifyDataAdapter.OnComplete(result);
			}

		};
	}
}
