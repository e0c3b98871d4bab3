/*
 * When the list-type popup closes, saves the chosen list layout and the core preference box to
 * shared preferences. The game list is refreshed only if the layout changed.
 */
package com.renmeno.gui;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.PopupWindow;

class ListTypeDismissListener implements PopupWindow.OnDismissListener {

	final MainMenu menu;

	private final SharedPreferences.Editor editor;
	private final CheckBox box;

	ListTypeDismissListener(MainMenu menu, SharedPreferences.Editor editor, CheckBox box) {
		this.menu = menu;
		this.editor = editor;
		this.box = box;
	}

	@Override
	public void onDismiss() {
		// The boxes are checked in order, so the first checked one wins. With none checked,
		// listType and LIST_TYPE are left as they were.
		if ( menu.listTypeFirstBox.isChecked() ) {
			if ( menu.listType != 0 ) {
				menu.listType = 0;
				editor.putInt("LIST_TYPE", menu.listType);
				editor.commit();
				menu.refreshList(false);
			}
		} else if ( menu.listTypeSecondBox.isChecked() ) {
			if ( menu.listType != 1 ) {
				menu.listType = 1;
				editor.putInt("LIST_TYPE", menu.listType);
				editor.commit();
				menu.refreshList(false);
			}
		} else if ( menu.listTypeThirdBox.isChecked() ) {
			if ( menu.listType != 2 ) {
				menu.listType = 2;
				editor.putInt("LIST_TYPE", menu.listType);
				editor.commit();
				menu.refreshList(false);
			}
		}

		// PREF_CORE is written on every dismiss: 1 when box is checked and 0 otherwise.
		if ( box.isChecked() ) {
			editor.putInt("PREF_CORE", 1);
			editor.commit();
		} else {
			editor.putInt("PREF_CORE", 0);
			editor.commit();
		}
	}

}
