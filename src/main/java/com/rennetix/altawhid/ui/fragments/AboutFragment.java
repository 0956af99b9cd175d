/*
 * Shows the about screen, whose icons open store pages and whose privacy link opens
 * PrivacyPolicyActivity. onCreateView inflates the layout, stores the host activity as context,
 * looks up the views and only then attaches the click handlers. That order matters because
 * initClickListeners dereferences the fields that initViews fills. Store links first try the
 * market: scheme, and when no app can handle it they open the same page over http instead.
 */
package com.rennetix.altawhid.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennetix.altawhid.R;
import com.rennetix.altawhid.ui.activities.PrivacyPolicyActivity;

public class AboutFragment extends Fragment {

    /**
     * The host activity, captured in onCreateView and used to build intents and read the package
     * name.
     */
    private Context context;

    //var ui
    private ImageView imageViewShare;
    private ImageView imageViewMore;
    private ImageView imageViewRate;
    private ImageView imageViewSend;
    private TextView textViewVersion;
    private TextView textViewPrivacyPolicy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        context = getActivity();
        // Tells the host that this fragment takes part in the options menu.
        setHasOptionsMenu(true);

        //initializing views
        initViews(view);
        //init views click listeners
        initClickListeners();

        return view;
    }

    private void initViews(View view) {
        imageViewShare = view.findViewById(R.id.imageViewShare);
        imageViewMore = view.findViewById(R.id.imageViewMore);
        imageViewRate = view.findViewById(R.id.imageViewRate);
        imageViewSend = view.findViewById(R.id.imageViewSend);
        textViewVersion = view.findViewById(R.id.textViewVersion);
        textViewPrivacyPolicy = view.findViewById(R.id.textViewPrivacyPolicy);

        textViewVersion.setText("1.0.4");
    }

    private void initClickListeners() {
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        imageViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse("market://developer?id=Example+Developer");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store activity off the history stack once the user
                    // leaves it.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
                }
            }
        });

        imageViewRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playStore();
            }
        });

        imageViewSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        textViewPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored activity context is the origin of the intent.
                startActivity(new Intent(context, PrivacyPolicyActivity.class));
            }
        });
    }

    private void playStore() {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
