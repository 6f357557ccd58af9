/*
 * Holder grouping one title TextView for a child row.
 */
package cn.mividor.android.qibao.widget;

import android.widget.TextView;

class ChildrenLayout {
	TextView childTitle;// 描述名字
}
