/*
 * Shows and edits the signed-in user's profile: after setup and on each resume it posts the
 * session token and cookie token to the user-info endpoint, stores the reply in
 * QDApplication.userInfo and fills the labels through setData. Row taps either open other editing
 * screens or edit sex and birthday in place, sending one field at a time through updateUserinfo.
 * Photo picks come back in onActivityResult and are sent by uploadFace. getUserinfo and uploadFace
 * open WxLoginActivity when QDApplication.login or its cookie token is absent, and one
 * PromptDialog built in initEventAndData hosts the action sheets.
 */
package com.zenledor.cn.anjieyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.event.EventContants;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.GetUserInfoResponse;
import com.zenledor.cn.anjieyu.net.UploadFaceResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.imageloader.ImageLoader;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.sdwfqin.quicklib.utils.eventbus.EventBusUtil;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class PersonCenterActivity extends AjBaseActivity {


    /**
     * This layout's own bar, used in place of the base class's mTopBar, which initEventAndData
     * hides.
     */
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.my_person_bd)
    TextView my_person_bd;
    @BindView(R.id.my_person_sex)
    TextView my_person_sex;
    @BindView(R.id.my_person_img)
    QMUIRadiusImageView my_person_img;

    @BindView(R.id.my_person_name)
    TextView my_person_name;

    @BindView(R.id.my_person_relname)
    TextView my_person_relname;


    @BindView(R.id.et_yqm)
    EditText et_yqm;
    /**
     * Created in initEventAndData; the sex and photo branches of onViewClicked show their sheets
     * on it, so it must exist before any row is clicked.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onResume() {
        super.onResume();
        getUserinfo();
    }

    /**
     * One handler for all five rows: the two name rows open separate screens, sex and photo show
     * action sheets, and the birthday row opens a date picker.
     */
    @OnClick({R.id.relname_rl, R.id.name_rl, R.id.sex_rl, R.id.bd_rl, R.id.img_rl})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.relname_rl) {
            startActivity(ModifyRelNameActivity.class);
        } else if (view.getId() == R.id.name_rl) {
            startActivity(ModifyNameActivity.class);
        } else if (view.getId() == R.id.bd_rl) {
            // The picker opens only while the label still holds the placeholder "0000-00-00"; once
            // any other text is shown, tapping the row does nothing.
            if (my_person_bd.getText().toString().equals("0000-00-00")) {
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        ToastUtils.showShort(getTime(date));
                        // The label is set before the request is sent, so it already shows the
                        // chosen date while the update is in flight.
                        my_person_bd.setText(getTime(date));
                        updateUserinfo("birthday", my_person_bd.getText().toString());
                    }
                }).build();
                pvTime.show();
            }
        } else if (view.getId() == R.id.sex_rl) {
            // The first button has no listener, so picking it sends nothing.
            PromptButton promptButton1 = new PromptButton("取消", null);
            promptButton1.setTextColor(Color.parseColor("#333333"));
            PromptButton promptButton2 = new PromptButton("男", new PromptButtonListener() {
                @Override
                public void onClick(PromptButton button) {
                    // The button's own text becomes the label and is sent as the "sex" value, so
                    // the server receives exactly the string shown on the button.
                    my_person_sex.setText(button.getText());
                    updateUserinfo("sex", my_person_sex.getText().toString());
                }
            });
            promptButton2.setTextColor(Color.parseColor("#333333"));
            PromptButton promptButton3 = new PromptButton("女", new PromptButtonListener() {
                @Override
                public void onClick(PromptButton button) {
                    my_person_sex.setText(button.getText());
                    updateUserinfo("sex", my_person_sex.getText().toString());
                }
            });
            promptButton3.setTextColor(Color.parseColor("#333333"));
            promptDialog.showAlertSheet("", true, promptButton1, promptButton2, promptButton3);

        } else if (view.getId() == R.id.img_rl) {
            PromptButton promptButton1 = new PromptButton("取消", null);
            promptButton1.setTextColor(Color.parseColor("#333333"));
            PromptButton promptButton2 = new PromptButton("拍照", new PromptButtonListener() {
                @Override
                public void onClick(PromptButton button) {
                    // Both photo choices use RESULT_PHOTO_SELECT, the only code onActivityResult
                    // handles. REQUEST_IMAGE is not used for this.
                    SelectSystemPhoto(true, RESULT_PHOTO_SELECT, 1);
                }
            });
            promptButton2.setTextColor(Color.parseColor("#333333"));
            PromptButton promptButton3 = new PromptButton("从相册选取", new PromptButtonListener() {
                @Override
                public void onClick(PromptButton button) {
                    SelectSystemPhoto(false, RESULT_PHOTO_SELECT, 1);
                }
            });
            promptButton3.setTextColor(Color.parseColor("#333333"));
            promptDialog.showAlertSheet("", true, promptButton1, promptButton2, promptButton3);
        }
    }

    private static final int REQUEST_IMAGE = 1234;
    public static final int RESULT_PHOTO_SELECT = 101;

    /**
     * Only a RESULT_OK result with RESULT_PHOTO_SELECT is handled here; every other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_PHOTO_SELECT) {
                // Matisse.obtainPathResult reads the chosen file paths from the returned intent;
                // only the first is uploaded.
                List<String> paths = Matisse.obtainPathResult(data);
                LogUtils.e("pyq select" + paths.get(0));
                uploadFace(paths.get(0));
            }
            // super is reached only for RESULT_OK results.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens, the same
     * shape as the "0000-00-00" placeholder checked in onViewClicked.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }




    /**
     * Sends the image as a multipart part named "face_img", with the token pair as form fields and
     * the application's shared headers. A missing file stops with a toast before the login check;
     * without a cookie token it opens WxLoginActivity instead of uploading.
     */
    public void uploadFace(String single_path) {
        File file = new File(single_path);
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }

        if (QDApplication.login != null && QDApplication.login.getCookie_token() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", QDApplication.qdToken);
            params.put("cookie_token", QDApplication.login.getCookie_token());

            showProgress();
            OkHttpUtils
                    .post().headers(QDApplication.headers).addFile("face_img", file.getName(), file)
                    .url(UrlConstants.UPLOADFACEIMG).params(params).
                    build().execute(new BaseCallback<BaseResponse<UploadFaceResponse>>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failure only hides the spinner; no message is shown and the old avatar
                    // stays.
                    hideProgress();

                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    LogUtils.e("pyqprogress" + progress);
                }

                @Override
                public void onResponse(BaseResponse<UploadFaceResponse> response, int id) {
                    hideProgress();
                    if (response.getReturnCode() == 10000) {
                        LogUtils.e("pyq" + response.getData().getFace_img());
                        // The "?t=" suffix makes the URL differ from the one loaded before.
                        // Dividing the milliseconds by 10000 changes it every ten seconds: 25000
                        // ms and 29999 ms both give t=2, and 30000 ms gives t=3.
                        ImageLoader imageLoader = new ImageLoader.Builder().setImagePath(response.getData().getFace_img() + "?t=" + System.currentTimeMillis() / 10000).build(my_person_img);
                        imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                    } else {
                        ToastUtils.showShort(response.getReturnMsg());
                    }
                }
            });
        } else {
            startActivitySample(WxLoginActivity.class);
        }
    }


    @Override
    protected void initEventAndData() {
        promptDialog = new PromptDialog(this);

        // The base class's bar is hidden so only mCTopBar, with its own title and back button, is
        // visible.
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("个人中心").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // First load once setup is done; onResume repeats the same request.
        getUserinfo();
    }

    public void getUserinfo() {
        // The spinner is shown before the login check, so the else branch below must hide it
        // again.
        showProgress();
        if (QDApplication.login != null && QDApplication.login.getCookie_token() != null) {
            OkHttpUtils
                    .post()
                    .url(UrlConstants.GETUSERINFO)
                    .addParams("token", QDApplication.qdToken)
                    .addParams("cookie_token", QDApplication.login.getCookie_token())
                    .build()
                    .execute(new BaseCallback<BaseResponse<GetUserInfoResponse>>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e(e.getMessage());
                            hideProgress();
                        }

                        @Override
                        public void onResponse(BaseResponse<GetUserInfoResponse> response, int id) {
                            LogUtils.e("pyq" + response.getReturnMsg() + response.getData());
                            hideProgress();
                            if (response.getReturnCode() == 10000) {
                                // The reply is stored application-wide before the labels are
                                // filled.
                                QDApplication.userInfo = response.getData();
                                try {
                                    // Any exception from setData, such as one from a null store
                                    // info, lands in this catch and skips initUserData; labels
                                    // filled before the failure keep their new text.
                                    setData(QDApplication.userInfo);
                                    initUserData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ToastUtils.showShort(response.getReturnMsg());
                            }
                        }
                    });
        } else {
            hideProgress();
            startActivitySample(WxLoginActivity.class);
        }

    }


    /**
     * Sends one field as a key/value pair alongside the token pair; in this class the callers pass
     * "birthday" or "sex".
     */
    public void updateUserinfo(String key, String param) {
        showProgress();
        OkHttpUtils
                .post()
                .url(UrlConstants.MODIFYUSERINFO)
                .addParams("token", QDApplication.qdToken)
                .addParams("cookie_token", QDApplication.login.getCookie_token())
                .addParams(key, param)
                .build()
                .execute(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(e.getMessage());
                        hideProgress();
                        showMsg(e.getMessage());
                        // the labels go back to the saved profile
                        getUserinfo();
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        hideProgress();
                        if (response.getReturnCode() == 10000) {
                            LogUtils.e(response.getReturnMsg());
                            // On success it posts an event with code userMessageCode on the event
                            // bus; the local label already holds the new value.
                            EventBusUtil.sendEvent(new Event<>(EventContants.userMessageCode));
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
    }

    /**
     * Fills the avatar and labels straight from the reply. The store info is read before the try,
     * so a failure there reaches the caller.
     */
    public void setData(GetUserInfoResponse userInfo) {
        ImageLoader imageLoader = new ImageLoader.Builder().setImagePath(userInfo.getFace_img()).build(my_person_img);
        imageLoader.loadDrawableImage().into(imageLoader.getImageView());
        my_person_name.setText(userInfo.getNike_name());
        my_person_relname.setText(userInfo.getRealname());
        my_person_sex.setText(userInfo.getSex());
        my_person_bd.setText(userInfo.getBirthday());
        String storeTxt = userInfo.getStore_info().getStore_txt();
        try {
            // the invite code follows the 4-character label
            String yqm = storeTxt.lastIndexOf("邀请码：") < 0 ? "" : storeTxt.substring(storeTxt.lastIndexOf("邀请码：") + 4);
            if (yqm.length() > 0) {
                et_yqm.setText(yqm);
            }
            // The field is made non-focusable and non-clickable whether or not a code was found,
            // so the user cannot edit it.
            et_yqm.setFocusable(false);
            et_yqm.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.layout_person_center;
    }

}
