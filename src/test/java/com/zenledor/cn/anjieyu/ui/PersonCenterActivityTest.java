/*
 * Drives PersonCenterActivity against the test server and checks each edit in two places: on
 * screen after a pause and resume, and in the profile the server returns through
 * ScreenTest.profile. Name rows open their own edit screens, which the save helper fills and
 * submits. Sex is set from a sheet and the birthday from a date dialog. The avatar goes through
 * the Matisse picker and is downloaded back from its upload URL so the bytes can be compared.
 * Without a session the screen opens login, and a cookie token the server rejects keeps the edit
 * screen open with a toast.
 */
package com.zenledor.cn.anjieyu.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人中心: the profile, edited row by row and saved to the server. */
public class PersonCenterActivityTest extends ScreenTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a button of the sheet that is showing. */
    private static void tapSheet(String button) {
        // Searches the latest dialog's whole view tree with withText, which skips views that are
        // not visible. If no button matches, withText returns null and performClick throws.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    /** Starts the screen a row opened, types into its field and saves. */
    private static Activity save(Class<? extends Activity> screenClass, Intent edit, String typed) {
        // edit is the intent the row started, so the edit screen gets the same extras it would get
        // in the app.
        Activity screen = Robolectric.buildActivity(screenClass, edit).setup().get();
        ((EditText) screen.findViewById(R.id.et_person_name)).setText(typed);
        screen.findViewById(R.id.btn_save).performClick();
        settle();
        return screen;
    }

    @Test
    public void editsEachRowOfTheProfile() throws Exception {
        login("13800000031");
        ActivityController<PersonCenterActivity> c = Robolectric.buildActivity(PersonCenterActivity.class).setup();
        settle();
        PersonCenterActivity a = c.get();
        assertEquals("安捷驭会员0031", text(a, R.id.my_person_name));
        assertEquals("0000-00-00", text(a, R.id.my_person_bd));
        assertEquals(server.shop.inviteCode("13800000031"), text(a, R.id.et_yqm));
        // The invite code is shown to the user but cannot take focus, so it cannot be edited.
        assertFalse(a.findViewById(R.id.et_yqm).isFocusable());

        a.findViewById(R.id.name_rl).performClick();
        // A save that succeeds is expected to finish the edit screen.
        assertTrue(save(ModifyNameActivity.class, started(a, ModifyNameActivity.class), "小安").isFinishing());
        a.findViewById(R.id.relname_rl).performClick();
        assertTrue(save(ModifyRelNameActivity.class, started(a, ModifyRelNameActivity.class), "王小安").isFinishing());
        a.findViewById(R.id.sex_rl).performClick();
        tapSheet("女");
        settle();
        a.findViewById(R.id.bd_rl).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May, and both the screen and the server show
        // 1990-05-20.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Comparing the count of shown dialogs before and after a second tap shows that no new
        // picker opens, whichever dialog happens to be latest.
        int shown = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.bd_rl).performClick(); // the birthday is set once
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Every row is read only after the screen resumes, so the values must survive the screen
        // loading its data again.
        c.pause().resume();
        settle();
        assertEquals("小安", text(a, R.id.my_person_name));
        assertEquals("王小安", text(a, R.id.my_person_relname));
        assertEquals("女", text(a, R.id.my_person_sex));
        assertEquals("1990-05-20", text(a, R.id.my_person_bd));
        // The server's field names differ from the view ids; for example, nike_name holds what
        // my_person_name shows.
        JsonObject profile = profile();
        assertEquals("小安", profile.get("nike_name").getAsString());
        assertEquals("王小安", profile.get("realname").getAsString());
        assertEquals("女", profile.get("sex").getAsString());
        assertEquals("1990-05-20", profile.get("birthday").getAsString());
    }

    @Test
    public void uploadsTheAvatarPickedFromTheAlbum() throws Exception {
        login("13800000032");
        PersonCenterActivity a = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        settle();
        a.findViewById(R.id.img_rl).performClick();
        tapSheet("拍照");
        // For the camera choice the test only checks that a picker starts with a capture
        // authority; no result is fed back.
        assertNotNull(shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra(MatisseActivity.EXTRA_CAPTURE_AUTHORITY));
        settle(); // ButterKnife takes the next tap once the main looper has run
        a.findViewById(R.id.img_rl).performClick();
        tapSheet("从相册选取");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;

        // A real 64 by 64 JPEG in the cache dir, exposed through the app's FileProvider authority,
        // so the picker receives a content URI it can open.
        File photo = new File(a.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        // Answers the activity the picker itself started, as if a photo had been chosen, with the
        // file's content URI as data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(a, "com.zenledor.cn.anjieyu.fileprovider", photo)));
        // The picker finishes asynchronously, so the main looper is idled until it finishes or
        // five seconds of wall time pass.
        for (long end = System.currentTimeMillis() + 5000; !picker.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Passes the picker's result code and intent back to the profile screen under the original
        // pick intent; the upload is checked only after this.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();

        String face = profile().get("face_img").getAsString();
        assertTrue(face, face.contains("/uploads/face/"));
        // Downloads the served avatar with a fresh OkHttp client and compares it byte for byte
        // with the file, so any re-encoding on the way fails the test.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(face).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served);
    }

    @Test
    public void needsASession() throws Exception {
        // No login precedes this, so the screen opens as a guest and is expected to start
        // WxLoginActivity.
        PersonCenterActivity guest = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        started(guest, WxLoginActivity.class);

        login("13800000033");
        // Replaces the cookie token with one the server rejects. Saving a name with it should show
        // the login toast and leave the edit screen open.
        QDApplication.login.setCookie_token("expired");
        Activity edit = save(ModifyNameActivity.class, new Intent(guest, ModifyNameActivity.class), "小安");
        assertEquals("请先登录", toast());
        assertFalse(edit.isFinishing());
    }
}
