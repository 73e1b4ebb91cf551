/*
 * Keeps references to the views of one download row so an adapter can update the title, thumbnail,
 * status, progress and action controls whenever the row is bound or its download changes. All
 * lookups happen once, in the constructor, against the inflated row view.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallebex.android.R;

public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView movieTitle, movieTime;
        public ImageView thumbnail, cancelDownloadIcon, selectedDownloadIcon;
        public LinearLayout deleteIcon, playMovieLayout;
        public TextView downloadStatus;
        /**
         * The download, pause, deque and deSchedule controls are plain TextViews, and this holder
         * attaches no listeners, so click handling has to be set up by whoever binds the row.
         */
        public TextView downloadButton, pauseButton, dequeButton, deScheduleButton;
        public ProgressBar progressBar;
        public RelativeLayout downloadItemLayout;

        /**
         * Each cast must match the widget type in the row layout. A mismatch throws
         * ClassCastException here, while a missing id leaves that field null until it is
         * dereferenced.
         */
        public DownloadViewHolder(View view) {
            super(view);
            movieTitle = (TextView) view.findViewById(R.id.movie_title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            deleteIcon = (LinearLayout) view.findViewById(R.id.delete_icon);
            downloadStatus = (TextView)view.findViewById(R.id.downloadStatus);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            cancelDownloadIcon = (ImageView)view.findViewById(R.id.cancelDownload);
            downloadButton = (TextView) view.findViewById(R.id.download);
            pauseButton = (TextView) view.findViewById(R.id.pause);
            dequeButton = (TextView) view.findViewById(R.id.deque);
            selectedDownloadIcon = (ImageView) view.findViewById(R.id.selectedDownload);
            playMovieLayout = (LinearLayout) view.findViewById(R.id.playMovieLayout);
            downloadItemLayout = (RelativeLayout) view.findViewById(R.id.download_item_layout);
            movieTime = (TextView) view.findViewById(R.id.movie_time);
            deScheduleButton = (TextView) view.findViewById(R.id.deSchedule);
        }
    }
