// Stand-in for takephoto (com.yedona.takephoto): the result of YUtils.startForTakePhoto, on the main thread.
package com.yedona.takephoto.callback;

public abstract class BaseCallBack {

    /** The absolute path of the photo just taken. */
    public abstract void onSuccess(String path);

    /** 0: the camera permission was refused; 1: no photo (cancelled, or no camera app). */
    public abstract void onFailure(int errCode);

    /** Called after a crop; this stand-in never crops, so nothing calls it. */
    public void onZoomPhotoSuccess(String path, String zoomPath) {
    }
}
