/*
 * Walks through the login screen in order: login is refused until the agreement box is checked,
 * then refused because the messaging client is missing. The two links in the agreement text open
 * article pages 1 and 2, and both phone login and close finish the screen.
 */
package com.zenledor.cn.anjieyu.ui;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenledor.cn.anjieyu.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WxLoginActivityTest extends AccountTest {

    @Test
    public void needsAgreementAndWeChatOffersPhoneLoginAndLinks() throws Exception {
        appToken();
        WxLoginActivity login = open(WxLoginActivity.class, null);
        tapShows(login, R.id.btn_login, "请打勾同意用户协议和隐私政策");
        ((CheckBox) login.findViewById(R.id.touch_cb)).setChecked(true);
        tapShows(login, R.id.btn_login, "您还未安装微信客户端");

        TextView links = login.findViewById(R.id.touch_fix_tv_2);
        // The spans are expected in text order, the first opening article id 1 and the second id
        // 2.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            assertEquals("http://portal.example/emall/article.php?id=" + (i + 1) + "&act=detail",
                    started(login, FindHdActivity.class).getStringExtra("url"));
        }
        tap(login, R.id.phone_login);
        started(login, PhoneLoginActivity.class);
        assertTrue(login.isFinishing());
        // A new screen is opened because the first one finished after phone login.
        login = open(WxLoginActivity.class, null);
        tap(login, R.id.close_login);
        assertTrue(login.isFinishing());
    }
}
