/*
 * Backs a list of selectable servers. setDatas copies the given servers into a list the adapter
 * owns, and getView draws each row's label through the caller's DisplaySelector, marking a row
 * when its server is checked. While isInit is set, the row whose code matches the Qibao object's
 * current server is also marked, so the existing choice shows on first display. selectServer keeps
 * one checked item and records its position for getSelectedServer.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoServer;

import java.util.ArrayList;
import java.util.List;

public class SelectServerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<QibaoServer> servers = new ArrayList<>();
    private int selectedIndex;
    private DisplaySelector displaySelector;
    /**
     * Stays true until selectServer or a non-empty recoverState clears it; while true, the Qibao
     * current server counts as selected.
     */
    private boolean isInit = true;
    private Qibao qibao;

    public SelectServerAdapter(Context context, DisplaySelector displaySelector,Qibao qibao) {
        this.displaySelector = displaySelector;
        inflater = LayoutInflater.from(context);
        this.qibao = qibao;
        isInit = true;
    }

    public List<QibaoServer> getQibaoServers() {
        return servers;
    }

    /**
     * Clears every checked flag and ends the initial phase, so afterwards no row is marked. On an
     * empty list it returns early and leaves isInit unchanged.
     */
    public void recoverState() {
        if (servers == null || servers.size() == 0) return;
        for (QibaoServer qibaoServer : servers) {
            qibaoServer.setChecked(false);
        }
        isInit = false;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the old items stay. Otherwise the contents are copied, so later
     * changes to the caller's list do not reach the adapter.
     */
    public void setDatas(List<QibaoServer> servers) {
        if (servers == null) {
            return;
        }
        this.servers.clear();
        this.servers.addAll(servers);

        notifyDataSetChanged();
    }

    /**
     * Appends servers grouped by six fixed area names, one pass per name in that order. Servers
     * matching none of them are left out, and the target list is not cleared first.
     */
    private void sortServer(List<QibaoServer> servers){

        for (QibaoServer qibaoServer : servers) {
            if(qibaoServer.getAreaName().equals("双线一区")){
                this.servers.add(qibaoServer);
            }
        }
        for (QibaoServer qibaoServer : servers) {
            if(qibaoServer.getAreaName().equals("双线二区")){
                this.servers.add(qibaoServer);
            }
        }
        for (QibaoServer qibaoServer : servers) {
            if(qibaoServer.getAreaName().equals("电信一区")){
                this.servers.add(qibaoServer);
            }
        }
        for (QibaoServer qibaoServer : servers) {
            if(qibaoServer.getAreaName().equals("电信二区")){
               this.servers.add(qibaoServer);
            }
        }
        for (QibaoServer qibaoServer : servers) {
            if(qibaoServer.getAreaName().equals("网通一区")){
                this.servers.add(qibaoServer);
            }
        }
        for (QibaoServer qibaoServer : servers) {
            if(qibaoServer.getAreaName().equals("网通二区")){
                this.servers.add(qibaoServer);
            }
        }
    }

    @Override
    public int getCount() {
        return servers.size();
    }

    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The server code doubles as the row id.
        return servers.get(position).getServerCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call instead of reusing convertView, so each row starts
        // from the layout's default selection image.
        convertView = inflater.inflate(R.layout.widget_server_item, null);
        ServerItemLayout tag = (ServerItemLayout) convertView.getTag();
        if (tag == null) {
            tag = new ServerItemLayout();
            tag.tvServerItem = (TextView) convertView.findViewById(R.id.tv_server_item);
            tag.ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(tag);
        }
        QibaoServer item = servers.get(position);
        tag.tvServerItem.setText(displaySelector.onDisplay(item));
        // For example, with the Qibao current server code 5 and isInit true, the row for code 5 is
        // marked even if unchecked. After selectServer(2), only the checked row at position 2 is
        // marked.
        if (item.isChecked()||(qibao.getServer()!=null && qibao.getServer().getServerCode()==item.getServerCode() && isInit)) {
            selectedIndex = position;
            tag.ivSelected.setImageResource(R.drawable.ic_selected);

        }
        return convertView;
    }

    public void selectServer(int position) {
        isInit = false;
        for (QibaoServer qibaoServer : servers) {
            qibaoServer.setChecked(false);
        }
        selectedIndex = position;
        servers.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * Only clears that item's flag. selectedIndex still points at it, so getSelectedServer returns
     * the now-unchecked server.
     */
    public void unSelectServer(int position){
        selectedIndex = position;
        servers.get(position).setChecked(false);
        notifyDataSetChanged();
    }

    public QibaoServer getSelectedServer() {
        return servers.get(selectedIndex);
    }

    class ServerItemLayout {
        TextView tvServerItem;//显示服务器的名字
        ImageView ivSelected;//是否被选中
    }

    /**
     * Lets the caller choose the text each row shows for a server.
     */
    public interface DisplaySelector {
        public String onDisplay(QibaoServer server);
    }
}
