/*
 * Scans an XML ROM list with a pull parser for the rom element whose name attribute equals
 * romName. It builds a GameEntry from that element and the text of its type and parent children.
 * It returns at the end tag of the first match, or null when nothing matches or parsing throws.
 * The stream is closed on every return path.
 */
package com.renmeno.gui;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import com.renmeno.Logger;

public class RomXmlParser {

	public static GameEntry parseRomInfo(InputStream romInfoInputStream,
			String romName) {
		GameEntry romInfo = null;
		XmlPullParser xmlPullParsr = Xml.newPullParser();
		int event;
		try {
			xmlPullParsr.setInput(romInfoInputStream, "UTF-8");
			event = xmlPullParsr.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					Logger.debugTagged("EMULATOR", "START_DOCUMENT");
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParsr.getName();
					if (tagName.equalsIgnoreCase("rom")) {
						// The attribute value is compared exactly and with case, while tag names
						// are compared ignoring case.
						if (xmlPullParsr.getAttributeValue(null, "name").equals(romName)) {
							romInfo = new GameEntry();
							romInfo.setRomName(xmlPullParsr.getAttributeValue(null, "name"));
						}
					} else if (romInfo != null && tagName.equalsIgnoreCase("type")) {
						romInfo.setSystemName(xmlPullParsr.nextText());
					} else if (romInfo != null && tagName.equalsIgnoreCase("parent")){
						romInfo.setParentRom(xmlPullParsr.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParsr.getName().equalsIgnoreCase("rom") && romInfo != null) {
						romInfoInputStream.close();
						return romInfo;
					}
					break;
				default:
					break;
				}
				event = xmlPullParsr.next();
			}
			romInfoInputStream.close();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				romInfoInputStream.close();
			} catch (Exception e2) {
			}
			return null;
		}
	}

}
