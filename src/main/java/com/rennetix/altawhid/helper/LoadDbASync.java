/*
 * Runs one launch step in two parts. The background part copies the bundled database only when no
 * file exists yet, so a later start keeps whatever the file already holds. The main-thread part
 * then starts the next screen from the launch extras and finishes the launching activity.
 */
package com.rennetix.altawhid.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.rennetix.altawhid.ui.activities.MainActivity;
import com.rennetix.altawhid.ui.activities.PagesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the asset database into the app's databases folder, once, then leaves the splash for
 * MainActivity, or for PagesActivity when the extras come from a notification.
 */
public class LoadDbASync extends AsyncTask<Void, Void, Void> {

    private final Activity activity;
    private final Bundle extras;

    public LoadDbASync(Activity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File database = activity.getDatabasePath(DatabaseHelper.DB_NAME);
        // An existing file is never overwritten, even if it differs from the asset.
        if (database.exists()) {
            return null;
        }
        // Creates the databases folder, which may not exist yet on a fresh install.
        database.getParentFile().mkdirs();
        try (InputStream in = activity.getAssets().open(DatabaseHelper.DB_NAME);
             OutputStream out = new FileOutputStream(database)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy ends the task with an unchecked exception, so onPostExecute does not
            // run.
            throw new IllegalStateException("Could not copy the database", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Intent intent;
        // Only an explicit true flag leads to PagesActivity, which then receives every launch
        // extra.
        if (extras != null && extras.getBoolean("fromNotifications", false)) {
            intent = new Intent(activity, PagesActivity.class);
            intent.putExtras(extras);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
