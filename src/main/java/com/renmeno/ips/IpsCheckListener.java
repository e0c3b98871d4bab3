/*
 * Toggles the ischeck value of the row map at its position between 0 and 1 when the checkbox is
 * clicked, leaving other values alone; saveSelection later reads these values.
 */
package com.renmeno.ips;

import android.view.View;

import java.util.Map;

class IpsCheckListener implements View.OnClickListener {
	
	final IpsAdapter adapter;
	private final int position;
	
	IpsCheckListener(IpsAdapter ipsAdapter, int positionIn)
	{
		adapter = ipsAdapter;
		position = positionIn;
	}
	
	@Override
	public void onClick(View view) {
		int ischeck = ((Integer)((Map)adapter.items.get(position)).get("ischeck")).intValue();
		if(ischeck == 0){
			((Map)adapter.items.get(position)).put("ischeck", 1);
		}else if(ischeck == 1)
		{
			((Map)adapter.items.get(position)).put("ischeck", 0);
		}
	}
	
}
