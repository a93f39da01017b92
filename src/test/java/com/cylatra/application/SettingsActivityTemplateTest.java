/*
 * Drives the settings template through the example activity under Robolectric, advancing the main
 * looper by hand so that posted ad results, loader ticks and alarms run. The ad library classes
 * used here read static fill flags that decide whether loads succeed. Tests set these flags before
 * opening a screen, and the @After method clears both so no ad state carries into the next test.
 * Private template fields are read by reflection to see which interstitial is still loaded, and
 * analytics hits are checked in the log under the tracker's tag.
 */
package com.cylatra.application;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.ads.AdTypes;
import com.cylatra.template.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTemplateTest {

    @After
    public void noAds() {
        // Static flags outlive a test, so every test starts with no fill unless it sets one.
        AdError.fill = false;
        AdRequest.fill = false;
    }

    private static ActivityController<ExampleSettingsActivity> start(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the screen is laid out when
        // this returns.
        return Robolectric.buildActivity(ExampleSettingsActivity.class, intent).setup();
    }

    private static ExampleSettingsActivity open(Intent intent) {
        return start(intent).get();
    }

    private static void wait(int millis) {
        // Advances the main looper's clock by millis and runs every task due by then; wait(0) runs
        // only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Object field(ExampleSettingsActivity activity, String name) throws Exception {
        // Only fields declared on SettingsActivityTemplate itself are found; a renamed field makes
        // this throw NoSuchFieldException.
        Field field = SettingsActivityTemplate.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private static boolean loaded(ExampleSettingsActivity activity, String admobInterstitial) throws Exception {
        // The field name picks which of the template's Admob interstitials to check; the ad's show
        // clears isLoaded, so true also means it was not shown.
        return ((InterstitialAd) field(activity, admobInterstitial)).isLoaded();
    }

    private static String hits() {
        // Each hit is logged as a map string such as {&t=event, &ec=category}, so tests search the
        // joined text.
        return ShadowLog.getLogsForTag("GAv4").toString();
    }

    private static int page(ExampleSettingsActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
    }

    private static View item(ExampleSettingsActivity activity, int position) {
        RecyclerView indicator = activity.findViewById(R.id.recycler_indicator);
        // This gives null for an item that is not laid out, so it works only for positions on
        // screen.
        return indicator.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void screenShowsTitlePagesAndIndicator() {
        ExampleSettingsActivity activity = open(null);
        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals(activity.getString(R.string.app_title), title.getText().toString());
        assertSame(Util.getAppTypeface(activity), title.getTypeface());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The options array has four entries, so the pager has four pages and the indicator four
        // items.
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 0 and 1 are found by their Integer tags and must hold the example's adapters.
        assertSame(activity.actors, ((RecyclerView) pager.findViewWithTag(0)).getAdapter());
        assertSame(activity.backgrounds, ((RecyclerView) pager.findViewWithTag(1)).getAdapter());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recycler_indicator)).getAdapter().getItemCount());
        assertTrue(item(activity, 0).isSelected());
        item(activity, 2).performClick();
        // The tap calls setCurrentItem; wait(0) runs any work the page change queued before the
        // marks are checked.
        wait(0);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(item(activity, 2).isSelected());
        assertFalse(item(activity, 0).isSelected());
        // Opening the screen sends an event with category App opened, action open and label
        // settings.
        assertTrue(hits(), hits().contains("&ec=App opened") && hits().contains("&ea=open") && hits().contains("&el=settings"));
    }

    @Test
    public void loaderTicksIgnoresBackAndClosesAfter12Seconds() {
        ExampleSettingsActivity activity = open(null);
        // The loader is the latest dialog shown during opening.
        LoaderDialog loader = (LoaderDialog) ShadowDialog.getLatestDialog();
        TextView dots = loader.findViewById(R.id.text_dots);
        TextView loading = loader.findViewById(R.id.text_load);
        assertTrue(loader.isShowing());
        assertEquals(activity.getString(R.string.app_title), ((TextView) loader.findViewById(R.id.app_title)).getText().toString());
        Set<String> cycle = new HashSet<>();
        // Three reads 800 ms apart must see all of ".", ".." and "...", in any order, so the test
        // does not depend on which phase the cycle starts in.
        for (int tick = 0; tick < 3; tick++) {
            cycle.add(dots.getText().toString());
            wait(800);
        }
        assertEquals(new HashSet<>(Arrays.asList(".", "..", "...")), cycle);
        assertNotEquals("Loading elements", loading.getText().toString());
        // At 2400 ms the text is not yet "Loading elements"; after 4800 ms more, at 7200 ms, it
        // is.
        wait(4800);
        assertEquals("Loading elements", loading.getText().toString());
        loader.onBackPressed();
        assertTrue(loader.isShowing());
        // 2400 + 4800 + 4800 = 12000 ms, by which time the loader must have closed even though
        // back was pressed.
        wait(4800);
        assertFalse(loader.isShowing());
    }

    @Test
    public void buttonsApplyAndRandomize() {
        ExampleSettingsActivity activity = open(null);
        activity.findViewById(R.id.button_apply).performClick();
        assertEquals("Applied", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.button_random).performClick();
        assertEquals("Randomized", ShadowToast.getTextOfLatestToast());
    }

    /** The first click applies; the second waits until the random interstitial closes. */
    private static ExampleSettingsActivity applyTwiceWaitingForTheAd() {
        ExampleSettingsActivity activity = open(null);
        View apply = activity.findViewById(R.id.button_apply);
        apply.performClick();
        apply.performClick();
        // Right after both clicks only one toast exists; the second appears once wait(0) runs the
        // interstitial's posted close.
        assertEquals(1, ShadowToast.shownToastCount());
        wait(0);
        assertEquals(2, ShadowToast.shownToastCount());
        return activity;
    }

    @Test
    public void laterApplyWaitsForFacebookInterstitialTriedOncePerScreen() throws Exception {
        AdError.fill = true;
        AdRequest.fill = true;
        ExampleSettingsActivity activity = applyTwiceWaitingForTheAd();
        activity.findViewById(R.id.button_apply).performClick();
        // A third click applies at once (toast 3), because the Facebook interstitial is tried only
        // once per screen.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(loaded(activity, "mAdmobInterstitialAd2"));
    }

    @Test
    public void laterApplyFallsBackToAdmobElseAppliesAtOnce() throws Exception {
        AdRequest.fill = true;
        assertTrue(loaded(applyTwiceWaitingForTheAd(), "mAdmobInterstitialAd"));
        // With no fill anywhere, a new screen applies on both clicks at once: 2 toasts from the
        // helper plus 2 here make 4.
        AdRequest.fill = false;
        View apply = open(null).findViewById(R.id.button_apply);
        apply.performClick();
        apply.performClick();
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void facebookNativeAdFillsTheBoxOnce() {
        AdError.fill = true;
        ExampleSettingsActivity activity = open(null);
        ViewGroup box = activity.findViewById(R.id.ad_unit);
        assertEquals(View.VISIBLE, box.getVisibility());
        // A filled native ad keeps the Admob view hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adViewadmob).getVisibility());
        assertTrue(((TextView) box.findViewById(R.id.native_ad_title)).getText().length() > 0);
        assertTrue(((TextView) box.findViewById(R.id.native_ad_call_to_action)).getText().length() > 0);
        assertNotNull(((ImageView) box.findViewById(R.id.native_ad_icon)).getDrawable());
        assertNotNull(box.findViewById(R.id.native_ad_media).getBackground());
        // Showing the native ad again must not add a second AdChoicesView to the box.
        activity.showNativeAd(AdTypes.NATIVE);
        wait(0);
        int adChoices = 0;
        for (int i = 0; i < box.getChildCount(); i++) {
            adChoices += box.getChildAt(i) instanceof AdChoicesView ? 1 : 0;
        }
        assertEquals(1, adChoices);
    }

    @Test
    public void facebookNativeErrorHidesBoxAndLoadsAdmob() {
        // No fill is set, so the native load fails: the box hides and the Admob view shows the
        // text its failed load left.
        ExampleSettingsActivity activity = open(null);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_unit).getVisibility());
        TextView admob = activity.findViewById(R.id.adViewadmob);
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertEquals("No ad", admob.getText().toString());
    }

    @Test
    public void loaderFinishShowsFacebookOpenFirstElseAdmobOpen() throws Exception {
        AdError.fill = true;
        AdRequest.fill = true;
        ExampleSettingsActivity activity = open(null);
        // The Facebook open interstitial is already loaded after setup. At 12000 ms the loader's
        // close shows it and clears the flag, while the Admob open ad stays loaded and unshown.
        assertTrue((Boolean) field(activity, "FBadLoadedOpen"));
        wait(12000);
        assertFalse((Boolean) field(activity, "FBadLoadedOpen"));
        assertTrue(loaded(activity, "mAdmobInterstitialAd"));
        // Without Facebook fill the close shows the Admob open ad instead, clearing its loaded
        // flag, while mAdmobInterstitialAd2 stays loaded.
        AdError.fill = false;
        activity = open(null);
        wait(12000);
        assertFalse(loaded(activity, "mAdmobInterstitialAd"));
        assertTrue(loaded(activity, "mAdmobInterstitialAd2"));
    }

    @Test
    public void noOpenInterstitialAfterUserLeaves() throws Exception {
        AdRequest.fill = true;
        ActivityController<ExampleSettingsActivity> controller = start(null);
        // userLeaving calls onUserLeaveHint; after that the 12-second close must not show the open
        // ad, so it stays loaded.
        controller.userLeaving();
        wait(12000);
        assertTrue(loaded(controller.get(), "mAdmobInterstitialAd"));
    }

    @Test
    public void deepLinksOpenRateAndMorePagesElseFirst() {
        // A rate extra of 4 opens page 3 and sends label rate, more of 3 opens page 2 with label
        // more apps, and rate of 3 falls back to page 0.
        assertEquals(3, page(open(new Intent().putExtra("rate", 4))));
        assertTrue(hits().contains("&el=rate"));
        assertEquals(2, page(open(new Intent().putExtra("more", 3))));
        assertTrue(hits().contains("&el=more apps"));
        assertEquals(0, page(open(new Intent().putExtra("rate", 3))));
    }

    @Test
    public void alarmPostsSelfCancellingNotificationThatOpensSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        open(null);
        // The alarm scheduled while opening is taken from the shadow AlarmManager and fired by
        // hand.
        PendingIntent alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        alarm.send();
        wait(0);
        Notification notification = notifications.getNotification(0);
        // The notification with id 0 must auto-cancel, and its content intent must open
        // SettingsActivityTemplate.
        assertEquals("LOLOL", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(SettingsActivityTemplate.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        alarm.send();
        wait(0);
        // A second firing still leaves one notification, so a repeat replaces the earlier one
        // rather than adding another.
        assertEquals(1, notifications.size());
    }

    @Test
    public void analyticsSendsEventsAndUncaughtExceptions() {
        AnalyticsExceptionApplication.track("category", "action", "label");
        assertTrue(hits().contains("&ec=category") && hits().contains("&ea=action") && hits().contains("&el=label"));
        // The handler the application installed at startup is called directly; the exception hit's
        // exd value is the exception's toString.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(hits().contains("&exd=java.lang.IllegalStateException: boom"));
    }
}
