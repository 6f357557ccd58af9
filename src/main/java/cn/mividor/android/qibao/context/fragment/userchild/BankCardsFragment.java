/*
 * Lists the bank cards bound to the logged-in account and lets the user unbind one, or open
 * BindBankFragment to add another. getBankCardsListAsync delivers the list to bankadapter, which
 * fills BankCardListAdapter and hands it a BankListClickListener. Tapping a row opens a
 * ControlDialog that asks for confirmation. Confirming calls QibaoRemote.getBankCardUnbind on a
 * background thread and posts the outcome to handler as message 1, which reloads the list through
 * the same bankadapter on success. Pull-to-refresh also reloads the list; load-more is switched
 * off.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.BankCardListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BankCardsFragment extends Fragment {
    private Qibao qibao;
    private String token;
    private List<BankCardInfo> itemList;
    private RefreshListView listView;
    private ProgressBar progressbar;
    private BankCardListAdapter listadapter;
    private TextView tv_norecord, tv_addCard;
    /**
     * Built in a field initializer, so it runs its callback on the looper of the thread that
     * constructs the fragment. The unbind worker posts here so that the view updates and the
     * reload happen on that thread and not on the worker. Message 1 carries a Boolean with the
     * unbind result. Returning false also lets Handler's own handleMessage run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                progressbar.setVisibility(View.GONE);
                boolean result = (boolean) msg.obj;
                if (result) {
                    // A successful unbind fetches the whole list again, so the removed card drops
                    // out and the add link reappears if fewer than five cards remain.
                    qibao.getBankCardsListAsync(token, bankadapter).execute();
                    Util.showToast(getActivity(), "解绑成功");
                } else {
                    Util.showToast(getActivity(), "解绑失败，请重试");

                }

            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    private void initBefore() {
        qibao = new Qibao((HandledApplication) this.getActivity().getApplication());
        // The token is read once, at creation, and used for every list and unbind call this
        // fragment makes.
        token = qibao.getAccessToken().getAccessToken();
        itemList = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bankcardlist, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("我的银行卡");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView(view);
        initEvent();
        return view;
    }

    private void initEvent() {
        listView.setPullLoadEnable(false);//不启用加载更多
        listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
            @Override
            public void onRefresh() {
                // Refresh fetches the full list again; there is no paging.
                qibao.getBankCardsListAsync(token, bankadapter).execute();
            }

            @Override
            public void loadMore() {

            }
        });
    }

    private void initView(View view) {
        listView = (RefreshListView) view.findViewById(R.id.bankcard_list);
        listadapter = new BankCardListAdapter(getActivity());
        tv_norecord = (TextView) view.findViewById(R.id.tv_nocard);
        tv_addCard = (TextView) view.findViewById(R.id.tv_addbankcard);
        tv_addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // Tells BindBankFragment which screen opened it; the jump is made with the "User"
                // stack name.
                bundle.putString("formerFragment", "BankCardsFragment");
                Util.fragmentJump(transaction, new BindBankFragment(), bundle, "User");
            }
        });
        // Without an account login nothing is fetched: the list and the add link are hidden and
        // only a tip is shown. The list adapter and the progress bar are set up only after this
        // check.
        if (!Util.isAccountLogin(qibao)) {
            listView.setVisibility(View.GONE);
            tv_norecord.setVisibility(View.VISIBLE);
            tv_norecord.setText("账号登录才能查看");
            tv_addCard.setVisibility(View.GONE);
            return;
        }
        listView.setAdapter(listadapter);
        progressbar = (ProgressBar) view.findViewById(R.id.bankcard_list_progressBar);
        progressbar.setVisibility(View.VISIBLE);
        qibao.getBankCardsListAsync(token, bankadapter).execute();

    }

    private LongTimeTaskAdapter<PackPayListItem> bankadapter = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnComplete(PackPayListItem... result) {
            progressbar.setVisibility(View.GONE);
            listView.stopRefresh();
            // A null result or a null first element is treated as a network problem, and the
            // adapter keeps its old rows.
            if (result == null || result[0] == null) {
                tv_norecord.setVisibility(View.VISIBLE);
                tv_norecord.setText("请检查您的网络");
                return;
            }
            itemList = result[0].getBankCardInfoTtems();
            int pageSize = itemList.size();
            // No cards: the rows are cleared and, for non-guest users, the tip names the current
            // role.
            if (pageSize == 0) {
                listadapter.clearPage();
                tv_norecord.setVisibility(View.VISIBLE);
                if (!qibao.getAccessToken().getScope().equals("guest")) {
                    tv_norecord
                            .setText("角色" + qibao.getRoleInfo().getRoleName() + "下，您未曾绑定银行卡");
                }
                return;
            }
            tv_norecord.setVisibility(View.GONE);
            // Five or more bound cards hide the add link and fewer show it; for example, 4 cards
            // leave it visible and 5 hide it.
            if (pageSize >= 5) {
                tv_addCard.setVisibility(View.GONE);
            } else {
                tv_addCard.setVisibility(View.VISIBLE);
            }

            //初始化listview数据
            listadapter.setData(itemList, qibao, new BankListClickListener() {
                @Override
                public void complete(String recordAccount) {
                    ControlDialog dialog = new ControlDialog(getActivity());
                    dialog.initView();
                    dialog.initEvent(recordAccount);
                    dialog.showDialog();
                }
            });


        }

        @Override
        public void OnError(String errMsg) {
            progressbar.setVisibility(View.GONE);
            listView.stopRefresh();
            listadapter.clearPage();
            tv_norecord.setVisibility(View.VISIBLE);
            // For guest scope the tip is made visible but its text is left unchanged.
            if (!qibao.getAccessToken().getScope().equals("guest")) {
                tv_norecord.setText("请检查您的网络");
                tv_addCard.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Callback that BankCardListAdapter uses for a row action. The string is the card's record
     * account, which is later sent to the unbind call.
     */
    public interface BankListClickListener {
        void complete(String string);
    }

    /**
     * Confirmation dialog for unbinding one card. It reuses the payment success dialog layout,
     * with the message and close icon hidden. Call order matters: the constructor builds the
     * window, initView finds and labels the views, initEvent(recordAccount) wires the buttons that
     * initView found, and showDialog displays the dialog.
     */
    class ControlDialog {
        private View view;
        private TextView tvTitle, message;
        private Button btnEnsure, btnCancel;
        private Dialog dialog;
        private ImageView imCancle;

        public ControlDialog(Context context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fragment_paymode_successful_dialog, null);
            dialog = new Dialog(BankCardsFragment.this.getActivity(), R.style.dialog);
            dialog.setContentView(view);
            //窗口属性
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window is sized from the display at two thirds of its width and a quarter of its
            // height; for example, a 1080 by 1920 display gives 720 by 480.
            int height = BankCardsFragment.this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
            lp.width = BankCardsFragment.this.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
            lp.height = height / 4;
            dialogWindow.setAttributes(lp);
            setUnDisapper();

        }

        // 点击外部不关闭
        public void setUnDisapper() {
            dialog.setCanceledOnTouchOutside(false);
        }

        // 显示dialog
        public void showDialog() {
            // Does nothing when the dialog is already showing.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        public void initView() {
            tvTitle = (TextView) view
                    .findViewById(R.id.tv_fragment_paymode_successful_dialog_title);
            message = (TextView) view
                    .findViewById(R.id.tv_fragment_paymode_successful_dialog_message);
            btnEnsure = (Button) view
                    .findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure);
            btnCancel = (Button) view
                    .findViewById(R.id.btn_fragment_paymode_successful_dialog_cancle);
            imCancle = (ImageView) view.findViewById(R.id.im_fragment_paymode_successful_dialog_dismiss);
            // 设置标题
            tvTitle.setText("确定要解除绑定？");
            // 设置按钮文字
            btnEnsure.setText("确    定");
            btnCancel.setText("取    消");
            // INVISIBLE rather than GONE keeps the space of the hidden views in the layout.
            message.setVisibility(View.INVISIBLE);
            imCancle.setVisibility(View.INVISIBLE);

        }

        public void initEvent(final String recordAccount) {
            btnEnsure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog closes and the spinner shows before the request starts; the
                    // handler hides the spinner when message 1 arrives.
                    dialog.dismiss();
                    progressbar.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Maps "/" to "_" and "+" to "-" and drops "=", turning Base64
                                // text into the URL-safe Base64 form without padding before it is
                                // sent.
                                String accountRecord = recordAccount.replace("/", "_")
                                        .replace("+", "-").replace("=", "");
                                boolean flag = QibaoRemote.getBankCardUnbind(token, accountRecord);
                                Message message = new Message();
                                message.what = 1;
                                message.obj = flag;
                                handler.sendMessage(message);
                            } catch (GyNetworkException e) {
                                e.printStackTrace();
                                handler.sendMessage(handler.obtainMessage(1, false));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendMessage(handler.obtainMessage(1, false));
                            }
                        }
                    }).start();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; no request is sent.
                    dialog.dismiss();

                }
            });
        }
    }
}
