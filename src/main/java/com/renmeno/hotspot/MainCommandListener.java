/*
 * Watches incoming network messages for command code 1, whose text is a sequence number, and logs
 * when a number does not directly follow the previous one.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

/**
 * Tracks the numbers of code-1 commands in lastCount to detect gaps.
 */
class MainCommandListener implements MessageListener {
    final WlanMain main;

    MainCommandListener(WlanMain mainActivity) {
        this.main = mainActivity;
    }

    @Override
    public void onMessage(NetMessage msg) {
        if (msg != null) {
            CommandMessage cmd;
            switch (msg.type) {
                case 3:
                    cmd = (CommandMessage) msg;
                    switch (cmd.getCode()) {
                        case 1:
                            Logger.info("getCMD CMD_STARTGAME " + cmd.hostIp);
                            // hostIp carries the number as decimal text. Example: with lastCount
                            // 5, count 6 logs nothing and count 8 logs "Lost 3"; lastCount takes
                            // the new value either way, so each jump is logged once.
                            int count = Integer.parseInt(cmd.hostIp);
                            if (count - this.main.lastCount != 1) {
                                Logger.log("Lost " + (count - this.main.lastCount));
                            }
                            this.main.lastCount = count;
                            break;
                        default:
                    }
                    break;
                default:
            }
        }
    }
}
