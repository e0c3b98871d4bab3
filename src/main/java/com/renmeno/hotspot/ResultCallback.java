/*
 * Callback for a loaded list, a confirmation given a match flag, and completion.
 */
package com.renmeno.hotspot;

import java.util.List;

public interface ResultCallback {
    void onListLoaded(List list);

    boolean confirm(boolean match);

    void onFinished();
}
