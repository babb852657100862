// Stand-in for Matisse (com.zhihu.matisse): the invisible activity behind forResult(..). It opens the system's
// picture picker (with the camera offered beside it when capture is on), copies content:// picks into the app's
// cache and returns their file paths; a cancelled or failed pick finishes with RESULT_CANCELED and no data.
// Manifest: <activity android:name="com.zhihu.matisse.ui.MatisseActivity"
//           android:theme="@android:style/Theme.Translucent.NoTitleBar"/>
package com.zhihu.matisse.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "matisse_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "matisse_max_selectable";
    public static final String EXTRA_CAPTURE_AUTHORITY = "matisse_capture_authority";
    public static final String EXTRA_CAPTURE_PUBLIC = "matisse_capture_public";

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final String STATE_CAPTURE = "capture_file";

    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // the picker is already open: wait for its result
            String path = savedInstanceState.getString(STATE_CAPTURE);
            captureFile = path == null ? null : new File(path);
            return;
        }
        boolean capture = getIntent().getStringExtra(EXTRA_CAPTURE_AUTHORITY) != null;
        if (capture && Build.VERSION.SDK_INT >= 23 && cameraNeedsAsking()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            pick(capture);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString(STATE_CAPTURE, captureFile.getAbsolutePath());
        }
    }

    /** Only an app that declares CAMERA must hold it to start the camera. */
    private boolean cameraNeedsAsking() {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            String[] requested = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && Arrays.asList(requested).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // without the camera the gallery is still offered
        pick(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void pick(boolean withCamera) {
        Intent intent = getIntent();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, intent.getStringArrayExtra(EXTRA_MIME_TYPES))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1) > 1);
        Intent chooser = Intent.createChooser(pick, null);
        if (withCamera) {
            try {
                File dir = new File(getCacheDir(), "camera");
                dir.mkdirs();
                captureFile = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
                Uri uri = FileProvider.getUriForFile(this, intent.getStringExtra(EXTRA_CAPTURE_AUTHORITY), captureFile);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                camera.setClipData(ClipData.newRawUri("", uri));
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            } catch (IOException | IllegalArgumentException e) {
                // no room for the photo, or the authority is not declared: offer the gallery alone
                captureFile = null;
            }
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            finishCancelled();
            return;
        }
        final boolean captured = captureFile != null && captureFile.length() > 0;
        final int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        final boolean isPublic = getIntent().getBooleanExtra(EXTRA_CAPTURE_PUBLIC, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                try {
                    if (captured) {
                        paths.add(captureFile.getAbsolutePath());
                        if (isPublic) {
                            addToGallery(captureFile);
                        }
                    } else if (data != null) {
                        ArrayList<Uri> uris = new ArrayList<>();
                        ClipData clip = data.getClipData();
                        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                        if (uris.isEmpty() && data.getData() != null) {
                            uris.add(data.getData());
                        }
                        // The system picker sets no count limit, so picks beyond maxSelectable are
                        // dropped here in list order; Matisse's own grid stops the user from
                        // selecting more than the limit.
                        for (int i = 0; i < uris.size() && paths.size() < max; i++) {
                            String path = toFile(uris.get(i), i);
                            if (path != null) {
                                paths.add(path);
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    paths.clear(); // a pick that fails ends as cancelled
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paths.isEmpty()) {
                            finishCancelled();
                        } else {
                            // Only the path list is put in the result here; Matisse also returns
                            // the picked content URIs and the original-image flag, so a caller
                            // that reads those gets nothing back.
                            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    private void finishCancelled() {
        if (captureFile != null && captureFile.length() == 0) {
            captureFile.delete();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    private void addToGallery(File photo) {
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), photo.getAbsolutePath(), photo.getName(), null);
        } catch (Exception e) {
            // the picture is still returned from the app's own copy
        }
    }

    /** A readable file for the picked item: file:// as is, anything else copied into cache/matisse. */
    private String toFile(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "image.jpg";
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0).replaceAll("[/\\\\]", "_");
            }
        } catch (RuntimeException e) {
            // keep the default name
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File dir = new File(getCacheDir(), "matisse");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "_" + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
