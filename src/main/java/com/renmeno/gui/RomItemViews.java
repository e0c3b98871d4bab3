/*
 * Caches the child views of one ROM grid cell, each looked up from the cell's root view.
 */
package com.renmeno.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeno.R;

/**
 * ViewHolder for ROM grid items
 */
public class RomItemViews {
    private View rootView;
    private ImageView icon;
    private ImageView thumbnail;
    private TextView title;
    private TextView subtitle;

    public RomItemViews(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Each getter calls findViewById on first use and keeps the result, so later calls skip the
     * lookup. A null result is not cached, so the lookup runs again on the next call.
     */
    public ImageView getIcon() {
        if (icon == null) {
            icon = (ImageView) rootView.findViewById(R.id.icon);
        }
        return icon;
    }

    public ImageView getThumbnail() {
        if (thumbnail == null) {
            thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
        }
        return thumbnail;
    }

    public TextView getTitle() {
        if (title == null) {
            title = (TextView) rootView.findViewById(R.id.gridview_item_line1);
        }
        return title;
    }

    public TextView getSubtitle() {
        if (subtitle == null) {
            subtitle = (TextView) rootView.findViewById(R.id.gridview_item_line2);
        }
        return subtitle;
    }
}
