/*
 * Shows the chapters in a RecyclerView, one inflated row per Chapter, and passes row taps to the
 * listener given at construction. Each bind reads the bookmarked chapter id from the "altawhid"
 * shared preferences, so the bookmark icon follows the saved value whenever a row is rebound. The
 * adapter keeps the caller's list reference rather than a copy, so the caller must call a notify
 * method after changing that list before the change shows.
 */
package com.rennetix.altawhid.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennetix.altawhid.OnItemClickListener;
import com.rennetix.altawhid.R;
import com.rennetix.altawhid.model.Chapter;

import java.util.List;

public class ChaptersAdapter extends RecyclerView.Adapter<ChaptersAdapter.MyViewHolder> {

    private OnItemClickListener<Chapter> clickListener;
    /**
     * Held by reference; getItemCount and onBindViewHolder both read it, so adapter positions
     * index straight into this list.
     */
    private List<Chapter> chapters;

    public ChaptersAdapter(OnItemClickListener<Chapter> clickListener, List<Chapter> chapters) {
        this.clickListener = clickListener;
        this.chapters = chapters;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chapters, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Chapter chapter = chapters.get(position);
        holder.bind(chapter);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Taken from the inflated row so that bind can reach shared preferences without the
         * adapter holding a Context.
         */
        Context context;
        TextView textViewChapter;
        TextView textViewTitle;
        ImageView imageViewBookmark;

        MyViewHolder(@NonNull View view) {
            super(view);

            context = view.getContext();

            textViewChapter = view.findViewById(R.id.textViewChapter);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            imageViewBookmark = view.findViewById(R.id.imageViewBookmark);
        }

        /**
         * Runs on every rebind, so the click listener is replaced each time with one that captures
         * the chapter now shown in this row.
         */
        void bind(Chapter chapter) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("altawhid", Context.MODE_PRIVATE);
            // Defaults to 0 when no bookmark was saved, so a chapter whose id is 0 would show the
            // icon even then.
            int bookmarkId = sharedPreferences.getInt("bookmarkChapterID", 0);

            textViewChapter.setText(chapter.getTitle());
            textViewTitle.setText(chapter.getName());
            // Both branches set visibility because recycled rows keep their previous state; GONE
            // also frees the icon's space in the row.
            if (chapter.getId() == bookmarkId) {
                imageViewBookmark.setVisibility(View.VISIBLE);
            } else {
                imageViewBookmark.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing while the listener is null; getAdapterPosition is read at
                    // click time, so it gives the row's current position rather than the one it
                    // had when bound.
                    if (clickListener != null) {
                        clickListener.onClickItem(itemView, getAdapterPosition(), chapter);
                    }
                }
            });
        }
    }
}
