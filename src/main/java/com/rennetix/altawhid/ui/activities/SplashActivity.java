/*
 * Shows a tinted loading spinner and starts LoadDbASync with this activity and the launching
 * intent's extras.
 */
package com.rennetix.altawhid.ui.activities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.rennetix.altawhid.R;
import com.rennetix.altawhid.helper.LoadDbASync;

public class SplashActivity extends AppCompatActivity {

    Context context;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = SplashActivity.this;
        initViews();
        Bundle extras = getIntent().getExtras();
        // The extras are passed on as they are, and they are null when the intent carries none.
        new LoadDbASync(this, extras).execute();
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        // Before Lollipop, the spinner is tinted through a DrawableCompat wrapper, which is then
        // unwrapped and set back; from Lollipop on, a SRC_IN colour filter recolours the drawable
        // with the same colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, context.getResources().getColor(R.color.category_row_bg));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.category_row_bg), PorterDuff.Mode.SRC_IN);
        }
    }
}
