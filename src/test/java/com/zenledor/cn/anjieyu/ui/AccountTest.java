package com.zenledor.cn.anjieyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.R;

import org.robolectric.Robolectric;

import java.util.Random;

import static org.junit.Assert.assertEquals;

/** What the account screens' tests share: fresh phone numbers, typing, tapping, the 我的 tab. */
public abstract class AccountTest extends AppTest {

    /**
     * A counter starting at a random offset below 9,000,000. Each call takes the next value, so
     * numbers never repeat within a run.
     */
    private static int phones = new Random().nextInt(9_000_000);

    /** A phone number no account has yet. */
    protected static String newPhone() {
        // Zero-padded to eight digits, so a counter of 4521 gives "13900004521": always 11 digits
        // while the counter stays below 100,000,000.
        return "139" + String.format("%08d", phones++);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the app's requests be answered. */
    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** Taps the view and checks the toast it shows. */
    protected static void tapShows(Activity screen, int id, String message) {
        tap(screen, id);
        assertEquals(message, toast());
    }

    /** Types the number, taps "get code" and returns the code the server sent. */
    protected static String smsCode(Activity screen, String phone) {
        type(screen, R.id.et_mobile, phone);
        tap(screen, R.id.iv_show_num);
        // Read only after the tap has settled, since the code exists on the server only once the
        // app's request is answered.
        return server.smsCode(phone);
    }

    /** Opens the main screen as started and taps its 我的 tab. */
    protected static MainActivity myTab(Intent main) {
        // The fifth child of mtabs, index 4, is tapped as the 我的 tab.
        MainActivity screen = open(MainActivity.class, main);
        ((ViewGroup) screen.findViewById(R.id.mtabs)).getChildAt(4).performClick();
        // The tab's own requests are answered before the screen is returned.
        settle();
        return screen;
    }
}
