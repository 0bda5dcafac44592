/*
 * Drives FeedBackActivity, the screen on which the doctor closes a consultation, against the stub
 * backend. Setup seeds appointment 9001 for patient 201 with a last programme, opens the screen
 * with an AppointmentDetail, and waits until the programme field is filled. The tests exercise the
 * programme picker, the follow-up date, prescription uploads from camera, gallery and documents,
 * and opening, deleting and saving. Each upload goes through the same path: the upload icon's list
 * dialog, a picker result delivered through the shadow activity, then the backend's
 * "issued_prescription" array and the screen's rows. Assertions read the backend's appointment
 * object and fetch uploaded URLs over HTTP.
 */
package com.lantalin.beatodoc;

import static com.lantalin.beatodoc.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.appointment.model.AppointmentDetail;
import stubs.backend.Backend;

/** Closing a consultation (FeedBackActivity), opened as the appointment and call screens open it. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    private Backend backend;
    /**
     * The same object is put into the backend's list, and the tests read its status, notes and
     * "issued_prescription" from it after the screen acts.
     */
    private JSONObject appointment;
    /**
     * Kept so that the camera test can recreate the screen; `activity` is reassigned afterwards.
     */
    private ActivityController<FeedBackActivity> controller;
    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn(backend, "101");
        // The stored programme is the one the screen must preselect.
        appointment = new JSONObject().put("id", "9001").put("userid", "201").put("p_fname", "Ravi Kumar")
                .put("status", "APPT_BOOKED").put("programme", "Weight Management");
        backend.list("appointments").put(appointment);
        AppointmentDetail patient = new AppointmentDetail();
        patient.appointmentId = "9001";
        patient.userId = "201";
        patient.patientName = "Ravi Kumar";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        intent.putExtra("patientmodel", patient);
        controller = Robolectric.buildActivity(FeedBackActivity.class, intent).setup();
        activity = controller.get();
        // Every test starts only after the programmes have loaded, since an empty field means the
        // reply is not in yet.
        waitFor(() -> activity.programmes.getText().length() > 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loadsProgrammesWithThePatientsLastOne() {
        assertEquals("Weight Management", activity.programmes.getText().toString());
        // Picker value 3 selects index 3 of this list, "Heart Care", which the picker test relies
        // on.
        assertEquals("[No Program, Diabetes Reversal, Weight Management, Heart Care]", activity.optionList.toString());
    }

    @Test
    public void choosesAProgrammeInThePicker() {
        activity.programmes.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.dialog_programme_picker);
        picker.setValue(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Heart Care", activity.programmes.getText().toString());
    }

    @Test
    public void picksAFollowUpDate() {
        activity.findViewById(R.id.ll_cal).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so (2031, 0, 15) is 15 January 2031, shown with a trailing space
        // and stored as "2031-01-15 " plus a time.
        dialog.updateDate(2031, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("15 Jan 2031 ", activity.selectedDate.getText().toString());
        assertTrue(activity.strDate.startsWith("2031-01-15 "));
    }

    @Test
    public void uploadsAPhotoFromTheCamera() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers a fake camera activity with an IMAGE_CAPTURE filter and the DEFAULT category,
        // so the screen's capture Intent resolves to something.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);
        ShadowActivity.IntentForResult request = chooseSource("Take Photo", 4);
        // The camera is modelled by writing the PNG to the file the screen handed out; the result
        // then carries no data Intent.
        try (FileOutputStream out = new FileOutputStream(activity.currentFile)) {
            out.write(png());
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        awaitRows(1);
        // The stored name ends in ".jpg" even though the bytes written were PNG.
        assertTrue(issued().getString(0).endsWith(".jpg"));

        // the screen is recreated while the camera app is in front; the photo still arrives
        request = chooseSource("Take Photo", 4);
        // The file is taken from the old instance; after recreation the new screen must still find
        // this photo when the result arrives.
        File photo = activity.currentFile;
        activity = controller.recreate().get();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png());
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        awaitRows(2);
        assertTrue(issued().getString(1).endsWith(".jpg"));
    }

    @Test
    public void uploadsAnImageAndAPdf() throws Exception {
        uploadFromGallery();
        // A gallery upload is staged through `currentFile`, so that file holds exactly the bytes
        // that were uploaded.
        byte[] image = Files.readAllBytes(activity.currentFile.toPath());
        Uri pdf = Uri.parse("content://docs/report");
        boolean[] closed = {false};
        // The stream supplies the content and the cursor supplies the name and size; each is
        // registered for the same content URI.
        shadowOf(activity.getContentResolver()).registerInputStream(pdf, new ByteArrayInputStream("%PDF-1.4 test".getBytes()));
        shadowOf(activity.getContentResolver()).setCursor(pdf, reportCursor(closed));
        shadowOf(activity).receiveResult(chooseSource("Document", 6).intent, Activity.RESULT_OK, new Intent().setData(pdf));
        awaitRows(2);
        // The screen must close the provider's cursor after reading it.
        assertTrue(closed[0]);
        assertTrue(issued().getString(1).endsWith("report.pdf"));
        assertEquals("%PDF-1.4 test", new String(get(issued().getString(1))));
        assertArrayEquals(image, get(issued().getString(0)));
        // the image's row shows the picture, 4:3 as uploaded, in place of the square placeholder
        ImageView thumbnail = row(0).findViewById(R.id.iv_prescription);
        waitFor(() -> {
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // The PNG is 40 by 30, so 40 × 3 = 120 = 30 × 4 holds only once the real picture
            // replaces the square placeholder.
            return shown.getWidth() * 3 == shown.getHeight() * 4;
        });
    }

    @Test
    public void aPdfThatCannotBeReadIsNotUploaded() throws Exception {
        // the provider names the file but gives no stream to read it from
        Uri pdf = Uri.parse("content://docs/report");
        // A cursor with no stream registered, so reading the content fails.
        shadowOf(activity.getContentResolver()).setCursor(pdf, reportCursor(new boolean[1]));
        shadowOf(activity).receiveResult(chooseSource("Document", 6).intent, Activity.RESULT_OK, new Intent().setData(pdf));
        // A single idle of the main looper is enough for the failure toast, and nothing reaches
        // the backend.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Some issue occured while uploading files", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.list("prescription_files").length());
    }

    @Test
    public void aPickedFileThatIsNotAnImageIsNotUploaded() throws Exception {
        // as on a device, bytes that are no image decode to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Uri notes = Uri.parse("content://media/external/file/2");
        shadowOf(activity.getContentResolver()).registerInputStream(notes, new ByteArrayInputStream("Metformin 500 mg".getBytes()));
        shadowOf(activity).receiveResult(chooseSource("Gallery", 5).intent, Activity.RESULT_OK, new Intent().setData(notes));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selected file is not an image", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.list("prescription_files").length());
    }

    @Test
    public void opensAnUploadedPrescription() throws Exception {
        uploadFromGallery();
        // Tapping a row opens WebActivity with the uploaded file's URL.
        row(0).findViewById(R.id.layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(issued().getString(0), started.getStringExtra("url"));
    }

    @Test
    public void deletesAnUploadedPrescription() throws Exception {
        uploadFromGallery();
        String url = issued().getString(0);
        row(0).findViewById(R.id.iv_delete).performClick();
        // Waits until the screen's URL list has emptied, which means the delete reply has been
        // applied.
        waitFor(() -> activity.prescriptionUrls.isEmpty());
        assertEquals(0, issued().length());
        assertEquals(0, backend.list("prescription_files").length());
        assertEquals(0, activity.prescriptionList.getAdapter().getItemCount());
        // The deleted URL is no longer served, and `openStream` reports a missing HTTP resource as
        // FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> get(url));
        // a later upload takes a new number, not the deleted file's
        uploadFromGallery();
        // The first upload was number 1, so after deleting it the next one is numbered 2 rather
        // than reusing 1.
        assertTrue(issued().getString(0).contains("/9001/2_"));
    }

    @Test
    public void savesNotesAndCompletesTheAppointment() throws Exception {
        activity.footnote.setText("Sugar under control");
        activity.typePrescription.setText("Metformin 500 mg twice a day");
        activity.findViewById(R.id.ll_save).performClick();
        // Both must hold: the backend status changed, and the latest dialog is the confirmation
        // AlertDialog whose message is checked below.
        waitFor(() -> "APPT_COMPLETE".equals(appointment.optString("status")) && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Sugar under control", appointment.getString("case_notes"));
        assertEquals("Metformin 500 mg twice a day", appointment.getString("prescription_text"));
        assertEquals("Weight Management", appointment.getString("programme"));
        assertEquals("Consultation of Ravi Kumar closed", message());
    }

    @Test
    public void savingNeedsAPrescriptionThenFootnotes() {
        activity.footnote.setText("Sugar under control");
        activity.findViewById(R.id.ll_save).performClick();
        assertEquals("Please upload prescription text/image", message());
        activity.footnote.setText("");
        activity.typePrescription.setText("Metformin");
        activity.findViewById(R.id.ll_save).performClick();
        assertEquals("Enter footnotes", message());
        assertEquals("APPT_BOOKED", appointment.optString("status"));
    }

    /** The document provider's row for a 13-byte "report.pdf"; closing it is recorded. */
    private static BaseCursor reportCursor(boolean[] closed) {
        // Any column but "_size" maps to index 0 and returns the name; "_size" maps to 1 and
        // returns 13, the byte length of "%PDF-1.4 test" (8 + 1 + 4).
        return new BaseCursor() {
            @Override
            public void close() {
                closed[0] = true;
            }

            @Override
            public int getColumnIndex(String column) {
                return column.equals("_size") ? 1 : 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "report.pdf";
            }

            @Override
            public long getLong(int column) {
                return 13;
            }
        };
    }

    /** Picks the source in the upload list; returns the picker the screen asked the host for. */
    private ShadowActivity.IntentForResult chooseSource(String source, int requestCode) {
        // Each call opens a new upload dialog, so the latest dialog is always this one.
        activity.findViewById(R.id.iv_upload).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(source)) {
                // Clicks the item by its label rather than by position, so the assertion on the
                // request code catches any change in the list.
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Fails if the screen started nothing for a result; the request codes checked are 4 for
        // camera, 5 for gallery and 6 for documents.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    private void uploadFromGallery() throws Exception {
        // Every gallery upload serves the same PNG under this URI; re-registering it gives a fresh
        // stream each time.
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
        shadowOf(activity).receiveResult(chooseSource("Gallery", 5).intent, Activity.RESULT_OK, new Intent().setData(image));
        awaitRows(1);
    }

    /** Waits for the upload's reply to list the appointment's files; checks the last row's label. */
    private void awaitRows(int count) throws Exception {
        // The adapter is null until the first reply, so both conditions are needed before rows can
        // be read.
        waitFor(() -> activity.adapter != null && activity.prescriptionUrls.size() == count);
        assertEquals(count, issued().length());
        // Labels are numbered from 1, so the last of `count` rows reads "Prescription_" followed
        // by `count`.
        assertEquals("Prescription_" + count, ((TextView) row(count - 1).findViewById(R.id.tv_attach)).getText().toString());
    }

    private View row(int position) {
        RecyclerView list = activity.prescriptionList;
        // Measuring and laying out with fixed bounds makes the RecyclerView create its child
        // views; without this, `findViewByPosition` has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private JSONArray issued() throws Exception {
        // Throws if the appointment has no such array yet; callers use it only after an upload has
        // been awaited.
        return appointment.getJSONArray("issued_prescription");
    }

    /** What the backend answers to a GET on the URL, as the list's thumbnails and the viewer fetch it. */
    private static byte[] get(String url) throws Exception {
        // A real HTTP GET to the stub backend; a missing file surfaces as FileNotFoundException.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the standard message view of whichever dialog was shown last, which is either the
        // validation message or the confirmation.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 40 by 30 pixels gives the 4:3 shape the thumbnail check looks for.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
