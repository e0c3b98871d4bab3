/*
 * Static helpers that report free storage for a target directory. They pick external or internal
 * storage by whether the path contains "sdcard" and measure it with StatFs.
 */
package com.renmeno.gui;

import android.os.Environment;
import android.os.StatFs;

import com.renmeno.Logger;

import java.io.File;

public class StorageUtils {
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isOnSdCard(File file) {
		String filePath = file.getAbsolutePath();
		// Plain substring test on the absolute path: "/mnt/sdcard/roms" is true, while
		// "/storage/emulated/0" is false.
		if ( filePath.indexOf("sdcard") != -1 ) { // is using SdCard
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * romSize is in megabytes and free space is floored to whole MB, so 99.9 MB free fails a 100
	 * MB ROM.
	 */
	public static boolean hasRoom(File targetDir, int romSize) {
		long remainsRoom;

		if ( isOnSdCard(targetDir) ) { // is using SdCard
			remainsRoom = externalAvailableBytes() / 1024 / 1024;
		} else {
			remainsRoom = internalAvailableBytes() / 1024 / 1024;
		}
		
		Logger.log("remainsRoom size = "+remainsRoom);
		
		return remainsRoom >= romSize;
	}
	
	public static int availableMegabytes(File targetDir) {
		long remainsRoom;

		if ( isOnSdCard(targetDir) ) { // is using SdCard
			remainsRoom = externalAvailableBytes() / 1024 / 1024;
		} else {
			remainsRoom = internalAvailableBytes() / 1024 / 1024;
		}

		Logger.log("remainsRoom size = "+remainsRoom);

		// Cast to int. An unmounted card gives -1 bytes, which integer division turns into 0 MB.
		return (int) remainsRoom;
	}
	
	public static long internalAvailableBytes() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are available blocks times block size; for example, 1000 blocks of 4096 bytes
		// gives 4,096,000.
		return availableBlocks * blockSize;
	}
	
	public static long externalAvailableBytes() {
		// Stays -1 when external storage is not mounted.
		long sd_free_size = -1;
		if ( isSdCardMounted() ) {
			File sdcardDir = Environment.getExternalStorageDirectory();//获取SD卡根目录
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
	        long availCount = sf.getAvailableBlocks();
	        sd_free_size = availCount*blockSize;
		}
		
		return sd_free_size;
	}
}
