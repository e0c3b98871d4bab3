/*
 * Holds four nullable strings about one game, all null until they are set. Only parentRom and
 * systemName have getters, and romName has only a setter.
 */
package com.renmeno.gui;

public class GameEntry {
    String romName = null;
    String parentRom = null;
    String ipsName = null;
    String systemName = null;

    GameEntry() {
    }

    public String getParentRom() {
        return parentRom;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setParentRom(String parentRom) {
        this.parentRom = parentRom;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
