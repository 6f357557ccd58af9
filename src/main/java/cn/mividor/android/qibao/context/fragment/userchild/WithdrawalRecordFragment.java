/*
 * Shows the account's withdrawal records in a pull-to-refresh list and lets the user act on one
 * record through a confirmation dialog. Pages are fetched by asynchronous Qibao calls whose
 * results land in adapterRefresh or adapterLoadMore. The shared start field is both the offset of
 * the next page and the number of rows a refresh reloads. Tapping a row gives the adapter a
 * ClickComplete callback that opens a ControlDialog. Confirming either looks up bank cards
 * (bankadapter, then ReWithDrawThread) to open the withdraw or bind-card screen, or runs a
 * ControlThread whose Boolean result reaches the handler and triggers a reload.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.web.GyNetworkException;
import cn.mividor.android.lib.widget.refreshlist.RefreshListView;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.BankCardInfo;
import cn.mividor.android.qibao.model.PackPayListItem;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.model.QibaoWithdrawalRecord;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.WithdrawalRecordListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 提现记录的fragment
 *
 */
public class WithdrawalRecordFragment extends Fragment {
    private Qibao qibao;
    private String token;
    private List<QibaoWithdrawalRecord> itemList;
    private RefreshListView listView;
    private WithdrawalRecordListAdapter listadapter;
    private ProgressBar progressbar;
    /**
     * Offset of the next page for loadMore and the row count fetched by a pull refresh; 0 means no
     * page has been counted yet, and it is set back to 0 after opening the withdraw screen.
     */
    private int start = 0;
    /**
     * Total length reported by the last refresh, which is also cached per server and role for
     * non-guest scopes; a load-more page only raises it when the page holds more rows than it.
     */
    private int size = 0;
    /**
     * Amount and order number of the record chosen for re-withdrawal, stored when the dialog is
     * confirmed and read later by bankadapter and ReWithDrawThread.
     */
    private String mRecordAccount, mRecordNum;
    private TextView tv_norecord;
    /**
     * With preItemclicked this tracks the selected row: true after a tap selects a row, false
     * after the next tap deselects or moves the selection, and false again after each successful
     * refresh.
     */
    private boolean isItemclicked;
    private int preItemclicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();

    }

    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        itemList = new ArrayList<QibaoWithdrawalRecord>();
        // The token is read once here, and every later list, bank card and control request reuses
        // it.
        token = qibao.getAccessToken()
                .getAccessToken();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawalrecord, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle("提现记录");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        initView(view);
        initEvent();
        return view;
    }

    private void initEvent() {
        // 未以账号登录时列表与进度条均未初始化
        if (!Util.isAccountLogin(qibao)) {
            return;
        }
        listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {

            @Override
            public void onRefresh() {// 下拉数据
                // A refresh reloads every row loaded so far from offset 0, so after pages of 10
                // and 7 rows it fetches 17; with nothing counted yet it falls back to one page of
                // 10.
                if (start == 0) {
                    start = 10;
                }
                qibao.getWithdrawalRecordListAsync(token, 0, start,
                        adapterRefresh).execute();
            }

            @Override
            public void loadMore() {// 上拉加载数据
                // Asks for the next 10 rows starting at start; adapterLoadMore appends them and
                // moves start forward.
                qibao.getWithdrawalRecordListAsync(token, start, 10,
                        adapterLoadMore).execute();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Trace: a first tap on row 3 selects it and sets the flag; a second tap on row 3
                // passes -1 to clear the selection; a tap on row 5 instead moves the selection
                // there. Both second-tap cases clear the flag, so the following tap is handled as
                // a first tap again.
                if (isItemclicked) {
                    if (preItemclicked == position) {
                        // Index -1 with a null callback shows the rows with nothing selected.
                        listadapter.setData(itemList, qibao, -1, null);
                    } else {
                        listadapter.setData(itemList, qibao, position, new ClickComplete() {
                            @Override
                            public void showDialog(String title, String recordAccount, String recordNum) {
                                ControlDialog controlDialog = new ControlDialog(getActivity());
                                controlDialog.initView(title);
                                controlDialog.initEvent(title, recordAccount, recordNum);
                                controlDialog.showDialog();
                            }
                        });
                        preItemclicked = position;
                    }
                    isItemclicked = false;
                } else {
                    preItemclicked = position;
                    listadapter.setData(itemList, qibao, position, new ClickComplete() {
                        @Override
                        public void showDialog(String title, String recordAccount, String recordNum) {
                            ControlDialog controlDialog = new ControlDialog(getActivity());
                            controlDialog.initView(title);
                            controlDialog.initEvent(title, recordAccount, recordNum);
                            controlDialog.showDialog();
                        }
                    });
                    isItemclicked = true;
                }

            }
        });


        // First load is one page of 10 rows from offset 0, handled like a pull refresh.
        progressbar.setVisibility(View.VISIBLE);
        qibao.getWithdrawalRecordListAsync(token, 0, 10, adapterRefresh)
                .execute();
    }

    private void initView(View view) {
        listView = (RefreshListView) view
                .findViewById(R.id.withdrawal_record_list);
        listView.setPullLoadEnable(true);
        listadapter = new WithdrawalRecordListAdapter(getActivity());
        tv_norecord = (TextView) view.findViewById(R.id.tv_norecord);
        // Returning here leaves the adapter unset and progressbar null, which is why initEvent
        // must stop early under the same check.
        if (!Util.isAccountLogin(qibao)) {
            listView.setVisibility(View.GONE);
            tv_norecord.setVisibility(View.VISIBLE);
            tv_norecord.setText("账号登录才能查看记录");
            return;
        }
        listView.setAdapter(listadapter);
        progressbar = (ProgressBar) view
                .findViewById(R.id.withdrawal_record_list_progressBar);
    }

    /**
     * Handles the initial load, pull refreshes and post-action reloads, replacing the whole list
     * with the returned rows.
     */
    private LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnError(String error) {
            progressbar.setVisibility(View.GONE);
            listView.stopRefresh();
            listadapter.clearPage();
            // The empty-state view shows whatever text it already had.
            tv_norecord.setVisibility(View.VISIBLE);
        }

        @Override
        public void OnComplete(PackPayListItem... result) {
            progressbar.setVisibility(View.GONE);
            listView.stopRefresh();
            if (result != null && result[0] != null
                    && result[0].getWithdrawalrecordItems() != null) {
                // Replaces the list outright, dropping rows appended by earlier load-more calls.
                itemList = result[0].getWithdrawalrecordItems();
                tv_norecord.setVisibility(View.GONE);
                // This local size shadows the field, which is written only further down through
                // the qualified name.
                int size = itemList.size();
                if (size == 0) {
                    listadapter.clearPage();
                    tv_norecord.setVisibility(View.VISIBLE);
                    // Guest scopes get neither the role-specific empty message nor any cache
                    // change.
                    if (!qibao.getAccessToken().getScope().equals("guest")) {

                        tv_norecord.setText("角色" + qibao.getRoleInfo().getRoleName()
                                + "下，您暂无提现记录");
                        CacheManager.clearAssignCache("withdrawalrecord");
                    }
                    return;
                }
                // Only the first page sets start, e.g. 10 rows gives start 10; later refreshes
                // already fetched start rows, so it stays unchanged.
                if (start == 0) {
                    start = size;
                }
                listadapter.setData(itemList, qibao, -1, null);
                isItemclicked = false;
                // The total length comes from the response itself, not from the number of rows
                // received.
                WithdrawalRecordFragment.this.size = result[0].getLength();
                if (!qibao.getAccessToken().getScope().equals("guest")) {
                    // Cache key joins a fixed prefix, the server code and the role id, so each
                    // role on each server keeps its own count.
                    CacheManager.set("withdrawalrecord", "WithdrawalRecord" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(), WithdrawalRecordFragment.this.size);
                }
            } else {
                tv_norecord.setVisibility(View.VISIBLE);
                tv_norecord.setText("请检查您的网络");
            }
        }
    };
    /**
     * Handles pull-up paging by appending the new page to itemList and advancing start.
     */
    private LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnError(String error) {
            progressbar.setVisibility(View.GONE);
            listView.stopLoadMore();
            listadapter.clearPage();
            tv_norecord.setVisibility(View.VISIBLE);
        }

        @Override
        public void OnComplete(PackPayListItem... result) {
            progressbar.setVisibility(View.GONE);
            listView.stopLoadMore();
            if (result != null && result[0] != null
                    && result[0].getWithdrawalrecordItems() != null) {
                List<QibaoWithdrawalRecord> temp = result[0].getWithdrawalrecordItems();
                // Page size of this response; the field of the same name is touched only through
                // the qualified reference.
                int size = temp.size();
                if (WithdrawalRecordFragment.this.size < size) {
                    WithdrawalRecordFragment.this.size = size;
                }
                // An empty page leaves start and the list unchanged and only tells the user there
                // is no more data.
                if (size == 0) {
                    Util.showToast(getActivity(), "没有更多数据了");
                    return;
                }
                // E.g. start 10 plus a page of 7 rows gives 17, the offset of the next request.
                start += size;
                itemList.addAll(temp);
                listadapter.setData(itemList, qibao, -1, null);

            } else {
                Util.showToast(getActivity(), "请检查您的网络");
            }
        }
    };
    /*
     * 查询银行卡列表后的回调
	 */
    private LongTimeTaskAdapter<PackPayListItem> bankadapter = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnError(String error) {
            progressbar.setVisibility(View.GONE);
            Util.showToast(getActivity(), "请检查您的网络");
        }

        @Override
        public void OnComplete(PackPayListItem... result) {
            // The fragment may have been detached while the request ran, and later calls here need
            // a live activity.
            if (getActivity() == null) {
                return;
            }
            progressbar.setVisibility(View.GONE);
            if (result == null || result[0] == null) {
                Util.showToast(getActivity(), "请检查您的网络");
                return;
            }
            if (result[0].getBankCardInfoTtems() == null) {
                Util.showToast(getActivity(), "请检查您的网络");
                return;
            }

            ArrayList<BankCardInfo> bankCardInfos = (ArrayList<BankCardInfo>) result[0]
                    .getBankCardInfoTtems();
            // With no card on file the user is sent to bind one, with the record's order and
            // amount and a marker naming this screen as the caller.
            if (bankCardInfos.size() == 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAgainWithdraw", true);
                bundle.putString("ordertoWithdraw", mRecordNum);
                bundle.putString("moneyToWithdraw", mRecordAccount);
                bundle.putString("formerFragment", "WithdrawalRecordFragment");
                Util.fragmentJump(getFragmentManager().beginTransaction(), new BindBankFragment(), bundle, "User");
                return;
            }
            // Both values come from the confirmed dialog; without them the re-withdrawal cannot be
            // prefilled, so a network message is shown instead.
            if (Util.isNotNull(mRecordAccount) && Util.isNotNull(mRecordNum)) {
                new ReWithDrawThread(bankCardInfos).start();
            } else {
                Util.showToast(getActivity(), "请检查您的网络");
            }

        }
    };

    /**
     * 当重新提现时会用到该线程
     *
     */
    class ReWithDrawThread extends Thread {
        private ArrayList<BankCardInfo> bankCardInfos;

        public ReWithDrawThread(ArrayList<BankCardInfo> bankCardInfos) {
            this.bankCardInfos = bankCardInfos;
        }

        @Override
        public void run() {
            // Runs on this worker thread; only the UI work below is posted to the handler.
            final QibaoCheckState checkState = Util.checkPhoneLock(qibao);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The user may have left the screen while the phone-lock check ran.
                    if (getActivity() == null) {
                        return;
                    }
                    progressbar.setVisibility(View.GONE);
                    if (checkState == null) {
                        Util.showToast(getActivity(), "请检查您的网络");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("checkState", checkState);
                    bundle.putSerializable("bankCardInfos", bankCardInfos);
                    bundle.putBoolean("isAgainWithdraw", true);
                    bundle.putString("ordertoWithdraw", mRecordNum);
                    bundle.putString("moneyToWithdraw", mRecordAccount);
                    Util.fragmentJump(getFragmentManager().beginTransaction(),
                            new WithDrawFragment(), bundle, "User");
                    // Resets paging so that returning to this list counts pages from scratch.
                    start = 0;
                    size = 0;
                }
            });
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; ReWithDrawThread posts UI
     * work here and ControlThread sends its results here.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // ControlThread stores an autoboxed Boolean, unboxed here.
                boolean result = (boolean) msg.obj;
                progressbar.setVisibility(View.GONE);
                if (result) {
                    if (start == 0) {
                        start = 10;
                    }
                    // Reloads every row loaded so far, the same way a pull refresh does, so the
                    // changed record's status shows.
                    qibao.getWithdrawalRecordListAsync(token, 0, start,
                            adapterRefresh).execute();
                    Util.showToast(getActivity(), "操作成功");
                } else {
                    Util.showToast(getActivity(), "操作失败，请重试");
                }
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing by
            // default.
            return false;
        }
    });

    /**
     * Runs one blocking cancel or apply request for the given endpoint off the main thread and
     * sends its Boolean result to the handler as message 1.
     */
    private class ControlThread extends Thread {
        String url;
        String token;

        ControlThread(String token, String url) {
            this.token = token;
            this.url = url;
        }

        @Override
        public void run() {
            super.run();
            try {
                // On a network or JSON exception the stack trace is printed and no message is
                // sent.
                boolean result = QibaoRemote.getCancelDrawBack(token, url);
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            } catch (GyNetworkException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Called by the list adapter for the selected row, with the dialog title and that record's
     * amount and order number.
     */
    public interface ClickComplete {
        void showDialog(String title, String recordAccount, String recordNum);
    }

    //弹出页面
    class ControlDialog {

        private TextView tvTitle;
        private TextView message;
        private Button btnEnsure;
        private Button btnCancel;
        private ImageView imCancle;
        private View view;
        private Dialog dialog;

        /**
         * The dialog spans 2/3 of the display width and 1/4 of its height, e.g. 720 by 480 pixels
         * on a 1080 by 1920 display.
         */
        public ControlDialog(Context context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fragment_paymode_successful_dialog, null);
            dialog = new Dialog(getActivity(), R.style.dialog);

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();

            int height = getActivity().getWindowManager().getDefaultDisplay()
                    .getHeight();

            lp.width = getActivity().getWindowManager().getDefaultDisplay()
                    .getWidth() * 2 / 3; // 宽度

            lp.height = height / 4; // 高度
            window.setAttributes(lp);
            setUnDisapper();
        }

        /**
         * Only the buttons close the dialog; touches outside it are ignored.
         */
        public void setUnDisapper() {
            dialog.setCanceledOnTouchOutside(false);// 点击dialog 以外不消失
        }

        public void showDialog() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        /**
         * Must run before initEvent, which attaches listeners to the buttons found here.
         */
        public void initView(String title) {
            tvTitle = (TextView) view.findViewById(R.id.tv_fragment_paymode_successful_dialog_title);
            message = (TextView) view.findViewById(R.id.tv_fragment_paymode_successful_dialog_message);
            btnEnsure = (Button) view.findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure);
            btnCancel = (Button) view.findViewById(R.id.btn_fragment_paymode_successful_dialog_cancle);
            imCancle = (ImageView) view.findViewById(R.id.im_fragment_paymode_successful_dialog_dismiss);
            tvTitle.setText(title);
            btnEnsure.setText("确    定");
            btnCancel.setText("取    消");
            message.setVisibility(View.INVISIBLE);
            imCancle.setVisibility(View.INVISIBLE);
        }

        public void initEvent(final String title, final String recordAccount, final String recordNum) {

            btnEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    progressbar.setVisibility(View.VISIBLE);

                    // The title decides the action: re-withdrawal first loads the bank card list,
                    // while cancelling or applying for a refund posts to its own endpoint on a
                    // ControlThread.
                    if (title.contains("重新提现")) {
                        mRecordAccount = recordAccount;
                        mRecordNum = recordNum;
                        qibao.getBankCardsListAsync(token, bankadapter).execute();


                    } else if (title.contains("取消退款")) {
                        new ControlThread(token, "https://api.payment.example/DrawCash/CancelDrawBack/").start();
                    } else if (title.contains("申请退款")) {
                        new ControlThread(token, "https://api.payment.example/DrawCash/CreateApply/").start();
                    }


                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }

    }


}
