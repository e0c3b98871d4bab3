/*
 * Click listener that inverts the given check box's checked state on every click, whichever view
 * the listener is attached to.
 */
package com.renmeno.gui;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggler implements View.OnClickListener {

	final MainMenu menu;

	private final CheckBox box;

	CheckBoxToggler(MainMenu menu, CheckBox box) {
		this.menu = menu;
		this.box = box;
	}

	public void onClick(View view) {
		if (!box.isChecked()) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
	}

}
