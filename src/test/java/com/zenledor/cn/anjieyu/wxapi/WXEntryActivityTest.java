/*
 * Drives the WeChat sign-in callback through three cases. A refused sign-in toasts a failure and
 * finishes without starting anything. A WeChat account with no phone yet is sent to
 * PhoneBindActivity with a generated nickname; there the form's checks are stepped through until
 * binding opens MainActivity. A second sign-in by the same account then goes straight to
 * MainActivity with the bound phone. Helpers other than signIn are inherited from AccountTest.
 */
package com.zenledor.cn.anjieyu.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.ui.AccountTest;
import com.zenledor.cn.anjieyu.ui.MainActivity;
import com.zenledor.cn.anjieyu.ui.PhoneBindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends AccountTest {

    /** Hands WeChat's answer to the app as the WeChat app would after the user allowed the sign-in (refused it: no code). */
    private static WXEntryActivity signIn(String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
        settle();
        return entry;
    }

    @Test
    public void newWeChatUserBindsPhoneThenSignsInDirectly() throws Exception {
        appToken();
        WXEntryActivity entry = signIn(null);
        assertEquals("授权失败", toast());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(entry.isFinishing());

        String user = "wx" + newPhone(), phone = newPhone();
        entry = signIn(server.weChatCode(user));
        // Until a phone is bound no login is kept, and the bind page gets the WeChat nickname as
        // the wx_nickname extra.
        assertEquals("该微信尚未绑定手机号，请先绑定", toast());
        assertNull(QDApplication.login);
        Intent bind = started(entry, PhoneBindActivity.class);
        String nickname = bind.getStringExtra("wx_nickname");
        assertTrue(nickname.startsWith("微信用户"));

        PhoneBindActivity binding = open(PhoneBindActivity.class, bind);
        // A seven-digit number fails both btn_forget and iv_show_num with the eleven-digit
        // message. Each following step fixes one field, so the messages move from the phone, to
        // the code's length, to the code not yet requested.
        type(binding, R.id.et_mobile, "1390000");
        tapShows(binding, R.id.btn_forget, "请正确输入11位手机号");
        tapShows(binding, R.id.iv_show_num, "请正确输入11位手机号");
        type(binding, R.id.et_mobile, phone);
        tapShows(binding, R.id.btn_forget, "请输入8-20位数字、字母或符号");
        type(binding, R.id.et_num, "x");
        tapShows(binding, R.id.btn_forget, "请先获取短信验证码");
        type(binding, R.id.et_num, smsCode(binding, phone));
        tap(binding, R.id.btn_forget);
        started(binding, MainActivity.class);
        // The bound profile keeps the nickname from the intent and the phone typed into the form.
        assertEquals(nickname, QDApplication.userMessage.getNike_name());
        assertEquals(phone, QDApplication.userMessage.getMobile_phone());

        // Clearing both statics signs the app out, so the userMessage checked below can only come
        // from this second sign-in.
        QDApplication.login = null;
        QDApplication.userMessage = null;
        entry = signIn(server.weChatCode(user));
        // With a phone bound, the toast carries the nickname and the activity started is
        // MainActivity rather than the bind page.
        assertEquals("授权成功" + nickname, toast());
        started(entry, MainActivity.class);
        assertEquals(phone, QDApplication.userMessage.getMobile_phone());
    }
}
