/*
 * Sorts File objects in the same way: a directory ranks before a regular file, and any other pair
 * is ordered by getName() with case-sensitive String.compareTo.
 */
package com.renmeno.gui;

import java.io.File;
import java.util.Comparator;

class DirFirstFileComparatorAlt implements Comparator
{
	DirFirstFileComparatorAlt(GameStore gameStore)
	{
	}

	public int compareFiles(File file1, File file2)
	{
		if ((file1.isDirectory()) && (file2.isFile()))
			return -1;
		if ((file1.isFile()) && (file2.isDirectory()))
			return 1;
		return file1.getName().compareTo(file2.getName());
	}

	@Override
	public int compare(Object o1, Object o2) {
	  return compareFiles((File) o1, (File) o2);
	}
}
