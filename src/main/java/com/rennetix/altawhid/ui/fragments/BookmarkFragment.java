/*
 * Shows the single saved bookmark. onCreateView finds the views and attaches the click handler,
 * then getBookmark reads the bookmarked chapter and page ids from the "altawhid" shared
 * preferences and loads their rows from the database. The chapter title and name and the page text
 * go into the card, which is made visible only when a matching page row exists. Tapping the card
 * opens PagesActivity on that chapter with the bookmark flag and the page's stored position, so
 * the click handler depends on fields that getBookmark fills.
 */
package com.rennetix.altawhid.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennetix.altawhid.R;
import com.rennetix.altawhid.helper.DatabaseHelper;
import com.rennetix.altawhid.ui.activities.PagesActivity;

public class BookmarkFragment extends Fragment {

    private Context context;

    private String title;
    private String name;
    private String text;
    private String extra;
    private int chapterID;
    private int favorite;
    /**
     * Loaded by getBookmark and read by the click handler; position comes from the page's position
     * column, is sent as pagePosition, and stays 0 if no page row matched.
     */
    private int position;

    //var ui
    private LinearLayout linearLayout;
    private TextView textViewTitle;
    private TextView textViewName;
    private TextView textViewPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);

        context = getActivity();
        setHasOptionsMenu(true);

        //initializing views
        initViews(view);
        //initViews click listeners
        initViewsEvents();
        //get book mark
        getBookmark();

        return view;
    }

    private void initViews(View view) {
        linearLayout = view.findViewById(R.id.linearLayout);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewName = view.findViewById(R.id.textViewName);
        textViewPage = view.findViewById(R.id.textViewPage);
    }

    private void initViewsEvents() {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PagesActivity.class);
                intent.putExtra("chapterID", chapterID);
                intent.putExtra("chapterTitle", title);
                intent.putExtra("bookmark", true);
                intent.putExtra("pagePosition", position);
                startActivity(intent);
            }
        });
    }

    private void getBookmark() {
        DatabaseHelper db = new DatabaseHelper(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("altawhid", Context.MODE_PRIVATE);

        // Both ids default to 0 when nothing was bookmarked; then no row matches unless one has id
        // 0, and the card keeps the visibility the layout gives it.
        chapterID = sharedPreferences.getInt("bookmarkChapterID", 0);
        int pageID = sharedPreferences.getInt("bookmarkPageID", 0);

        Cursor cursor = db.runQuery("SELECT * FROM chapters WHERE id=" + chapterID);
        // The page query runs inside this loop, so it needs a matching chapter row; if several
        // chapter rows matched, the fields would hold the values from the last one.
        while (cursor.moveToNext()) {
            title = cursor.getString(cursor.getColumnIndex("title"));
            name = cursor.getString(cursor.getColumnIndex("name"));

            // A second helper runs the page query; it and its cursor are closed before the outer
            // cursor moves on.
            DatabaseHelper db2 = new DatabaseHelper(context);
            Cursor cursor2 = db2.runQuery("SELECT * FROM pages WHERE chapterid = '" + chapterID + "' AND id = '" + pageID + "'");
            while(cursor2.moveToNext()){
                text = cursor2.getString(cursor2.getColumnIndex("text"));
                extra = cursor2.getString(cursor2.getColumnIndex("extra"));
                favorite = cursor2.getInt(cursor2.getColumnIndex("favorite"));
                position = cursor2.getInt(cursor2.getColumnIndex("position"));

                textViewTitle.setText(title);
                textViewName.setText(name);
                // Removes lines that hold only spaces or tabs, so "a\n \t\nb" becomes "a\nb"; (?m)
                // makes ^ match at the start of each line.
                textViewPage.setText(text.replaceAll("(?m)^[ \t]*\r?\n", ""));
                linearLayout.setVisibility(View.VISIBLE);
            }
            cursor2.close();
            db2.close();
        }
        cursor.close();
        // The cursor is closed before its helper, so the result set is released first.
        db.close();
    }
}
