/*
 * Checks the version screen against the server's published version: the installed 1.0 (code 1)
 * shown against the latest, and when the server's is newer, the upgrade dialog, download and
 * installer intent. open builds the screen and settles so the version request has finished before
 * texts are read. After each test the installed version is published again, so the 1.1 published
 * here does not reach later tests.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenledor.cn.anjieyu.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 系统版本: the installed (1.0, code 1) and the latest version, and the upgrade when the server's is newer. */
public class VersionActivityTest extends ScreenTest {

    /**
     * settle lets the version request finish before the caller reads the texts.
     */
    private static VersionActivity open() {
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        settle();
        return activity;
    }

    private static String text(VersionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void publishTheInstalledVersion() {
        server.shop.publishVersion("1.0", 1, "已是最新版本", false);
    }

    @Test
    public void upgradesOnlyToANewerVersion() throws Exception {
        appToken();
        VersionActivity activity = open();
        assertEquals("当前版本：1.0", text(activity, R.id.version_name));
        assertEquals("最新版本：1.0", text(activity, R.id.version_tips));
        // When the versions are equal, the upgrade button is gone.
        assertEquals(View.GONE, activity.upgradeBtn.getVisibility());

        server.shop.publishVersion("1.1", 2, "修复了订单列表的显示问题", false);
        // A new screen is built after publishing, so it fetches 1.1.
        activity = open();
        assertEquals("最新版本：1.1", text(activity, R.id.version_tips));
        activity.upgradeBtn.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("修复了订单列表的显示问题", ((TextView) dialog.findViewById(R.id.tv_dialog_custom_message)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_custom_upgrade).performClick();
        // settle lets the download finish before the installer intent is read.
        settle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is found in the external cache under the name in the intent's data;
        // its content must equal the body served for 1.1 build 2, which shows the whole download
        // was saved.
        File apk = new File(activity.getExternalCacheDir(), install.getData().getLastPathSegment());
        assertEquals("anjieyu 1.1 (2)", Okio.buffer(Okio.source(apk)).readUtf8());
    }
}
