/*
 * Shows the rows of a shared list of maps: the text under ipsname, plus a checkbox driven by
 * ischeck that is hidden for -1 header rows and ticked for 1. The row at selectedPosition is drawn
 * in blue and all others in black. The list is the activity's itemRows, so changes to it appear
 * after a notify.
 */
package com.renmeno.ips;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renmeno.R;

import java.util.List;
import java.util.Map;

public class IpsAdapter extends BaseAdapter {
	
    IpsViewHolder holder = null;
    List items;
    private int selectedPosition = -1;
	private LayoutInflater inflater;
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public IpsAdapter(Context context, List list) {
		inflater = LayoutInflater.from(context);			          
		this.items = list;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are not used; every row reports 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are recycled: a new view gets a holder on its tag, and a reused view gives its
		// holder back.
		if (convertView == null) {
	    	holder = new IpsViewHolder();
	    	convertView = inflater.inflate(R.layout.ips_item, null);
	    	holder.title = (TextView)convertView.findViewById(R.id.ipsname);	    	 
	    	holder.checkBox = (CheckBox)convertView.findViewById(R.id.ipscheck);	    	
	    	convertView.setTag(holder);
	    }else{
	    	holder = (IpsViewHolder)convertView.getTag();
	    }
	    
	    
	    holder.title.setText((String)((Map)items.get(position)).get("ipsname"));
	    
	    int ischeck = ((Integer)((Map)items.get(position)).get("ischeck")).intValue();
	    if(ischeck == -1)
	    {
	    	holder.checkBox.setVisibility(View.GONE);
	    }else{
	    	if(ischeck == 1){
	    		holder.checkBox.setChecked(true);
	    	}else if(ischeck == 0){
	    		holder.checkBox.setChecked(false);
	    	}		    
	    	
	    	// A new listener is bound on every call so that a recycled checkbox toggles the row it
	    	// now shows.
	    	holder.checkBox.setOnClickListener(new IpsCheckListener(IpsAdapter.this, position));
	    	holder.checkBox.setVisibility(View.VISIBLE);
	    	
	    }
	    
	    if(position == selectedPosition){
	    	holder.title.setTextColor(Color.BLUE);
	    }else{
	    	holder.title.setTextColor(Color.BLACK);
	    }
	    
	    return convertView;
	}



	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
