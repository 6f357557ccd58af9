/*
 * Settings screen with rows for app recommendations, update check, about, feedback, server
 * switching, two agreements and help, plus a push switch and a logout button. onCreate prepares
 * one update checker and one non-cancelable progress dialog kept for the fragment's lifetime.
 * onCreateView inflates the layout and adjusts the shared action bar, then initView binds the
 * views and initListener wires the rest, in that order because the listeners use the fields
 * initView fills. Every row routes to onClick, which opens another activity, swaps in a child
 * fragment tagged "Servant", runs the update check, or logs out.
 */
package cn.mividor.android.qibao.context.fragment.servantchild;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.context.ServerActivity;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.UpdateChecker;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 设置页面
 * </p>
 */
public class ServantFragment extends Fragment implements View.OnClickListener {



    private Button quitBtn;
    private SwitchButton switchButton;
    private RelativeLayout setRecommend;
    private RelativeLayout setUpdate;
    private RelativeLayout setAbout;
    private RelativeLayout rl_set_opinion;
    private RelativeLayout rl_set_cutoverserver;
    private RelativeLayout rl_gopay_agreement;
    private RelativeLayout rl_set_agreement;
    private RelativeLayout rl_set_help;
    private UpdateChecker updateChecker;
    /**
     * Shown before each update check and dismissed in the check's completion callback; it cannot
     * be cancelled by the user, so it stays up until the check reports back.
     */
    private ProgressDialog dialog;
    /**
     * Assigned only when logging out, built fresh from the application object on each quit click.
     */
    private Qibao qibao;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment and reused by every update check click.
        updateChecker = new UpdateChecker(getActivity());
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle("正在获取更新");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assist, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(false);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle(
                        getResources().getString(R.string.activity_servant_label));
        // The activity's custom action bar view is shared with other screens, so its right-hand
        // view is hidden here for the settings page.
        View actionbar = ((QibaoActionBarActivity) getActivity()).getSupportActionBar().getCustomView();
        View tv = actionbar.findViewById(R.id.up_right);
        tv.setVisibility(View.GONE);
        // initView must come first: initListener dereferences switchButton and the rows it
        // assigns.
        initView(view);
        initListener();
        // The push switch is set to checked every time the view is built, whatever it was toggled
        // to before.
        switchButton.setCheck(true);
        return view;

    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        // A transaction is begun on every click, but only the branches that call Util.fragmentJump
        // hand it on; the others leave it unused.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.rl_set_recommend:
                Intent intent = new Intent(getActivity(), AppRecommendFragment.class);
                // Request code 1 is the same one the server switch entry uses.
                startActivityForResult(intent, 1);
                break;

            case R.id.rl_set_update:
                // Shown before the check starts; onComplete dismisses it whether or not an update
                // was found.
                dialog.show();
                updateChecker.check(new UpdateChecker.UIOnCompleteListener() {

                    @Override
                    public void onComplete(boolean isUpdate, final JSONObject result, final UpdateChecker update) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // With a newer version the user picks between downloading and postponing;
                        // otherwise a toast confirms the app is current.
                        if (isUpdate) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getActivity());
                            builder.setTitle("提示");
                            builder.setMessage("奇宝斋已有新版本");
                            builder.setPositiveButton("下载",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // The download takes three string fields from the
                                            // check result, DownloadUri, Filename and Apkname,
                                            // with 0 as the third argument; if any field is absent
                                            // the JSONException is caught and no download starts.
                                            try {
                                                update.download(result
                                                        .getString("DownloadUri"), result
                                                        .getString("Filename"), 0, result
                                                        .getString("Apkname"));
                                            } catch (JSONException e) {

                                            }
                                        }
                                    });
                            // A null listener simply closes the dialog.
                            builder.setNegativeButton("下次再说", null);
                            builder.show();

                        } else {
                            Util.showToast(getActivity(), "您已是最新版本");
                        }
                    }
                });

                break;
            case R.id.rl_set_about:

                // Child screens replace this one through Util.fragmentJump with the tag "Servant",
                // as the feedback, agreement and help entries also do.
                Util.fragmentJump(transaction, new AboutFragment(), "Servant");
                break;
            case R.id.btn_quit:
                LogUtils.LogI("quits");
                qibao = new Qibao((HandledApplication) getActivity()
                        .getApplication());
                // Both the stored user and the stored token are cleared before the login screen
                // opens.
                qibao.cleanUserServer();
                qibao.cleanTokenServer();
                Intent intent2 = new Intent(getActivity(), LoginForWebActivity.class);
                startActivity(intent2);
                // Finishing the activity removes it from the back stack, so pressing back on the
                // login screen does not return here.
                getActivity().finish();
                break;
            case R.id.rl_set_opinion:
                Util.fragmentJump(transaction, new AdviseFragment(), "Servant");
                break;
            case R.id.rl_set_cutoverserver:
                Intent intent3 = new Intent(getActivity(), ServerActivity.class);
                // The extra "change" set to "servant" marks the request as coming from this
                // settings screen.
                intent3.putExtra("change", "servant");
                startActivityForResult(intent3, 1);
                break;
            case R.id.rl_gopay_agreement:
                //go购协议
                LogUtils.LogI("go购协议");
                Util.fragmentJump(transaction, new GoPayAgreenFragment(), "Servant");
                break;
            case R.id.rl_set_agreement:
                //奇宝斋协议
                Util.fragmentJump(transaction, new ProtocolFragment(), "Servant");
                break;
            case R.id.rl_set_help:
    			Util.fragmentJump(transaction, new HelperFragment(), "Servant");
                break;
            default:
                break;
        }
    }

    private void initListener() {
        // Toggling only shows a toast naming the new push state; nothing else is changed in this
        // listener.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChange(boolean isChecked) {
                if (isChecked) {
                    Util.showToast(getActivity(), "开启推送");
                } else {
                    Util.showToast(getActivity(), "关闭推送");
                }
            }
        });
        // These four views get their click listener here; the other five rows are wired inside
        // initView, so every clickable row ends up routed to onClick.
        setRecommend.setOnClickListener(this);
        setAbout.setOnClickListener(this);
        setUpdate.setOnClickListener(this);
        quitBtn.setOnClickListener(this);
    }

    private void initView(View main) {
        switchButton = (SwitchButton) main.findViewById(R.id.img_set_save);
        setRecommend = (RelativeLayout) main
                .findViewById(R.id.rl_set_recommend);
        setAbout = (RelativeLayout) main.findViewById(R.id.rl_set_about);
        setUpdate = (RelativeLayout) main.findViewById(R.id.rl_set_update);
        quitBtn = (Button) main.findViewById(R.id.btn_quit);
        rl_set_opinion = (RelativeLayout) main
                .findViewById(R.id.rl_set_opinion);
        rl_set_opinion.setOnClickListener(this);
        rl_set_cutoverserver = (RelativeLayout) main
                .findViewById(R.id.rl_set_cutoverserver);
        rl_set_cutoverserver.setOnClickListener(this);
        rl_set_help= (RelativeLayout) main
                .findViewById(R.id.rl_set_help);
        rl_gopay_agreement = (RelativeLayout) main
                .findViewById(R.id.rl_gopay_agreement);
        rl_gopay_agreement.setOnClickListener(this);
        rl_set_help.setOnClickListener(this);
        rl_set_agreement= (RelativeLayout) main
                .findViewById(R.id.rl_set_agreement);
        rl_set_agreement.setOnClickListener(this);
    }
}
