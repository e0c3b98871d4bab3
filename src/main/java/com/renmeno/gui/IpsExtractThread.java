/*
 * Background thread that unzips the IPS archive at ipsZipPath into the .ips folder of the app
 * directory and only prints any error.
 */
package com.renmeno.gui;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

class IpsExtractThread extends Thread {
	final DownloadIPS ips;

	IpsExtractThread( DownloadIPS ips) {
		this.ips = ips;
	}
	
	 @Override
	 public void run() {
	         try {
	        	 ips.unzipArchive(new File(ips.ipsZipPath),  StoragePaths.appDir + File.separator + ".ips" + File.separator);
	         } catch (ZipException e) {
	                 e.printStackTrace();
	         } catch (IOException e) {
	                 e.printStackTrace();
	         }
	 }
}
