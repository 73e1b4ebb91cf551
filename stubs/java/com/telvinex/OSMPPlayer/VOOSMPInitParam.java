/*
 * Stand-in for the player SDK's init parameters (com.telvinex.OSMPPlayer.VOOSMPInitParam): keeps
 * the context and the native library path it is given.
 */
package com.telvinex.OSMPPlayer;

import android.content.Context;

public class VOOSMPInitParam {
    private Context context;
    private String libraryPath;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLibraryPath(String libraryPath) {
        this.libraryPath = libraryPath;
    }
}
