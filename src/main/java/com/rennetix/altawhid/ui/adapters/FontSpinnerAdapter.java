/*
 * Lists font names in a spinner, using the platform's stock item layouts for both the closed view
 * and the drop-down.
 */
package com.rennetix.altawhid.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class FontSpinnerAdapter extends ArrayAdapter<String> {

    public FontSpinnerAdapter(Context context, String[] fonts) {
        super(context, android.R.layout.simple_spinner_item, fonts);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
