/*
 * Covers MyHuatiActivity, the list of the logged-in user's own topics. The list starts empty with
 * the kbht view shown, and the top-bar button opens HuatiInsertActivity. After a topic is posted
 * through HuatiDetailActivityTest.postTopic, a pause and resume reloads the list. The new row
 * shows its texts and image, and tapping it opens the topic's detail page in FindHdActivity. A
 * guest is sent to login.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyHuatiActivityTest extends AppTest {

    @Test
    public void myTopicsReloadOnReturn() throws Exception {
        login("13900000131");
        ActivityController<MyHuatiActivity> controller = Robolectric.buildActivity(MyHuatiActivity.class).setup();
        MyHuatiActivity activity = controller.get();
        settle();
        RecyclerView list = activity.findViewById(R.id.find_type_list);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kbht).getVisibility());

        activity.findViewById(R.id.topbar_right_change_button).performClick();
        assertEquals(HuatiInsertActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        HuatiDetailActivityTest.postTopic("油渍衬衫");
        // The topic is posted outside the screen, so this pause and resume stands for coming back
        // to it. The assertions below need the list to be reloaded on resume.
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.kbht).getVisibility());
        String row = Host.texts(list);
        // The posting time is matched by a character class of digits, dashes, colons and spaces,
        // since it changes from run to run.
        assertTrue(row, row.matches("清洁心得\\|已发布\\|油渍衬衫\\|油渍衬衫：先泡后洗\\|安捷驭会员0131 [-0-9: ]+\\|评论  0\\|点赞  0"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.content_img).getVisibility());

        list.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindHdActivity.class.getName(), page.getComponent().getClassName());
        // Only the page and act are fixed; the id depends on the topic the server just created.
        assertTrue(page.getStringExtra("url").contains("huati.php?act=detail&id="));
    }

    @Test
    public void guestsAreSentToLogin() throws Exception {
        appToken();
        MyHuatiActivity activity = Robolectric.buildActivity(MyHuatiActivity.class).setup().get();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
