/*
 * Gallery adapter over menu.snapDrawables: the count follows that list, and each cell is an
 * ImageView stretched to one drawable. getItem and getItemId return no data.
 */
package com.renmeno.gui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

class SnapGalleryAdapter extends BaseAdapter {

	final MainMenu menu;
	
	SnapGalleryAdapter(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public int getCount() {
		return menu.snapDrawables.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;

		if (convertView == null) {
			convertView = new ImageView(this.menu);
			// New cells are 240 by 160 pixels; reused cells keep the size they already have.
			convertView.setLayoutParams(new Gallery.LayoutParams(240, 160));
		}
		
		imageView = (ImageView) convertView;
		
		// With an empty list the view is returned without an image, for example after
		// GalleryDismissListener has cleared it.
		if ( menu.snapDrawables.size() != 0 ) {
			imageView.setImageDrawable((Drawable) menu.snapDrawables.get(position));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		return imageView;
	}

}
