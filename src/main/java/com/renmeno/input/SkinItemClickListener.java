/*
 * On a list click, stores the position as the ControllerSkin's selected index, tells the adapter,
 * and invalidates its data set. The item's map from the adapter is cast to Map, and its "name"
 * entry becomes selectedSkin.
 */
package com.renmeno.input;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
	final ControllerSkin owner;

	SkinItemClickListener(ControllerSkin skin) {
		this.owner = skin;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.owner.selectedIndex = position;
		this.owner.skinAdapter
				.setSelectedIndex(this.owner.selectedIndex);
		this.owner.skinAdapter.notifyDataSetInvalidated();
		this.owner.skinMap = (Map<String, String>) this.owner.skinAdapter
				.getItem(position);
		this.owner.selectedSkin = (String) this.owner.skinMap.get("name");

	}
}
