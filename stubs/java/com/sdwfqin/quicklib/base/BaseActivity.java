// Stand-in for quicklib (com.sdwfqin.quicklib): the base of the app's activities. The content of
// getLayout() sits under a QMUI top bar (mTopBar); views are bound with ButterKnife before
// initEventAndData(); it offers a loading dialog, toasts, start helpers, runtime permissions, and
// EventBus delivery of Events to receiveEvent() on the main thread while the activity exists.
package com.sdwfqin.quicklib.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.sdwfqin.quicklib.utils.eventbus.EventBusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    private static final int PERMISSIONS_REQUEST = 0x5150;

    protected QMUITopBarLayout mTopBar;
    protected Activity mContext;
    private ProgressDialog mProgress;
    private OnPermissionCallback mPermissionCallback;

    public interface OnPermissionCallback {
        void onSuccess();

        void onError();
    }

    protected abstract int getLayout();

    protected abstract void initEventAndData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTopBar = new QMUITopBarLayout(this);
        root.addView(mTopBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = getLayoutInflater().inflate(getLayout(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        mContext = this;
        ButterKnife.bind(this);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        initEventAndData();
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        hideProgress();
        super.onDestroy();
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // a sticky event is kept for later readers, not handed to receiveEvent
        if (event != null && event != EventBus.getDefault().getStickyEvent(Event.class)) {
            receiveEvent(event);
        }
    }

    protected void receiveEvent(Event event) {
    }

    public void showProgress() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage("正在加载");
            mProgress.setCanceledOnTouchOutside(false);
        }
        if (!mProgress.isShowing()) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void showMsg(String msg) {
        Toast.makeText(this, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivitySample(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * Calls back onSuccess when every permission is granted, else asks for the missing ones (when
     * showPermissionsDialog) and calls back onSuccess or onError with the answer, once.
     */
    public void initCheckPermissions(String[] perms, boolean showPermissionsDialog,
                                     boolean loopPermissionsDialog, OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            callback.onSuccess();
        } else if (!showPermissionsDialog) {
            callback.onError();
        } else {
            mPermissionCallback = callback;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST || mPermissionCallback == null) {
            return;
        }
        OnPermissionCallback callback = mPermissionCallback;
        mPermissionCallback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }
}
