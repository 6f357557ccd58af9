/*
 * Backs a list of recently browsed sale items (QibaoSaleSu) and renders each one as a row. Callers
 * replace the list with setData or append to it with addData. Both refresh the view and, for
 * non-guest sessions, pass the whole current list to CacheManager under a key built from the
 * server code and role id. getView inflates a row only when no tagged view can be reused and fills
 * a holder once per row. On each bind it writes level, type, price, item code and a
 * state-dependent time label.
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
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RecentBrowseAdapter extends BaseAdapter {

  /**
   * After setData this is the caller's own list, not a copy, so later clearPage and addData calls
   * change the caller's list too.
   */
  private List<QibaoSaleSu> RecentBrowseList;

  private final LayoutInflater inflater;

  /**
   * FinalBitmap loader that puts item images from their URLs into the row image views.
   */
  private final FinalBitmap bitmap;

  public RecentBrowseAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    RecentBrowseList = new ArrayList<>();
    bitmap = FinalBitmap.create(context);
  }

    /**
     * Guests skip caching; for others the key is "recentbrowselist" plus server code plus role id,
     * e.g. server code 3 and role id 1001 give recentbrowselist31001.
     */
    public void setData(List<QibaoSaleSu> collectList,Qibao qibao) {
    RecentBrowseList=collectList;
    notifyDataSetChanged();

        if(!qibao.getAccessToken().getScope().equals("guest")){
            CacheManager.set("recentbrowse", "recentbrowselist" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(), RecentBrowseList);
        }

  }
  /**
   * Clears the in-memory list only; the cached copy is not rewritten here.
   */
  public void clearPage(){
    RecentBrowseList.clear();
    notifyDataSetChanged();
  }

    /**
     * Appends to whatever list is current, then re-caches the full combined list rather than just
     * the new page.
     */
    public void addData(List<QibaoSaleSu> onsaletList,Qibao qibao) {
    RecentBrowseList.addAll(onsaletList);
    notifyDataSetChanged();

        if(!qibao.getAccessToken().getScope().equals("guest")){
            CacheManager.set("recentbrowse", "recentbrowselist" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(), RecentBrowseList);
        }

  }

  @Override public int getCount() {
    return RecentBrowseList.size();
  }

  @Override public Object getItem(int position) {
    return RecentBrowseList.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
      MyCollectLayout holder;

    // A recycled view without a tag is discarded and re-inflated, so every view reaching the
    // holder step either already has a holder or is new.
    if (convertView == null || convertView.getTag() == null) {
      convertView = inflater.inflate(R.layout.widget_recently_item, null);
    }
    QibaoSaleSu recentBrowse = RecentBrowseList.get(position);
     holder = (MyCollectLayout) convertView.getTag();


    // View lookups run once per inflated row; recycled rows reuse the cached child views.
    if(holder==null){
      holder=new MyCollectLayout();
      holder.type = (TextView)convertView.findViewById(R.id.tv_recently_type);
      holder.img = (ImageView)convertView.findViewById(R.id.img_recentlylist);
      holder.name = (TextView)convertView.findViewById(R.id.tv_recently_name);
      holder.level = (TextView)convertView.findViewById(R.id.tv_recently_level);
      holder.price = (TextView)convertView.findViewById(R.id.tv_equipment_rmb);
      holder.number = (TextView)convertView.findViewById(R.id.tv_recently_number);
      holder.validDate = (TextView)convertView.findViewById(R.id.tv_buytime_server);
      convertView.setTag(holder);
    }

    bitmap.display(holder.img, Util.getUserImageUrl(recentBrowse.getItemImage()));
    holder.name.setText(recentBrowse.getItemName());
      String levelRe;
      int rebirthTimes=recentBrowse.getRebirthTimes();
      // Rebirth items show the rebirth label, with the rebirth level when present; e.g. rebirth
      // times 2 and rebirth level 30 give 转生30级, while zero rebirths give the plain item level
      // such as 85级.
      if(rebirthTimes>0)
      {
          if(recentBrowse.getRebirthLevel()==null) {
              levelRe = "转生";
          }else {
              levelRe = "转生" + recentBrowse.getRebirthLevel() + "级";
          }

      }else {
          levelRe = recentBrowse.getItemLevel() + "级";
      }

      holder.level.setText(levelRe);
      //"首饰套装" 返回此参数时
      if(recentBrowse.getItemTypeBase()!=null&&!recentBrowse.getItemTypeBase().isEmpty()&&recentBrowse.getItemTypeBase().equals("首饰套装")) {
          holder.type.setText(recentBrowse.getItemTypeBase());
      }else {
          holder.type.setText(recentBrowse.getItemType());
      }
      holder.price.setText(recentBrowse.getShowItemPrice());
      String numberCode="物品编号：" + recentBrowse.getItemInfoCode();
      holder.number.setText(numberCode);

      // recycled rows may have been hidden before
      holder.validDate.setVisibility(View.VISIBLE);
      // Util.gettype turns the state name into an index. Indexes 0 and 1 label the remaining sale
      // time, 2 and 3 the remaining publicity time, and 4 the remaining auction time; any other
      // index hides the line.
      int index = Util.gettype(recentBrowse.getCurrentStateName());
      switch (index){
          case 0:
              String data = "剩余出售时间：" + recentBrowse.getBusinessValidDate();
              holder.validDate.setText(data);
              break;
          case 1:
              String data2 = "剩余出售时间：" + recentBrowse.getBusinessValidDate();
              holder.validDate.setText(data2);
              break;

          case 2:
              String data3 = "剩余公示时间：" + recentBrowse.getBusinessValidDate();
              holder.validDate.setText(data3);
              break;
          case 3:
              String data4 = "剩余公示时间：" + recentBrowse.getBusinessValidDate();
              holder.validDate.setText(data4);
              break;
          case 4:
              String data5 = "剩余拍卖时间：" + recentBrowse.getBusinessValidDate();
              holder.validDate.setText(data5);
              break;
          default:
              holder.validDate.setVisibility(View.GONE);
              break;
      }

    return convertView;

  }



  /**
   * Per-row holder stored as the view tag so findViewById runs only once per row.
   */
  class MyCollectLayout{
    TextView type;
      ImageView img;
      TextView name;
      TextView level;
      TextView price;
      TextView number;
      TextView validDate;
  }


}
