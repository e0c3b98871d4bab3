package com.renmeno.gui;

/**
 * All fields start null. romName and ipsName only have setters here, so they are read directly.
 */
public class GameEntry {
    String romName = null;
    String parentRom = null;
    String ipsName = null;
    String saveName = null;

    GameEntry() {
    }

    public String getParentRom() {
        return parentRom;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setParentRom(String parentRom) {
        this.parentRom = parentRom;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }
}
