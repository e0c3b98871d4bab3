/*
 * Holds one group title and the patch maps added to it, in the order addItem is called; getItems
 * returns the live list.
 */
package com.renmeno.ips;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class IpsGroup {
	final IPSManage activity;
	String title = null;
	
	List items = null;
	
	public IpsGroup(IPSManage activityIn, String t){
		activity = activityIn;
		title=t;
		items = new ArrayList();		
	}
	
	public String getTitle(){
		return title;
	}
	
	public void addItem(Map item){
		items.add(item);
	}
	
	public List getItems(){
		return items;
	}
	
}
