/*
 * Applies status messages for an IPS patch download and unzip to the DownloadIPS screen, on the
 * handler's thread. The message's what code picks the action: 1 is download progress, -1 is
 * download failure, 3 is unzip start, 2 is unzip progress, and 4 and 5 are low-storage warnings.
 * When the download completes, the handler moves the temp file into place and runs a storage
 * check; when the unzip completes, it sets unzipState to 2. Values arrive in the message's data
 * bundle under "size", "max", "count", "dir" and "room".
 */
package com.renmeno.gui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import com.renmeno.R;

class  DownloadIpsHandler extends Handler {
	 final DownloadIPS ips;
	 
	 DownloadIpsHandler( DownloadIPS ips) {
		 this.ips = ips; 
	 }

	 @Override
	 public void handleMessage(Message msg) {
         int size = 0;
         int max = 0;
         String message= null;
         switch (msg.what) {
         case 1:
                 size = msg.getData().getInt("size");
                 ips.downloadProgress.setProgress(size);
                 // The percentage is truncated: a progress of 1023 out of a max of 2048 gives
                 // 0.4995, so the text shows 49%.
                 float num = (float) ips.downloadProgress.getProgress()
                                 / (float) ips.downloadProgress.getMax();
                 int result = (int) (num * 100);
                 ips.downloadStatusText.setText(ips.message+"-" + result + "%");
                 // The download counts as complete only when the reported size equals the bar's
                 // max.
                 if (ips.downloadProgress.getProgress() == ips.downloadProgress.getMax()) {
                         ips.downloadState = 2;
                         // The finished download is moved from ips.tmp in the app directory to
                         // ipsZipPath.
                         ips.moveFile(StoragePaths.appDir+File.separator+"ips.tmp",ips.ipsZipPath);
                         Toast.makeText(ips, R.string.ips_download_success, Toast.LENGTH_LONG).show();
                         ips.checkStorageSpace();
                 }
                 break;
         case -1:
                 Toast.makeText(ips, R.string.ips_download_failed, Toast.LENGTH_LONG).show();
                 // Only the in-progress state 1 is reset, so a failure reported after completion
                 // leaves state 2 intact.
                 if ( ips.downloadState == 1)
                 	ips.downloadState = 0;
                 break;
         case 3:
                 max = msg.getData().getInt("max");
                 ips.unzipProgress.setVisibility(View.VISIBLE);
                 ips.unzipProgress.setMax(max);
                 break;
         case 2:
                 ips.unzipProgress.setProgress(msg.getData().getInt("count"));
                 message = msg.getData().getString("dir");
                 ips.sizeText.setText(ips.getString(R.string.unzip_path)+":"+message);

                 // This uses the same completion rule as the download: the unzip is done when
                 // count equals the max sent with code 3.
                 if (ips.unzipProgress.getProgress() == ips.unzipProgress.getMax()) {
                 	 ips.unzipState = 2;
                     Toast.makeText(ips, R.string.ips_unzip_success, Toast.LENGTH_LONG).show();
                     ips.sizeText.setText(ips.getString(R.string.ips_unzip_success));
                 }
                 break;

         case 4:
                 // Codes 4 and 5 differ only in the trailing text.
                 Toast.makeText(ips, ips.getString(R.string.online_sdcard_size_to_less)+msg.getData().getInt("room")+"MB,"+ips.getString(R.string.mega_space_short), Toast.LENGTH_LONG)
                                 .show();
                 break;
         case 5:
                 Toast.makeText(ips, ips.getString(R.string.online_sdcard_size_to_less)+msg.getData().getInt("room")+"MB,"+ips.getString(R.string.mega_space_less), Toast.LENGTH_LONG)
                                 .show();
         }
 	 
 }
}
