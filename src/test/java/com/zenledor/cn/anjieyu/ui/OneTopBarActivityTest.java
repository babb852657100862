/*
 * Scrolls OneTopBarActivity's ScrollView across a 200dp threshold. The rl_inside_fixed bar should
 * move from its inside parent to the fixed parent and back. The inner list's nested scrolling
 * should turn on past the threshold and off again at the top.
 */
package com.zenledor.cn.anjieyu.ui;

import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenledor.cn.anjieyu.R;

import org.junit.Test;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneTopBarActivityTest {

    @Test
    public void theBarSticksPast200dpOfScrollAndReturns() {
        OneTopBarActivity screen = Robolectric.buildActivity(OneTopBarActivity.class).setup().get();
        // Idles the main looper for one second of fake time so the 100-row list is filled before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = screen.findViewById(R.id.find_type_list);
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals("1", Host.texts(list.getChildAt(0)));

        ScrollView scroll = screen.findViewById(R.id.scrollView);
        View bar = screen.findViewById(R.id.rl_inside_fixed);
        // The threshold in pixels: at density 1.5 it is 300, so a scroll of 299 keeps the bar
        // inside and a scroll of 300 moves it out.
        int threshold = Math.round(200 * screen.getResources().getDisplayMetrics().density);
        scroll.scrollTo(0, threshold - 1);
        assertEquals(R.id.inside_fixed_bar_parent, ((View) bar.getParent()).getId());
        scroll.scrollTo(0, threshold);
        assertEquals(R.id.ll_fixed_parent, ((View) bar.getParent()).getId());
        assertTrue(list.isNestedScrollingEnabled());
        // Returning to the top must undo both changes: the bar goes back inside and nested
        // scrolling turns off.
        scroll.scrollTo(0, 0);
        assertEquals(R.id.inside_fixed_bar_parent, ((View) bar.getParent()).getId());
        assertFalse(list.isNestedScrollingEnabled());
    }
}
