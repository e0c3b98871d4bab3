/*
 * Applies the load statuses the activity posts through sendStatus. Each of the three statuses
 * dismisses the progress dialog; 17 attaches a new IpsAdapter, while 18 and 19 show a failure
 * toast or a no-items toast.
 */
package com.renmeno.ips;

import android.os.Handler;
import android.os.Message;

import com.renmeno.R;

class IpsHandler extends Handler { 
	final IPSManage activity;
	
	IpsHandler(IPSManage activityIn){
        activity=activityIn;
    }
	
	public void handleMessage(Message msg) { 
		if(msg.what == 17)
		{
			if(activity.loadingDialog!=null) activity.loadingDialog.dismiss();			
			// The adapter wraps itemRows itself, so the rows built on the load thread appear once
			// this runs.
			activity.adapter = new IpsAdapter(activity, activity.itemRows);
			activity.listView.setAdapter(activity.adapter);
		}
		else if(msg.what == 18)
		{
			if(activity.loadingDialog!=null) activity.loadingDialog.dismiss();	
			
			activity.showToast(activity.getString(R.string.ips_failure));			
		}
		else if(msg.what == 19)
		{
			if(activity.loadingDialog!=null) activity.loadingDialog.dismiss();	
			
			activity.showToast(activity.getString(R.string.ips_no_items));
		}
	}
	
}
