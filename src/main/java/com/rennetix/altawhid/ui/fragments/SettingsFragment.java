/*
 * Builds a settings screen whose preview text, font seek bar, font spinner and night-mode switch
 * each read and write one preference through App.getPrefManager(). onCreateView finds the views
 * first, then sets up fonts, then night mode, because every init step uses the fields filled by
 * initViews. The seek bar maps progress to a size ratio that scales the preview, and it saves that
 * ratio only when a drag ends.
 */
package com.rennetix.altawhid.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.rennetix.altawhid.App;
import com.rennetix.altawhid.R;
import com.rennetix.altawhid.ui.adapters.FontSpinnerAdapter;

public class SettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    /**
     * Preview text size in pixels before any scaling; every resize multiplies this value, never
     * the current size.
     */
    private float initialFontSize;
    private TextView textViewPreview;
    private Spinner spinner;
    private SwitchCompat switchCompatEnableNightMode;
    private SeekBar seekBar;
    private boolean enableNightMode;
    private Button buttonReset;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // This must be set before initFonts, because initSpinner reads resources through it.
        context = getActivity();
        setHasOptionsMenu(true);

        initViews(view);
        initFonts();
        initNightMode();

        return view;
    }

    private void initViews(View view) {
        textViewPreview = view.findViewById(R.id.textViewPreview);
        switchCompatEnableNightMode = view.findViewById(R.id.switchCompatEnableNightMode);
        buttonReset = view.findViewById(R.id.buttonReset);
        seekBar = view.findViewById(R.id.seekBar);
        spinner = view.findViewById(R.id.spinner);
    }


    private void initFonts() {
        initSeekBar();
        initSpinner();

        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setProgress fires onProgressChanged, so the preview drops back to ratio 1.0. It
                // does not fire onStopTrackingTouch, so the preference is written here directly.
                // The value 0f is what initSeekBar reads as no saved size.
                seekBar.setProgress(50);
                App.getPrefManager().setFloat("font_size", 0f);
            }
        });
    }

    private void initSeekBar() {
        seekBar.setMax(100); // 0 to 100 => ratio 0.5 to 1.5
        seekBar.setProgress(50); // ratio 1.0
        seekBar.setOnSeekBarChangeListener(this);
        textViewPreview.setText(getString(R.string.settings_fonts_preview));
        // This is read right after the preview text is set and before any scaling, so it holds the
        // base size.
        initialFontSize = textViewPreview.getTextSize();
        Float fontSize = App.getPrefManager().getFloat("font_size");
        // A stored 0f means unset, so the default progress of 50 is kept.
        if (fontSize != 0f){
            int progress = ratioToSeekBarValue(fontSize);
            seekBar.setProgress(progress);
            textViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialFontSize * fontSize);
        }
    }

    /**
     * This is the inverse of seekBarValueToRatio, for example ratio 1.5 gives 150 - 50 = 100. The
     * cast truncates any fraction.
     */
    private int ratioToSeekBarValue(Float fontSize){
        return (int)(fontSize * 100f - 50);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float ratio = seekBarValueToRatio(progress);
        textViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialFontSize * ratio);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The ratio is saved once per drag, not on every step.
        Float ratio = seekBarValueToRatio(seekBar.getProgress());
        App.getPrefManager().setFloat("font_size", ratio);
    }

    private void initSpinner() {
        // The array order fixes the spinner positions 0 to 5, and the stored font_type is one of
        // these indices.
        String[] fonts = new String[]{context.getResources().getString(R.string.font_default),
                context.getResources().getString(R.string.font1), context.getResources().getString(R.string.font2),
                context.getResources().getString(R.string.font3), context.getResources().getString(R.string.font4),
                context.getResources().getString(R.string.font5)};


        FontSpinnerAdapter adapter = new FontSpinnerAdapter(context, fonts);
        spinner.setAdapter(adapter);
        int index = App.getPrefManager().getInteger("font_type");
        spinner.setSelection(index);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is stored as is, so reordering the fonts array changes which font
                // an already saved index means.
                App.getPrefManager().setInteger("font_type", i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    private void initNightMode() {
        enableNightMode = App.getPrefManager().getBoolean("night_mode");
        // The switch is checked before the listener is attached, so restoring the saved state does
        // not write it back.
        switchCompatEnableNightMode.setChecked(enableNightMode);
        switchCompatEnableNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    App.getPrefManager().setBoolean("night_mode", true);
                } else {
                    App.getPrefManager().setBoolean("night_mode", false);
                }
            }
        });
    }
    
    /**
     * Progress maps linearly to the ratio: 0 gives 0.5, 50 gives 1.0, 70 gives 1.2 and 100 gives
     * 1.5.
     */
    private float seekBarValueToRatio(int value){
        return (value + 50) / 100f;
    }
}
