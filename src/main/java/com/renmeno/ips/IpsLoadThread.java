/*
 * Runs loadIpsDirectory off the main thread, ignoring any exception, then sends status 17 in every
 * case so the dialog closes.
 */
package com.renmeno.ips;

class IpsLoadThread extends Thread {
	
	final IPSManage activity;
	
	IpsLoadThread(IPSManage ipsManage)
	{
		activity = ipsManage;		
	}
	
	public void run() {		
		try {
			activity.loadIpsDirectory(activity.ipsRootDir + activity.romName);							
		}catch (Exception e) {			
		}
		activity.sendStatus(17);	
	}
	
}
