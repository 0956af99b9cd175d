/*
 * Callback for a tap or a long press on one item of a list.
 */
package com.rennetix.altawhid;

import android.view.View;

public interface OnItemClickListener<T> {

    void onClickItem(View view, int position, T item);

    void onLongClickItem(View view, int position, T item);
}
