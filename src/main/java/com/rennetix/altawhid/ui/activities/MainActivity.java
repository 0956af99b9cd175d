/*
 * Hosts the navigation drawer and one fragment container, and addFragment swaps the screen shown
 * in that container. Home is the root, and every other screen is pushed on the back stack above
 * it. Back first closes an open drawer. Otherwise it drops all pushed screens at once and marks
 * Home in the drawer, and it leaves the activity only from a bare Home.
 */
package com.rennetix.altawhid.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennetix.altawhid.R;
import com.rennetix.altawhid.ui.fragments.HomeFragment;
import com.rennetix.altawhid.ui.fragments.NavigationDrawerFragment;

/**
 * Holds the drawer and shows the screen chosen in it. Home lies at the bottom of the back stack,
 * and the other screens go on top of it.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private NavigationDrawerFragment navigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);
        // The drawer fragment is looked up by its id, not created here; onBackPressed uses it to
        // mark Home again.
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigationDrawerFragment);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState draws the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // shown screen and the back stack itself.
        if (savedInstanceState == null) {
            addFragment(new HomeFragment(), "fragHome", false);
            setToolbarTitle(getString(R.string.home));
        }
    }

    /**
     * Shows the fragment in the container and closes the drawer. Home, shown without the back
     * stack, first drops the screens stacked on it.
     */
    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!addToBackStack) {
            // A null name with POP_BACK_STACK_INCLUSIVE clears the whole stack, so Home never ends
            // up above another screen.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            // The tag also serves as the name of the back stack entry.
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        closeDrawer();
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // One Back returns straight to Home however many screens were stacked, for example
            // Settings and then About.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Keeps the drawer's highlight in line with the Home screen that is now shown.
            navigationDrawerFragment.setSelectedHome();
        } else {
            super.onBackPressed();
        }
    }
}
