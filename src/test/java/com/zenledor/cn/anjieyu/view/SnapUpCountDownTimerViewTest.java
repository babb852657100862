/*
 * Checks that the flash-sale countdown in the inflated home-page layout first shows the time it
 * was given. It then checks that after one tick of its timer thread, all-zero hours, minutes and
 * seconds borrow a day. The tick is posted to the main looper and runs only when the test idles
 * that looper, so the test polls until the day digits change.
 */
package com.zenledor.cn.anjieyu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenledor.cn.anjieyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home page's flash-sale countdown, inflated from fragment_main under the app's theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnapUpCountDownTimerViewTest {

    @Test
    public void firstTickBorrowsThroughDaysAndWrapsHoursTo23() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_main, null);
        SnapUpCountDownTimerView timer = page.findViewById(R.id.count_down_time);

        timer.setTime(1, 0, 0, 0);
        assertEquals("01天00时00分00秒", shown(page));

        // the timer thread posts a tick at once, then one a second later: run the first only
        timer.start();
        // Each pass waits 10 ms, then runs whatever the timer has posted. The loop ends once the
        // day digits no longer read 01, or after 500 passes (about five seconds), in which case
        // the assertion below fails.
        for (int i = 0; i < 500 && shown(page).startsWith("01"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        timer.stop();
        assertEquals("00天23时59分59秒", shown(page));
    }

    /**
     * Reads the twelve views in screen order, each digit pair followed by its unit label, so one
     * day and nothing else reads 01天00时00分00秒.
     */
    private static String shown(View page) {
        int[] ids = {R.id.tv_day_decade, R.id.tv_day_unit, R.id.colon_day, R.id.tv_hour_decade, R.id.tv_hour_unit,
                R.id.colon_hour, R.id.tv_min_decade, R.id.tv_min_unit, R.id.colon_minute, R.id.tv_sec_decade,
                R.id.tv_sec_unit, R.id.colon_sec};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) page.findViewById(id)).getText());
        }
        return text.toString();
    }
}
