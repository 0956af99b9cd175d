/*
 * Runs the navigation drawer's four entries. Tapping an entry that isn't selected clears every
 * highlight and flag, highlights that entry, asks MainActivity to show its fragment and sets the
 * toolbar title; tapping the current entry only closes the drawer. The four selected flags act as
 * a single choice, since reset clears them all before one is set again, so at most one is true
 * after any handler. The host activity must be a MainActivity, because every navigation call casts
 * context to it.
 */
package com.rennetix.altawhid.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennetix.altawhid.R;
import com.rennetix.altawhid.ui.activities.MainActivity;

public class NavigationDrawerFragment extends Fragment {

    private Context context;

    /**
     * Home starts selected, so a first tap on Home only closes the drawer and adds no fragment.
     */
    private boolean selectedHome = true;
    private boolean selectedFavorite = false;
    private boolean selectedSettings = false;
    private boolean selectedAbout = false;

    //var ui
    private LinearLayout linearLayoutHome;
    private LinearLayout linearLayoutFavorite;
    private LinearLayout linearLayoutSettings;
    private LinearLayout linearLayoutAbout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        context = getActivity();
        setHasOptionsMenu(true);

        //init views
        initViews(view);

        //init click listeners
        initClickListeners();

        return view;
    }

    private void initViews(View view) {
        linearLayoutHome = view.findViewById(R.id.linearLayoutHome);
        linearLayoutFavorite = view.findViewById(R.id.linearLayoutFavorite);
        linearLayoutSettings = view.findViewById(R.id.linearLayoutSettings);
        linearLayoutAbout = view.findViewById(R.id.linearLayoutAbout);
    }

    private void initClickListeners() {
        linearLayoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home passes false for addToBackStack, while the other three entries pass true.
                if (!selectedHome) {
                    reset();
                    // The blue color resource is set as the background to mark the selection;
                    // reset clears it again with 0.
                    linearLayoutHome.setBackgroundResource(R.color.blue);

                    selectedHome = true;
                    addFragment(new HomeFragment(), "fragHome", false);
                    ((MainActivity) context).setToolbarTitle(getString(R.string.home));
                } else {
                    closeDrawer();
                }
            }
        });
        linearLayoutFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry keeps the same order: reset first, then highlight and set its flag,
                // then navigate; setting the flag before reset would have it cleared straight
                // away.
                if (!selectedFavorite) {
                    reset();
                    linearLayoutFavorite.setBackgroundResource(R.color.blue);

                    selectedFavorite = true;
                    addFragment(new BookmarkFragment(), "fragBookmark", true);
                    ((MainActivity) context).setToolbarTitle(getString(R.string.my_favorites));
                } else {
                    closeDrawer();
                }
            }
        });
        linearLayoutSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedSettings) {
                    reset();
                    linearLayoutSettings.setBackgroundResource(R.color.blue);

                    selectedSettings = true;
                    addFragment(new SettingsFragment(), "fragSettings", true);
                    ((MainActivity) context).setToolbarTitle(getString(R.string.settings));
                } else {
                    closeDrawer();
                }
            }
        });
        linearLayoutAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedAbout) {
                    reset();
                    linearLayoutAbout.setBackgroundResource(R.color.blue);

                    selectedAbout = true;
                    addFragment(new AboutFragment(), "fragAbout", true);
                    ((MainActivity) context).setToolbarTitle(getString(R.string.about));
                } else {
                    closeDrawer();
                }
            }
        });
    }

    /**
     * Lets the host mark Home as selected. Unlike a tap on Home, it adds no fragment and doesn't
     * close the drawer; it only sets the highlight, the flag and the title. It needs onCreateView
     * to have run, because it uses the view fields and context.
     */
    public void setSelectedHome() {
        reset();
        linearLayoutHome.setBackgroundResource(R.color.blue);

        selectedHome = true;
        ((MainActivity) context).setToolbarTitle(getString(R.string.home));
    }

    /**
     * Forwards to MainActivity, which performs the fragment change; the tag names the fragment,
     * for example "fragHome".
     */
    private void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        ((MainActivity) context).addFragment(fragment, tag, addToBackStack);
    }

    private void closeDrawer() {
        ((MainActivity) context).closeDrawer();
    }

    /**
     * Resource id 0 removes the background, which clears every highlight; all four flags are
     * cleared as well, so the caller can then set exactly one.
     */
    private void reset() {
        linearLayoutHome.setBackgroundResource(0);
        linearLayoutFavorite.setBackgroundResource(0);
        linearLayoutSettings.setBackgroundResource(0);
        linearLayoutAbout.setBackgroundResource(0);

        selectedHome = false;
        selectedFavorite = false;
        selectedSettings = false;
        selectedAbout = false;
    }
}
