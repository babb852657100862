/*
 * Posts a topic through HuatiInsertActivity and checks it with myTopics(), which lists the user's
 * own topics from huatimy. The single test goes through the form's checks in order: empty content,
 * then a missing category, then adding and removing pictures through the picker before a
 * successful post.
 */
package com.zenledor.cn.anjieyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HuatiInsertActivityTest extends AppTest {

    static JsonArray myTopics() throws IOException {
        return post(UrlConstants.huatimy, "token", QDApplication.qdToken, "cookie_token", QDApplication.login.getCookie_token())
                .getAsJsonArray("huati_list");
    }

    @Test
    public void postTopicWithPictures() throws Exception {
        login("13900000132");
        HuatiInsertActivity activity = Robolectric.buildActivity(HuatiInsertActivity.class).setup().get();
        settle();
        RadioGroup categories = activity.findViewById(R.id.fb_rg);
        assertEquals("生活妙招|清洁心得|晒单分享|问题求助", Host.texts(categories));
        // Nothing is checked at the start, which is why the second upload attempt fails.
        assertEquals(-1, categories.getCheckedRadioButtonId());

        // empty content: nothing is sent
        activity.findViewById(R.id.btn_upload).performClick();
        settle();
        // An empty form must be refused without any toast, unlike the missing-category case below.
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.message_tittle)).setText("阳台晾晒");
        ((EditText) activity.findViewById(R.id.message_content)).setText("晴天晾在通风处，衣服不发霉。");
        // no category
        activity.findViewById(R.id.btn_upload).performClick();
        settle();
        assertEquals("请选择所属分类", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The server must hold no topic for this user after the refused attempts, so the user must
        // also have had none before.
        assertEquals(0, myTopics().size());

        // two pictures through the picker
        RecyclerView pictures = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.pic)).getChildAt(0);
        pictures.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker must allow at most six pictures.
        assertEquals(6, pick.intent.getIntExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, 0));
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"shai1.jpg", "shai2.jpg"}) { // made as the picker would copy them
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
            }
            paths.add(file.getPath());
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        settle();
        // Two picked pictures must give the grid three children, one more than the pictures.
        assertEquals(3, pictures.getChildCount());
        // the second one's delete badge takes it out again
        ((android.view.ViewGroup) pictures.getChildAt(1)).getChildAt(2).performClick();
        settle();
        assertEquals(2, pictures.getChildCount());

        ((RadioButton) activity.findViewById(314152456 + 3)).performClick();
        // Once a category is checked, the same upload must succeed and close the screen.
        activity.findViewById(R.id.btn_upload).performClick();
        settle();
        assertTrue(activity.isFinishing());
        // The newest topic is at index 0; it must carry the category, the title and only the one
        // picture left after the delete.
        JsonObject topic = myTopics().get(0).getAsJsonObject();
        assertEquals("晒单分享", topic.get("type_name").getAsString());
        assertEquals("阳台晾晒", topic.get("title").getAsString());
        assertEquals(1, topic.getAsJsonArray("content_image_list").size());
    }
}
