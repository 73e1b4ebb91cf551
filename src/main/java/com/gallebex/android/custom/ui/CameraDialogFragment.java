/*
 * Shows a dialog with no title bar and three tappable text views (take photo, open gallery,
 * cancel), passes the tapped one to the host, then closes. The host Context must implement
 * CameraOptionListener: onAttach stores it and onDetach clears it. The option reaches the host as
 * the tapped view's resource id, which the host can compare with R.id values.
 */
package com.gallebex.android.custom.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gallebex.android.R;

public class CameraDialogFragment extends DialogFragment implements View.OnClickListener{

   private CameraOptionListener listener;

    public static CameraDialogFragment newInstance(){
        return new CameraDialogFragment();
    }

    @Override public void onAttach(Context context){
        super.onAttach(context);
        // A host that does not implement the interface fails here at attach time, and the new
        // exception's message is the context's string.
        try{
            listener = (CameraOptionListener) context;
        } catch (ClassCastException e){
            throw new ClassCastException(context.toString());
        }
    }

    @Override public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.camera_custom_dialog, container, false);
        TextView takePhoto = rootView.findViewById(R.id.take_photo);
        TextView openGallery = rootView.findViewById(R.id.open_gallery);
        TextView cancel = rootView.findViewById(R.id.cancel_dialog);

        // This runs in onCreateView, before the dialog is shown; requestFeature has to run before
        // content is added to the window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        takePhoto.setOnClickListener(this);
        openGallery.setOnClickListener(this);
        cancel.setOnClickListener(this);

        return rootView;
    }


    @Override public Dialog onCreateDialog(Bundle savedInstanceState){
        return super.onCreateDialog(savedInstanceState);
    }

    @Override public void onClick(View v){
        // The listener is null only after onDetach; dismiss below runs either way, and cancel is
        // passed to the host like the other options.
        if(listener != null){
            listener.onCameraOptionSelected(v.getId());
        }
        dismiss();
    }

    @Override public void onDetach(){
        listener = null;
        super.onDetach();
    }

    public interface CameraOptionListener{
        void onCameraOptionSelected(int itemId);
    }
}
