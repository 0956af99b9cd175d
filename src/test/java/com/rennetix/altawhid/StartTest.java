package com.rennetix.altawhid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennetix.altawhid.ui.activities.MainActivity;
import com.rennetix.altawhid.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheDatabaseAndOpensHomeWithEveryChapter() {
        SplashActivity splash = AppStart.splash(new Intent());
        MainActivity main = AppStart.follow(splash, MainActivity.class);

        assertEquals(main.getString(R.string.home), main.getSupportActionBar().getTitle());
        RecyclerView recyclerView = main.findViewById(R.id.recyclerView);
        assertNotNull(recyclerView);
        assertEquals(67, recyclerView.getAdapter().getItemCount());
    }
}
