package com.zenledor.cn.anjieyu.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.view.SnapUpCountDownTimerView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A plain host for the fragments that no screen hosts (they go over its content, as any host would add them). */
public class Host extends AjBaseActivity {

    /**
     * Any layout works here because fragments go over android.R.id.content.
     */
    @Override
    protected int getLayout() {
        return R.layout.ad_item;
    }

    @Override
    protected void initEventAndData() {
    }

    /** Starts a host and adds the fragment to it. */
    public static Host show(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow makes the fragment's view exist by the time show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The texts a user sees in this view, in order, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (TextView text : views(view, TextView.class)) {
            // Hidden and empty texts are skipped, so they add no empty part between separators.
            if (text.isShown() && text.getText().length() > 0) out.append(out.length() > 0 ? "|" : "").append(text.getText());
        }
        return out.toString();
    }

    /** The views of this type in this view's tree, in order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first with the parent before its children, which gives the order of the layout.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** Runs the main looper until the running countdown shows another time (1.5 s at most), stops it and returns what it shows. */
    public static String afterTick(SnapUpCountDownTimerView countdown) throws InterruptedException {
        String before = texts(countdown);
        // 150 rounds of 10 ms make the 1.5 s cap. The loop ends early as soon as the text changes.
        for (int i = 0; i < 150 && before.equals(texts(countdown)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopping keeps the countdown from ticking into later assertions.
        countdown.stop();
        return texts(countdown);
    }
}
