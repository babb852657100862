// Stand-in for takephoto (com.yedona.takephoto): the headless fragment that asks for the camera permission,
// starts ACTION_IMAGE_CAPTURE into a new file under cache/camera shared through the FileProvider, and reports.
package com.yedona.takephoto.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.yedona.takephoto.callback.BaseCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class TakePhotoFragment extends Fragment {

    static final String TAG = "takephoto";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    BaseCallBack callBack;
    private File photo;

    public TakePhotoFragment() {
        // keeps the callback while the host is recreated around the camera app
        setRetainInstance(true);
    }

    void takePhoto() {
        if (cameraNeedsAsking()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        } else {
            startCamera();
        }
    }

    /** Only an app that declares CAMERA must hold it to start the camera. */
    private boolean cameraNeedsAsking() {
        Context context = requireContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && Arrays.asList(requested).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            finish(null, 0);
        }
    }

    private void startCamera() {
        Context context = requireContext();
        try {
            File dir = new File(context.getCacheDir(), "camera");
            dir.mkdirs();
            photo = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException | IllegalArgumentException | ActivityNotFoundException e) {
            finish(null, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && photo != null && photo.length() > 0) {
            finish(photo.getAbsolutePath(), 0);
        } else {
            finish(null, 1);
        }
    }

    private void finish(String path, int errCode) {
        if (path == null && photo != null) {
            photo.delete();
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callBack == null) {
            return; // the app's process was restarted meanwhile: nobody waits for the photo any more
        } else if (path != null) {
            callBack.onSuccess(path);
        } else {
            callBack.onFailure(errCode);
        }
    }
}
