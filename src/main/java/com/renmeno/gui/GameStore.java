/*
 * Builds and caches the game lists the GUI shows, each a List of Maps keyed 'file', 'name',
 * 'info', 'img' and 'ips'. Four lists come from tab-separated raw resources, one from the user's
 * list file, and one from .dat files in dataDir/romdata. Each getter loads its list once and keeps
 * it until clearAllLists or clearMyGameList drops it. filterType, read at load time, keeps entries
 * with an existing zip ('file' set), entries without one ('file' null), or both, with existing
 * ones first. The store also edits the user's list file and deletes unlisted files in dataDir.
 */
package com.renmeno.gui;

import android.content.Context;

import com.renmeno.Logger;
import com.renmeno.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameStore
{
	/**
	 * Lives in appDir/save, which the constructor creates, so that loadListFromFile can create the
	 * file on its first read.
	 */
	static final String MY_GAME_LIST_FILE = StoragePaths.appDir + File.separator
			+ "save" + File.separator + "mygame.lst";
	private List fightList;
	private List barrierList;
	private List planeList;
	private List puzzleList;
	private List pendingList;
	private List myGameList;
    private List romdataList;
	private Map fightInfoMap = null;
	private Map barrierInfoMap = null;
	private Map planeInfoMap = null;
	private Map puzzleInfoMap = null;
	private Map myGameInfoMap = null;
    private Map romdataInfoMap = null;
	/**
	 * 0 keeps all entries, 1 only those whose zip exists, 2 only those whose zip is missing; it is
	 * read while a list loads, so lists already cached keep their old filtering.
	 */
	private int filterType = 0;
	private Context context;

	/**
	 * 构造函数，初始化部分数据
	 * 
	 * @param context
	 * @param typefilter
	 */
	public GameStore(Context context, int typefilter)
	{
		this.context = context;
		this.filterType = typefilter;

		// -- create a appdir and save directory
		File f = new File(new StringBuilder(String.valueOf(StoragePaths.appDir))
				.append(File.separator).append("save").toString());
		// mkdirs also creates appDir when it is absent; its result is ignored, and a failure shows
		// up later as an empty user list, because loadListFromFile catches the error.
		if (!f.exists()) {
			f.mkdirs();
		}

		// -- create snap dir
		File snapdir = new File(new StringBuilder(String
				.valueOf(StoragePaths.appDir)).append(File.separator)
				.append(".snap").toString());
		if (!snapdir.exists()) {
			snapdir.mkdirs();
		}

	}

	/**
	 * 从资源文件中加载游戏列表 resId资源文件id typefilter 0 全部 1 只显示本地文件 2 只显示远程文件
	 * 
	 * @param resId
	 *            资源文件id
	 */
	private List loadListFromResource(int resId)
	{
		// Resource lines are 'romname<TAB>info' decoded as GBK; only the first two fields are
		// used, and a line with fewer throws, which the catch below turns into a partial result.
		List dataSource = new ArrayList();
		// Holds entries whose zip is missing; they are appended after the loop, so with filter 0
		// the lines A (zip present), B (missing), C (present) give A, C, B.
		List beDataSource = new ArrayList();
		InputStream is = context.getResources().openRawResource(resId);
		try {
			InputStreamReader isr = new InputStreamReader(is, "GBK");
			BufferedReader br = new BufferedReader(isr);
			String readline = "";
			int insertlocal = 0;
			while ((readline = br.readLine()) != null) {
				String[] splitstr = readline.split("\t");
				File fl = new File(new StringBuilder(String
						.valueOf(StoragePaths.dataDir)).append(File.separator)
						.append(splitstr[0]).append(".zip").toString());
				// A rom counts as present when dataDir/<romname>.zip exists; 'file' then holds
				// that path, while 'name' is the bare '<romname>.zip' in both branches.
				if (fl.exists()) {
					if (filterType != 2) {
						Map map = new HashMap();
						map.put("file", new StringBuilder(String
								.valueOf(StoragePaths.dataDir))
								.append(File.separator).append(splitstr[0])
								.append(".zip").toString());
						map.put("name", new StringBuilder(String
								.valueOf(splitstr[0])).append(".zip")
								.toString());
						map.put("info", splitstr[1]);
						map.put("img", new StringBuilder(String
								.valueOf(StoragePaths.dataDir))
								.append(File.separator).append(".snap/")
								.append(splitstr[0]).append(".png").toString());
						// 'ips' is true when a file or directory named after the rom exists in
						// appDir/.ips.
						File ystb = new File(new StringBuilder(String
								.valueOf(StoragePaths.appDir))
								.append(File.separator).append(".ips")
								.append(File.separator).append(splitstr[0])
								.toString());
						map.put("ips", Boolean.valueOf(ystb.exists()));
						dataSource.add(map);
					}
				} else {
					if (filterType != 1) {
						Map map = new HashMap();
						// A null 'file' marks a rom that is not on the device; GameListAdapter
						// shows such subtitles in blue.
						map.put("file", null);
						map.put("name", new StringBuilder(String
								.valueOf(splitstr[0])).append(".zip")
								.toString());
						map.put("info", splitstr[1]);
						map.put("img", new StringBuilder(String
								.valueOf(StoragePaths.dataDir))
								.append(File.separator).append(".snap/")
								.append(splitstr[0]).append(".png").toString());
						File ystb = new File(new StringBuilder(String
								.valueOf(StoragePaths.appDir))
								.append(File.separator).append(".ips")
								.append(File.separator).append(splitstr[0])
								.toString());
						map.put("ips", Boolean.valueOf(ystb.exists()));
						// insertlocal always equals the list size here, so this adds at the end
						// and keeps the resource order.
						beDataSource.add(insertlocal, map);
						insertlocal++;
					}

				}
			}

			if (filterType != 1) {
				for (int i = 0; i < insertlocal; i++) {
					dataSource.add(beDataSource.get(i));
				}
			}

			isr.close();
			is.close();
		} catch (Exception e) {
			// On an error the present entries read so far are returned without any missing ones,
			// which are appended only after a complete read.
			System.out.println("读取文件内容操作出错");
			e.printStackTrace();
		}
		return dataSource;
	}

	/**
	 * 自己写的游戏列表文件内容读出方法
	 */
	private List loadListFromFile(String filename)
	{
		// Each line is "romname<TAB>dir<TAB>info", and the third field is the info that
		// appendMyGameEntry writes. A missing file is created empty, which gives an empty list.
		// Here name is the full "dir/romname.zip" path, not the bare name the resource lists use.
		List dataSource = new ArrayList();
		List beDataSource = new ArrayList();
		try {
			File file = new File(filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			if ((file.isFile()) && (file.exists())) {
				FileInputStream fis = new FileInputStream(file);
				// Uses the platform default charset, the same one appendMyGameEntry writes with,
				// unlike the GBK resource lists.
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				String readline = "";
				int insertlocal = 0;
				while ((readline = br.readLine()) != null) {
					String[] splitstr = readline.split("\t");
					// The second field is the directory, so roms from any folder can be listed;
					// the zip, snapshot and 'name' paths are all built under it with '/'.
					File fl = new File(new StringBuilder(String
							.valueOf(splitstr[1])).append("/")
							.append(splitstr[0]).append(".zip").toString());
					if (fl.exists()) {
						if (filterType != 2) {
							Map map = new HashMap();
							map.put(
									"file",
									new StringBuilder(String
											.valueOf(splitstr[1])).append("/")
											.append(splitstr[0]).append(".zip")
											.toString());
							map.put(
									"name",
									new StringBuilder(String
											.valueOf(splitstr[1])).append("/")
											.append(splitstr[0]).append(".zip")
											.toString());
							// A line with fewer than three fields throws here, and the catch then
							// returns the present entries read so far.
							map.put("info", splitstr[2]);
							map.put(
									"img",
									new StringBuilder(String
											.valueOf(splitstr[1])).append("/")
											.append(".snap/")
											.append(splitstr[0]).append(".png")
											.toString());
							// 'ips' is still looked up by the bare rom name in appDir/.ips,
							// whatever directory the rom is in.
							File ystb = new File(new StringBuilder(String
									.valueOf(StoragePaths.appDir))
									.append(File.separator).append(".ips")
									.append(File.separator).append(splitstr[0])
									.toString());
							map.put("ips", Boolean.valueOf(ystb.exists()));
							dataSource.add(map);
						}
					} else {
						if (filterType != 1) {
							Map map = new HashMap();
							map.put("file", null);
							map.put(
									"name",
									new StringBuilder(String
											.valueOf(splitstr[1])).append("/")
											.append(splitstr[0]).append(".zip")
											.toString());
							map.put("info", splitstr[2]);
							map.put(
									"img",
									new StringBuilder(String
											.valueOf(splitstr[1])).append("/")
											.append(".snap/")
											.append(splitstr[0]).append(".png")
											.toString());
							File ystb = new File(new StringBuilder(String
									.valueOf(StoragePaths.appDir))
									.append(File.separator).append(".ips")
									.append(File.separator).append(splitstr[0])
									.toString());
							map.put("ips", Boolean.valueOf(ystb.exists()));
							beDataSource.add(insertlocal, map);
							insertlocal++;
						}
					}
				}
				// Missing entries go after present ones, as in loadListFromResource.
				if (filterType != 1)
					for (int i = 0; i < insertlocal; i++)
						dataSource.add(beDataSource.get(i));
				isr.close();
				fis.close();
			} else {
				System.out.println("找不到指定的文件！");
			}
		} catch (Exception e) {
			System.out.println("读取文件内容操作出错");
			e.printStackTrace();
		}
		return dataSource;
	}

	/**
	 * Parses each .dat file in dataDir/romdata into one entry per record. A line containing
	 * 'system:' opens a record, and 'romname:', 'game:' and 'parent:' lines fill it. The next line
	 * containing '[' closes the record and files it as present or missing by whether
	 * dataDir/<romname>.zip exists. Entries also carry 'dat', 'system' and 'parent' keys; unset
	 * fields stay 'unkown' or '(null)'.
	 */
	private List parseRomdataFiles() {
       List dataSource = new ArrayList();
       List beDataSource = new ArrayList();
       Map map = null;
       File path = new File(new StringBuilder(String.valueOf(StoragePaths.dataDir)).append(File.separator).append("romdata").toString());
       if (path.isDirectory())
       {
         File[] file = path.listFiles();
         List files = new ArrayList();
         for (File f : file) {
           // Skips directories and anything whose path doesn't end in '.dat', matched
           // case-sensitively.
           if ((f.isDirectory()) || (!f.getAbsolutePath().endsWith(".dat")))
           {
             continue;
           }
           files.add(f);
         }

         // With only files left, this orders them by name, case-sensitively, so records are read
         // file by file in that order.
         Collections.sort(files, new DirFirstFileComparator(this));
         try
         {
           if (!files.isEmpty()) {
             // counts entries without a local rom across all .dat files
             int insertlocal = 0;
             // Missing entries are appended only after every file, so a.dat (X present, Y missing)
             // followed by b.dat (Z present) gives X, Z, Y.
             for (File f : (List<File>) files) {
               FileInputStream fis = new FileInputStream(f);
               InputStreamReader isr = new InputStreamReader(fis, "GBK");
               BufferedReader br = new BufferedReader(isr);

               // isFind is reset for each file, so a record still open when a file ends is dropped
               // and never runs on into the next file.
               boolean isFind = false;
               String filename = f.getName();
               String readline = "";
               String romname = "";
               File romFile = null;
               while ((readline = br.readLine()) != null) {
                 // Lines are lowercased first, so keys match in any case and every stored value is
                 // lowercase.
                 String tmpreadline = readline.toLowerCase();
                 // A 'system:' line seen while a record is open does not start a new one; it falls
                 // through to the other checks and is otherwise ignored.
                 if ((tmpreadline.indexOf("system:") != -1) && (!isFind)) {
                   isFind = true;
                   map = new HashMap();
                   map.put("dat", filename);
                   map.put("info", "unkown");
                   map.put("name", "unkown");
                   map.put("img", "unkown");
                   map.put("ips", Boolean.valueOf(false));
                   map.put("parent", "(null)");
                   romFile = null;
                   // Keys are found anywhere in the line, but each value is cut at the key's
                   // length from the line start, so a key must begin its line; 'System: ABC' gives
                   // 'abc'.
                   map.put("system", tmpreadline.substring("system:".length()).trim()); } else {
                   if ((tmpreadline.indexOf("romname:") != -1) && (isFind)) {
                     romname = tmpreadline.substring("romname:".length()).trim();
                     // 'name' reads '<dat file> > <romname>.zip', e.g. 'a.dat > sf.zip' for
                     // romname 'sf' in a.dat.
                     map.put("name", new StringBuilder(String.valueOf(filename)).append(" > ").append(romname).append(".zip").toString());
                     map.put("img", new StringBuilder(String.valueOf(StoragePaths.dataDir)).append(File.separator).append(".snap").append(File.separator).append(romname).append(".png").toString());

                     File ystb = new File(new StringBuilder(String.valueOf(StoragePaths.appDir)).append(File.separator).append(".ips").append(File.separator).append(romname).toString());
                     map.put("ips", Boolean.valueOf(ystb.exists()));

                     romFile = new File(new StringBuilder(String.valueOf(StoragePaths.dataDir)).append(File.separator).append(romname).append(".zip").toString()); } else {
                     if ((tmpreadline.indexOf("game:") != -1) && (isFind)) {
                       map.put("info", tmpreadline.substring("game:".length()).trim()); } else {
                       if ((tmpreadline.indexOf("parent:") != -1) && (isFind)) {
                         map.put("parent", tmpreadline.substring("parent:".length()).trim()); } else {
                         // romFile is set only by a romname line of this record, so a record
                         // without one counts as missing.
                         if ((tmpreadline.indexOf("[") != -1) && (isFind) && (isFind)) {
                           // isFind is cleared first so that the next 'system:' line can open a
                           // new record; present roms are kept unless filter is 2, and missing
                           // ones unless filter is 1.
                           isFind = false;
                           if (romFile != null && romFile.exists()) {
                             if (filterType != 2) {
                               map.put("file", romFile.getAbsolutePath());
                               dataSource.add(map);
                             }
                           } else if (filterType != 1) {
                             map.put("file", null);
                             beDataSource.add(map);
                             insertlocal++;
                           }
                         }
                       } } }
                 }
               }
               br.close();
               isr.close();
               fis.close();
             }

             if (filterType != 1) {
               for (int i = 0; i < insertlocal; i++) {
                 dataSource.add(beDataSource.get(i));
               }
             }
           }
         } catch (IOException e) {
           // An IOException leaves the present entries gathered so far and skips appending the
           // missing ones.
           e.printStackTrace();
         }
       }

       return dataSource;
	}

	/**
	 * Builds one entry per .dat file in dataDir/romdata, sorted by name. 'name' is the file name,
	 * 'file' its absolute path, and 'info' the rest of the first line containing 'Game:'
	 * (case-sensitive, untrimmed), or else 'unkown'. filterType is not applied.
	 */
	private List readRomdataInfo() {
       List dataSource = new ArrayList();
       List files = new ArrayList();
       Map map = null;
       File path = new File(new StringBuilder(String.valueOf(StoragePaths.dataDir)).append(File.separator).append("romdata").toString());
       if (path.isDirectory())
       {
         File[] file = path.listFiles();
         for (File f : file) {
           if ((f.isDirectory()) || (!f.getAbsolutePath().endsWith(".dat")))
           {
             continue;
           }
           files.add(f);
         }

         Collections.sort(files, new DirFirstFileComparatorAlt(this));
         try
         {
           if (!files.isEmpty())
             for (File f : (List<File>) files) {
               FileInputStream fis = new FileInputStream(f);
               InputStreamReader isr = new InputStreamReader(fis, "GBK");
               BufferedReader br = new BufferedReader(isr);
               String filename = f.getName();
               String readline = "";
               map = new HashMap();
               map.put("info", "unkown");
               map.put("name", filename);
               map.put("file", f.getAbsolutePath());

               // Drops the last four characters, the '.dat' suffix the file filter guarantees, so
               // 'a.dat' looks up .snap/a.png and .ips/a.
               String fn = filename.substring(0, filename.length() - 4);
               map.put("img", new StringBuilder(String.valueOf(StoragePaths.dataDir)).append(File.separator).append(".snap").append(File.separator).append(fn).append(".png").toString());
               File ystb = new File(new StringBuilder(String.valueOf(StoragePaths.appDir)).append(File.separator).append(".ips").append(File.separator).append(fn).toString());
               map.put("ips", Boolean.valueOf(ystb.exists()));
               while ((readline = br.readLine()) != null) {
                 if (readline.indexOf("Game:") == -1)
                   continue;
                 // Only the first 'Game:' line counts; the rest of the file is not read.
                 map.put("info", readline.substring("Game:".length()));
                 break;
               }

               dataSource.add(map);

               br.close();
               isr.close();
               fis.close();
             }
         }
         catch (IOException e)
         {
           e.printStackTrace();
         }
       }
       return dataSource;
	}

	/**
     * 读取预存的文件名称，方便与主目录中的文件进行比较
     */
    private List loadBuiltinNames() throws IOException
    {
            // Collects '<first field>.zip' from the four resource lists in the order listgames,
            // listhoro, listplanes, listpuzzle; duplicates are kept, and any read error propagates
            // to the caller.
            List localList = new ArrayList();
            InputStream is = null;
            int j = 0;
            while (j < 4)
            {
                    switch (j)
                    {
                        case 0:
                            is = context.getResources().openRawResource(
                                                            R.raw.listgames);
                            break;
                        case 1:
                            is = context.getResources()
                                                            .openRawResource(R.raw.listhoro);
                            break;
                        case 2:
                            is = context.getResources().openRawResource(
                                                            R.raw.listplanes);
                            break;
                        case 3:
                            is = context.getResources().openRawResource(
                                                            R.raw.listpuzzle);
                            break;
                    }
                        InputStreamReader isr = new InputStreamReader(is, "GBK");
                        BufferedReader br = new BufferedReader(isr);
                        String readline = "";
                        while ((readline = br.readLine()) != null)
                        {
                                String[] splitstr = readline.split("\t");
                                localList
                                .add(new StringBuilder(String.valueOf(splitstr[0]))
                                                .append(".zip").toString());
                        }
                        br.close();
                        isr.close();
                        is.close();
                        j++;
            }
            return localList;
    }


	/**
	 * Looks up the game information for the given file in the bsdata resource.
	 * 
	 * @param localFilename
	 */
	public GameEntry loadBsData(String localFilename) throws FileNotFoundException
	{
           // Hands the raw bsdata stream and the file name to RomXmlParser.parseRomInfo and
           // returns its result as is.
           InputStream is = context.getResources().openRawResource(
                           R.raw.bsdata);
           return RomXmlParser.parseRomInfo(is, localFilename);
	}

	/**
	 * 删除无用的ROM文件
	 */
	public Map deleteUnusedRomFiles() throws IOException
	{
           // Every name in the four built-in lists, plus the four names added next, is kept; any
           // other regular file directly in dataDir is deleted, compared case-insensitively.
           // Subdirectories and their contents are not touched.
           List namesBuiltin = loadBuiltinNames();
           Map deleteRecord = new HashMap();
           namesBuiltin.add("neogeo.zip");
           namesBuiltin.add("pgm.zip");
           //-- 去除本地游戏列表
           namesBuiltin.add("mygame.lst");
           //-- 去除版本日志
           namesBuiltin.add("notice.log");
           long delsize = 0;
           int delcount = 0;
           File path = new File(new StringBuilder(String.valueOf(StoragePaths.dataDir))
                           .append(File.separator).toString());

           File[] files = path.listFiles();
           for (int i = 0; i < files.length; i++)
           {
                   if (files[i].isFile())
                   {
                           boolean isEqule = false;
                           for (int j = 0; j < namesBuiltin.size(); j++)
                                   if (files[i].getName().equalsIgnoreCase(
                                                   (String) namesBuiltin.get(j)))
                                   {
                                           isEqule = true;
                                           break;
                                   }
                           if (!isEqule)
                           {
                                   FileInputStream tempfileinputstream = new FileInputStream(
                                                   files[i]);
                                   // available() on a freshly opened local file stream is taken as
                                   // the file size; size and count are recorded before delete() is
                                   // called.
                                   delsize += tempfileinputstream.available();
                                   tempfileinputstream.close();
                                   delcount++;
                                   files[i].delete();
                           }
                   }
           }

           namesBuiltin.clear();
           // 'delcountint' holds an Integer, 'delsizelong' a Long, 'delcount' the count as text,
           // and 'delsize' the size with a unit.
           deleteRecord.put("delcountint", delcount);
           deleteRecord.put("delsizelong", delsize);
           deleteRecord.put("delcount", "" + delcount);
           // Picks the largest unit with a nonzero whole value: 3670016 bytes is 3 whole MB and
           // gives '3.50MB' (default locale's decimal mark); 1536 bytes gives '1KB', since KB is
           // truncated; 500 gives '500B'.
           if (delsize / 1024 / 1024 > 0){
        	   deleteRecord.put(
                           "delsize",
                           new StringBuilder(String.format("%.2f", delsize / 1048576f)).append("MB").toString());
           }
           else if (delsize / 1024 > 0){
        	   deleteRecord.put("delsize",new StringBuilder(String.valueOf(delsize / 1024)).append("KB").toString());
           }
           else{
        	   deleteRecord.put("delsize",new StringBuilder(String.valueOf(delsize)).append("B").toString());
	   }
           return deleteRecord;
    }

	/**
	 * Affects only lists loaded after this call; cached lists keep their old filtering until they
	 * are cleared.
	 */
	void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public void appendMyGameEntry(String romname, String info)
			throws FileNotFoundException {
      // Appends "romname<TAB>dataDir<TAB>info" and drops the cached list so that getMyGameList
      // rereads the file.
      FileOutputStream fos = new FileOutputStream(MY_GAME_LIST_FILE, true);

      // Writes with the platform default charset, the same one loadListFromFile reads with.
      PrintWriter pw = new PrintWriter(new OutputStreamWriter(fos));

      pw.append(romname);
      pw.append("\t");
      pw.append(StoragePaths.dataDir);
      pw.append("\t");
      pw.append(info);
      pw.append("\n");
      pw.flush();
      pw.close();

      if (myGameList != null) {
        myGameList.clear();
        myGameList = null;
      }
	 }

	/**
	 * Matches 'name' exactly and case-sensitively. That value's form depends on the list, e.g.
	 * 'sf.zip' in resource lists and a full '<dir>/sf.zip' path in the user list. An entry without
	 * 'name' throws NullPointerException.
	 */
	public boolean containsRomName(List dataSource, String romname) {
		boolean result = false;
		for (Iterator iter = dataSource.iterator(); iter.hasNext();) {
			Map element = (Map) iter.next();
			if (element.get("name").equals(romname)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public List getFightList() {
		// Loaded once and kept until clearAllLists; the other list getters follow the same
		// pattern.
		if (fightList == null) {
			Logger.log( "fbaview", "=====mFightList NULL========");
			fightList = loadListFromResource(R.raw.listgames);
		}
		return fightList;
	}

	/**
	 * 0 to 3 are the resource lists, 4 the user list and 5 the romdata list; any other value also
	 * returns the user list.
	 */
	public List getListByType(int type) {
		switch (type) {
		case 4:
			return getMyGameList();
		case 0:
			return getFightList();
		case 1:
			return getBarrierList();
		case 2:
			return getPlaneList();
		case 3:
			return getPuzzleList();
		case 5:
			return getRomdataList();
		}

		return getMyGameList();
	}

	/**
	 * Removes every user-list line whose rom name and directory match the given zip path, then
	 * rewrites the whole file. For '/sd/roms/kf.zip' the name is 'kf.zip', the rom name 'kf', and
	 * the directory the first 15-6-1 = 8 characters, '/sd/roms'. The cached list is left as it is.
	 */
	public void removeFromMyGame(String delectRombspath) throws IOException {
      Logger.log("fbaview", "delectFromMygame " + delectRombspath);
      File f = new File(delectRombspath);
      String romname = f.getName();
      String path = f.getAbsolutePath().substring(0,
                      delectRombspath.length() - romname.length() - 1);
      romname = romname.substring(0, romname.length() - 4);
      Logger.log("fbaview", "romName " + romname);
      Logger.log("fbaview", "curFilePath " + path);

      BufferedReader fileInput = new BufferedReader(new FileReader(
                      MY_GAME_LIST_FILE));
      List lines = new ArrayList();
      String readline = "";
      while ((readline = fileInput.readLine()) != null) {
              String[] splitstr = readline.split("\t");
              // The second field is read only for a line whose first field equals the rom name, so
              // shorter lines are kept without error.
              if ((splitstr[0].equals(romname))
                              && (splitstr[1].equals(path)))
                      continue;
              lines.add(readline);
      }
      fileInput.close();

      BufferedWriter fileOutput = new BufferedWriter(new FileWriter(
                      MY_GAME_LIST_FILE));

      for (int i = 0; i < lines.size(); i++) {
              fileOutput.write(lines.get(i).toString());
              fileOutput.newLine();
      }

      fileOutput.flush();
      fileOutput.close();
}

	public List getBarrierList() {
		if (barrierList == null) {
			Logger.log("fbaview", "=====mBarrierList NULL========");
			barrierList = loadListFromResource(R.raw.listhoro);
		}
		return barrierList;
	}

	public List getPlaneList() {
		if (planeList == null) {
			Logger.log( "fbaview", "=====mPlaneList NULL========");
			planeList = loadListFromResource(R.raw.listplanes);
		}
		return planeList;
	}

	public List getPuzzleList() {
		if (puzzleList == null) {
			Logger.log("fbaview", "=====mPuzzleList NULL========");
			puzzleList = loadListFromResource(R.raw.listpuzzle);
		}
		return puzzleList;
	}

	public List getMyGameList() {
		if (myGameList == null) {
			Logger.log("fbaview", "=====mMyGameList NULL========");
			myGameList = loadListFromFile(MY_GAME_LIST_FILE);
		}
		return myGameList;
	}

	public List getRomdataList() {
		if (romdataList == null) {
			Logger.log("fbaview", "=====mRomdataList NULL========");
			romdataList = readRomdataInfo();
			romdataList = parseRomdataFiles();
		}
		return romdataList;
	}

	public void clearAllLists() {
		// clear() empties the list object itself, so any holder of a list returned earlier, such
		// as an adapter, sees it empty too; nulling the field makes the next getter reload.
		if (fightList != null) {
			fightList.clear();
			fightList = null;
		}
		if (barrierList != null) {
			barrierList.clear();
			barrierList = null;
		}
		if (planeList != null) {
			planeList.clear();
			planeList = null;
		}
		if (puzzleList != null) {
			puzzleList.clear();
			puzzleList = null;
		}

		if (pendingList != null) {
			pendingList.clear();
			pendingList = null;
		}

		if (myGameList != null) {
			myGameList.clear();
			myGameList = null;
		}

        if (romdataList != null) {
          romdataList.clear();
          romdataList = null;
        }
	}

	public void clearMyGameList() {
		if (myGameList != null) {
			myGameList.clear();
			myGameList = null;
		}
	}
}
