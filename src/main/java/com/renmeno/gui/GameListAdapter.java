/*
 * Binds a list of game-entry maps to rom_item_view rows in a ListView. Each row shows the image at
 * the entry's 'img' path, 'info' as title and 'name' as subtitle, with the subtitle blue when
 * 'file' is null. One of two thumbnail drawables is chosen by the 'ips' flag. Decoded icons are
 * kept per row position behind soft references, so the garbage collector may drop them, and
 * getView then decodes again; recycleBitmaps frees them all.
 */
package com.renmeno.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renmeno.Logger;
import com.renmeno.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List items;
	ListView listView;
	private BitmapFactory.Options opts;
	// 使用软引用
	private HashMap bitmap_cache;
	private ImageCache img;

	public GameListAdapter(Context context, List items,
			ListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// -- image optimize
		this.opts = new BitmapFactory.Options();
		// Lets the system purge decoded pixel data under memory pressure and decode it again from
		// the shared input when it is needed.
		this.opts.inPurgeable = true;
		this.opts.inInputShareable = true;
		img = new ImageCache();
		this.listView = listView;
		// Maps an Integer position to a SoftReference of its Bitmap; entries stay tied to
		// positions, not to items, until recycleBitmaps clears the map.
		bitmap_cache = new HashMap();
	}
	
	public void recycleBitmaps(){
	  try{
	    for (int i = 0; i < this.items.size(); i++) { 
              if (bitmap_cache.containsKey(i)){
                  SoftReference softReference = (SoftReference) bitmap_cache.get(i);
                  Bitmap localBitmap = (Bitmap) softReference.get();
                if ((localBitmap != null) && (!localBitmap.isRecycled()))
                    localBitmap.recycle();
              }
          }
	    bitmap_cache.clear();
	  }catch(Exception e){
	    Logger.log("fbaview","Exception " + e.toString());
	  }
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RomItemViews romItemViews = null;
		// New rows get a RomItemViews holder stored in their tag, and recycled rows reuse it, so
		// every field below is set on each call to overwrite the previous row's values.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.rom_item_view, null);
			romItemViews = new RomItemViews(convertView);
			convertView.setTag(romItemViews);
		} else {
			romItemViews = (RomItemViews)convertView.getTag();
		}
		
		Bitmap bp = null;
		if (bitmap_cache.containsKey(position)
				&& (bp = (Bitmap) ((SoftReference) this.bitmap_cache
						.get(Integer.valueOf(position))).get()) != null) {
			romItemViews.getIcon().setImageBitmap(bp);
		} else {
			Bitmap listPeriodBitmap = BitmapFactory.decodeFile((String) ((Map) this.items
					.get(position)).get("img"), this.opts);
			// A missing or undecodable image yields null; the default icon is shown and nothing is
			// cached, so the decode is tried again on the next call.
			if (listPeriodBitmap == null)
				romItemViews.getIcon().setImageResource(
						R.drawable.ic_mygame_info);
			else {
				SoftReference localSoftReference = new SoftReference(
						listPeriodBitmap);
				this.bitmap_cache.put(Integer.valueOf(position),
						localSoftReference);
				romItemViews.getIcon().setImageBitmap(listPeriodBitmap);
			}
		}
		romItemViews.getTitle().setText(
				(String) ((Map) this.items.get(position)).get("info"));
		romItemViews.getSubtitle().setText(
				(String) ((Map) this.items.get(position)).get("name"));
		// Both branches set a color because a recycled view would otherwise keep the last row's
		// color.
		if (((Map) this.items.get(position)).get("file") == null)
			romItemViews.getSubtitle().setTextColor(Color.BLUE);
		else {
			romItemViews.getSubtitle().setTextColor(Color.BLACK);
		}
		// 'ips' must hold a Boolean; a missing key throws NullPointerException on unboxing.
		if (((Boolean) ((Map) this.items.get(position)).get("ips"))
				.booleanValue())
			romItemViews.getThumbnail().setImageResource(
					R.drawable.ystb2);
		else {
			romItemViews.getThumbnail().setImageResource(
					R.drawable.ystb);
		}
		return convertView;
	}

}
