/*
 * Screen for publishing a new topic with a title, text, one category and up to six images. On init
 * it sets up the picture grid, fetches the category list from the server and turns it into radio
 * buttons, then waits for the upload button to post everything as a multipart form. The chosen
 * category travels as checkPosition, an index recovered from the checked radio button's ID. The
 * image files live in uploadfiles, keyed by file name: onActivityResult adds to it and the grid's
 * remove callback rebuilds it. The category list must have arrived before an upload can pass the
 * category check, since checkPosition stays -1 until a button is checked.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.HuatiType;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.view.PictureModel;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.widget.pictureupload.PictureUploadCallback;
import com.sdwfqin.widget.pictureupload.PictureUploadView;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HuatiInsertActivity extends AjBaseActivity{
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.btn_upload)
    Button btn_upload;
    @BindView(R.id.pic)
    PictureUploadView<PictureModel> mPic;
    @BindView(R.id.message_content)
    EditText message_content;
    @BindView(R.id.message_tittle)
    EditText message_tittle;
    @BindView(R.id.fb_rg)
    RadioGroup rb_rg;
    /**
     * Category list from the server, null until the fetch succeeds; checkPosition indexes straight
     * into it.
     */
    ArrayList<HuatiType> huatiTypes;
    /**
     * 上传数据源
     */
    Map<String, File> uploadfiles = new HashMap<>();
    /**
     * -1 means no category chosen. Otherwise it is the original index i of the category in
     * huatiTypes, kept even when earlier entries were skipped. For example, radio ID ids+2 gives
     * 2, which selects huatiTypes.get(2).
     */
    int checkPosition = -1;
    /**
     * Base for the generated radio button IDs: the button for list index i gets ID ids + i, and
     * the checked-change listener subtracts it again.
     */
    int ids = 314152456;
    /**
     * 选择图片application返回码
     */
    public static final int RESULT_PHOTO_SELECT = 101;
    /**
     * Clears the group and adds one button per category except the one named "全部". Because the ID
     * uses i and not a count of added buttons, skipping an entry leaves a gap in the IDs but keeps
     * the ID-to-index mapping exact. If "全部" is at index 0, no button is pre-checked, and even the
     * first visible button gets the left margin.
     */
    public void addRadioGropItem(ArrayList<HuatiType> huatiTypes) {
        rb_rg.removeAllViews();
        // 显示话题分类

        for (int i = 0; i < huatiTypes.size(); i++) {
            // A category with a null name would throw a NullPointerException here, because equals
            // is called on the name.
            if (huatiTypes.get(i).getName().equals("全部")){
                continue;
            }
            //创建RadioButton对象，添加相应属性
            RadioButton radioButton = (RadioButton) LayoutInflater.from(HuatiInsertActivity.this).inflate(R.layout.layout_fbht_type_item,null);
            radioButton.setText(huatiTypes.get(i).getName());
            radioButton.setId(ids + i);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0){
                // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                // truncating; for example, 27.6 becomes 28.
                layoutParams.setMargins((int) (getResources().getDimension(R.dimen.dp_10)+0.5f), 0, 0, 0);
            }else{
                layoutParams.setMargins(0, 0, 0, 0);
            }
            if (i == 0){
                // The button for index 0 starts checked, so the group shows a default choice.
                radioButton.setChecked(true);
            }
            // 把RadioButton对象直接添加到RadioGroup中
            rb_rg.addView(radioButton,layoutParams);
        }
    }
    @Override
    protected void initEventAndData() {
        // The layout carries its own top bar, so the one supplied by the base class is hidden.
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("发布话题");
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // The grid shows three pictures per row and holds at most six.
        mPic.setMaxColumn(3);
        mPic.setMaxSize(6);
        mPic.setPicUploadCallback(new PictureUploadCallback<PictureModel>() {
            @Override
            public void onAddPic(int position, List<PictureModel> list){
               // The picker opens only while fewer than six files are queued, and it asks for just
               // the remaining count; with 4 queued it allows 2 more. The request code is
               // RESULT_PHOTO_SELECT, which onActivityResult matches.
               if (uploadfiles.size()<6){
                   SelectSystemPhoto(true,RESULT_PHOTO_SELECT,6-uploadfiles.size());
               }
            }

            @Override
            public void click(int position, PictureModel path, List<PictureModel> list) {

            }

            @Override
            public void remove(int position, List<PictureModel> list) {
                // The map is rebuilt from the list the view passes in rather than removing a
                // single key. Two images with the same file name from different folders collapse
                // into one entry.
                uploadfiles.clear();
                for (PictureModel picture : list) {
                    File file = new File(picture.getImage());
                    uploadfiles.put(file.getName(), file);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("act","list_type");
        // The progress indicator stays up until either callback below hides it.
        showProgress();
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url("http://app.example/api/huati.php?act=list_type_fabu");
        postFormBuilder.params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<ArrayList<HuatiType>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq"+e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<ArrayList<HuatiType>> response, int id) {
                        LogUtils.e("pyq"+response.getReturnMsg());
                        // Only return code 10000 loads the categories. A successful response with
                        // null data leaves huatiTypes null and the group empty. Any other code
                        // shows the server's message.
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                huatiTypes = response.getData();
                                addRadioGropItem(huatiTypes); // 把话题分类加入radiogroup
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                        hideProgress();
                    }
                });
        rb_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                LogUtils.e("pyqcheckedId"+checkedId);
                // Turns the checked button's ID back into the index into huatiTypes.
                checkPosition = checkedId -ids;
            }
        });
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String content = message_content.getText().toString();
                String tittle = message_tittle.getText().toString();
                // Content that is empty or only whitespace makes the tap do nothing, with no
                // message. The title is sent as typed and may be empty.
                if (content.trim().length()>0){
                    if (checkPosition != -1){
                        Map<String, String> params = new HashMap<>();
                        params.put("token", QDApplication.qdToken);
                        params.put("cookie_token", QDApplication.login.getCookie_token());
                        params.put("content",content);
                        params.put("title",tittle);
                        // Sends the server ID of the chosen category, not its position. This
                        // relies on huatiTypes having been loaded by the earlier fetch.
                        params.put("comment_type",huatiTypes.get(checkPosition).getId());
                        showProgress();
                        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                                .headers(QDApplication.headers)
                                .files("comment_imgs[]", uploadfiles)
                                .url(UrlConstants.huatiinsert);
                        postFormBuilder.params(params)
                                .build()
                                .execute(new BaseCallback<BaseResponse>() {

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        hideProgress();
                                        showMsg(e.getMessage());
                                    }

                                    @Override
                                    public void inProgress(float progress, long total, int id) {
                                        super.inProgress(progress, total, id);
                                        LogUtils.e("pyqprogress"+progress);
                                    }

                                    @Override
                                    public void onResponse(BaseResponse response, int id) {
                                        hideProgress();
                                        LogUtils.e("pyqhuatiinsert");
                                        // On success the screen closes. Otherwise the server
                                        // message is shown and the typed text and images stay in
                                        // place for another try.
                                        if (response.getReturnCode() == 10000) {
                                            finishActivity();

                                        } else {
                                            showMsg(response.getReturnMsg());
                                        }
                                    }
                                });
                        }else{
                            showMsg("请选择所属分类");
                        }
                }
            }
        });
    }

    /**
     * SelectSystemPhoto返回结果
     * resultCode 结果或错状态码  requestCode  请求码  data 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 无图片选取
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_PHOTO_SELECT:
                List<PictureModel> paths = new ArrayList<>();
                // Matisse reads the chosen file paths out of the result intent.
                List<String> imgs = Matisse.obtainPathResult(data);
                for (int i = 0; i < imgs.size(); i++) {
                    paths.add(new PictureModel(imgs.get(i)));
                    File file = new File(imgs.get(i));
                    // Each picked file is queued by name, so a file with an already-queued name
                    // replaces the earlier entry.
                    uploadfiles.put(file.getName(), file);
                }
                if (paths.size() > 0) {
                    // Appends the new pictures to the grid; an empty selection leaves the grid
                    // untouched.
                    mPic.setAddData(paths);
                    break;
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.layout_fbht;
    }
}
