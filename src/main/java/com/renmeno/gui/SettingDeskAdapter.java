/*
 * Supplies the ten cells of the in-game settings grid, each a text label with an icon drawn above
 * it. getView picks the label and icon by position, and cells 5 and 6 switch labels according to
 * the activity's playState. SettingDeskItemClickListener reacts to the same indices, so any
 * reordering here must be mirrored there. Every call inflates a fresh view and sizes it from the
 * activity's display metrics.
 */
package com.renmeno.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmeno.R;

public class SettingDeskAdapter extends BaseAdapter {

	final SettingDesk settingDesk;
	private LayoutInflater inflater;

	/**
	 * The count is fixed at ten to match positions 0 to 9 in getView; a larger count would give
	 * cells with only the layout's default content.
	 */
	@Override
	public final int getCount() {
		return 10;
	}

	/**
	 * No item objects exist; a cell is identified by its position alone.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public SettingDeskAdapter(SettingDesk settingDesk, Context c) {
		this.settingDesk = settingDesk;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is replaced by a fresh inflation on every call, so recycled views are never
		// reused.
		convertView = inflater.inflate(R.layout.settingdesk_gridview_item, null);
		Drawable img;
		TextView tv = (TextView) convertView.findViewById(R.id.grid_desk_tv);
		
		switch (position) {
		case 0:
			tv.setText(settingDesk.getString(R.string.menu));
			img = settingDesk.getResources().getDrawable(
					R.drawable.button_setting);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// intrinsic size first; without bounds the icon would not appear.
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;
		case 1:
			tv.setText(settingDesk.getString(R.string.set_fast_play));
			img = settingDesk.getResources().getDrawable(
					R.drawable.button_fast_play);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;
		case 2:
			tv.setText(settingDesk.getString(R.string.set_slow_play));
			img = settingDesk.getResources().getDrawable(
					R.drawable.button_slow_play);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;
		case 3:
			tv.setText(settingDesk.getString(R.string.save));
			img = settingDesk.getResources().getDrawable(R.drawable.button_save);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;
		case 4:
			tv.setText(settingDesk.getString(R.string.load));
			img = settingDesk.getResources().getDrawable(R.drawable.button_load);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;
		case 5:
			// A playState of 1 turns cell 5 into a continue button with the start icon; any other
			// value shows pause.
			if (settingDesk.playState == 1) {
				tv.setText(settingDesk.getString(R.string.set_continue));
				img = settingDesk.getResources().getDrawable(
						R.drawable.button_start);

			} else {
				tv.setText(settingDesk.getString(R.string.set_pause));
				img = settingDesk.getResources().getDrawable(
						R.drawable.button_pause);
			}
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;
		case 6:
			// A playState of 2 turns cell 6 into a play button with the start icon; any other
			// value shows normal play.
			if (settingDesk.playState == 2) {
				tv.setText(settingDesk.getString(R.string.set_play));
				img = settingDesk.getResources().getDrawable(
						R.drawable.button_start);
			} else {
				tv.setText(settingDesk.getString(R.string.set_normal_play));
				img = settingDesk.getResources().getDrawable(
						R.drawable.button_normal_play);
			}
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;
		case 7:
			tv.setText(settingDesk.getString(R.string.set_key));
			img = settingDesk.getResources().getDrawable(
					R.drawable.button_setkey);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;

		case 8:
			tv.setText(settingDesk.getString(R.string.set_volume));
			img = settingDesk.getResources().getDrawable(
					R.drawable.button_setting_volume);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;
		case 9:
			tv.setText(settingDesk.getString(R.string.exit_game));
			img = settingDesk.getResources().getDrawable(
					R.drawable.button_exit);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			tv.setCompoundDrawables(null, img, null, null);
			break;
		}
		// 64 dp are converted to pixels, so at density 2.0 the minimum height is 128 px.
		convertView.setMinimumHeight((int) (64 * settingDesk.displayMetrics.density));
		// The width is the screen width less 12 px, split five ways: 1080 px gives 1068 / 5 = 213
		// px after integer division.
		convertView.setMinimumWidth((settingDesk.displayMetrics.widthPixels-12)/5);

		return convertView;
	}
}
