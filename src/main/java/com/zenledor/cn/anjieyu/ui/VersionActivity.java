/*
 * Shows the installed version next to the newest one that the update endpoint reports, and reveals
 * the upgrade button only when the server's version code is higher. The request is sent once in
 * initEventAndData. Its data is kept in version, which the button passes to showUpgradeDialog.
 */
package com.zenledor.cn.anjieyu.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UpdateSoftResponse;
import com.blankj.utilcode.util.LogUtils;
import com.itsnows.upgrade.UpgradeUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VersionActivity extends AjBaseActivity {
    @BindView(R.id.version_name)
    TextView version_name;
    @BindView(R.id.version_tips)
    TextView version_tips;
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.upgrade)
    Button upgradeBtn;

    @Override
    protected int getLayout() {
        return R.layout.layout_version;
    }

    /**
     * Null until a reply with code 10000 arrives, then set to whatever data that reply holds, null
     * included.
     */
    UpdateSoftResponse version;

    @Override
    protected void initEventAndData() {
        // The base top bar is hidden in favour of this layout's own mCTopBar.
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("系统版本").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // version is read at click time, so it holds the latest reply.
                showUpgradeDialog(version);
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("token", QDApplication.qdToken);

        OkHttpUtils.post().url("https://app.vendor.example/api/updatesoft.php").params(map).build().execute(new BaseCallback<BaseResponse<UpdateSoftResponse>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e.getMessage());
                hideProgress();
            }


            @Override
            public void onResponse(BaseResponse<UpdateSoftResponse> response, int id) {
                hideProgress();
                if (response.getReturnCode() == 10000) {
                    version = response.getData();
                    if (version != null) {
                        version_name.setText("当前版本：" + UpgradeUtil.getVersionName(mContext));
                        version_tips.setText("最新版本：" + version.getVersion());
                        if (version != null) {
                            // versioncode arrives as a string and is parsed. With a server value
                            // of "12" and an installed code of 11 the button shows; a server code
                            // of 11 or lower leaves the button as the layout set it.
                            if (Integer.parseInt(version.getVersioncode()) > UpgradeUtil.getVersionCode(mContext)) {
                                upgradeBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Any other return code shows the server message and leaves both labels and
                    // the button untouched.
                    showMsg(response.getReturnMsg());
                }
            }
        });
    }
}
