/*
 * Adapter for save slots, where each item is a Map with "snapfile", "name" and "time" strings.
 * getView decodes thumbnails lazily and keeps them per position as soft references, so the system
 * may drop them and they are decoded again. setSelected moves the selected mark, and
 * refreshSelected resets that slot's thumbnail and time. recycleBitmaps frees every cached bitmap.
 */
package com.renmeno.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renmeno.Logger;
import com.renmeno.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SaveSlotAdapter extends BaseAdapter {

	private int	selectedIndex = 0;
	
	private LayoutInflater inflater;
	/**
	 * Keys are boxed row positions; values are SoftReference wrappers around Bitmap.
	 */
	private HashMap bitmapCache;
	private List items;

	private ImageCache cache;
	private BitmapFactory.Options options;
	private Context context;

	public SaveSlotAdapter(Context context, List data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = data;

		options = new BitmapFactory.Options();
		// Purgeable, input-shareable decoding lets the system reclaim these thumbnails' pixel
		// memory. It applies to snapshot files only, not to the placeholder.
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		cache = new ImageCache();
		bitmapCache = new HashMap();
	}
	
	public void refreshSelected() {
		// Expects a cache entry for the selected row, meaning getView has drawn it. If the bitmap
		// was already collected, only the time is cleared.
		SoftReference bitmapRef = (SoftReference) bitmapCache.get(selectedIndex);
		Logger.logWithTag("EMULATOR", "selected "+selectedIndex);
		Bitmap bitmap = (Bitmap) bitmapRef.get();
		if ( bitmap != null && !bitmap.isRecycled() ) {
			
			// The bitmap is recycled before the placeholder replaces it in the cache. The adapter
			// does not notify, so callers must redraw the list to show the change.
			bitmap.recycle();
			
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen);
			bitmapCache.put(selectedIndex, new SoftReference(bitmap));
		}
		Map item = (Map) items.get(selectedIndex);
		item.put("time", "");
	}
	
	public void setSelected(int index) {
		selectedIndex = index;
	}
	
	public void recycleBitmaps() {
		try {
			Bitmap bitmap;
			for ( int i=0; i<items.size(); i++ ) {
				// Entries are removed after recycling so that getView decodes fresh bitmaps
				// instead of reusing recycled ones. Exceptions are ignored.
				if ( bitmapCache.containsKey(i) ) {
					bitmap = (Bitmap) ((SoftReference)bitmapCache.get(i)).get();
					if ( bitmap != null && !bitmap.isRecycled() ) {
						bitmap.recycle();
					}
					bitmapCache.remove(i);
				}
			}
		} catch (Exception e) {
			//just ignore it;
		}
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

		SaveSlotViewHolder slotHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.save_slot_item, null);
			slotHolder = new SaveSlotViewHolder(convertView);
			convertView.setTag(slotHolder);
		} else {
			slotHolder = (SaveSlotViewHolder) convertView.getTag();
		}

		if ( selectedIndex == position ) { 
			slotHolder.getSelectedMark().setVisibility(View.VISIBLE);
		} else {
			slotHolder.getSelectedMark().setVisibility(View.GONE);
		}
		
		Bitmap snapshot;
		// A cache hit needs both the key and a soft reference that has not yet been cleared.
		if ( bitmapCache.containsKey(position) && (snapshot = (Bitmap) ((SoftReference)bitmapCache.get(position)).get()) != null ) {
			slotHolder.getThumbnail().setImageBitmap(snapshot);
		} else {
			
			snapshot = BitmapFactory.decodeFile((String) ((Map)items.get(position)).get("snapfile"), options);
			
			// A missing or unreadable snapshot file makes decodeFile return null, so the
			// placeholder is used and cached instead.
			if ( snapshot == null ) {
				snapshot = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen);
				bitmapCache.put(position, new SoftReference(snapshot));
				slotHolder.getThumbnail().setImageBitmap(snapshot);
			} else {
				bitmapCache.put(position, new SoftReference(snapshot));
				slotHolder.getThumbnail().setImageBitmap(snapshot);
			}
		}
		
		slotHolder.getTime().setText((String)((Map)items.get(position)).get("time"));
		slotHolder.getName().setText((String)((Map)items.get(position)).get("name"));

		return convertView;
	}

}
