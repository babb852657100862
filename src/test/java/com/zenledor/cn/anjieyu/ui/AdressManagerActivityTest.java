/*
 * Drives the delivery address list and its add/edit form under Robolectric, with the login, settle
 * and toast helpers from AppTest. Each test logs in a separate number, opens AdressManagerActivity
 * and calls settle, then reads the list back through rows(). rows() lays the RecyclerView out at a
 * fixed 1080x1920 so that its row views exist and can be read as text. The first test follows an
 * empty list into the add form, picks a region through pick() and saves. The second test seeds two
 * addresses straight over HTTP with seed(), then adds, edits, changes the default and deletes
 * through the UI, checking the rows after each step.
 */
package com.zenledor.cn.anjieyu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.UrlConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery address jobs: the list (AdressManagerActivity, AdressListAdapter) and the form (AdressActivity). */
public class AdressManagerActivityTest extends AppTest {

    @Test
    public void withNoAddressTheAddFormOpensAndSavesTheRegionPicked() throws IOException {
        login("13700001101");
        AdressManagerActivity list = Robolectric.buildActivity(AdressManagerActivity.class).setup().get();
        settle();
        assertTrue(rows(list).isEmpty());
        // With no rows, the list has already started the form. The missing "addressid" extra marks
        // it as an add, not an edit.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AdressActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("addressid"));

        AdressActivity form = Robolectric.buildActivity(AdressActivity.class, next).setup().get();
        assertEquals("设置收货地址", title(form));
        // the app checks nothing: the server refuses the empty form and the form stays open
        form.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("请填写收货人", toast());
        assertFalse(form.isFinishing());

        // These are wheel positions for province, city and district. The assertion below shows
        // which names they select in the test server's region data.
        pick(form, 4, 1, 2);
        assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.et_area)).getText().toString());
        fill(form, "张三", "13800001111", "科技园1号");
        form.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(form.isFinishing());
        // Reads each shown toast's text by reflection and expects exactly one "Parse Succeed"
        // among all toasts shown so far.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .filter(t -> "Parse Succeed".equals(ReflectionHelpers.getField(shadowOf(t), "text"))).count());
        // The only address on the account is shown with its default box ticked.
        assertEquals(asList("张三|13800001111|科技园1号|true"), rows(list));

        // the saved codes come back as the picked names
        rowView(list, 0, R.id.s_edit).performClick();
        AdressActivity edit = Robolectric.buildActivity(AdressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Captures the dialog already showing before the tap. assertSame then proves the early tap
        // opened no new dialog.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.area_ll).performClick(); // the picker waits for this form's own region lists
        assertSame(picker, ShadowAlertDialog.getLatestAlertDialog());
        // Once the region lists arrive, the saved codes are shown as the picked names.
        settle();
        assertEquals("广东省深圳市南山区", ((TextView) edit.findViewById(R.id.et_area)).getText().toString());
    }

    @Test
    public void withSeveralAddressesAddEditDefaultAndDeleteShowInTheList() throws IOException {
        login("13700001102");
        // Regions are stored as codes. The edit form later shows these codes as names (北京市北京市朝阳区).
        seed("李四", "13800002222", "110000", "110100", "110105", "建国路2号");
        seed("王五", "13800003333", "310000", "310100", "310104", "漕溪路3号");
        AdressManagerActivity list = Robolectric.buildActivity(AdressManagerActivity.class).setup().get();
        settle();
        // With addresses present, the list starts no form by itself.
        assertNull(shadowOf(list).getNextStartedActivity());
        // The first address seeded is the default. The second is not.
        assertEquals(asList("李四|13800002222|建国路2号|true", "王五|13800003333|漕溪路3号|false"), rows(list));

        // a new address saved as the default takes the flag from the old one
        list.findViewById(R.id.btn_add).performClick();
        AdressActivity add = Robolectric.buildActivity(AdressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        fill(add, "赵六", "13800004444", "人民路4号");
        ((CheckBox) add.findViewById(R.id.address_default)).setChecked(true);
        add.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals(asList("李四|13800002222|建国路2号|false", "王五|13800003333|漕溪路3号|false",
                "赵六|13800004444|人民路4号|true"), rows(list));
        // a row scrolled off is reused for the next address and shows that address's own box
        RecyclerView recycler = list.findViewById(R.id.address_list);
        // The first row starts at top 0, so the second row's top is the height of one row step.
        int pitch = recycler.getChildAt(1).getTop();
        // With no view cache, a row scrolled off goes to the recycled pool and is rebound rather
        // than kept as it was.
        recycler.setItemViewCacheSize(0);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pitch, View.MeasureSpec.EXACTLY));
        // The viewport is exactly one row tall, so a scroll of one pitch moves row 0 out and
        // brings in 王五.
        recycler.layout(0, 0, 1080, pitch);
        recycler.scrollBy(0, pitch);
        assertEquals("王五", ((TextView) recycler.getChildAt(0).findViewById(R.id.s_name)).getText().toString());
        // 王五 is not the default, so the reused view must show its box unticked.
        assertFalse(((CheckBox) recycler.getChildAt(0).findViewById(R.id.s_d_check)).isChecked());

        // edit: the form opens with the saved address
        rowView(list, 0, R.id.s_edit).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        AdressActivity edit = Robolectric.buildActivity(AdressActivity.class, next).setup().get();
        // Lets the saved address load into the form before its fields are read.
        settle();
        assertEquals("修改收货地址", title(edit));
        assertEquals("李四", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13800002222", ((TextView) edit.findViewById(R.id.et_mobile)).getText().toString());
        // The seeded codes 110000/110100/110105 come back as region names.
        assertEquals("北京市北京市朝阳区", ((TextView) edit.findViewById(R.id.et_area)).getText().toString());
        // 李四 lost the default flag when 赵六 was saved as default, and the form reflects that.
        assertFalse(((CheckBox) edit.findViewById(R.id.address_default)).isChecked());
        fill(edit, "李四四", "13800002223", "建国路22号");
        edit.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(edit.isFinishing());
        // The edited address keeps its place as row 0, and its default flag stays false.
        assertEquals("李四四|13800002223|建国路22号|false", rows(list).get(0));

        // ticking another row's box makes it the only default
        rowView(list, 1, R.id.s_d_check).performClick();
        settle();
        assertEquals(asList("李四四|13800002223|建国路22号|false", "王五|13800003333|漕溪路3号|true",
                "赵六|13800004444|人民路4号|false"), rows(list));

        // delete, with no confirmation; deleting the default passes the flag on
        rowView(list, 2, R.id.s_del).performClick();
        // The first delete removes 赵六 (row 2), which is not the default. The next delete removes
        // 王五, now row 1 and the default.
        settle();
        rowView(list, 1, R.id.s_del).performClick();
        settle();
        // Trace: after both deletes only 李四四 is left, and the default flag has passed to it.
        assertEquals(asList("李四四|13800002223|建国路22号|true"), rows(list));
    }

    private static void seed(String name, String tel, String province, String city, String district, String address)
            throws IOException {
        // Posts the add straight to the server with the logged-in session's token and
        // cookie_token. This skips the form, so the list can open with data already present.
        FormBody form = new FormBody.Builder().add("token", QDApplication.qdToken).add("act", "add_address")
                .add("cookie_token", QDApplication.login.getCookie_token()).add("consignee", name).add("tel", tel)
                .add("province", province).add("city", city).add("district", district).add("address", address).build();
        // A synchronous call. The reply is not read, and closing the response frees the
        // connection.
        new OkHttpClient().newCall(new Request.Builder().url(UrlConstants.addadress).post(form).build()).execute().close();
    }

    private static void fill(Activity form, String name, String tel, String address) {
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_mobile)).setText(tel);
        ((TextView) form.findViewById(R.id.et_detail_address)).setText(address);
    }

    private static String title(Activity activity) {
        return ((QMUITopBar) activity.findViewById(R.id.top_bar)).getTitle().toString();
    }

    /** Waits for the region data, opens the area picker, turns its wheels as a user would and confirms. */
    private static void pick(Activity form, int... indexes) {
        // Idles the main looper until a "Parse Succeed" toast has shown or ten seconds pass,
        // because the picker needs the region data loaded first.
        for (long end = System.currentTimeMillis() + 10000; !ShadowToast.showedToast("Parse Succeed")
                && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
        }
        form.findViewById(R.id.area_ll).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds one NumberPicker per level in order, so child i is the wheel for
        // indexes[i].
        ViewGroup wheels = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < indexes.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            // setValue does not notify the listener, so the listener is fetched by reflection and
            // called with the old and new values. This lets the wheels after it refresh as they
            // would after a user scroll.
            wheel.setValue(indexes[i]);
            NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            if (listener != null) {
                listener.onValueChange(wheel, old, indexes[i]);
            }
        }
        // Confirms the picked region. Idling then runs the update that writes it into et_area.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list's rows as shown: name|phone|address|default box. */
    private static List<String> rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.address_list);
        // Without a measure and layout pass the RecyclerView may have no child rows to read. Rows
        // falling below 1920 px are not laid out and so are not counted.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.s_name)).getText() + "|" + ((TextView) row.findViewById(R.id.s_phone)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.s_address)).getText() + "|" + ((CheckBox) row.findViewById(R.id.s_d_check)).isChecked());
        }
        return rows;
    }

    private static View rowView(Activity list, int row, int id) {
        // Called only for its layout pass, so that getChildAt(row) finds a bound row.
        rows(list);
        return ((RecyclerView) list.findViewById(R.id.address_list)).getChildAt(row).findViewById(id);
    }
}
