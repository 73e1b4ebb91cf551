/*
 * Shows the title of whatever media the current cast session is playing, reread each time the
 * screen resumes. It falls back to a fixed string when there is no session, no remote media
 * client, no media info or no metadata.
 */
package com.gallebex.android.expandedcontrols;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.gallebex.android.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * The full-screen controller PlaybackActivity opens while a movie plays on a cast device: the title
 * of the media being cast, and a way back.
 */
public class ExpandedControlsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_controls);
        findViewById(R.id.expandedControlsClose).setOnClickListener(view -> finish());
    }

    /**
     * Done in onResume rather than onCreate, so the title follows media that changed while the
     * screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TextView title = (TextView) findViewById(R.id.expandedControlsTitle);
        CastSession castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        // Every link of the chain is null-checked, because each one can be absent when nothing is
        // being cast.
        MediaInfo mediaInfo = castSession != null && castSession.getRemoteMediaClient() != null
                ? castSession.getRemoteMediaClient().getMediaInfo() : null;
        if (mediaInfo != null && mediaInfo.getMetadata() != null) {
            title.setText(mediaInfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
        } else {
            title.setText(R.string.casting_no_media);
        }
    }
}
