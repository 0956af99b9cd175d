/*
 * Shows one chapter's pages in a swipeable pager and lets the reader copy, share and bookmark the
 * visible page, or step into a neighbouring chapter. loadPages reads the chapter's rows by
 * descending id, so index 0 is the chapter's last page and the highest index is its first page;
 * currentPosition is an index into that reversed list. onPageSelected and the previous/next
 * buttons keep currentPosition in step with the pager, and nextPreviousChapter works out whether
 * those buttons should jump to another chapter instead. The bookmark is one page id and chapter id
 * pair in the "altawhid" shared preferences; bookmark toggles it and updateBookmarkIcon reads it.
 */
package com.rennetix.altawhid.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.rennetix.altawhid.App;
import com.rennetix.altawhid.R;
import com.rennetix.altawhid.helper.DatabaseHelper;
import com.rennetix.altawhid.model.Page;
import com.rennetix.altawhid.transformers.HingeTransformation;
import com.rennetix.altawhid.ui.adapters.PageDetailsAdapter;

import java.util.LinkedList;
import java.util.List;

public class PagesActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    Context context;
    Toolbar toolbar;
    ViewPager viewPager;
    private List<Page> pages;
    /**
     * currentPosition indexes pages, which is sorted by descending id; pagesSize caches
     * pages.size() for the boundary checks; pagePosition is the offset taken from the intent and
     * is set to 0 on a chapter move.
     */
    private int chapterID, currentPosition, pagesSize, pagePosition;
    private MenuItem itemBookmark;
    /**
     * nextChapter and previousChapter are rewritten on each nextPreviousChapter call; reset is
     * true only while previous or next are moving the pager themselves.
     */
    private boolean isBookmark = false, fromNotifications = false, reset = false, nextChapter = false, previousChapter = false;
    private Snackbar snackbar;
    private DatabaseHelper databaseHelper;
    private ImageButton imageButtonNext, imageButtonPrevious;
    private LinearLayout linearLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        context = PagesActivity.this;
        initViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chapterID = extras.getInt("chapterID");
            String chapterTitle = extras.getString("chapterTitle");
            isBookmark = extras.getBoolean("bookmark", false);
            fromNotifications = extras.getBoolean("fromNotifications", false);
            // Counted back from the chapter's first page; see the offset applied in loadPages.
            pagePosition = extras.getInt("pagePosition", -1);

            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(chapterTitle);
            // Without extras nothing is loaded and the pager gets no adapter.
            loadPages(chapterID);
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        viewPager = findViewById(R.id.viewPager);

        // Check theme
        if (App.getPrefManager().getBoolean("night_mode")) {
            // These three views are looked up only in night mode, where they are turned black with
            // white button icons; otherwise the fields stay null.
            imageButtonNext = findViewById(R.id.imageButtonNext);
            imageButtonPrevious = findViewById(R.id.imageButtonPrevious);
            linearLayout = findViewById(R.id.linearLayout);

            viewPager.setBackgroundColor(getResources().getColor(R.color.black));
            linearLayout.setBackgroundColor(getResources().getColor(R.color.black));
            imageButtonPrevious.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageButtonNext.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void loadPages(int chapterID) {
        pages = new LinkedList<>();
        databaseHelper = new DatabaseHelper(context);

        // ORDER BY id DESC puts the highest id at index 0, which is why "next" moves toward lower
        // indices and "previous" toward higher ones.
        Cursor cursor = databaseHelper.runQuery("SELECT * FROM pages WHERE  chapterid = '" + chapterID + "' ORDER BY id DESC");
        Page page;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int cId = cursor.getInt(cursor.getColumnIndex("chapterid"));
            String text = cursor.getString(cursor.getColumnIndex("text"));
            String extra = cursor.getString(cursor.getColumnIndex("extra"));
            int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
            int position = cursor.getInt(cursor.getColumnIndex("position"));
            page = new Page(id, cId, text, extra, favorite, position);
            pages.add(page);
        }

        cursor.close();
        databaseHelper.close();

        pagesSize = pages.size();
        // Starts on the highest index, the lowest id. For example, with 12 pages and a bookmark
        // pagePosition of 3, the start index is 11 - 3 = 8.
        currentPosition = pagesSize - 1;
        if (isBookmark) {
            currentPosition = currentPosition - pagePosition;
        } else if (fromNotifications) {
            currentPosition = currentPosition - pagePosition;
        }

        PageDetailsAdapter pageDetailsAdapter = new PageDetailsAdapter(context, pages);
        viewPager.setAdapter(pageDetailsAdapter);
        viewPager.setPageTransformer(true, new HingeTransformation());
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(this);

        // Sets the chapter-jump flags for the start index without waiting for a page change.
        nextPreviousChapter(currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // While previous or next drive the pager, they update currentPosition themselves; skipping
        // the update here keeps the index from moving twice. The jump flags are still refreshed
        // for the new position.
        if (!reset) {
            currentPosition = position;
            updateBookmarkIcon();
        }
        nextPreviousChapter(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmark, menu);
        // itemBookmark exists only after this runs, and updateBookmarkIcon and bookmark both rely
        // on it.
        itemBookmark = menu.findItem(R.id.itemBookmark);
        updateBookmarkIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemBookmark) {
            bookmark();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the single stored bookmark. If both saved ids match the current page, they are
     * cleared to 0; otherwise they are overwritten with this page, so there is at most one
     * bookmark. The icon is set directly here.
     */
    private void bookmark() {
        SharedPreferences preferences = context.getSharedPreferences("altawhid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        int bookmarkPage = preferences.getInt("bookmarkPageID", 0);
        int bookmarkChapter = preferences.getInt("bookmarkChapterID", 0);

        if (bookmarkPage == pages.get(currentPosition).getId() && bookmarkChapter == pages.get(currentPosition).getChapterID()) {
            editor.putInt("bookmarkChapterID", 0);
            editor.putInt("bookmarkPageID", 0);

            itemBookmark.setIcon(R.drawable.icon_bookmark_border);
        } else {
            editor.putInt("bookmarkChapterID", pages.get(currentPosition).getChapterID());
            editor.putInt("bookmarkPageID", pages.get(currentPosition).getId());

            itemBookmark.setIcon(R.drawable.icon_bookmark);
        }
        // apply() persists the change in the background; the in-memory preferences already hold it
        // for the next updateBookmarkIcon.
        editor.apply();
    }

    public void copy(View v) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the current page's text with a trailing newline, then shows a short toast.
        cm.setPrimaryClip(ClipData.newPlainText("text", pages.get(currentPosition).getText() + "\n"));
        Toast.makeText(context, "\u062a\u0645 \u0627\u0644\u0646\u0633\u062e", Toast.LENGTH_SHORT).show();
    }

    public void share(View v) {
        String text = pages.get(currentPosition).getText();
        // Sends the current page's text through the system chooser, with the app name as the
        // subject.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
    }

    public void previous(View v) {
        // While reset is set, onPageSelected leaves currentPosition alone, because the increment
        // below does that work.
        reset = true;
        // On the chapter's first page (the highest index), previousChapter is set and chapter
        // chapterID - 1 is opened instead.
        if (previousChapter) {
            moveToChapter((chapterID - 1), true);
        } else {
            // The highest index is the first page, so no earlier page exists in this chapter.
            if (currentPosition < pagesSize - 1) {
                viewPager.setCurrentItem(currentPosition + 1);
                try {
                    currentPosition++;
                    updateBookmarkIcon();
                } catch (Exception e) {
                }
            }
        }
        reset = false;

    }

    public void next(View v) {
        // This mirrors previous: a lower index is a later page, and at index 0 chapter chapterID +
        // 1 is opened, unless nextPreviousChapter ruled that out.
        reset = true;
        if (nextChapter) {
            moveToChapter((chapterID + 1), false);
        } else {
            if (currentPosition > 0) {
                viewPager.setCurrentItem(currentPosition - 1);
                currentPosition--;
                updateBookmarkIcon();
            }
        }
        reset = false;
    }

    /**
     * Fills or empties the bookmark icon depending on whether both stored ids match
     * pages[currentPosition].
     */
    private void updateBookmarkIcon() {
        SharedPreferences preferences = context.getSharedPreferences("altawhid", Context.MODE_PRIVATE);
        int bookmarkPage = preferences.getInt("bookmarkPageID", 0);
        int bookmarkChapter = preferences.getInt("bookmarkChapterID", 0);


        if (bookmarkPage == pages.get(currentPosition).getId() && bookmarkChapter == pages.get(currentPosition).getChapterID()) {
            itemBookmark.setIcon(R.drawable.icon_bookmark);
        } else {
            itemBookmark.setIcon(R.drawable.icon_bookmark_border);
        }
    }

    /**
     * The parameter hides the field. Index 0 is the last page, so a forward step there goes to the
     * next chapter unless the chapter id is 67. The highest index is the first page, so a back
     * step goes to the previous chapter unless the id is 1. With a single page, both flags can be
     * true.
     */
    private void nextPreviousChapter(int currentPosition) {
        previousChapter = false;
        nextChapter = false;

        if (currentPosition == 0 && chapterID != 67) {
            nextChapter = true;
        }

        if (currentPosition == pagesSize - 1 && chapterID != 1) {
            previousChapter = true;
        }
    }

    /**
     * Reads the title of chapter cID, keeping the last matching row or an empty string if no row
     * matches, then rebuilds the pager with that chapter's pages.
     */
    private void moveToChapter(int cID, boolean toPrevious) {
        databaseHelper = new DatabaseHelper(context);
        Cursor cursor = databaseHelper.runQuery("SELECT title FROM chapters WHERE id=" + cID);

        String chapterTitle = "";
        while (cursor.moveToNext()) {
            chapterTitle = cursor.getString(cursor.getColumnIndex("title"));
        }
        cursor.close();
        databaseHelper.close();

        // chapterID must change before loadPages and nextPreviousChapter, which both read it.
        chapterID = cID;
        // The bookmark's or notification's page belongs to the chapter opened first.
        pagePosition = 0;
        getSupportActionBar().setTitle(chapterTitle);
        loadPages(chapterID);
        // Going back a chapter lands on its last page, index 0. Going forward keeps the first-page
        // index that loadPages set.
        if (toPrevious) {
            currentPosition = 0;
            viewPager.setCurrentItem(currentPosition);
            nextPreviousChapter(currentPosition);
        }
        // Refreshes the icon for whichever page the new chapter opened on.
        updateBookmarkIcon();
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, MainActivity is started so that leaving this screen
        // shows the main screen.
        if (fromNotifications) {
            startActivity(new Intent(context, MainActivity.class));
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path, including the notification case.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
