/*
 * Nickname editing screen: it pre-fills an edit box with the logged-in user's nickname and, when
 * save is pressed, posts the edited text with the session tokens to the modify-user-info endpoint.
 * It closes itself on return code 10000 and otherwise shows the server message. It reads
 * QDApplication.login directly, both when it starts and when it saves.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ModifyNameActivity extends AjBaseActivity {

    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.et_person_name)
    EditText et_person_name;
    @BindView(R.id.btn_save)
    Button btn_save;


    @Override
    protected int getLayout() {
        return R.layout.layout_modify_name;
    }

    @Override
    protected void initEventAndData() {
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("昵称");
        // The field starts with the nickname stored on the login object, so the user edits the
        // current value.
        et_person_name.setText(QDApplication.login.getWx_open_nickname());
        mCTopBar.addLeftBackImageButton().setOnClickListener(v -> finishActivity());
        btn_save.setOnClickListener(v -> {
            updateUserinfo();
        });
    }

    /**
     * Sends whatever text is in the field, including an empty string, since no check is made
     * before posting.
     */
    public void updateUserinfo(){
        String nick = et_person_name.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token", QDApplication.login.getCookie_token());
        // The server field is named "nike_name"; the key must stay spelled this way for the
        // request to match.
        params.put("nike_name", nick);

        showProgress();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConstants.MODIFYUSERINFO);
        for (String key : params.keySet()) {
            postFormBuilder.addParams(key, params.get(key));
        }
        postFormBuilder.build().execute(new BaseCallback<BaseResponse>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e.getMessage());
                hideProgress();
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                // The progress indicator is hidden before the result is handled, so it is cleared
                // whether the screen closes or a toast is shown.
                hideProgress();
                if (response.getReturnCode() == 10000) {
                    finishActivity();
                } else {
                    ToastUtils.showShort(response.getReturnMsg());
                }
            }
        });
    }
}
