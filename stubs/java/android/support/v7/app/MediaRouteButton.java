/*
 * Stand-in for the support library's MediaRouteButton (com.android.support:mediarouter-v7 is not
 * served): a plain View. No media route (cast device) is ever found, so it offers nothing to pick.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
