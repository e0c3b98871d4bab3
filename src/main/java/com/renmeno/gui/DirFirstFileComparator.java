/*
 * Orders File objects with directories before regular files; any other pair is ordered by
 * getName() using case-sensitive String.compareTo. compare casts both arguments to File.
 */
package com.renmeno.gui;

import java.io.File;
import java.util.Comparator;

class DirFirstFileComparator implements Comparator
{
	DirFirstFileComparator(GameStore gameStore)
	{
	}

	public int compareFiles(File f1, File f2)
	{
		if ((f1.isDirectory()) && (f2.isFile()))
			return -1;
		if ((f1.isFile()) && (f2.isDirectory()))
			return 1;
		return f1.getName().compareTo(f2.getName());
	}

	@Override
	public int compare(Object o1, Object o2) {
	  return compareFiles((File) o1, (File) o2);
	}
}
