/*
 * Lists every row of the chapters table in a vertical RecyclerView and opens PagesActivity for the
 * chapter the user taps. onCreateView looks up the RecyclerView before initRecyclerView, which
 * needs it. getChapters reads the whole table on the calling thread into Chapter objects, in
 * cursor order. The fragment is itself the adapter's click listener, so taps come back to
 * onClickItem with the tapped Chapter.
 */
package com.rennetix.altawhid.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennetix.altawhid.OnItemClickListener;
import com.rennetix.altawhid.R;
import com.rennetix.altawhid.helper.DatabaseHelper;
import com.rennetix.altawhid.model.Chapter;
import com.rennetix.altawhid.ui.activities.PagesActivity;
import com.rennetix.altawhid.ui.adapters.ChaptersAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends Fragment implements OnItemClickListener<Chapter> {

    private Context context;
    private ChaptersAdapter chaptersAdapter;

    //var ui
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        context = getActivity();
        setHasOptionsMenu(true);

        initViews(view);
        initRecyclerView();

        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void initRecyclerView() {
        // The chapter list is loaded only once here, so later database changes don't show until
        // the view is created again.
        chaptersAdapter = new ChaptersAdapter(this, getChapters());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // requireNonNull makes a missing divider drawable fail at this point with a
        // NullPointerException, instead of later inside the decoration.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.horizontal_divider_10dp)));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(chaptersAdapter);
    }

    private List<Chapter> getChapters() {
        List<Chapter> chapters = new LinkedList<>();

        Chapter chapter;

        int id;
        String title;
        String name;

        DatabaseHelper db = new DatabaseHelper(context);
        Cursor cursor = db.runQuery("SELECT * FROM chapters");
        while (cursor.moveToNext()) {
            // Each column is looked up by name for every row and read into the new Chapter.
            id = cursor.getInt(cursor.getColumnIndex("id"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            name = cursor.getString(cursor.getColumnIndex("name"));

            chapter = new Chapter(id, title, name);
            chapters.add(chapter);
        }
        cursor.close();
        db.close();

        return chapters;
    }

    @Override
    public void onClickItem(View view, int position, Chapter item) {
        Intent intent = new Intent(context, PagesActivity.class);
        intent.putExtra("chapterID", item.getId());
        intent.putExtra("chapterTitle", item.getTitle());
        // false marks a plain chapter open; BookmarkFragment sends true together with a page
        // position.
        intent.putExtra("bookmark", false);
        startActivity(intent);
    }

    @Override
    public void onLongClickItem(View view, int position, Chapter item) {

    }
}
