/*
 * When the gallery popup closes, empties the menu's snapshot list, so SnapGalleryAdapter then
 * reports zero items.
 */
package com.renmeno.gui;

import android.widget.PopupWindow;

class GalleryDismissListener implements PopupWindow.OnDismissListener {

	final MainMenu menu;
	
	GalleryDismissListener(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onDismiss() {
		menu.snapDrawables.clear();
	}

}
