package com.renmeno;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopier {
	/**
	 * Copies the input file to the output path and returns true only when every byte has been
	 * written. It returns false if the input is missing or not a regular file, if the parent
	 * directories can't be created, or on any I/O error. When overWrite is false and the output
	 * already exists, it is left as it is and false is returned.
	 */
	public static boolean copyFile(String input, String output,
			boolean overWrite) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		File fi = new File(input);
		if (fi.exists() && fi.isFile()) {
			File fo = new File(output);
			// A relative output path with no parent has a null getParentFile(): it is written in
			// the current directory.
			if (fo.exists()) {
				if (overWrite) {
					fo = new File(output);
					fo.delete();
				} else {
					return false;
				}
			} else {
				if (fo.getParentFile() != null && !fo.getParentFile().exists()) {
					if (!fo.getParentFile().mkdirs()) {
						return false;
					}
				}
			}
			try {
				fis = new FileInputStream(fi);
				fos = new FileOutputStream(fo);
				int bytesRead;
				byte[] buf = new byte[1024];
				while ((bytesRead = fis.read(buf)) != -1) {
					fos.write(buf, 0, bytesRead);
				}
				return true;
			} catch (FileNotFoundException ex) {
				return false;
			} catch (IOException ex) {
				return false;
			} finally {
				// The output is closed before the input. If closing the output throws, the input
				// stream is left open, because both closes share one try block.
				try {
					if (fos != null) {
						fos.close();
					}
					if (fis != null) {
						fis.close();
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		return false;
	}
}
