/*
 * Tests HuatiDetailActivity against the server at the UrlConstants addresses: postTopic() creates
 * topics over plain OkHttp, detail() and detailIdOfFirstTopic() read them back, and open() shows
 * one on screen with the id as the htid extra. The main test reads, likes, unlikes and comments as
 * a logged-in user and checks both the screen and the server's counters. The other tests cover
 * guests being sent to login, the share sheet and the retry count of a failing detail load.
 */
package com.zenledor.cn.anjieyu.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HuatiDetailActivityTest extends AppTest {

    /** Posts a topic of type 2 with two pictures as the logged-in user; returns its id. */
    static String postTopic(String title) throws IOException {
        // The form authenticates with QDApplication.qdToken and the logged-in cookie_token, so
        // login() must run before this is called.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", QDApplication.qdToken).addFormDataPart("cookie_token", QDApplication.login.getCookie_token())
                .addFormDataPart("title", title).addFormDataPart("content", title + "：先泡后洗").addFormDataPart("comment_type", "2");
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // Both pictures go under the repeated comment_imgs[] field, so the detail screen later
            // expects two items in its picture list.
            form.addFormDataPart("comment_imgs[]", name, RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        }
        String body = new OkHttpClient().newCall(new Request.Builder().url(UrlConstants.huatiinsert).post(form.build()).build())
                .execute().body().string();
        // The id is read from data.id; a reply without data makes getAsJsonObject return null, and
        // this line then throws.
        return new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data").get("id").getAsString();
    }

    static HuatiDetailActivity open(String id) {
        HuatiDetailActivity activity = Robolectric.buildActivity(HuatiDetailActivity.class,
                new Intent().putExtra("htid", id)).setup().get();
        settle();
        return activity;
    }

    static int icon(ImageView view) {
        // Gives the resource id that the drawable was created from, so the icons can be compared
        // by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readLikeUnlikeAndComment() throws Exception {
        login("13800000002");
        String id = postTopic("油渍衬衫");
        HuatiDetailActivity activity = open(id);
        String screen = Host.texts(activity.getWindow().getDecorView());
        // All visible text, in view order and joined by |, must match: title, author, a yyyy-MM-dd
        // HH:mm time, category, content, the comment header, the input hint, then the comment and
        // like counts at zero.
        assertTrue(screen, screen.matches("油渍衬衫\\|李四\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|清洁心得\\|油渍衬衫：先泡后洗\\|评论 \\(0\\)\\|写评论…\\|评论 0\\|点赞 0"));
        ImageView heart = activity.findViewById(R.id.ht_dz);
        assertEquals(R.drawable.dianzan, icon(heart));

        // a picture opens the full-screen viewer at that picture
        RecyclerView pictures = activity.findViewById(R.id.detail_imgs);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The second picture must open a dialog whose ViewPager holds both pictures and starts at
        // index 1.
        pictures.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager viewer = (ViewPager) find(dialog.getWindow().getDecorView(), ViewPager.class);
        assertTrue(dialog.isShowing());
        assertEquals(2, viewer.getAdapter().getCount());
        assertEquals(1, viewer.getCurrentItem());
        dialog.dismiss();

        // like, then unlike
        TextView like = activity.findViewById(R.id.dianzan_btn);
        like.performClick();
        settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("点赞 1", like.getText().toString());
        assertEquals(R.drawable.dianzan_red, icon(heart));
        // Each click is also checked on the server through detail(), whose dianza_count must
        // follow it.
        assertEquals("1", detail(id).get("dianza_count").getAsString());
        like.performClick();
        settle();
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("点赞 0", like.getText().toString());
        assertEquals(R.drawable.dianzan, icon(heart));
        assertEquals("0", detail(id).get("dianza_count").getAsString());

        // the comment box posts the comment and the list shows it
        activity.findViewById(R.id.pinglun_edit).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        ((EditText) find(box.getWindow().getDecorView(), EditText.class)).setText("试过了，真干净");
        ((Button) find(box.getWindow().getDecorView(), Button.class)).performClick();
        settle();
        assertTrue(!box.isShowing());
        String comments = Host.texts(activity.findViewById(R.id.pinglun_list));
        // The row must show the poster, then a time made only of digits, dashes, colons and
        // spaces, then the text.
        assertTrue(comments, comments.matches("李四\\|[-0-9: ]+\\|试过了，真干净"));
        assertEquals("评论 1", ((TextView) activity.findViewById(R.id.pinglun_btn)).getText().toString());
        // a second reply: the button and the header show the topic's count
        activity.findViewById(R.id.pinglun_edit).performClick();
        ((EditText) find(box.getWindow().getDecorView(), EditText.class)).setText("再洗一次");
        ((Button) find(box.getWindow().getDecorView(), Button.class)).performClick();
        settle();
        // After the second reply both pinglun_btn and the pinlun_c header must read 2; they are
        // joined so that one failure reports both.
        assertEquals("评论 2|评论 (2)", ((TextView) activity.findViewById(R.id.pinglun_btn)).getText() + "|"
                + ((TextView) activity.findViewById(R.id.pinlun_c)).getText());
    }

    static JsonObject detail(String id) throws IOException {
        // Reads the topic back from huatidetail with the app token, so the counters are checked as
        // the server stores them.
        return post(UrlConstants.huatidetail, "token", QDApplication.qdToken, "id", id);
    }

    /**
     * Depth-first search that returns the first view of the type, the view itself included, or
     * null when there is none.
     */
    static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void guestsAreSentToLoginAndShareOffersWeChat() throws Exception {
        appToken();
        // A guest, with appToken() but no login(), opens an existing topic; like and comment must
        // each start WxLoginActivity.
        HuatiDetailActivity activity = open(detailIdOfFirstTopic());
        activity.findViewById(R.id.dianzan_btn).performClick();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.pinglun_edit).performClick();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        String offered = Host.texts(sheet.getWindow().getDecorView());
        assertEquals("分享给好友|分享到朋友圈|取消", offered);
        // Clicks the first TextView in the sheet; with WeChat absent it must end in the
        // not-installed toast.
        find(sheet.getWindow().getDecorView(), TextView.class).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDetailLoadIsTriedThreeTimesInAll() throws Exception {
        appToken();
        String id = detailIdOfFirstTopic();
        AtomicInteger sent = new AtomicInteger();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Every other URL passes through, and each huatidetail call is counted and then failed
        // with an IOException.
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().toString().equals(UrlConstants.huatidetail)) return chain.proceed(chain.request());
            sent.incrementAndGet();
            throw new IOException("offline");
        }).build());
        // The shared client is restored in finally, so a failure here cannot leave later tests
        // offline.
        try {
            open(id);
        } finally {
            OkHttpUtils.initClient(client);
        }
        // Three attempts in all, counted once open() has returned.
        assertEquals(3, sent.get());
    }

    static String detailIdOfFirstTopic() throws IOException {
        // Takes the id of the first topic in the first type group of page 1 for type_id 0; an
        // empty array throws here.
        return post(UrlConstants.huati, "token", QDApplication.qdToken, "act", "list", "type_id", "0", "page", "1")
                .getAsJsonArray("type_list").get(0).getAsJsonObject().getAsJsonArray("huati_list").get(0).getAsJsonObject()
                .get("id").getAsString();
    }
}
