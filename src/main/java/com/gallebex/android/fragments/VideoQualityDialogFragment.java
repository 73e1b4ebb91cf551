/*
 * A bottom sheet that lets the user pick a video quality with radio buttons and reports the choice
 * through a QualityCallback. Changing the radio selection only records the choice, and the OK and
 * cancel buttons, wired through small listener classes, report the result. setListener must be
 * called before either button is tapped, because both handlers call the listener directly.
 */
package com.gallebex.android.fragments;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gallebex.android.R;
import com.gallebex.android.utils.VideoQuality;

public class VideoQualityDialogFragment extends BottomSheetDialogFragment {


    private MovieDownloadController.QualityCallback listener;

    /**
     * Stays -1 until a radio button maps to a quality; OK will not report while it is still -1.
     */
    private int selectedQuality = -1;

    public void setListener(MovieDownloadController.QualityCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View qualityView = inflater.inflate(R.layout.video_selection_layout, container, false);

        RadioGroup videoQualityGroup = (RadioGroup) qualityView.findViewById(R.id.video_quality_group);

        videoQualityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any id other than the four quality buttons leaves the previous value unchanged.
                if (checkedId == R.id.hd_quality) {
                    selectedQuality = VideoQuality.HD;
                } else if (checkedId == R.id.high_quality) {
                    selectedQuality = VideoQuality.HIGH;
                } else if (checkedId == R.id.medium_quality) {
                    selectedQuality = VideoQuality.MEDIUM;
                } else if (checkedId == R.id.low_quality) {
                    selectedQuality = VideoQuality.LOW;
                }
            }
        });
        qualityView.findViewById(R.id.okey).setOnClickListener(OkClickListener.create(this));
        qualityView.findViewById(R.id.cancel).setOnClickListener(CancelClickListener.create(this));

        return qualityView;


    }

    /**
     * Cancel reports to the listener whatever the selection is; this code does not dismiss the
     * dialog.
     */
    void onCancelClicked(View view) {
        listener.onCancelled();
    }

    void onOkClicked(View view) {
        // With nothing chosen, the user sees a toast and the listener is not called.
        if (selectedQuality == -1) {
            Toast.makeText(getContext(), "Please select a video format", Toast.LENGTH_SHORT).show();
        } else {
            listener.onQualitySelected(selectedQuality);
        }
    }
}
