/*
 * Robolectric tests for reading pages. Each test opens PagesActivity by tapping a Home row or the
 * Favorites card. The page on screen is then read through the copy button, which puts its text on
 * the clipboard. Bookmarks are written straight into the preferences under the keys the app reads.
 * The toolbar icon is checked by the drawable resource it was built from.
 */
package com.rennetix.altawhid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.rennetix.altawhid.ui.activities.MainActivity;
import com.rennetix.altawhid.ui.activities.PagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 7: reading a chapter, copy, share, the bookmark and Favorites. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a fresh application, so these preferences start empty.
     */
    private final SharedPreferences preferences = context.getSharedPreferences("altawhid", Context.MODE_PRIVATE);

    @Test
    public void aChapterOpensOnItsFirstPageAndMovesInReadingOrder() {
        PagesActivity pages = openFromHome(1);
        // Home row 1 is the second chapter, which has four pages.
        assertEquals("الباب 2", pages.getSupportActionBar().getTitle());
        assertEquals(4, pager(pages).getAdapter().getCount());
        assertShows(pages, 2, 1);

        pages.next(null);
        assertShows(pages, 2, 2);
        // Pager index 1 of four is the third page, since 4 - 3 = 1.
        pager(pages).setCurrentItem(1);
        assertShows(pages, 2, 3);
        pages.previous(null);
        assertShows(pages, 2, 2);
        pages.next(null);
        pages.next(null);
        assertShows(pages, 2, 4);

        // Next on a chapter's last page moves to the first page of the following chapter and
        // changes the toolbar title.
        pages.next(null);
        assertEquals("الباب 3", pages.getSupportActionBar().getTitle());
        assertShows(pages, 3, 1);
        // Previous from a chapter's first page goes back to the previous chapter's last page, not
        // to its first page.
        pages.previous(null);
        assertEquals("الباب 2", pages.getSupportActionBar().getTitle());
        assertShows(pages, 2, 4);
    }

    @Test
    public void noChapterBeforeTheFirstOrAfterTheLast() {
        PagesActivity first = openFromHome(0);
        // Previous on the first page of the first chapter changes nothing.
        first.previous(null);
        assertShows(first, 1, 1);

        // Row 66 is the last of the 67 chapters and has three pages, so two Next taps reach page 3
        // and the third tap changes nothing.
        PagesActivity last = openFromHome(66);
        for (int page = 1; page <= 3; page++) {
            last.next(null);
        }
        assertEquals("الباب 67", last.getSupportActionBar().getTitle());
        assertShows(last, 67, 3);
    }

    @Test
    public void copyPutsThePageOnTheClipboard() {
        PagesActivity pages = openFromHome(0);
        pages.copy(null);

        assertEquals("نص مؤقت: الباب 1، الصفحة 1\n\nنص الكتاب غير موجود في المصادر.\n", clipboardText());
        assertEquals("تم النسخ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePageThroughAChooser() {
        PagesActivity pages = openFromHome(0);
        pages.share(null);

        Intent chooser = shadowOf(pages).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("نص مؤقت: الباب 1، الصفحة 1"));
        assertEquals(context.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theBookmarkIsSetShownAsPagesMoveAndCleared() {
        PagesActivity pages = openFromHome(1);
        pages.next(null);
        // The bookmark stores both the chapter id and the page id of the page on screen.
        shadowOf(pages).clickMenuItem(R.id.itemBookmark);
        // Chapter 2's second page has id 5.
        assertEquals(2, preferences.getInt("bookmarkChapterID", 0));
        assertEquals(5, preferences.getInt("bookmarkPageID", 0));
        assertIcon(pages, R.drawable.icon_bookmark);

        // The icon follows the page on screen and is filled only on the bookmarked page.
        pages.next(null);
        assertIcon(pages, R.drawable.icon_bookmark_border);
        pages.previous(null);
        assertIcon(pages, R.drawable.icon_bookmark);
        // Index 3 is the first page (4 - 1 = 3), and index 2 below returns to the bookmarked
        // second page.
        pager(pages).setCurrentItem(3);
        assertIcon(pages, R.drawable.icon_bookmark_border);
        pager(pages).setCurrentItem(2);

        // Tapping the item on the bookmarked page clears the bookmark; the page id then reads 0,
        // the same as never set.
        shadowOf(pages).clickMenuItem(R.id.itemBookmark);
        assertEquals(0, preferences.getInt("bookmarkPageID", 0));
        assertIcon(pages, R.drawable.icon_bookmark_border);
    }

    @Test
    public void favoritesShowsTheBookmarkedPageAndOpensIt() {
        // Page id 6 is chapter 2's third page, since the test above shows its second page has id
        // 5.
        bookmark(2, 6);
        MainActivity main = AppStart.open(R.id.linearLayoutFavorite);
        View card = main.findViewById(R.id.linearLayout);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("الباب 2", text(main, R.id.textViewTitle));
        assertEquals("اسم الباب 2", text(main, R.id.textViewName));
        assertEquals("نص مؤقت: الباب 2، الصفحة 3\nنص الكتاب غير موجود في المصادر.", text(main, R.id.textViewPage));

        card.performClick();
        PagesActivity pages = AppStart.follow(main, PagesActivity.class);
        assertShows(pages, 2, 3);
        assertIcon(pages, R.drawable.icon_bookmark);
    }

    @Test
    public void favoritesHasNoCardWithoutABookmark() {
        MainActivity main = AppStart.open(R.id.linearLayoutFavorite);
        // With no stored bookmark both keys read 0, and the card is hidden rather than shown
        // empty.
        assertEquals(View.GONE, main.findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void aHopAfterOpeningOnABookmarkLandsOnTheFirstPage() {
        // Page id 7 is chapter 2's fourth and last page, as its pages have ids 4 to 7.
        bookmark(2, 7);
        MainActivity main = AppStart.open(R.id.linearLayoutFavorite);
        main.findViewById(R.id.linearLayout).performClick();
        PagesActivity pages = AppStart.follow(main, PagesActivity.class);
        assertShows(pages, 2, 4);

        // Next from the bookmarked last page moves into chapter 3 as usual, and the icon shows
        // that the new page is not bookmarked.
        pages.next(null);
        assertShows(pages, 3, 1);
        assertIcon(pages, R.drawable.icon_bookmark_border);
    }

    /**
     * Each call starts a fresh app through the splash, so two calls in one test give two
     * MainActivity instances.
     */
    private PagesActivity openFromHome(int chapterPosition) {
        MainActivity main = AppStart.main();
        AppStart.row(main, chapterPosition).performClick();
        return AppStart.follow(main, PagesActivity.class);
    }

    /**
     * Writes both keys in one edit before the app starts, so every screen it opens sees the
     * bookmark.
     */
    private void bookmark(int chapterID, int pageID) {
        preferences.edit().putInt("bookmarkChapterID", chapterID).putInt("bookmarkPageID", pageID).apply();
    }

    private static ViewPager pager(PagesActivity pages) {
        return pages.findViewById(R.id.viewPager);
    }

    /** The page on screen, read through the copy button, is that page of that chapter. */
    private void assertShows(PagesActivity pages, int chapter, int page) {
        // Copy overwrites the clipboard, so this check also changes what a later clipboardText
        // call returns.
        pages.copy(null);
        String text = clipboardText();
        assertTrue(text, text.startsWith("نص مؤقت: الباب " + chapter + "، الصفحة " + page + "\n"));
        // Pages are held last first, so the n-th page of a chapter sits n places from the end.
        assertEquals(pager(pages).getAdapter().getCount() - page, pager(pages).getCurrentItem());
    }

    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws if nothing has been copied yet, because the primary clip is then null.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void assertIcon(PagesActivity pages, int drawable) {
        Toolbar toolbar = pages.findViewById(R.id.toolbar);
        // Compares the resource id the icon drawable was created from, not its pixels.
        assertEquals(drawable, shadowOf(toolbar.getMenu().findItem(R.id.itemBookmark).getIcon()).getCreatedFromResId());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
