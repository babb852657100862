/*
 * Lets the user edit their real name. The field is pre-filled from the logged-in user's record,
 * and the save button posts the new name with the session tokens to the user-info endpoint. On
 * return code 10000 it sends the user-message event so subscribers can refresh, then closes. Any
 * other code shows the server's message and keeps the screen open. initEventAndData reads the
 * bound fields, so it must run after view binding.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.event.EventContants;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.sdwfqin.quicklib.utils.eventbus.EventBusUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ModifyRelNameActivity extends AjBaseActivity {
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.et_person_name)
    EditText et_person_name;
    @BindView(R.id.btn_save)
    Button btn_save;

    @Override
    protected void initEventAndData() {
        // The base class's bar is hidden because this layout brings its own top bar, mCTopBar.
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("真实姓名");
        // Reads QDApplication.login directly, so this screen expects a logged-in session.
        et_person_name.setText(QDApplication.login.getRealname());
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserinfo();
            }
        });
    }

    /**
     * Sends the cookie token together with the app token, reading both from the shared
     * QDApplication state at call time.
     */
    public void updateUserinfo() {
        // The text is sent as typed; an empty or all-space name goes to the server unchanged.
        String name = et_person_name.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token", QDApplication.login.getCookie_token());
        params.put("realname", name);
        // The progress indicator shown here is hidden in both callbacks, so it never stays up
        // after the request ends.
        showProgress();
        OkHttpUtils.post().url(UrlConstants.MODIFYUSERINFO).params(params).build().execute(new BaseCallback<BaseResponse>() {

            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure is only logged; the activity stays open with the edited text
                // so the user can retry.
                LogUtils.e(e.getMessage());
                hideProgress();
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                hideProgress();
                // Only return code 10000 counts as success; every other code shows returnMsg from
                // the response.
                if (response.getReturnCode() == 10000) {
                    EventBusUtil.sendEvent(new Event<String>(EventContants.userMessageCode));
                    finishActivity();
                } else {
                    ToastUtils.showShort(response.getReturnMsg());
                }

            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_modify_relname;
    }

}
