/*
 * Highlights a clicked row and shows its preview, ignoring clicks on the row already selected.
 * Header rows have no item map, so they are highlighted without changing the preview.
 */
package com.renmeno.ips;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class IpsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final IPSManage activity;
	
	IpsItemClickListener(IPSManage ipsManage)
	{
		activity = ipsManage;		
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		if(activity.selectedIndex!= position) {	
			activity.selectedIndex = position; 
			activity.adapter.setSelectedPosition(position);  
			
			// Invalidating redraws the rows so the old highlight turns black.
			activity.adapter.notifyDataSetInvalidated();  
			
			activity.selectedItem = (Map)activity.adapter.getItem(position);							
		
			Map item = (Map)activity.selectedItem.get("item");
			if(item != null)
				activity.showPreview(item);			
		}
	}
	
}
