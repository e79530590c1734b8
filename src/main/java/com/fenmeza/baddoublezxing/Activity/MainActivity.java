/*
 * Main screen of the app, with a grid of the stored bind actions, a switch that starts or stops
 * the double-tap service in DoubleUtils, and a side drawer for feedback, updates, policies and
 * exit. onCreate finds the views, wires listeners, seeds default actions on first launch and then
 * checks the signature in release builds. onResume reloads the action list from BindBeanSqlUtil
 * and syncs the switch with the service state each time the screen returns. Turning the switch on
 * passes through an overlay-permission check, a one-time tip dialog and two runtime permission
 * requests. Any refusal along the way sets the switch back to off.
 */
package com.fenmeza.baddoublezxing.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmeza.baddoublezxing.AD.ADSDK;
import com.fenmeza.baddoublezxing.AD.DoubleUtils;
import com.fenmeza.baddoublezxing.AD.MyApp;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBean;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.DoubleBindAction.BindAdapter_App;
import com.fenmeza.baddoublezxing.DoubleBindAction.ToolEnum;
import com.fenmeza.baddoublezxing.R;
import com.fenmeza.baddoublezxing.Util.ActivityUtil;
import com.fenmeza.baddoublezxing.Util.DataUtil;
import com.fenmeza.baddoublezxing.Util.DebugUtli;
import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.fenmeza.baddoublezxing.Util.LayoutDialogUtil;
import com.fenmeza.baddoublezxing.Util.PhoneUtil;
import com.fenmeza.baddoublezxing.Util.TimeUtils;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

/**
 * Each click on the views registered in initView arrives in onClick, which branches on the view
 * id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reused by the two policy-page branches of onClick; each branch builds a fresh Intent before
     * starting it.
     */
    private Intent mIntent;
    private TitleBarView mIdTitleBar;
    private RoundedImageView mImgUserLogo;
    private LinearLayout mIdBtQuetion;
    private TextView mIdVersion;
    private LinearLayout mIdBtUpdate;
    private LinearLayout mIdServer;
    private View mIdServerLine;
    private LinearLayout mIdPrivate;
    private TextView mIdBtExit;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private TextView mIdTip;
    private TextView mIdKnow;
    private LinearLayout mIdTipLayout;
    private MyNameDetailView mIdDoubleLayout;
    private LinearLayout mIdTopTipLayout;
    private GridView mIdGridview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before init and initFirstData, because both read the view fields it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        init();
        initFirstData();

        // Release builds exit when the APK signature doesn't match
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {
            if (!YYSDK.getInstance().isRightSignString("32455f9d83d406bad87cbc0a49835ada")) {
                MyApp.getInstance().exit();
            }
        }
        // Only debug builds get a hidden long-press on the version text that opens
        // qyqdoubleclickBaseSetActivity001.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdVersion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ActivityUtil.skipActivity(MainActivity.this, qyqdoubleclickBaseSetActivity001.class);
                    return true;
                }
            });
        }
    }

    private void init() {
        // Switch handler: without overlay permission it opens the permission request and forces
        // the switch back off, so the switch never shows on while the permission is missing.
        mIdDoubleLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                if (!YYPerUtils.hasOp()){
                    YYPerUtils.openOp();
                    mIdDoubleLayout.setChecked(false);
                    return;
                }
                if (isChecked) {
                    // The tip dialog is shown until the user accepts it once; after that the saved
                    // flag sends later switch-ons straight to openWall.
                    if (DoubleUtils.getShowTip(MyApp.getContext())) {
                        openWall();
                    } else {
                        DoubleUtils.showTip(MainActivity.this, new DoubleUtils.OnResultClickListener() {
                            @Override
                            public void result(boolean show) {
                                if (show) {
                                    DoubleUtils.setShowTip(MyApp.getContext(), true);
                                    openWall();
                                } else {
                                    // Declining the tip undoes the switch toggle, so the UI
                                    // doesn't show a service that never started.
                                    mIdDoubleLayout.setChecked(false);
                                }
                            }
                        });
                    }
                } else {
                    // Turning off clears the saved bitmap string before stopping the service, so
                    // nothing stale is left for the next start.
                    DoubleUtils.setSaveBitmap(MyApp.getContext(), "");
                    DoubleUtils.getInstance().stop();
                }
            }

            @Override
            public void onItemClick(View view) {


            }
        });

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {

                // The title bar's back button is used to open the side drawer from the start edge,
                // not to leave the screen.
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {
            }
        });

        // getVersion returns an empty string on failure, so the label then shows only the prefix.
        mIdVersion.setText(getString(R.string.now_version) + getVersion());


    }

    private void initFirstData() {
        // Runs only while the first-launch flag is set, and clears the flag afterwards, so the
        // defaults are inserted once.
        if (DataUtil.getFirstData(MyApp.getContext())) {
            // Call order sets the display order: each insert stores the current row count as its
            // index, so on an empty table the four actions get 0, 1, 2 and 3.
            addDefaultAction(ToolEnum.WxZxing);
            addDefaultAction(ToolEnum.ZfbZxing);
            addDefaultAction(ToolEnum.MtZxing);
            addDefaultAction(ToolEnum.SYSTEM_IMG);

            DataUtil.setFirstData(MyApp.getContext(), false);
        }
    }

    /**
     * Builds a BindBean from the enum: its name fills two fields, its image resource is decoded
     * and turned into a string by ImgUtil, and the row id is left null. The row is then stored
     * with add00, along with a new action id and the app's version code and name.
     */
    private void addDefaultAction(ToolEnum toolEnum) {
        BindBeanSqlUtil.getInstance()
                .add00(new BindBean(null, toolEnum.toString(), toolEnum.getActionName()
                        , ImgUtil.bitmapToString(BitmapFactory.decodeResource(getResources(), toolEnum.getActionImg()))
                        , toolEnum.toString()
                        , BindBeanSqlUtil.getInstance().searchAll().size()
                        , TimeUtils.createActionID(), PhoneUtil.getAPPVersionCode()
                        , PhoneUtil.getAPPVersionName(), null));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The top tip bar stays visible until background pop-up permission is granted; tapping it
        // opens a dialog that leads to the app's settings.
        if (YYPerUtils.hasBgOp()) {
            mIdTopTipLayout.setVisibility(View.GONE);
        } else {
            mIdTopTipLayout.setVisibility(View.VISIBLE);

        }
        // The switch is reset from the real service state on every resume, since the service can
        // be started or stopped while this screen is away.
        mIdDoubleLayout.setChecked(DoubleUtils.getInstance().isRunning(this, getPackageName()));

        // Rebuilds the adapter on each resume, so actions added or edited on other screens show
        // up.
        showListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void sendMail() {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the body holds
            // device brand, model, Android version and the IMEI.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            String text = getString(R.string.pbb) + PhoneUtil.getBrand()
                    + "\n" + getString(R.string.pdn) + PhoneUtil.getModel()
                    + "\n" + "【手机版本】: Android" + PhoneUtil.getSystemVersion()
                    + "\n" + "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext())
                    + "\n" + getString(R.string.qsn);
            data.setData(Uri.parse("mailto:support@feedback.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            data.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(data);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn, getString(R.string.pnsp));
            e.printStackTrace();
        }

    }

    private String getVersion() {
        try {
            // Reads versionName from the package manager; any lookup failure falls through to the
            // empty string below.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdVersion = findViewById(R.id.id_version);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mIdTip = findViewById(R.id.id_tip);
        mIdKnow = findViewById(R.id.id_know);
        mIdTipLayout = findViewById(R.id.id_tip_layout);
        mIdDoubleLayout = findViewById(R.id.id_double_layout);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdTopTipLayout = findViewById(R.id.id_top_tip_layout);


        //click
        mIdTopTipLayout.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        mIdKnow.setOnClickListener(this);


        // The top tip banner stays hidden once the user has pressed its confirm button, which
        // stores the flag in the id_know branch of onClick.
        if (DataUtil.getKnowTip(MyApp.getContext())) {
            mIdTipLayout.setVisibility(View.GONE);
        } else {
            mIdTipLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bt_quetion:
                // The feedback dialog only calls sendMail when the user confirms; cancelling just
                // closes it.
                LayoutDialogUtil.showSureDialog(this
                        , true
                        , "问题反馈"
                        , "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nsupport@feedback.example\n反馈问题或提出好的建议"
                        , true
                        , true
                        , "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean sure) {
                                if (sure) {
                                    sendMail();
                                }
                            }
                        });

                break;
            case R.id.id_bt_update:
                // Sends the user to the app-store page for this package, where any update is
                // installed.
                openByMarket(this, getPackageName());
                break;
            case R.id.id_server:
                //隐私政策与服务协议
                mIntent = new Intent(this, DWebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;

            case R.id.id_private:
                mIntent = new Intent(this, DWebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);

                break;
            case R.id.id_bt_exit:
                MyApp.getInstance().exit();
                break;


            case R.id.id_know:
                // Saving the flag keeps the tip hidden on later launches; see the check at the end
                // of initView.
                DataUtil.setKnowTip(MyApp.getContext(), true);
                mIdTipLayout.setVisibility(View.GONE);
                break;

            case R.id.id_top_tip_layout:

                LayoutDialogUtil.showSureDialog(MainActivity.this
                        , true, "温馨提示"
                        , "开启步骤：\n应用管理——应用权限——允许后台弹出窗口——允许"
                        , true
                        , false
                        , "取消"
                        , "前往开启"

                        , new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean sure) {
                                if (sure) {
                                    // Opens the settings page for this package, where the user
                                    // grants background pop-up permission by hand.
                                    YYPerUtils.gotoSettingByPackName(MainActivity.this, getPackageName());
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Opens the store page through a market URI. NEW_TASK lets a non-activity context start it,
     * and if no store app can handle the URI an info toast is shown instead.
     */
    public void openByMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + "?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.info("已经是最新版本");
        }
    }

    private void showListView() {
        // Reads every stored BindBean and hands the full list to a new BindAdapter_App; there is
        // no incremental update.
        List<BindBean> list = BindBeanSqlUtil.getInstance().searchAll();

        mIdGridview.setAdapter(new BindAdapter_App(MainActivity.this, list));
    }

    /**
     * Requests image permission, then storage permission, and starts the service only if both
     * pass. A refusal at either step sets the switch back off and shows a warning toast.
     */
    private void openWall() {

        YYPerUtils.image(this, "设置壁纸需要申请读取壁纸共享图片权限哦", new OnPerListener() {
            @Override
            public void result(boolean pass, String msg) {
                if (pass) {
                    YYPerUtils.sdThree(MainActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                        @Override
                        public void result(boolean pass, String msg) {
                            if (pass) {
                                DoubleUtils.getInstance().open(MainActivity.this);
                            } else {
                                mIdDoubleLayout.setChecked(false);
                                ToastUtil.warning("缺少必要权限！'");
                            }

                        }
                    });

                } else {
                    mIdDoubleLayout.setChecked(false);
                    ToastUtil.warning("软件需要申请存储权限才可以正常运行哦！'");
                }
            }
        });
    }
}
