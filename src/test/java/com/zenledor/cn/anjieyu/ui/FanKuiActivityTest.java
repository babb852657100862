/*
 * Drives the FanKuiActivity feedback screen as a logged-in user: a message of only spaces must be
 * refused with a toast while the screen stays open, and a filled message with a qqmessage_content
 * value must be thanked and finish the screen.
 */
package com.zenledor.cn.anjieyu.ui;

import com.zenledor.cn.anjieyu.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FanKuiActivityTest extends AppTest {

    @Test
    public void rejectsAnEmptyMessageAndSendsAFilledOne() throws Exception {
        login("13800138002");
        FanKuiActivity activity = Robolectric.setupActivity(FanKuiActivity.class);
        // Two spaces rather than an empty string, so the screen must trim the text before it
        // counts the message as empty.
        activity.message_content.setText("  ");
        activity.btn_upload.performClick();
        settle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.message_content.setText("扫码后页面空白");
        activity.qqmessage_content.setText("123456");
        activity.btn_upload.performClick();
        settle();
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
