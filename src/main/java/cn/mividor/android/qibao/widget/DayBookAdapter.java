/*
 * Binds a list of day-book attributes to list rows, each row being a single TextView. Each row's
 * text comes from ViewUtil.stringReplaceMark applied to the attribute's type and value. Its colour
 * comes from the attribute's colour string with double quotes stripped. Recycled rows keep a
 * holder in the view tag so the TextView lookup runs once per row view.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoPropDayBook;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.ViewUtil;

import java.util.List;

/**
 * 日志的适配器
 *
 */
public class DayBookAdapter extends BaseAdapter {
    List<QibaoPropDayBook.Attribute> data;
    private LayoutInflater inflater;
    private Context context;


    public DayBookAdapter(Context context, List<QibaoPropDayBook.Attribute> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        LogUtils.LogI("内层  构造中  设置数据");
        // The caller's list is stored as given, so later changes to it show up once the list view
        // refreshes.
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list throws here.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        // A recycled view without a tag is discarded and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.widget_prop_daybook_item, null);
        }
        // A freshly inflated row has no tag yet, so the next branch creates and attaches its
        // holder.
        holder = (MyHolder) convertView.getTag();
        if (holder == null) {
            holder = new MyHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_daybook_desc_item);
            convertView.setTag(holder);
        }
        holder.tv.setText(ViewUtil.stringReplaceMark(data.get(position).type, data.get(position).value));
        // Quotes are removed before parsing, so a stored value of "\"#FF0000\"" is parsed as
        // #FF0000. A null colour throws here.
        holder.tv.setTextColor(ViewUtil.stringToParseColor(data.get(position).color.replace("\"", "")));
        return convertView;
    }

    class MyHolder {
        TextView tv;
    }
}
