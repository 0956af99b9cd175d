/*
 * Robolectric tests for the Settings, About and privacy policy screens. Settings are changed
 * through their widgets. Each change is checked in the stored preferences, read through
 * App.getPrefManager, and in how a page then looks in PagesActivity. Store links are checked only
 * by the data URI of the intent that was fired.
 */
package com.rennetix.altawhid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.rennetix.altawhid.ui.activities.MainActivity;
import com.rennetix.altawhid.ui.activities.PagesActivity;
import com.rennetix.altawhid.ui.activities.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 8, 9 and 10: Settings, About and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsChangeHowPagesAreShown() {
        MainActivity main = AppStart.open(R.id.linearLayoutSettings);
        SeekBar seekBar = main.findViewById(R.id.seekBar);
        TextView preview = main.findViewById(R.id.textViewPreview);
        // The preview starts at 20sp, scale 1.0, even though an unsaved font_size reads 0f; sp
        // compares sizes in pixels using the test display's metrics.
        assertEquals(sp(20), preview.getTextSize(), 0.01f);
        // Scale is 0.5 + progress / 100: 75 gives 1.25, 50 gives 1.0, and 25 gives 0.75 as in the
        // next test.
        seekBar.setProgress(75);
        assertEquals(sp(20) * 1.25f, preview.getTextSize(), 0.01f);
        // setProgress does not fire onStopTrackingTouch, so the test calls it by hand before
        // reading the saved scale.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(1.25f, App.getPrefManager().getFloat("font_size"), 0.001f);

        Spinner spinner = main.findViewById(R.id.spinner);
        // There are six fonts; index 2 is the font2 string, stored as the integer 2 and later
        // loaded from fonts/2.ttf.
        assertEquals(6, spinner.getCount());
        assertEquals(context.getString(R.string.font2), spinner.getItemAtPosition(2));
        // The selection listener fires through a posted message, so the looper must idle before
        // the saved index is read.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, App.getPrefManager().getInteger("font_type"));
        ((SwitchCompat) main.findViewById(R.id.switchCompatEnableNightMode)).performClick();
        assertTrue(App.getPrefManager().getBoolean("night_mode"));

        // Back returns to Home, so a row can be tapped in the same activity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.row(main, 0).performClick();
        PagesActivity pages = AppStart.follow(main, PagesActivity.class);
        TextView page = pages.findViewById(R.id.textViewPage);
        assertEquals(sp(20) * 1.25f, page.getTextSize(), 0.01f);
        // The typeface's family name shows the asset path the page's font was loaded from.
        assertEquals("fonts/2.ttf", shadowOf(page.getTypeface()).getFontDescription().getFamilyName());
        // Night mode gives white text and a white tint on a black pager and a black bar.
        int white = context.getColor(R.color.white);
        int black = context.getColor(R.color.black);
        assertEquals(white, page.getCurrentTextColor());
        assertEquals(white, pages.findViewById(R.id.imageViewBackground).getBackgroundTintList().getDefaultColor());
        assertEquals(black, ((ColorDrawable) pages.findViewById(R.id.viewPager).getBackground()).getColor());
        assertEquals(black, ((ColorDrawable) pages.findViewById(R.id.linearLayout).getBackground()).getColor());
    }

    @Test
    public void aSavedSizeAndFontComeBackAndResetClearsTheSize() {
        // Set before the screen opens, so Settings reads these values on entry; 0.75 maps back to
        // progress 25.
        App.getPrefManager().setFloat("font_size", 0.75f);
        App.getPrefManager().setInteger("font_type", 4);
        MainActivity main = AppStart.open(R.id.linearLayoutSettings);
        SeekBar seekBar = main.findViewById(R.id.seekBar);
        TextView preview = main.findViewById(R.id.textViewPreview);
        assertEquals(25, seekBar.getProgress());
        assertEquals(sp(20) * 0.75f, preview.getTextSize(), 0.01f);
        assertEquals(4, ((Spinner) main.findViewById(R.id.spinner)).getSelectedItemPosition());

        // Reset restores progress 50 and scale 1.0 and stores 0, the same value an unset size
        // reads.
        main.findViewById(R.id.buttonReset).performClick();
        assertEquals(50, seekBar.getProgress());
        assertEquals(sp(20), preview.getTextSize(), 0.01f);
        assertEquals(0f, App.getPrefManager().getFloat("font_size"), 0f);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheStoreAndThePolicy() {
        MainActivity main = AppStart.open(R.id.linearLayoutAbout);
        assertEquals("1.0.4", ((TextView) main.findViewById(R.id.textViewVersion)).getText().toString());

        main.findViewById(R.id.imageViewMore).performClick();
        // Only the URI is checked, because Robolectric records these starts without resolving them
        // unless activity checking is on.
        assertEquals(Uri.parse("market://developer?id=Example+Developer"), shadowOf(main).getNextStartedActivity().getData());
        main.findViewById(R.id.imageViewRate).performClick();
        assertEquals(Uri.parse("market://details?id=com.rennetix.altawhid"), shadowOf(main).getNextStartedActivity().getData());

        main.findViewById(R.id.textViewPrivacyPolicy).performClick();
        AppStart.follow(main, PrivacyPolicyActivity.class);
    }

    @Test
    public void withoutAStoreAppTheStoreOpensOverHttp() {
        Uri http = Uri.parse("http://play.google.com/store/apps/details?id=com.rennetix.altawhid");
        // A browser is registered only for the web URI. Once checkActivities makes unresolved
        // starts throw, the store URI cannot start, and the app falls back to the web address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, http), browser);
        MainActivity main = AppStart.open(R.id.linearLayoutAbout);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        main.findViewById(R.id.imageViewRate).performClick();
        assertEquals(http, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void privacyPolicyLoadsItsPageAndUpClosesIt() throws Exception {
        AppStart.splash(new Intent());
        PrivacyPolicyActivity policy = AppStart.start(PrivacyPolicyActivity.class, new Intent());
        WebView webView = policy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset shows that the loaded page exists in the assets, because the call
        // throws if it is missing.
        context.getAssets().open("privacy_policy.html").close();

        // android.R.id.home is the toolbar's Up button.
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }
}
