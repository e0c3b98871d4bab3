/*
 * Orders directories before files and otherwise by name with String.compareTo, which is
 * case-sensitive; compare casts both arguments to File.
 */
package com.renmeno.ips;

import java.io.File;
import java.util.Comparator;

class IpsFileComparator implements Comparator {
	
	final IPSManage activity;
	
	
	IpsFileComparator(IPSManage ipsManage){
		activity = ipsManage;
	}
	
	public int compareFiles(File file1, File file2) {
		if (file1.isDirectory() && file2.isFile())
			return -1;
		else if (file1.isFile() && file2.isDirectory())
			return 1;
		else
			return file1.getName().compareTo(file2.getName());
	}
	public int compare( Object file1,  Object file2) {
		return compareFiles((File)file1,(File)file2);		
	}

}
