/*
 * Holds a save-slot row's root view and looks up its mark, thumbnail, name and time views on first
 * request. Each view is cached, so findViewById runs at most once per view per row.
 */
package com.renmeno.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeno.R;

class SaveSlotViewHolder {

	private View root;
	private ImageView selectedMark;
	private ImageView thumbnail;
	private TextView name;
	private TextView time;
	
	/**
	 * The root must come from a layout containing these ids; otherwise findViewById returns null
	 * and the getters return null.
	 */
	public SaveSlotViewHolder(View root){
		this.root=root;
	}
	
	
	public ImageView getSelectedMark() {
		if(null==selectedMark){
			selectedMark=(ImageView)root.findViewById(R.id.slot_mark);
		}
		return selectedMark;
	}

	public ImageView getThumbnail() {
		if(null==thumbnail){
			thumbnail=(ImageView)root.findViewById(R.id.slot_snapshot);
		}
		return thumbnail;
	}

	public TextView getName() {
		if(null==name){
			name=(TextView)root.findViewById(R.id.slot_name);
		}
		return name;
	}

	public TextView getTime() {
		
		if(null==time){
			time=(TextView)root.findViewById(R.id.slot_time);
		}
		return time;
	}
}
