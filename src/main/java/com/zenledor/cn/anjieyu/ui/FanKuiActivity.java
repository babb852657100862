/*
 * Collects feedback (text, a QQ field and up to six pictures picked through the photo picker) and
 * posts it as a multipart request together with the session tokens. The map uploadfiles is shared
 * by three paths. onActivityResult adds picked files, the remove callback rebuilds the map from
 * the pictures left in the view, and the upload button sends its contents. Only a reply with
 * return code 10000 closes the screen; any other reply just shows its message.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.view.PictureModel;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.widget.pictureupload.PictureUploadCallback;
import com.sdwfqin.widget.pictureupload.PictureUploadView;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Feedback: a message, an optional QQ number and up to six pictures, posted to the feedback URL.
 */
public class FanKuiActivity extends AjBaseActivity {
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.pic)
    PictureUploadView<PictureModel> mPic;
    @BindView(R.id.btn_upload)
    Button btn_upload;
    @BindView(R.id.message_content)
    EditText message_content;
    @BindView(R.id.qqmessage_content)
    EditText qqmessage_content;

    /**
     * Keyed by file name, so two picked files with the same name in different folders keep only
     * the later one. Its size is what limits further picking.
     */
    Map<String, File> uploadfiles = new HashMap<>();
    /**
     * Request code for the photo picker. onActivityResult ignores results that carry any other
     * code.
     */
    public static final int RESULT_PHOTO_SELECT = 101;

    @Override
    protected int getLayout() {
        return R.layout.layout_fankui;
    }

    @Override
    protected void initEventAndData() {
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("意见反馈").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(v -> finishActivity());
        mPic.setMaxColumn(3);
        mPic.setMaxSize(6);
        mPic.setPicUploadCallback(new PictureUploadCallback<PictureModel>() {
            @Override
            public void onAddPic(int position, List<PictureModel> list) {
                // The last argument is the room left. For example, with 4 files held, the picker
                // is asked for at most 2.
                if (uploadfiles.size() < 6) {
                    SelectSystemPhoto(true, RESULT_PHOTO_SELECT, 6 - uploadfiles.size());
                }
            }

            @Override
            public void click(int position, PictureModel path, List<PictureModel> list) {
            }

            @Override
            public void remove(int position, List<PictureModel> list) {
                // The map is rebuilt from the pictures still shown instead of dropping one entry,
                // so it stays in step with the view.
                uploadfiles.clear();
                for (PictureModel picture : list) {
                    File file = new File(picture.getImage());
                    uploadfiles.put(file.getName(), file);
                }
            }
        });
        btn_upload.setOnClickListener(v -> {
            String content = message_content.getText().toString();
            // Text made only of whitespace is rejected. The QQ field may stay empty.
            if (content.trim().length() == 0) {
                showMsg("请输入反馈内容");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("token", QDApplication.qdToken);
            params.put("cookie_token", QDApplication.login.getCookie_token());
            params.put("content", content);
            params.put("qq", qqmessage_content.getText().toString());
            showProgress();
            // Pictures are optional, so the map may be empty here. Every entry is sent under the
            // same field name "imgs[]".
            OkHttpUtils.post()
                    .headers(QDApplication.headers)
                    .files("imgs[]", uploadfiles)
                    .url(UrlConstants.feedback)
                    .params(params)
                    .build()
                    .execute(new BaseCallback<BaseResponse>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The progress indicator is hidden on both the error and the response
                            // path.
                            hideProgress();
                            showMsg(e.getMessage());
                        }

                        @Override
                        public void onResponse(BaseResponse response, int id) {
                            hideProgress();
                            showMsg(response.getReturnMsg());
                            // Any other return code leaves the form filled in so it can be sent
                            // again.
                            if (response.getReturnCode() == 10000) {
                                finishActivity();
                            }
                        }
                    });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode != RESULT_PHOTO_SELECT || resultCode != RESULT_OK) {
            return;
        }
        List<PictureModel> paths = new ArrayList<>();
        for (String img : Matisse.obtainPathResult(data)) {
            paths.add(new PictureModel(img));
            File file = new File(img);
            // Each picked path goes both to the picture view and to the upload map, so the map's
            // size counts it toward the limit of six.
            uploadfiles.put(file.getName(), file);
        }
        mPic.setAddData(paths);
    }
}
