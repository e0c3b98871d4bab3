package com.renmeno.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeno.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Skin list of ControllerSkin: each row shows a skin's name and its "sample" preview; the row at
 * the selected index is highlighted.
 */
class SkinAdapter extends BaseAdapter {

	private int selectedIndex = 0;
	private LayoutInflater inflater;
	private List items;
	/**
	 * Keyed by row position, so a preview stays right only while the list keeps its order; release
	 * empties it.
	 */
	private HashMap bitmapCache = new HashMap();
	private BitmapFactory.Options options = new BitmapFactory.Options();

	SkinAdapter(Context context, List data) {
		inflater = LayoutInflater.from(context);
		items = data;
		// Lets the system free decoded pixels under memory pressure and decode them again; newer
		// Android ignores both flags.
		options.inPurgeable = true;
		options.inInputShareable = true;
	}

	/**
	 * No redraw happens here; the caller notifies the list, as SkinItemClickListener does.
	 */
	void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/**
	 * Recycles the decoded previews.
	 */
	void release() {
		// Previews that failed to decode are cached as null and skipped here.
		for (Object bitmap : bitmapCache.values()) {
			if (bitmap != null && !((Bitmap) bitmap).isRecycled()) {
				((Bitmap) bitmap).recycle();
			}
		}
		bitmapCache.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, so every field below is set on each call, including both
		// background colours.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.skin_listview_item, parent, false);
		}
		Map item = (Map) items.get(position);
		// Row 0, the default skin, has no sample; a missing or unreadable file decodes to null.
		if (!bitmapCache.containsKey(position)) {
			String sample = (String) item.get("sample");
			// A null result is cached too, so a failed file is not decoded again on every scroll.
			bitmapCache.put(position, sample == null ? null : BitmapFactory.decodeFile(sample, options));
		}
		((ImageView) convertView.findViewById(R.id.skin_sample)).setImageBitmap((Bitmap) bitmapCache.get(position));
		((TextView) convertView.findViewById(R.id.skin_name)).setText((String) item.get("name"));
		convertView.setBackgroundColor(position == selectedIndex ? 0xff1976d2 : 0xff303030);
		return convertView;
	}
}
