/*
 * Drives the store-finder screen under Robolectric with a simulated GPS provider and checks the
 * located store list, each store's page and routing to a map app. device grants fine location,
 * switches the GPS provider and, when on, posts a fix through at. stores polls until the list has
 * rows, because the address lookup finishes off the main thread. route installs the map package
 * before tapping, so the screen starts an intent rather than showing its missing-app toast.
 * checkStores takes any activity and root view, so the same sequence can run on a screen built
 * elsewhere.
 */
package com.zenledor.cn.anjieyu.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreActivityTest extends AppTest {

    /** The device: GPS on or off, at a WGS-84 position in Guangzhou (near 天河路) when on. */
    public static void device(boolean gps) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted whether or not GPS is on, so the GPS-off tests reach the disabled-provider path
        // rather than a missing-permission one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        if (gps) {
            // A fix is posted only when GPS is enabled; with gps false the screen has no location
            // at all, which the banner and no-fix tests rely on.
            at(23.1325, 113.3240);
        }
    }

    /** A GPS fix at a WGS-84 position. */
    static void at(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Accuracy and a current time make the reading a complete fix; simulateLocation then hands
        // it to the listeners registered for the GPS provider.
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The location updates the app has asked for from GPS: one a running client. */
    public static int locating() {
        // Counts only GPS requests: the first test expects 1 while the screen runs and 0 once it
        // is destroyed.
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .getLocationRequests(LocationManager.GPS_PROVIDER).size();
    }

    /** Waits for the located list (the address lookup runs off the main thread). */
    public static RecyclerView stores(View screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.find_store_list);
        // Up to 100 rounds of 30 ms plus settle, about 3 seconds, ending as soon as a row exists;
        // an empty list is still returned, and the caller's assertions report the failure.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(30);
            settle();
        }
        return list;
    }

    /** Nearest store first; a row opens its page; 导航 hands the route to Baidu's map app, or says it is missing. */
    public static void checkStores(Activity activity, View screen) throws InterruptedException {
        RecyclerView list = stores(screen);
        // Host.texts joins the row's texts with |: name, address, distance and the navigate label;
        // the distance is matched as \d+ metres because it depends on the fix.
        assertTrue(Host.texts(list.getChildAt(0)).matches("安捷驭天河旗舰店\\|地址：广州市天河区天河路208号\\|距离：\\d+m\\|导航"));
        // The adapter holds four stores, even though only the laid-out rows exist as children.
        assertEquals(4, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        assertEquals("http://app.shop.example/emall/store.php?code=SH1001", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // The second row's navigate button is tapped first with no map app installed, so it shows
        // a toast and starts nothing.
        View navigate = list.getChildAt(1).findViewById(R.id.dh_bd);
        navigate.performClick();
        assertEquals("尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        Intent route = route(activity, navigate);
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        // The fix 23.1325,113.3240 is expected to come out as 23.13…,113.33…, so the origin is
        // shifted from the raw fix rather than copied; the pattern allows any trailing digits, and
        // the origin name stays empty.
        assertTrue(route.getDataString().matches("baidumap://map/direction\\?mode=driving&origin=latlng:23\\.13\\d*,113\\.33\\d*\\|name:"
                + "&destination=latlng:23\\.129,113\\.2745\\|name:广州市越秀区北京路168号"));

        // a later fix moves the route's start and leaves the list as it is
        String nearest = Host.texts(list.getChildAt(0));
        // A second fix 0.01° further north and east, so the origin should now start with 23.14.
        at(23.1425, 113.3340);
        // Each tap builds a new intent from the latest fix, so the loop taps again every round,
        // for about 3 seconds at most.
        for (int i = 0; i < 100 && route.getDataString().contains("origin=latlng:23.13"); i++) {
            Thread.sleep(30);
            settle();
            route = route(activity, navigate);
        }
        assertTrue(route.getDataString().contains("origin=latlng:23.14"));
        // The later fix does not reorder or reload the list.
        assertEquals(nearest, Host.texts(list.getChildAt(0)));
    }

    /** Taps 导航 with Baidu's map app installed and returns the route handed to it. */
    public static Intent route(Activity activity, View navigate) {
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(activity.getPackageManager()).installPackage(baiduMap);
        navigate.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheNearestStoresAndNavigates() throws Exception {
        appToken();
        device(true);
        ActivityController<StoreActivity> screen = Robolectric.buildActivity(StoreActivity.class).setup();
        StoreActivity activity = screen.get();
        // With GPS on, the open-GPS banner stays hidden.
        assertFalse(activity.findViewById(R.id.open_lbs).isShown());
        checkStores(activity, activity.getWindow().getDecorView());
        assertEquals(1, locating());
        screen.destroy();
        // Destroying the screen removes its GPS request.
        assertEquals(0, locating());
    }

    @Test
    public void withGpsOffTheBannerOpensLocationSettingsAndLocatesOnReturn() throws Exception {
        appToken();
        device(false);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        View banner = activity.findViewById(R.id.open_lbs);
        assertEquals("请打开GPS定位服务", Host.texts(banner));
        // With GPS off, the prompt appears both on the banner and as a toast.
        assertEquals("请打开GPS定位服务", ShadowToast.getTextOfLatestToast());

        banner.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        device(true);
        // GPS is turned on before the settings result is delivered, so the screen's
        // locate-on-return step finds a fix and hides the banner.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertFalse(banner.isShown());
        assertEquals("安捷驭天河旗舰店", Host.texts(stores(activity.getWindow().getDecorView()).getChildAt(0)).split("\\|")[0]);
    }

    @Test
    public void aListShownBeforeAnyFixRoutesFromTheMapAppsOwnPosition() throws Exception {
        appToken();
        device(false);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // The list is filled directly from coordinate strings while GPS is off, so the screen
        // shows stores without ever having received a fix.
        activity.getStores(null, "1", "23.1325", "113.3240", false);
        View navigate = stores(activity.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.dh_bd);
        // With no fix the origin is left out entirely, which leaves nothing between the two &
        // before destination.
        assertTrue(route(activity, navigate).getDataString().startsWith("baidumap://map/direction?mode=driving&&destination="));
    }
}
