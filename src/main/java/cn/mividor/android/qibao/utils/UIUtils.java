package cn.mividor.android.qibao.utils;

import android.content.Context;
import android.view.View;

/**
 * 
 * Description: View相关辅助类 
 */
public class UIUtils {

	/**
	 * 
	 * Description: 根据布局id加载View
	 * @return View
	 */
	public static View inflate(int layoutId, Context context) {
		/**
		 * parent 指定父控件 null
		 */
		return View.inflate(context, layoutId, null);
	}
}
