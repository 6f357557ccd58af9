/*
 * Shows a two-level expandable category menu for the current server and sends each tap to the
 * matching list screen. When the view is built, initData starts getShopsAsync with
 * navigateAdapter. Its OnComplete, or the OnError fallback to shops cached in the database, passes
 * the list through getNavigation. getNavigation fills avigationMap and avigationNameMap with the
 * same 1-based keys, and both maps then go to NavigateExpandAdapter. The child-click listener
 * reads avigationMap by those keys, so group order decides which list fragment opens. The Qibao
 * helper is created in onCreate and must exist before onCreateView uses it.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.NavigateExpandAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CategoryFragment extends Fragment {
    private Qibao qibao;
    /**
     * Maps each group key to that group's second-level shops. Keys are 1-based and follow the
     * ascending itemTypeId order of the top-level entries. The whole map is replaced on every
     * load.
     */
    private TreeMap<Integer, List<QiBaoShop>> avigationMap;
    /**
     * Uses the same keys as avigationMap, each mapped to its group's display name. getNavigation
     * rebuilds it as a side effect, so it is only set after a load finishes.
     */
    private TreeMap<Integer, String> avigationNameMap;
    private Button btnDeleteAll;
    private ExpandableListView expandLVnavigate;
    private NavigateExpandAdapter adapter;
    private ProgressBar barCategory;

    /**
     * Receives the result of the async shop request; params[0] is the full list used to build both
     * navigation maps.
     */
    private LongTimeTaskAdapter<List<QiBaoShop>> navigateAdapter = new LongTimeTaskAdapter<List<QiBaoShop>>() {
        @Override
        public void OnComplete(List<QiBaoShop>... params) {
            barCategory.setVisibility(View.GONE);
            avigationMap = getNavigation(params[0]);
            adapter.setData(avigationMap, avigationNameMap);
        }

        @Override
        public void OnError(String error) {
            if (barCategory != null) {
                barCategory.setVisibility(View.GONE);
            }
            // A "getDataFail" error stops here, with no cached fallback and no toast. Any other
            // error tries the local database first.
            if (error.equals("getDataFail")) {
                return;
            }

            // getDBContent returns an untyped list, so each row is cast to QiBaoShop and copied
            // into a new list, which is then grouped like a network result.
            List<?> dbContent = qibao.getDBContent(QiBaoShop.class);
            if (dbContent != null && dbContent.size() != 0) {
                List<QiBaoShop> aof = new ArrayList<QiBaoShop>();
                for (int i = 0; i < dbContent.size(); i++) {
                    aof.add((QiBaoShop) dbContent.get(i));
                }
                avigationMap = getNavigation(aof);
                adapter.setData(avigationMap, avigationNameMap);
            } else {
                // The error text is shown only when the cache is null or empty.
                Util.showToast(getActivity(), error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("类目导航");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // initView must run first: initEvent attaches listeners to the button and list view it
        // looks up, and initData uses the progress bar it finds.
        initView(view);
        initEvent();
        initData();
        return view;
    }

    private void initView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_server);
        QibaoServer server = qibao.getServer();
        // With no server chosen, the label keeps its layout text, and initData likewise returns
        // without loading anything.
        if (server != null) {
            textView.setText(server.getName());
        }

        btnDeleteAll = (Button) view.findViewById(R.id.btn_delete);

        barCategory = (ProgressBar) view.findViewById(R.id.category_progressBar);

        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().getCustomView()
                .findViewById(R.id.up_right).setVisibility(View.GONE);

        expandLVnavigate = (ExpandableListView) view
                .findViewById(R.id.expandlv_category_navigate);

        adapter = new NavigateExpandAdapter(getActivity());
        expandLVnavigate.setAdapter(adapter);
    }

    private void initEvent() {
        btnDeleteAll.setOnClickListener(v -> {
            // Both preference files are cleared with a synchronous commit, so they are empty once
            // the click handler returns.
            getActivity().getSharedPreferences("token_info", Context.MODE_PRIVATE)
                    .edit().clear().commit();
            getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                    .edit().clear().commit();
        });

        // Keeps at most one group open: when groupPosition expands, every other group index is
        // collapsed. The isGroupExpanded check looks at the group just expanded, not at i.
        ExpandableListView.OnGroupExpandListener expandListener = groupPosition -> {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (groupPosition != i) {
                    if (expandLVnavigate.isGroupExpanded(groupPosition)) {
                        expandLVnavigate.collapseGroup(i);
                    }
                }
            }
        };

        expandLVnavigate.setOnGroupExpandListener(expandListener);

        expandLVnavigate.setOnChildClickListener((parentView, view, groupPosition,
                                                  childPosition, id) -> {
            Bundle bundle = new Bundle();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // List groups are 0-based but avigationMap keys are 1-based, so position 1 reads key
            // 2. Example: tapping a child of the second group reads key 2 and opens
            // EquipmentListFragemnt with the "equipmentType" key.
            QiBaoShop typeInfo = avigationMap.get(groupPosition + 1).get(childPosition);
            switch (groupPosition + 1) {
                case 2:
                    bundle.putSerializable("equipmentType", typeInfo);
                    Util.fragmentJump(transaction, new EquipmentListFragemnt(), bundle,
                            "Category");
                    break;
                case 3:
                    bundle.putSerializable("petType", typeInfo);
                    Util.fragmentJump(transaction, new PetListFragment(), bundle,
                            "Category");
                    break;
                case 4:
                    bundle.putSerializable("proType", typeInfo);
                    Util.fragmentJump(transaction, new PropListFragment(), bundle,
                            "Category");
                    break;
                case 5:
                    bundle.putSerializable("roleType", typeInfo);
                    Util.fragmentJump(transaction, new RoleListFragment(), bundle,
                            "Category");
                    break;
                // Keys 6, 7 and any others fall back to the equipment list. Key 1 has no case of
                // its own and also lands here.
                case 6:
                case 7:
                default:
                    bundle.putSerializable("equipmentType", typeInfo);
                    Util.fragmentJump(transaction, new EquipmentListFragemnt(), bundle,
                            "Category");
                    break;
            }
            // Returning false reports the child click as not handled.
            return false;
        });

        expandLVnavigate.setOnGroupClickListener((parent, view, groupPosition, id) -> {
            // On a group tap, only the first group (key 1) navigates, to the money list. Returning
            // false still lets the list expand or collapse the group as usual.
            switch (groupPosition + 1) {
                case 1:
                    // 游戏币
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Util.fragmentJump(transaction, new MoneyListFragemnt(),
                            "Category");
                    break;
            }
            return false;
        });
    }

    private void initData() {
        QibaoServer server = qibao.getServer();
        if (server == null) {
            return;
        }
        // The bar is hidden again in both OnComplete and OnError.
        barCategory.setVisibility(View.VISIBLE);
        qibao.getShopsAsync(server.getServerCode(), navigateAdapter,
                0).execute();
    }

    /**
     * Splits shops into top-level entries (null or blank type, itemTypeId below 300) and children
     * (non-blank type). It numbers the top-level entries 1..n by ascending itemTypeId and gives
     * each the children whose type equals its typeName. Example: tops A (id 10) and B (id 5) plus
     * child X of type "A" give names {1=B, 2=A} and lists {1=[], 2=[X]}.
     */
    private TreeMap<Integer, List<QiBaoShop>> getNavigation(List<QiBaoShop> dataList) {
        avigationNameMap = new TreeMap<Integer, String>();
        TreeMap<Integer, List<QiBaoShop>> nMap = new TreeMap<Integer, List<QiBaoShop>>();
        Map<String, QiBaoShop> oneMap = new HashMap<String, QiBaoShop>();
        List<QiBaoShop> twoList = new ArrayList<QiBaoShop>();
        for (QiBaoShop qs : dataList) {
            if (qs.getType() == null || qs.getType().trim().isEmpty()) {
                // 无 type 的条目作为一级菜单
                if (qs.getItemTypeId() < 300) {
                    // Top-level entries are keyed by typeName, so a later shop with the same name
                    // replaces the earlier one. Blank-type shops with itemTypeId 300 or more are
                    // dropped entirely.
                    oneMap.put(qs.getTypeName(), qs);
                }
            } else {
                twoList.add(qs);
            }
        }
        List<QiBaoShop> oneList = new ArrayList<QiBaoShop>(oneMap.values());

        oneList.sort(Comparator.comparingInt(QiBaoShop::getItemTypeId));

        for (int i = 0; i < oneList.size(); i++) {
            String type = oneList.get(i).getTypeName();
            List<QiBaoShop> t = new ArrayList<QiBaoShop>();
            for (QiBaoShop itemtype : twoList) {
                // A child whose type matches no top-level name is placed in no group. The full
                // child list is scanned once for each group.
                if (type.equals(itemtype.getType())) {
                    t.add(itemtype);
                }
            }
            nMap.put(i + 1, t);
            avigationNameMap.put(i + 1, type);
        }

        Log.d("----->GYYX", "一级菜单处理结果：" + avigationNameMap);
        Log.d("----->GYYX", "处理结果：" + nMap);
        return nMap;
    }
}
