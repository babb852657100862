// Stand-in for quicklib (com.sdwfqin.quicklib): the base of the app's fragments. Inflates
// getLayout(), binds views with ButterKnife before initEventAndData() and unbinds them in
// onDestroyView; calls lazyLoadShow() each time the fragment becomes visible (resumed, user-visible
// and not hidden); while its view exists, delivers EventBus Events to receiveEvent() on the main
// thread when isRegisterEventBus().
package com.sdwfqin.quicklib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.sdwfqin.quicklib.utils.eventbus.EventBusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected BaseActivity mActivity;
    protected LayoutInflater mInflater;
    private Unbinder mUnbinder;
    private boolean mShown;

    protected abstract int getLayout();

    protected abstract void initEventAndData();

    /** Called each time the fragment becomes visible with its view ready. */
    protected abstract void lazyLoadShow();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        initEventAndData();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        mShown = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkShown();
    }

    private void checkShown() {
        boolean shown = isResumed() && getView() != null && getUserVisibleHint() && !isHidden();
        if (shown && !mShown) {
            mShown = true;
            lazyLoadShow();
        } else if (!shown) {
            mShown = false;
        }
    }

    @Override
    public void onDestroyView() {
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        mShown = false;
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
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
        if (mActivity != null) {
            mActivity.showProgress();
        }
    }

    public void hideProgress() {
        if (mActivity != null) {
            mActivity.hideProgress();
        }
    }

    public void showMsg(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void startActivitySample(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }
}
