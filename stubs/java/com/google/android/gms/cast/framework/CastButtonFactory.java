/*
 * Stand-in for the Google Cast framework's CastButtonFactory (play-services-cast-framework is served
 * only in its androidx-based versions). No cast device is ever found, so there is no route to offer:
 * the menu item is left as it is.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        // Missing item: null here; Cast throws.
        return menu.findItem(menuResourceId);
    }
}
