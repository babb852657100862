/*
 * Tests the topic-browsing fragment inside Host: categories, banner, paged topic groups, search,
 * topic pages, login-gated own topics, and a view rebuilt after detach. Before each test a token
 * is obtained and a new fragment is shown. list and groups dig the RecyclerView out of the
 * pull-to-load wrapper and cast its adapter, so groups can be read directly. The expected texts
 * come from post requests to the same topic endpoint, so server data is not copied into the test.
 * Inside the browse test, order matters: search, empty search and a category switch each replace
 * the list, and the last step checks that paging resumes afterwards.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.BaseRecyclerAdapter;
import com.zenledor.cn.anjieyu.net.FindTypeListResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.FindHdActivity;
import com.zenledor.cn.anjieyu.ui.Host;
import com.zenledor.cn.anjieyu.ui.MyHuatiActivity;
import com.zenledor.cn.anjieyu.ui.WxLoginActivity;
import com.youth.banner.Banner;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindfragmentTest extends AppTest {
    Host host;

    /** Nothing in the app hosts Findfragment: Host, an AjBaseActivity, adds it. */
    @Before
    public void host() throws Exception {
        appToken();
        host = Host.show(new Findfragment());
        settle();
    }

    @SuppressWarnings("unchecked")
    BaseRecyclerAdapter<FindTypeListResponse.TypeListBean> groups() {
        return (BaseRecyclerAdapter<FindTypeListResponse.TypeListBean>) list().getAdapter();
    }

    RecyclerView list() {
        PullLoadMoreRecyclerView view = host.findViewById(R.id.find_type_list);
        // Returns the wrapper's first child that is a RecyclerView; the wrapper is expected to
        // hold one.
        for (int i = 0; ; i++) if (view.getChildAt(i) instanceof RecyclerView) return (RecyclerView) view.getChildAt(i);
    }

    String groupNames() {
        StringBuilder sb = new StringBuilder();
        // Each name ends with |, so "" means no groups and "a|b|" means two.
        for (int i = 0; i < groups().getItemCount(); i++) sb.append(groups().getItem(i).getType_name()).append('|');
        return sb.toString();
    }

    @Test
    public void browseByCategoryPageAndSearch() throws Exception {
        RadioGroup categories = host.findViewById(R.id.find_rg);
        assertEquals(5, categories.getChildCount());
        // The category buttons carry ids counted up from 314152456, as the next lines check for
        // 全部, so the second button, 生活妙招, has that id plus one.
        RadioButton all = (RadioButton) categories.getChildAt(0), tips = host.findViewById(314152456 + 1);
        assertEquals("全部", all.getText().toString());
        assertEquals("生活妙招", tips.getText().toString());
        assertEquals(314152456, all.getId());
        assertTrue(all.isChecked());
        assertEquals(1, ((Banner) host.findViewById(R.id.banner)).getRealCount()); // the ad of position 29
        // Page 1 of type 0 is fetched directly, and its first group and first topic give the texts
        // expected on screen.
        JsonObject group = post(UrlConstants.huati, "token", QDApplication.qdToken, "act", "list", "type_id", "0", "page", "1")
                .getAsJsonArray("type_list").get(0).getAsJsonObject(), topic = group.getAsJsonArray("huati_list").get(0).getAsJsonObject();
        String screen = Host.texts(host.getWindow().getDecorView());
        // After the tabs and the five categories come the group name, the topic's author, title
        // and content, and the comment and like counts, each after two spaces.
        assertTrue(screen, screen.contains("精彩话题|我的话题|互动有奖|全部|生活妙招|清洁心得|晒单分享|问题求助|" + group.get("type_name").getAsString()
                + "|" + topic.get("realname").getAsString() + "|" + topic.get("title").getAsString() + "|" + topic.get("content").getAsString()
                + "|评论  " + topic.get("pinglun_count").getAsString() + "|点赞  " + topic.get("dianza_count").getAsString() + "|"));

        // scrolled to the end, the next page of 全部 is appended
        JsonObject page2 = post(UrlConstants.huati, "token", QDApplication.qdToken, "act", "list", "type_id", "0", "page", "2");
        int shown = groups().getItemCount();
        // Scrolling 10000 px down reaches the end and loads page 2; the count must then grow by
        // exactly page 2's groups.
        list().scrollBy(0, 10000);
        settle();
        assertEquals(shown + page2.getAsJsonArray("type_list").size(), groups().getItemCount());

        // the search box sends its keyword, once a key press (a fresh load redraws the list as it is sent)
        EditText find = host.findViewById(R.id.ed_find);
        find.setText("凝珠");
        // A one-element array, so the anonymous observer can change the count.
        int[] sent = {0};
        groups().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { sent[0]++; }
        });
        // the keyboard's search action (no key event), then a press of the enter key
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The editor action alone sends the keyword once.
        assertEquals(1, sent[0]);
        find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // ACTION_DOWN and ACTION_UP together make one more send, for 2 in all.
        assertEquals(2, sent[0]);
        settle();
        // The keyword finds two groups, in this order, each led by the topic checked below.
        assertEquals("晒单分享|清洁心得|", groupNames());
        assertEquals("会员日晒单", groups().getItem(0).getHuati_list().get(0).getTitle());
        assertEquals("凝珠使用心得", groups().getItem(1).getHuati_list().get(0).getTitle());
        // Back to the top first, so the next scroll reaches the end again.
        list().scrollBy(0, -10000);

        // scrolled to the end, search results go on with the search's next page (none here)
        list().scrollBy(0, 10000);
        settle();
        // The search has no second page, so the groups stay as they are.
        assertEquals("晒单分享|清洁心得|", groupNames());

        // a search that finds nothing shows no topics
        find.setText("没有这个");
        // Here ACTION_DOWN alone is enough to send.
        find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals("", groupNames());

        // another category replaces the list with its own topics
        tips.performClick();
        settle();
        // The second category shows only its own group, with at least two topics.
        assertEquals("生活妙招|", groupNames());
        assertTrue(groups().getItem(0).getHuati_list().size() >= 2);

        // a topic opens its page
        RecyclerView topics = list().getChildAt(0).findViewById(R.id.sub_typelist);
        topics.getChildAt(0).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(FindHdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(groups().getItem(0).getHuati_list().get(0).getH5_url(), page.getStringExtra("url"));

        // after the empty pages, 全部 pages on again
        all.performClick();
        settle();
        list().scrollBy(0, 10000);
        settle();
        assertEquals(shown + page2.getAsJsonArray("type_list").size(), groups().getItemCount());
    }

    @Test
    public void myTopicsNeedLoginAndRewardsOpenTheirArticle() throws Exception {
        host.findViewById(R.id.my_ht).performClick();
        // With no login, my topics opens the login screen instead.
        assertEquals(WxLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        login("13800000001");
        host.findViewById(R.id.my_ht).performClick();
        assertEquals(MyHuatiActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.find_hd).performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(FindHdActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://app.shop.example/emall/article.php?id=39&act=detail", article.getStringExtra("url"));

        // the reward-interaction text comes up under its own title
        Fragment find = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((FindHuatifragment) find.getChildFragmentManager().getFragments().get(0)).getHdyjContent();
        settle();
        // One second of main-looper time, so delayed posts that place the text can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Host.texts(host.getWindow().getDecorView()).contains("|互动有奖|发布话题、评论、点赞都可参与互动有奖"));
    }

    @Test
    public void theTopicPageComesBackWithItsTab() throws Exception {
        // the tab's view is made again, as when the user leaves the tab and comes back
        Fragment find = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detach and attach within one fragment rebuild its view but keep the fragment, as when
        // leaving the tab and coming back.
        host.getSupportFragmentManager().beginTransaction().detach(find).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(find).commitNow();
        settle();
        assertTrue(Host.texts(find.getView()).contains("|全部|生活妙招|"));
    }
}
