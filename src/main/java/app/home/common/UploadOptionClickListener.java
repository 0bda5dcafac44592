package app.home.common;

import android.content.DialogInterface;

import com.lantalin.beatodoc.FeedBackActivity;

/**
 * Starts the source the doctor picked for a prescription file: the camera, the gallery or a
 * document; "Cancel" closes the list.
 */
public class UploadOptionClickListener implements DialogInterface.OnClickListener {
    public final FeedBackActivity activity;
    public final CharSequence[] items;

    public UploadOptionClickListener(FeedBackActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Options are matched by their label text. A renamed or translated label falls through to
        // the dismiss branch.
        String item = items[which].toString();
        if (item.equals("Take Photo")) {
            FeedBackActivity.startCameraPermissionRequest(activity);
        } else if (item.equals("Gallery")) {
            FeedBackActivity.startImagePicker(activity);
        } else if (item.equals("Document")) {
            FeedBackActivity.startPdfPicker(activity);
        } else {
            // Any other label, "Cancel" among them, only closes the list.
            dialog.dismiss();
        }
    }
}
