/*
 * Shows one role's bag as a grid and its equipment as four sections, with a toggle widget that
 * switches which of the two is visible. onCreateView takes the role from the first non-null static
 * roleInfo of three detail fragments, then calls init to bind views, the adapter and listeners,
 * then initData to fill them, so init must run first. initData sorts the role's equipment into
 * four lists by upgrade flag and locality and hands each list to its section widget. Tapping a bag
 * or equipment item caches the list it came from in CacheManager under "temp"/"set" and opens
 * RoleEquipShowInfoActivity with the item and its position.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.userchild.PayRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayRoleDetailFragment;
import cn.mividor.android.qibao.model.QibaoRoleEquip;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.widget.BagsAdapter;
import cn.mividor.android.qibao.widget.RoleEquipInfoWidget;
import cn.mividor.android.qibao.widget.RoleEquipmentInfoWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包和装备栏界面  背包Gridview 装备Linearlayout
 */

public class RoleEuipFragment extends Fragment {

    /**
     * Containers wrapping each equipment section; initData hides any whose list is empty.
     */
    private LinearLayout equipLinearOne;//装备一
    private LinearLayout equipLinearTwo;//装备二
    private LinearLayout equipLinearThree;//装备三
    private LinearLayout equipLinearFour;//装备四

    /**
     * Built in init and attached to the grid only at the end of initData.
     */
    private BagsAdapter adapter = null;//背包数据

    /**
     * Each widget receives its matching equipsX list and the shared listert click listener.
     */
    private RoleEquipInfoWidget equipWidget;//装备一数据
    private RoleEquipInfoWidget equipWidgetTwo;//装备二数据
    private RoleEquipInfoWidget equipWidgetThree;//装备三数据
    private RoleEquipInfoWidget equipWidgetFour;//装备四数据

    /**
     * Set once in onCreateView and read by every later method and listener.
     */
    private QibaoRoleInfo roleInfo;//角色信息
    private RoleEquipmentInfoWidget equipInfo;//装备背包
    private ScrollView scrollView;//装备栏
    private GridView gv_bags;
    /**
     * Filled by initData; listert caches one of these lists, so they must keep the content shown
     * by the widgets.
     */
    private List<QibaoRoleEquip> equipsOne = new ArrayList<QibaoRoleEquip>();//装备栏一
    private List<QibaoRoleEquip> equipsTwo = new ArrayList<QibaoRoleEquip>();//装备栏二
    private List<QibaoRoleEquip> equipsThree = new ArrayList<QibaoRoleEquip>();//装备栏三
    private List<QibaoRoleEquip> equipsFour = new ArrayList<QibaoRoleEquip>();//装备栏四

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roleequip_list, null);
        // Precedence is RoleDetailFragment, then UnPayRoleDetailFragment, then
        // PayRoleDetailFragment; if all three are null, roleInfo keeps its previous value.
        if (RoleDetailFragment.roleInfo != null) {
            roleInfo = RoleDetailFragment.roleInfo;
        } else if (UnPayRoleDetailFragment.roleInfo != null) {
            roleInfo = UnPayRoleDetailFragment.roleInfo;
        } else if(PayRoleDetailFragment.roleInfo != null){
            roleInfo = PayRoleDetailFragment.roleInfo;
        }
        // init creates the adapter and widget references that initData then fills.
        init(view);
        initData();
        return view;
    }

    public void init(View root) {
        adapter = new BagsAdapter(getActivity());
        // The adapter and the grid click handler both read getPackageList(), so a grid position
        // indexes the same list the adapter shows.
        adapter.setData(roleInfo.getPackageList());
        scrollView = (ScrollView) root.findViewById(R.id.sv_equip);
        gv_bags = (GridView) root.findViewById(R.id.gv_bags);
        equipLinearOne = (LinearLayout) root.findViewById(R.id.ll_equipone);
        equipLinearTwo = (LinearLayout) root.findViewById(R.id.ll_equiptwo);
        equipLinearThree = (LinearLayout) root.findViewById(R.id.ll_equipthree);
        equipLinearFour = (LinearLayout) root.findViewById(R.id.ll_equipfour);

        equipInfo = (RoleEquipmentInfoWidget) root.findViewById(R.id.rew_equip);
        equipWidget = (RoleEquipInfoWidget) root.findViewById(R.id.rew_equipone);
        equipWidgetTwo = (RoleEquipInfoWidget) root.findViewById(R.id.rew_equiptwo);
        equipWidgetThree = (RoleEquipInfoWidget) root.findViewById(R.id.rew_equipthree);
        equipWidgetFour = (RoleEquipInfoWidget) root.findViewById(R.id.rew_equipfour);

        //背包与装备栏切换
        equipInfo.setOnItemSortChangeListener(new RoleEquipmentInfoWidget.ItemChangeListener() {
            @Override
            public void ItemChange(RoleEquipmentInfoWidget.change sortChange) {
                switch (sortChange){
                    case BAGS:
                        gv_bags.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        break;
                    case EQUIP:
                        gv_bags.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        gv_bags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole bag list is cached, not just the tapped item, so the next activity
                // receives the item, its position and the full list.
                QibaoRoleEquip equipe = roleInfo.getPackageList().get(position);
                CacheManager.set("temp", "set", roleInfo.getPackageList());
                Bundle bundle = new Bundle();
                bundle.putSerializable("equipItem", equipe);
                bundle.putInt("position", position);
                Intent intent = new Intent(getActivity(), RoleEquipShowInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Must run after init, since it uses the widgets, containers and adapter assigned there.
     */
    public void initData(){
        // Clearing first stops a repeat call from adding the same equipment twice.
        equipsOne.clear();
        equipsTwo.clear();
        equipsThree.clear();
        equipsFour.clear();
        if(null != roleInfo.getEquipList()){
            for (QibaoRoleEquip equip : roleInfo.getEquipList()){
                // Upgrade "0" sends localities 1–10 to section one and 11–20 to section two;
                // upgrade "1" sends the same ranges to sections three and four. For example,
                // locality 5 goes to equipsOne when upgrade is "0" and to equipsThree when it is
                // "1". Localities 51–54 go to sections one to four under either flag. Any other
                // locality, or an upgrade other than "0" or "1", leaves the item out of every
                // section.
                if(equip.getUpgrade().equals("0")){
                    if(Integer.parseInt(equip.getLocality()) > 0 && Integer.parseInt(equip.getLocality()) < 11){
                        equipsOne.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) > 10 && Integer.parseInt(equip.getLocality()) < 21){
                        equipsTwo.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) == 51){
                        equipsOne.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) == 52){
                        equipsTwo.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) == 53){
                        equipsThree.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) == 54){
                        equipsFour.add(equip);
                    }
                } else if(equip.getUpgrade().equals("1")){
                    if(Integer.parseInt(equip.getLocality()) > 0 && Integer.parseInt(equip.getLocality()) < 11){
                        equipsThree.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) > 10 && Integer.parseInt(equip.getLocality()) < 21){
                        equipsFour.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) == 51){
                        equipsOne.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) == 52){
                        equipsTwo.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) == 53){
                        equipsThree.add(equip);
                    }
                    if(Integer.parseInt(equip.getLocality()) == 54){
                        equipsFour.add(equip);
                    }
                }
            }

            // Exceptions from the widgets are only printed, so the visibility checks and adapter
            // setup below still run.
            try{
                equipWidget.setData(equipsOne,listert);
                equipWidgetTwo.setData(equipsTwo,listert);
                equipWidgetThree.setData(equipsThree,listert);
                equipWidgetFour.setData(equipsFour,listert);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Also runs when getEquipList() is null; the lists are then empty and all four sections
        // are hidden. The code only ever sets these containers to GONE and never back to VISIBLE.
        if(equipsOne.size() == 0){
            equipLinearOne.setVisibility(View.GONE);
        }
        if(equipsTwo.size() == 0){
            equipLinearTwo.setVisibility(View.GONE);
        }
        if(equipsThree.size() == 0){
            equipLinearThree.setVisibility(View.GONE);
        }
        if(equipsFour.size() == 0){
            equipLinearFour.setVisibility(View.GONE);
        }

        // Setting the adapter last means the grid first draws after the equipment sections are set
        // up.
        gv_bags.setAdapter(adapter);
    }

    //ItemClick点击事件监听
    private RoleEquipInfoWidget.OnItemClickLister listert = new RoleEquipInfoWidget.OnItemClickLister() {
        @Override
        public void onItemClickLister(QibaoRoleEquip qibaoEquip,int position) {
            Bundle b = new Bundle();
            b.putSerializable("equipItem", qibaoEquip);
            // Repeats initData's upgrade/locality rules so the cached list is the section holding
            // the tapped item. For example, upgrade "1" with locality 15 caches equipsFour. If no
            // rule matches, CacheManager is not updated and keeps whatever list was stored before.
            if(qibaoEquip.getUpgrade().equals("0")){
                if(Integer.parseInt(qibaoEquip.getLocality()) > 0 && Integer.parseInt(qibaoEquip.getLocality()) < 11){
                    CacheManager.set("temp","set",equipsOne);
                }else if(Integer.parseInt(qibaoEquip.getLocality()) > 10 && Integer.parseInt(qibaoEquip.getLocality()) < 21){
                    CacheManager.set("temp","set",equipsTwo);
                }
               if( Integer.parseInt(qibaoEquip.getLocality()) == 51){
                    CacheManager.set("temp","set",equipsOne);
                }
                if(Integer.parseInt(qibaoEquip.getLocality()) == 52){
                    CacheManager.set("temp","set",equipsTwo);
                }
                if(Integer.parseInt(qibaoEquip.getLocality()) == 53){
                    CacheManager.set("temp","set",equipsThree);
                }
                if(Integer.parseInt(qibaoEquip.getLocality()) == 54){
                    CacheManager.set("temp","set",equipsFour);
                }
            }else if(qibaoEquip.getUpgrade().equals("1")){
                if(Integer.parseInt(qibaoEquip.getLocality()) > 0 && Integer.parseInt(qibaoEquip.getLocality()) < 11){
                    CacheManager.set("temp","set",equipsThree);
                }
                if(Integer.parseInt(qibaoEquip.getLocality()) > 10 && Integer.parseInt(qibaoEquip.getLocality()) < 21){
                    CacheManager.set("temp","set",equipsFour);
                }
                if(Integer.parseInt(qibaoEquip.getLocality()) == 51){
                    CacheManager.set("temp","set",equipsOne);
                }
                if(Integer.parseInt(qibaoEquip.getLocality()) == 52){
                    CacheManager.set("temp","set",equipsTwo);
                }
                if(Integer.parseInt(qibaoEquip.getLocality()) == 53){
                    CacheManager.set("temp","set",equipsThree);
                }
                if(Integer.parseInt(qibaoEquip.getLocality()) == 54){
                    CacheManager.set("temp","set",equipsFour);
                }
            }
            // The intent carries the same "equipItem" and "position" keys as the bag grid, so the
            // activity handles both sources the same way.
            Intent intent = new Intent(getActivity(), RoleEquipShowInfoActivity.class);
            b.putInt("position",position);
            // Re-puts the value already stored under "equipItem" above; the Bundle keeps one entry
            // per key, so this has no extra effect.
            b.putSerializable("equipItem", qibaoEquip);
            intent.putExtras(b);
            startActivity(intent);
        }
    };




}
