/*
 * Shows the user's profile page and routes each tap. The page holds the avatar and nickname, plus
 * rows for favourites, requirements, settings, the toolbox, a messaging-app contact and an app
 * download. On every onStart the user is read from the session store, and it is saved under
 * "userInfo" across recreation. Whether that user is null decides if certain taps go to login.
 * Changing the avatar is a chain of results: request 104 returns picked files, which open the crop
 * screen under request 108. A result code of 2 for 108 then uploads the image, and
 * PortraitUploadCallback updates the session user and redraws the avatar. openProjectPage is a
 * static helper that picks a project screen from the user's project count.
 */
package com.lorvelia.steward.ui.own;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TPortrait;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseLoaderActivity;
import com.lorvelia.steward.TSettingActivity;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.callback.FragmentPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.projectmanager.TNoProjectActivity;
import com.lorvelia.steward.ui.projectmanager.TProjectListActivity;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.TDecorateRequireActivity;
import com.lorvelia.steward.ui.selectpic.TCropActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.DebugLog;
import com.lorvelia.steward.util.PageUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Relies on fragment-style callbacks from its base class, such as onCreateView, onViewCreated and
 * getActivity.
 */
public class OwnFragment extends BaseLoaderActivity implements View.OnClickListener {
    private ImageView headIcon, userBgImage;
    private TextView nickNameText;
    private LinearLayout collectLayout, serviceLayout, demandLayout;
    private FrameLayout ownInfoLayout;
    /**
     * The signed-in user, or null when nobody is logged in. Null switches the header to a login
     * prompt and sends favourites and avatar taps to the login screen.
     */
    private TUser user;
    private UserStore userManager;
    private ProgressDialog progressDialog;
    private RelativeLayout weixinLayout, tubatuLayout;

    /**
     * Registered in onCreate and removed in onDestroy. Its change handler has an empty body, so
     * the header refreshes when onStart reads the user again.
     */
    private UserStore.UserListener userListener = new UserStore.UserListener() {
        @Override
        public void onUserChanged(TUser user) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the user written by onSaveInstanceState, and onStart then replaces it with the
        // session store's current user.
        if (savedInstanceState != null) {
            user = (TUser) savedInstanceState.getSerializable("userInfo");
        }

        userManager = AppServices.getInstance().getSessionStore(getActivity());
        userManager.addListener(userListener);

        initProgressDialog();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("userInfo", user);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_own, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up after inflation, and onStart's refreshUserView needs them to be set.
        initViews();
    }

    public void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载中···");
    }

    /**
     * 初始化view
     */
    public void initViews() {
        headIcon = findView(R.id.img_head_icon);
        collectLayout = findView(R.id.linear_collect);
        serviceLayout = findView(R.id.linear_service);
        demandLayout = findView(R.id.linear_demand);
        nickNameText = findView(R.id.txt_nick_name);
        ownInfoLayout = findView(R.id.relative_own_info);
        userBgImage = findView(R.id.img_user_bg);
        weixinLayout = findView(R.id.rl_own_weixin);
        tubatuLayout = findView(R.id.rl_own_tubatu);

        weixinLayout.setOnClickListener(this);
        tubatuLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        demandLayout.setOnClickListener(this);
        ownInfoLayout.setOnClickListener(this);
        findView(R.id.linear_tool_box).setOnClickListener(this);
        findView(R.id.linear_avatar_or_login).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Read again each time the page becomes visible, so coming back from login, settings or
        // profile editing shows the current user.
        user = userManager.getUser();
        refreshUserView();

    }

    private void refreshUserView() {
        if (user == null) {
            nickNameText.setText("请点击登录");
            headIcon.setImageResource(R.drawable.icon_head_photo_default);
        } else {
            // The second argument is not read by setUserInfo, so passing null has no effect.
            setUserInfo(user, null);
        }
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo(TUser user, String userId) {
        renderUserInfo(user);
    }

    private void renderUserInfo(TUser user) {
        loadAvatar(user.getAvatar());

        nickNameText.setText(user.getNick());
    }

    private void loadAvatar(String url) {
        // A null or empty URL leaves the current image in place, for example the default head set
        // by refreshUserView.
        if (!TextUtils.isEmpty(url)) {
            AppServices.getInstance().getImageService(getActivity().getApplication()).displayImage(headIcon, url, 360);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 104 returns picked images as a LocalFile list. Only the first path is
            // cropped, and a missing or empty list stops here.
            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    List<LocalFile> localFiles = (List<LocalFile>) data.getSerializableExtra("localFiles");
                    if (localFiles == null || localFiles.size() == 0) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), TCropActivity.class);
                    intent.putExtra("picPath", localFiles.get(0).getPath());
                    // The crop screen answers under request 108, which the block below handles.
                    startActivityForResult(intent, 108);
                }
                break;
            default:
                break;
        }

        // 裁剪完成后返回的结果码
        if (resultCode == 2) {
            switch (requestCode) {
                case 108:
                    final List<LocalFile> fileImages = (List<LocalFile>) data.getSerializableExtra("localFiles");
                    if (fileImages == null || fileImages.size() == 0) {
                        return;
                    }

                    // Uploads only the first returned file, even if the list holds more.
                    uploadAvatar(fileImages.get(0).getPath());
                    break;
            }
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_collect: //我的收藏
                // Logged-out users go to login under request 100. onStart reads the user again on
                // return, so a successful login updates the header.
                if (user == null) {
                    startActivityForResult(new Intent(getActivity(), TLoginActivity.class), 100);
                } else {
                    TCollectActivity.startActivity(getActivity());
                }
                break;
            case R.id.linear_demand: //我的需求
                // Opens the requirements web page in the in-app web view, whether or not anyone is
                // logged in.
                TCommWebActivity.start(getActivity(), PageUrls.szZbUrl + "30032_4_1_1#from=app&type=inner", getString(R.string.service_free_design));
                break;
            case R.id.linear_service: //设置
                MobclickAgent.onEvent(getActivity(), "own_setting");
                startActivityForResult(new Intent(getActivity(), TSettingActivity.class), 108);
                break;
            case R.id.linear_avatar_or_login: //登录
                if (user == null) {
                    startActivityForResult(new Intent(getActivity(), TLoginActivity.class), 100);
                } else {
                    // Logged-in users open the profile editor without a result code; onStart
                    // refreshes the header when they return.
                    MobclickAgent.onEvent(getActivity(), "own_select_head_portrait");
                    startActivity(new Intent(getActivity(), TOwnInfoActivity.class));
                }
                break;
            case R.id.linear_tool_box://工具箱
                // The toolbox opens under request 109, which onActivityResult does not act on.
                startActivityForResult(new Intent(getActivity(), TToolbox.class), 109);
                MobclickAgent.onEvent(getActivity(), "own_toolbox");
                break;
            case R.id.rl_own_weixin:
                showWeixinDialog();
                break;
            case R.id.rl_own_tubatu:
                String url = "http://119.147.33.16/imtt.dd.qq" +
                        ".com/16891/FDB7198E7F67BCA607D59CCD68276882.apk?mkey=57b3f1fc98aa1acf&f=d588&c=0&fsname=com.lorvelia.housekeeper_3.9.3_26.apk&csr=4d5s&p=.apk";
                // Hands the download address to whatever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks first. On confirm, it copies a fixed account name to the clipboard and tries to open
     * the messaging app. If that app is missing or has no launch intent, a toast asks the user to
     * install it.
     */
    private void showWeixinDialog() {
        new AlertDialog.Builder(getContext()).setMessage("微信号已复制,现在打开微信添加?")
                                             .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     // 得到剪贴板管理器
                                                     ClipboardManager cmb = (ClipboardManager) TApplication.getAppContext()
                                                                                                           .getSystemService(Context.CLIPBOARD_SERVICE);
                                                     cmb.setText("example_account"); // 设置剪切板内容
                                                     Toast.makeText(TApplication.getAppContext(), "已复制到剪切板!", Toast.LENGTH_SHORT).show();

                                                     // Two checks are made because a package can be
                                                     // present yet return no launch intent. Both failure
                                                     // paths end in the same install prompt.
                                                     boolean installed = isPackageInstalled(TApplication.getAppContext(), "com.tencent.mm");
                                                     if (installed) {
                                                         PackageManager packageManager = TApplication.getAppContext()
                                                                                                      .getPackageManager();// packagemanager对象
                                                         Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                                                         if (intent != null) {
                                                             startActivity(intent);
                                                         } else {
                                                             Toast.makeText(TApplication.getAppContext(), "请安装最新版微信", Toast.LENGTH_SHORT).show();
                                                         }
                                                     } else {
                                                         Toast.makeText(TApplication.getAppContext(), "请安装最新版微信", Toast.LENGTH_SHORT).show();
                                                     }

                                                 }
                                             })
                                             .setNegativeButton("取消", null)
                                             .show();
    }

    // 判断应用是否安装
    public final boolean isPackageInstalled(Context context, String packagename) {
        // getApplicationInfo throws NameNotFoundException for an unknown package, so reaching the
        // next line means it exists. GET_UNINSTALLED_PACKAGES also counts packages that were
        // removed but kept their data.
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    private void uploadAvatar(String avatarPath) {
        // The upload uses the session uid. Its outcome arrives on PortraitUploadCallback, which is
        // built with this fragment.
        UserApi.uploadPortrait(userManager.getUid(), avatarPath, new PortraitUploadCallback(this));
        MobclickAgent.onEvent(getActivity(), "own_save_head_portrait");
    }

    /**
     * A static nested class, so it holds no hidden reference to an enclosing instance; each
     * handler receives the fragment as a parameter.
     */
    private static class PortraitUploadCallback extends FragmentPresenter<OwnFragment, TPortrait> {

        public PortraitUploadCallback(OwnFragment fragment) {
            super(fragment);
        }

        @Override public void onSuccess2(OwnFragment fragment, TDataResult<TPortrait> result) {
            // Writes the new path onto the stored session user, if one exists, so other screens
            // see it. The avatar is then redrawn from the same path.
            TUser user = AppServices.getInstance().getSessionStore(TApplication.getAppContext()).getUser();
            if (user != null) {
                user.setAvatar(result.getData().getPath());
            }
            fragment.loadAvatar(result.getData().getPath());
        }

        @Override public void onError2(OwnFragment fragment, VolleyError error) {

        }

    }

    /**
     * 执行我的工程点击方法
     */
    public static void openProjectPage(Context context) {
        // Routes by project count. Zero opens the no-project screen, one opens the decoration
        // requirements page for that project, and any other count, for example 3, opens the
        // project list.
        TUser user = AppServices.getInstance().getSessionStore(context).getUser();
        switch (user.getProjectNum()) {
            case 0://无工程
                context.startActivity(new Intent(context, TNoProjectActivity.class));
                break;
            case 1://单工程
                // The single-project URL carries uid, live_id and yid from the session user, so
                // the page opens for that user's current project.
                String url = "http://mobileapi.example/smallapp.php?module=Owner&action=Decorationcontrol&version=2.5&uid="
                        + user.getUserId() + "&live_id=" + user.getLiveId() + "&yid=" + user.getProjectId();
                TDecorateRequireActivity.startActivity(context, url, "装修需求", user.getProjectId());
                break;
            default://多工程
                context.startActivity(new Intent(context, TProjectListActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so the session store no longer refers to this
        // page.
        AppServices.getInstance().getSessionStore(getActivity()).removeListener(userListener);
    }

    /**
     * Only writes a debug log line when asked to refresh.
     */
    @Override public void refresh() {
        DebugLog.logDebug("我的网络初始化");
    }
}
