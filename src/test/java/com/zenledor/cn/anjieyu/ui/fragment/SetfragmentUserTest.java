/*
 * Checks the 我的 tab for a logged-in member and for a store BA. myTab() opens MainActivity on page
 * 4 and lets replies land; each test then checks account texts, which buttons show and which
 * screen each entry starts. Logging in as another account between pause and resume shows the tab
 * rereads the account on resume: the store button shows only for the BA, the 升级BA entry goes away
 * for a BA, and a guest who logs in is no longer sent to log in by the name.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.NotLoginResponse;
import com.zenledor.cn.anjieyu.ui.DingDanActivity;
import com.zenledor.cn.anjieyu.ui.FindHdActivity;
import com.zenledor.cn.anjieyu.ui.MainActivity;
import com.zenledor.cn.anjieyu.ui.PersonCenterActivity;
import com.zenledor.cn.anjieyu.ui.PhoneUpdateBaActivity;
import com.zenledor.cn.anjieyu.ui.ScreenTest;
import com.zenledor.cn.anjieyu.ui.SetActivity;
import com.zenledor.cn.anjieyu.ui.WxLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab (MainActivity's tab 4) for a logged-in user. */
public class SetfragmentUserTest extends ScreenTest {

    /**
     * Reads the text of the view with that id; throws ClassCastException if the view is not a
     * TextView.
     */
    private static String text(MainActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume, then settle lets the replies
     * arrive; the controller is returned so a test can pause and resume it.
     */
    private static ActivityController<MainActivity> myTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", 4)).setup();
        settle();
        return c;
    }

    @Test
    public void showsTheAccountAndOpensItsEntries() throws Exception {
        // This account was invited by another account and is tied to a store.
        login("13800000002"); // 李四, invited by 张三, the BA of 天河旗舰店
        MainActivity a = myTab().get();
        assertEquals("安捷驭会员0002", text(a, R.id.user_name));
        assertEquals("邀请人：张三", text(a, R.id.yqm_realname));
        assertEquals("安捷驭天河旗舰店", text(a, R.id.mendian_name));
        // The invite code is the one the test server issued for this number.
        assertEquals("邀请码：" + server.shop.inviteCode("13800000002"), text(a, R.id.mendian_message));
        // A member who is not a BA gets no store button.
        assertEquals(View.GONE, a.findViewById(R.id.mendian_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_btn1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_btn2).getVisibility());

        a.findViewById(R.id.my_person_img).performClick();
        started(a, PersonCenterActivity.class);
        a.findViewById(R.id.yqm_realname).performClick();
        assertEquals(QDApplication.userMessage.getYqm_realname_href(), started(a, FindHdActivity.class).getStringExtra("url"));
        // Tapping the welcome message in the banner opens the news page.
        withText(a.findViewById(R.id.tv_banner), "欢迎加入安捷驭官方商城，新人礼100积分已到账").performClick();
        assertEquals("http://app.mall.example/emall/news.php", started(a, FindHdActivity.class).getStringExtra("url"));

        View menu = a.findViewById(R.id.set_menulist);
        ((View) withText(menu, "个人资料").getParent()).performClick();
        started(a, PersonCenterActivity.class);
        ((View) withText(menu, "我的订单").getParent()).performClick();
        assertTrue(started(a, FindHdActivity.class).getStringExtra("url").endsWith("/emall/user.php?act=order_list"));
        ((View) withText(menu, "升级BA").getParent()).performClick();
        started(a, PhoneUpdateBaActivity.class);
        ((View) withText(menu, "设置").getParent()).performClick();
        started(a, SetActivity.class);

        int[] shortcuts = {R.id.all_dingdan, R.id.d_pay, R.id.d_fa_huo, R.id.d_shouhuo, R.id.d_pinjia, R.id.d_sh};
        // Shortcut i opens DingDanActivity with skippage i, so d_fa_huo at index 2 must give 2;
        // the default -1 shows up when the extra is missing.
        for (int tab = 0; tab < shortcuts.length; tab++) {
            a.findViewById(shortcuts[tab]).performClick();
            settle(); // ButterKnife takes the next tap once the main looper has run
            assertEquals(tab, started(a, DingDanActivity.class).getIntExtra("skippage", -1));
        }
    }

    @Test
    public void refreshesOnResumeWithTheStoreButtonOfABaOnly() throws Exception {
        login("13800000002");
        ActivityController<MainActivity> c = myTab();
        MainActivity a = c.get();
        // The login happens while paused, so only the resume can bring the new account onto the
        // screen.
        c.pause();
        login("13800000001"); // 张三, the BA of 天河旗舰店
        c.resume();
        settle();
        assertEquals("安捷驭会员0001", text(a, R.id.user_name));
        // This account has no inviter, so that line is empty.
        assertEquals("", text(a, R.id.yqm_realname));
        // A BA is not offered the upgrade entry.
        assertNull(withText(a.findViewById(R.id.set_menulist), "升级BA"));
        a.findViewById(R.id.mendian_btn).performClick();
        assertEquals("http://app.mall.example/emall/mdgl.php", started(a, FindHdActivity.class).getStringExtra("url"));

        c.pause(); // the BA signs out through a page and a member signs in
        login("13800000002");
        c.resume();
        settle();
        // Back to the member, the store button is hidden again.
        assertEquals(View.GONE, a.findViewById(R.id.mendian_btn).getVisibility());
    }

    @Test
    public void aGuestWhoLogsInIsNoLongerSentToLogInByTheName() throws Exception {
        // An empty guest response, so the test needs no greeting from the server.
        QDApplication.notLoginResponse = new NotLoginResponse();
        ActivityController<MainActivity> c = myTab();
        MainActivity a = c.get();
        a.findViewById(R.id.user_name).performClick();
        started(a, WxLoginActivity.class);
        c.pause();
        login("13800000002");
        c.resume();
        settle();
        a.findViewById(R.id.user_name).performClick();
        // After the login, a click on the name starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
