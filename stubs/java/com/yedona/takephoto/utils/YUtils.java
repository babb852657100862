// Stand-in for takephoto (com.yedona.takephoto): takes one photo with the camera app into a FileProvider file
// (authority <package>.fileprovider) and reports its path. The host must be a FragmentActivity: the result comes
// back through a headless fragment, not through the host's own onActivityResult.
package com.yedona.takephoto.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.yedona.takephoto.callback.BaseCallBack;

public final class YUtils {

    private YUtils() {
    }

    public static void startForTakePhoto(Activity activity, BaseCallBack callBack) {
        TakePhotoFragment fragment = new TakePhotoFragment();
        fragment.callBack = callBack;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TakePhotoFragment.TAG).commitNowAllowingStateLoss();
        fragment.takePhoto();
    }
}
