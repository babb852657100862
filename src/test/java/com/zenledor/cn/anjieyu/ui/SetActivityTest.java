/*
 * Taps each of the four settings entries in turn and checks which screen each one starts.
 */
package com.zenledor.cn.anjieyu.ui;

import android.os.Looper;

import com.zenledor.cn.anjieyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void eachEntryStartsItsScreen() {
        SetActivity activity = Robolectric.setupActivity(SetActivity.class);
        // Entries and screens are parallel arrays paired by index, so both must keep the same
        // length and order.
        int[] entries = {R.id.set_version, R.id.set_phone, R.id.set_pwd, R.id.set_fankui};
        Class<?>[] screens = {VersionActivity.class, ModifyPhoneActivity.class, PhoneModifyPwdActivity.class, FanKuiActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // Idling lets the click's start be recorded, and getNextStartedActivity removes the
            // intent it returns, so each pass sees only its own start.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
