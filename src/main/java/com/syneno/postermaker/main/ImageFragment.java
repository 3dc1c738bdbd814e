/*
 * Inflates two buttons that start the gallery picker and the camera. Both results go to the
 * hosting activity, not to this fragment, because startActivityForResult is called on
 * getActivity(). The camera path needs the host to be a SelectImageTwoActivity, whose tempFile is
 * where the photo is written.
 */
package com.syneno.postermaker.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syneno.postermaker.R;

/**
 * The Image page of the picker: a photo from the gallery (request 9072) or the camera (request
 * 9062, into the activity's temp file). Both are started from the activity, whose
 * onActivityResult crops them.
 */
public class ImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        view.findViewById(R.id.btn_gallery).setOnClickListener(new GalleryClickListener());
        view.findViewById(R.id.btn_camera).setOnClickListener(new CameraClickListener());
        return view;
    }

    class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The request code 9072 is what the activity's onActivityResult receives for a gallery
            // pick.
            getActivity().startActivityForResult(intent, 9072);
        }
    }

    class CameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SelectImageTwoActivity activity = (SelectImageTwoActivity) getActivity();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the photo to a FileProvider content URI for the activity's
            // tempFile, and the write-grant flag below lets it write to that URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, AppUtils.FILE_PROVIDER, activity.tempFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, 9062);
        }
    }
}
