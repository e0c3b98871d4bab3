/*
 * Maps the checked radio button of the HQ group to manager.hqType, from 0 for radioHq0 up to 4 for
 * radioHq4, and logs the result.
 */
package com.renmeno.gui;

import android.widget.RadioGroup;

import com.renmeno.Logger;

/**
 * OnCheckedChangeListener for HQ type radio buttons
 */
class HqTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final HQManager manager;

    HqTypeCheckListener(HQManager manager) {
        this.manager = manager;
    }

    public void onCheckedChanged(RadioGroup group, int id) {
        // An id that matches none of the five buttons leaves hqType unchanged, and the log line
        // still runs.
        if (id == manager.radioHq0.getId()) {
            manager.hqType = 0;
        } else if (id == manager.radioHq1.getId()) {
            manager.hqType = 1;
        } else if (id == manager.radioHq2.getId()) {
            manager.hqType = 2;
        } else if (id == manager.radioHq3.getId()) {
            manager.hqType = 3;
        } else if (id == manager.radioHq4.getId()) {
            manager.hqType = 4;
        }
        Logger.log("hqType = " + manager.hqType);
    }
}
