/*
 * A newly registered user finds the 升级BA row in the my tab's menu and opens PhoneUpdateBaActivity.
 * The store invite code is checked first for length, then against the server. A real code finishes
 * the screen and puts the store into QDApplication.userMessage.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneUpdateBaActivityTest extends AccountTest {

    @Test
    public void becomesBaWithShopCodeFromMyTab() throws Exception {
        login(newPhone());
        MainActivity main = myTab(null);
        RecyclerView menu = main.findViewById(R.id.set_menulist);
        View row = null;
        // The row is found by its label rather than its position, so a change in menu order does
        // not break the test.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("升级BA".equals(((TextView) menu.getChildAt(i).findViewById(R.id.menu_name)).getText().toString())) {
                row = menu.getChildAt(i);
            }
        }
        row.performClick();
        PhoneUpdateBaActivity ba = open(PhoneUpdateBaActivity.class, started(main, PhoneUpdateBaActivity.class));
        // Five characters fail the six-character rule before any server lookup.
        type(ba, R.id.et_pwd2, "SH100");
        tapShows(ba, R.id.btn_reset, "请输入六位邀请码");
        type(ba, R.id.et_pwd2, "XX0000");
        tapShows(ba, R.id.btn_reset, "门店邀请码不存在");
        assertFalse(ba.isFinishing());
        // The third of the server's store codes; its store name is the one asserted below.
        type(ba, R.id.et_pwd2, server.shop.storeCodes().get(2));
        tap(ba, R.id.btn_reset);
        assertTrue(ba.isFinishing());
        assertEquals("安捷驭深圳南山店", QDApplication.userMessage.getStore_info().getStore_name());
    }
}
