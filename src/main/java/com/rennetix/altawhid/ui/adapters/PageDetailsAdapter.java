/*
 * Builds one page view per Page for a ViewPager, fills the main and extra text, then applies the
 * reader's saved font size, font file and night-mode choice from App.getPrefManager().
 * instantiateItem adds each view to the container and returns that same view as the page key, so
 * isViewFromObject compares by identity and destroyItem removes the object directly. Preferences
 * are read again for every page created, so changed settings show on pages built after the change.
 */
package com.rennetix.altawhid.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.rennetix.altawhid.App;
import com.rennetix.altawhid.R;
import com.rennetix.altawhid.model.Page;

import java.util.List;

public class PageDetailsAdapter extends PagerAdapter {

    private Context context;
    private List<Page> pages;

    public PageDetailsAdapter(Context context, List<Page> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_page_details, container, false);

        Page page =pages.get(position);

        TextView textViewPage = view.findViewById(R.id.textViewPage);
        TextView textViewExtra = view.findViewById(R.id.textViewExtra);

        textViewPage.setText(page.getText());
        // The two trailing newlines add blank space below the extra text at the end of the page.
        textViewExtra.setText(page.getExtra() + "\n\n");

        //font
        float fontSizeNormal = textViewPage.getTextSize();
        // The stored value multiplies the layout's own text size, and 0 leaves that size
        // unchanged; for example, a 30px base and a factor of 1.2 give 36px.
        float fontSize = App.getPrefManager().getFloat("font_size");
        if (fontSize != 0f) {
            // COMPLEX_UNIT_PX is needed because getTextSize returns pixels; the default unit would
            // read the product as sp and scale it a second time.
            textViewPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeNormal * fontSize);
        }

        Typeface normal = textViewPage.getTypeface();
        int fontType = App.getPrefManager().getInteger("font_type");
        // A non-zero type picks an asset file named by that number, so 2 loads fonts/2.ttf; 0
        // restores the layout's typeface captured just above.
        if (fontType != 0) {
            textViewPage.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontType + ".ttf"));
        } else {
            textViewPage.setTypeface(normal);
        }

        if (App.getPrefManager().getBoolean("night_mode")) {
            //if night mode true
            ImageView imageViewBackground = view.findViewById(R.id.imageViewBackground);

            // On Lollipop and below the background drawable is tinted with a multiply color
            // filter; on newer versions the view's background tint list is set instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                imageViewBackground.getBackground().getCurrent().setColorFilter(
                        new PorterDuffColorFilter(
                                context.getResources().getColor(R.color.white),
                                PorterDuff.Mode.MULTIPLY)
                );
            } else {
                imageViewBackground.setBackgroundTintList(ColorStateList
                        .valueOf(context.getResources().getColor(R.color.white)));
            }
            textViewPage.setTextColor(ContextCompat.getColor(context, R.color.white));
            textViewExtra.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast expects the inflated layout's root to be a RelativeLayout; object is the view
        // that instantiateItem returned.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
