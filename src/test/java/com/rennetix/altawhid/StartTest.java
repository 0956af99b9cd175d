/*
 * Robolectric tests for the launch path, Home's chapter list, drawer navigation and a launch from
 * a notification. Every test starts from an empty app, so the splash first copies the asset
 * database. Tests that need an edited database or a bookmark write it directly before the start
 * concerned. Drawer clicks are checked by the fragment in the container, the toolbar title and the
 * entries' highlight color.
 */
package com.rennetix.altawhid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennetix.altawhid.helper.DatabaseHelper;
import com.rennetix.altawhid.ui.activities.MainActivity;
import com.rennetix.altawhid.ui.activities.PagesActivity;
import com.rennetix.altawhid.ui.activities.SplashActivity;
import com.rennetix.altawhid.ui.fragments.BookmarkFragment;
import com.rennetix.altawhid.ui.fragments.HomeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 2, 11 and 12: the start, Home, the drawer and a page opened from a notification. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashCopiesTheDatabaseAndOpensMain() {
        SplashActivity splash = AppStart.splash(new Intent());

        // The copy lands in the databases folder under DB_NAME, where DatabaseHelper opens it.
        assertTrue(context.getDatabasePath(DatabaseHelper.DB_NAME).exists());
        AppStart.follow(splash, MainActivity.class);
    }

    @Test
    public void aLaterStartKeepsTheDatabaseItHas() {
        AppStart.splash(new Intent());
        // Opened read-write here only to change one title; the app itself opens the file
        // read-only.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(
                context.getDatabasePath(DatabaseHelper.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("title", "kept");
        database.update("chapters", values, "id = ?", new String[]{"1"});
        database.close();

        // The second splash finds the file and skips the copy, so the edited title survives.
        MainActivity main = AppStart.follow(AppStart.splash(new Intent()), MainActivity.class);
        assertEquals("kept", rowText(main, 0, R.id.textViewChapter));
    }

    @Test
    public void homeListsEveryChapterAndMarksTheBookmarkedOne() {
        // Page id 8 is chapter 3's first page, right after chapter 2's ids 4 to 7, so only row 2
        // shows the bookmark icon.
        context.getSharedPreferences("altawhid", Context.MODE_PRIVATE).edit()
                .putInt("bookmarkChapterID", 3).putInt("bookmarkPageID", 8).apply();
        MainActivity main = AppStart.main();

        assertEquals(main.getString(R.string.home), main.getSupportActionBar().getTitle());
        RecyclerView recyclerView = main.findViewById(R.id.recyclerView);
        // One row per chapter in id order, since row 0 is chapter 1.
        assertEquals(67, recyclerView.getAdapter().getItemCount());
        assertEquals("الباب 1", rowText(main, 0, R.id.textViewChapter));
        assertEquals("اسم الباب 1", rowText(main, 0, R.id.textViewTitle));
        assertEquals(View.GONE, AppStart.row(main, 0).findViewById(R.id.imageViewBookmark).getVisibility());
        assertEquals(View.VISIBLE, AppStart.row(main, 2).findViewById(R.id.imageViewBookmark).getVisibility());
    }

    @Test
    public void drawerSwitchesScreensAndBackReturnsHome() {
        MainActivity main = AppStart.main();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawerLayout);
        View home = main.findViewById(R.id.linearLayoutHome);
        View favorite = main.findViewById(R.id.linearLayoutFavorite);

        // Opens without animation, so the drawer is already open when the entry is clicked.
        drawerLayout.openDrawer(GravityCompat.START, false);
        favorite.performClick();
        // The close after a click is animated, so the drawer must settle before the test checks
        // that it is shut.
        settle(drawerLayout);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookmarkFragment);
        assertEquals(main.getString(R.string.my_favorites), main.getSupportActionBar().getTitle());
        // The chosen entry gets the blue background, and the others have none.
        assertEquals(main.getColor(R.color.blue), ((ColorDrawable) favorite.getBackground()).getColor());
        assertNull(home.getBackground());
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

        // Settings and then About stack two screens, and one Back clears both and lands on Home.
        main.findViewById(R.id.linearLayoutSettings).performClick();
        main.findViewById(R.id.linearLayoutAbout).performClick();
        main.onBackPressed();
        // popBackStack is asynchronous, so the looper runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(main.getString(R.string.home), main.getSupportActionBar().getTitle());
        assertEquals(main.getColor(R.color.blue), ((ColorDrawable) home.getBackground()).getColor());

        drawerLayout.openDrawer(GravityCompat.START, false);
        // Picking Home clears the stack without pushing, so the next Back, with the drawer shut,
        // finishes the activity.
        home.performClick();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNotificationOpensItsPageAndBackGoesToMain() {
        Intent intent = new Intent()
                .putExtra("fromNotifications", true)
                .putExtra("chapterID", 2)
                .putExtra("chapterTitle", "الباب 2")
                .putExtra("pagePosition", 1);
        // pagePosition counts from 0, so 1 is the second page, at index 3 - 1 = 2.
        PagesActivity pages = AppStart.follow(AppStart.splash(intent), PagesActivity.class);

        assertEquals("الباب 2", pages.getSupportActionBar().getTitle());
        ViewPager viewPager = pages.findViewById(R.id.viewPager);
        // Chapter 2 has four pages, its first at index 3.
        assertEquals(2, viewPager.getCurrentItem());
        // Back leads to MainActivity, which the splash skipped on this path.
        pages.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets the drawer slide to where it was sent. */
    private static void settle(DrawerLayout drawerLayout) {
        // Idling one second runs the close animation's timers, computeScroll applies the final
        // drawer offset, and the last idle runs whatever that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(MainActivity main, int position, int id) {
        return ((TextView) AppStart.row(main, position).findViewById(id)).getText().toString();
    }
}
