/*
 * Collects a prescription for one appointment and sends it to the server. Camera shots, gallery
 * images and picked PDFs are each uploaded as a multipart request right after they are chosen, and
 * the server's reply lists the uploaded prescription URLs that the RecyclerView shows, opens and
 * deletes. On create the screen loads the patient's programmes into optionList for a picker
 * dialog, and a date picker sets the follow-up date. Save checks that there is an uploaded file or
 * typed text, plus footnotes, then posts them as JSON with the programme and date. currentFile and
 * photoFileName tie the camera launch to its result, prescriptionUrls backs the adapter, and
 * selectedIndex carries the tapped row to the delete callback.
 */
package com.lantalin.beatodoc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;
import app.home.BaseActivity;
import app.home.common.BackButtonClickListener;
import app.home.common.UploadOptionClickListener;
import app.home.common.ProgrammeValueChangeListener;
import app.home.common.ProgrammeDoneClickListener;
import app.home.common.ProgrammeCancelClickListener;
import app.appointment.api.PrescriptionHolder;
import app.appointment.api.FeedbackErrorListener;
import app.appointment.api.FeedbackResponseListener;
import app.appointment.api.PrescriptionRequest;
import app.appointment.api.PrescriptionDeleteRequest;
import app.appointment.api.PrescriptionDeleteErrorListener;
import app.appointment.api.PrescriptionDeleteResponseListener;
import app.appointment.api.ProgrammesErrorListener;
import app.appointment.api.ProgrammesResponseListener;
import app.appointment.api.ProgrammesRequest;
import app.appointment.api.ProgrammesHolder;
import app.appointment.api.PrescriptionDeleteHolder;
import app.appointment.model.AppointmentDetail;
import app.home.common.util.ImagePickerUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves the programme row and its label, the date row, the save button and the
 * upload icon, all registered in onCreate.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener
{
    public ImageView uploadButton;
    public EditText footnote;
    public LinearLayout saveButton;
    /**
     * Name of the file the camera app writes into. It is saved in onSaveInstanceState so that a
     * recreated activity can point currentFile at the same file again.
     */
    public String photoFileName;
    /**
     * Every local file that was handed to uploadPrescription. The save check reads only its size.
     */
    public List<File> fileList;
    public ProgressDialog pDialog;
    public AppointmentDetail appointmentDetailModel;
    /**
     * The file being worked on. For the camera it is the capture target and is then replaced by
     * the scaled copy; for a pick it is the file that was just saved or copied.
     */
    public File currentFile;
    public EditText typePrescription;
    public LinearLayout calLayout;
    public Calendar myCalendar;
    public TextView selectedDate;
    /**
     * Follow-up date in server format. It stays null until a date is picked and is sent as is.
     */
    public String strDate;
    public TextView programmes;

    /**
     * Picker entries: "No Program" first, then the names the programme request returns, appended
     * once it answers.
     */
    public ArrayList<String> optionList;
    public LinearLayout llProgrammes;

    /**
     * URLs of uploaded prescriptions as the server reported them. The adapter reads this list
     * directly, upload replies fill it and delete callbacks shrink it.
     */
    public List<String> prescriptionUrls;
    /**
     * Adapter position of the row whose delete was last tapped. The delete callback removes this
     * index.
     */
    public int selectedIndex;

    /** The programme list's callback, as its listeners reach it. */
    public interface ProgrammeSelectCallback extends ProgrammesHolder.ProgrammesCallback
    {
    }

    /** The prescription delete's callback, as its listeners reach it. */
    public interface PrescriptionDeleteCallback extends PrescriptionDeleteHolder.DeleteCallback
    {
    }

    /** The prescription save's callback; its listeners show their messages over the activity. */
    public static class FeedbackListener implements PrescriptionHolder.SendPrescriptionRequestCallback
    {
        /**
         * Activity the save's listeners use to show their messages.
         */
        public final android.app.Activity activity;

        public FeedbackListener(android.app.Activity activity)
        {
            this.activity = activity;
        }

        /**
         * Routes the request failure to onFailure, so a subclass overrides one method to handle
         * both.
         */
        @Override
        public void onFeedbackFailed()
        {
            onFailure();
        }

        @Override
        public void onFailure()
        {
        }
    }

    // Shows the uploaded prescriptions, creating the adapter on first use.
    public static void refreshPrescriptionList(FeedBackActivity activity)
    {
        // The adapter is created lazily on the first upload reply, so the list stays empty until
        // then. Later calls only ask it to rebind from prescriptionUrls.
        PrescriptionAdapter adapter = activity.adapter;
        if (adapter == null)
        {
            activity.adapter = activity.new PrescriptionAdapter();
            activity.prescriptionList.setAdapter(activity.adapter);
        }
        else adapter.notifyDataSetChanged();
    }

    /**
     * Static entry points that take the activity and call the matching instance method, for code
     * that holds only a FeedBackActivity reference.
     */
    public static void startCameraPermissionRequest(FeedBackActivity activity)
    {
        activity.requestCameraPermission();
    }

    public static void startImagePicker(FeedBackActivity activity)
    {
        activity.pickImage();
    }

    public static void startPdfPicker(FeedBackActivity activity)
    {
        activity.pickPdf();
    }

    public static void startCamera(FeedBackActivity activity)
    {
        activity.openCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Without saved state the name starts as photo.jpg, which is the same name openCamera
        // sets.
        photoFileName = (savedInstanceState != null) ? savedInstanceState.getString("photoFileName") : "photo.jpg";
        // Recreated while the camera was in front: the capture goes to the same file.
        if (savedInstanceState != null) currentFile = getPrescriptionFile(photoFileName);

        // The appointment model must be present, because userId is read from it a few lines below
        // and appointmentId is read at upload, save and delete.
        if (getIntent().getParcelableExtra("patientmodel") != null)
        {
            appointmentDetailModel = getIntent().getParcelableExtra("patientmodel");
        }

        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        String directoryLocation = this.getCacheDir().getPath() + File.separator + "images";

        prescriptionUrls = new ArrayList<>();
        fileList = new ArrayList<File>();
        uploadButton = findViewById(R.id.iv_upload);
        footnote = findViewById(R.id.tv_remark);
        saveButton = findViewById(R.id.ll_save);
        typePrescription = findViewById(R.id.tv_type_pre);


        calLayout = findViewById(R.id.ll_cal);
        selectedDate = findViewById(R.id.tv_selected_date);
        programmes = findViewById(R.id.tv_programmes);
        // The label stays blank until the programme list answers with the last selected programme
        // or "No Program".
        programmes.setText("");
        llProgrammes = findViewById(R.id.ll_programmes);

        optionList = new ArrayList<String>();
        optionList.add("No Program");

        calLayout.setOnClickListener(this);
        prescriptionList = findViewById(R.id.rv_prescription);
        // Vertical list of uploaded prescriptions. Its adapter is set later by
        // refreshPrescriptionList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prescriptionList.setLayoutManager(layoutManager);



        findViewById(R.id.btn_back).setOnClickListener(new BackButtonClickListener(this));
        saveButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        programmes.setOnClickListener(this);
        llProgrammes.setOnClickListener(this);


        // The holder carries programmesListener, and the response and error listeners receive the
        // holder, so the result of this GET reaches that callback.
        ProgrammesHolder requestHolder = new ProgrammesHolder(programmesListener);

        String userOrPatientId = appointmentDetailModel.userId;

        // The loading indicator goes up before the request. The catch below takes it down if the
        // request cannot even be built or queued.
        AppController.showLoading(FeedBackActivity.this, getString(R.string.str_loading), true);
        try
        {
            String programmesUrl = "https://ws.service.example/getProgrammes/" + userOrPatientId;
            ProgrammesRequest jsonObjectRequest =
                    new ProgrammesRequest(requestHolder, Request.Method.GET, programmesUrl, null,
                            new ProgrammesResponseListener(requestHolder, this),
                            new ProgrammesErrorListener(requestHolder, this));

            // Volley policy: 15000 ms timeout per attempt, one retry, backoff multiplier 1.0, so
            // the second attempt also waits 15 s.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));

            // The request is queued under a tag in the shared app queue.
            AppController.getInstance().addToRequestQueueWithTag(jsonObjectRequest, "doc_schedule");
        }
        catch (Exception e)
        {
            AppController.showLoading(FeedBackActivity.this, getString(R.string.str_loading), false);
            requestHolder.callback.onFailure();
            e.printStackTrace();
        }



        // This listener replaces the BackButtonClickListener set above, so the back button just
        // finishes the activity.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Scales the picked bitmap against the screen size and writes it as a JPEG at quality 85 into
     * a new file from createImageFile. With a null bitmap the file is still created and returned
     * but left empty, so callers check the bitmap themselves.
     */
    public final File saveBitmap(Bitmap picked)
    {
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        File imageFile = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        int width = 0;
        int height = 0;

        try
        {
            // Screen size in pixels bounds the scaled image. If it cannot be read, both dimensions
            // stay 0.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (picked != null)
        {
            // Height is passed before width, matching the argument order scaleToFit takes here.
            bitmap = AppUtils.scaleToFit(picked, height, width);
        }
        try
        {
            imageFile = createImageFile();
        }
        catch (IOException e)
        {
            AppController.showToast(FeedBackActivity.this, getString(R.string.error_creating_file));
        }
        try
        {
            // A null path makes the FileOutputStream constructor throw, which the catch below
            // logs.
            fos = new FileOutputStream((imageFile != null ? imageFile.getAbsolutePath() : null));
            if (bitmap != null)
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            }
            fos.flush();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The stream is closed in finally so that it is released even when compress or
                // flush throws.
                if (fos != null) fos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return imageFile;
    }


    /**
     * Builds a path in the app-specific external Pictures folder under a BeatODoc subfolder. A
     * toast reports a folder that cannot be created, but the File is returned either way.
     */
    public File getPrescriptionFile(String imageFileName)
    {
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "BeatODoc");
        if (!storageDir.exists() && !storageDir.mkdirs())
        {
            AppController.showToast(FeedBackActivity.this, "Error uploading pic");
        }
        String imagePath = storageDir.getPath() + File.separator + imageFileName;
        return new File(imagePath);
    }

    @SuppressLint("QueryPermissionsNeeded")
    public final void openCamera()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is reset before each capture, so every photo reuses the same target file and a
        // new shot overwrites the previous one.
        photoFileName = "photo.jpg";
        // Must point to the same file the camera result handler reads through
        // currentFile. If the Activity is recreated in between, onCreate points it there
        // again from the saved photoFileName.
        currentFile = getPrescriptionFile(photoFileName);
        // The camera app gets a content URI from the FileProvider with this authority instead of a
        // raw file path, so it can write the full-size image into currentFile.
        Uri fileProvider = FileProvider.getUriForFile(FeedBackActivity.this, "com.lantalin.beatodoc.provider", currentFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        // Launches only if some app handles image capture. Request code 4 selects the camera
        // branch in onActivityResult.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null)
        {
            startActivityForResult(takePictureIntent, 4);
        }
        else
        {
            Toast.makeText(this, "No suitable app found!", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("IntentReset")
    public final void pickPdf()
    {
        // The chooser is built on ACTION_GET_CONTENT limited to PDFs, and a media-store
        // ACTION_PICK is offered as an extra entry. Request code 6 selects the PDF branch.
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("application/pdf");
        getIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("application/pdf");
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(getIntent, "Select PDF");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

        startActivityForResult(chooserIntent, 6);
    }

    @SuppressLint("IntentReset")
    public final void pickImage()
    {
        //intent to get from gallery
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");
        getIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        //intent to pick from gallery
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Unlike pickPdf, the chooser here is built on ACTION_PICK and adds GET_CONTENT as the
        // extra entry. Request code 5 selects the gallery branch.
        Intent chooserIntent = Intent.createChooser(pickIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getIntent});

        startActivityForResult(chooserIntent, 5);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing. Only RESULT_OK is handled, and it is dispatched by the
        // request codes 4, 5 and 6 used by the three launchers.
        if (resultCode == RESULT_CANCELED)
        {
        }
        else
        {
            if (resultCode == RESULT_OK)
            {
                if (requestCode == 4)
                {
                    try
                    {
                        if (currentFile != null)
                        {
                            // The camera wrote a full-size image into currentFile. It is decoded
                            // here and re-encoded scaled by saveBitmap into a new file under the
                            // internal BEATO folder, which becomes currentFile.
                            Bitmap bitmap = BitmapFactory.decodeFile(currentFile.getPath());
                            currentFile = saveBitmap(bitmap);
                            fileList.add(currentFile);
                            // The list is cleared before the upload because the reply refills it
                            // with the URLs the server returns.
                            prescriptionUrls.clear();
                            uploadPrescription(currentFile);
                        }
                        else AppController.showToast(FeedBackActivity.this, "Issue while taking photo");
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (requestCode == 5)
                {
                    if (data.getData() == null)
                    {
                        AppController.showToast(FeedBackActivity.this, "Some issue occured while uploading files");
                    }
                    else
                    {
                        //if returned DATA is IMAGE
                        Bitmap bitmap = ImagePickerUtils.getImageFromResult(this, resultCode, data);
                        currentFile = saveBitmap(bitmap);
                        // The last four characters of the path act as the extension; for example,
                        // a path ending "x.jpeg" gives "jpeg", which is why that entry has no dot.
                        // saveBitmap's files come from createImageFile with a ".jpg" suffix.
                        String fileExt = currentFile.getPath().substring(currentFile.getPath().length() - 4);

                        // A pick that does not decode as an image gives no bitmap.
                        if (bitmap != null && (fileExt.equalsIgnoreCase(".jpg") || fileExt.equalsIgnoreCase("jpeg") || fileExt.equalsIgnoreCase(".png")))
                        {
                            fileList.add(currentFile);
                            prescriptionUrls.clear();
                            try
                            {
                                uploadPrescription(currentFile);
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else AppController.showToast(FeedBackActivity.this, "Selected file is not an image");
                    }

                }
                else if (requestCode == 6)
                {
                    if (data.getData() == null)
                    {
                        AppController.showToast(FeedBackActivity.this, "Some issue occured while uploading files");
                    }
                    else
                    {
                        // The picked document is copied into the app's files/pres folder under its
                        // display name before upload, because the upload takes a file path and not
                        // a content URI.
                        Uri uri = data.getData();
                        Cursor returnCursor =
                                getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        // The cursor is moved to its single row before the name and size are read
                        // from it.
                        returnCursor.moveToFirst();
                        String filename = returnCursor.getString(nameIndex);
                        // Keep only the last path segment so the copy stays inside the pres folder
                        if (filename != null)
                        {
                            // File.getName keeps only the last segment: a display name
                            // "a/b/report.pdf" becomes "report.pdf".
                            filename = new File(filename).getName();
                        }
                        String size = Long.toString(returnCursor.getLong(sizeIndex));
                        returnCursor.close();
                        File output;
                        File dir = new File(FeedBackActivity.this.getFilesDir() + "/pres");
                        if (!dir.exists())
                        {
                            dir.mkdir();
                        }

                        // A copy with the same display name overwrites the earlier file in
                        // files/pres.
                        output = new File(getFilesDir() + "/pres/" + filename);
                        try
                        {
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            FileOutputStream outputStream = new FileOutputStream(output);
                            byte[] buffer = new byte[1024];
                            int read = 0;
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            while ((read = inputStream.read(buffer)) != -1)
                            {
                                outputStream.write(buffer, 0, read);
                            }
                            inputStream.close();
                            outputStream.close();
                        }
                        catch (Exception e)
                        {

                            Log.e("Exception", String.valueOf(e.getMessage()));
                            // A file that could not be copied whole is not uploaded.
                            AppController.showToast(FeedBackActivity.this, "Some issue occured while uploading files");
                            return;
                        }
                        String filePath = output.getPath();
                        // Only the copied name's last four characters are checked,
                        // case-insensitively: "scan.PDF" passes, while "notes.txt" gives ".txt"
                        // and is rejected after the copy has already been made.
                        String fileExt = filePath.substring(filePath.length() - 4);

                        if (fileExt.equalsIgnoreCase(".pdf"))
                        {
                            currentFile = new File(filePath);
                            fileList.add(currentFile);
                            prescriptionUrls.clear();
                            try
                            {
                                uploadPrescription(currentFile);
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else AppController.showToast(FeedBackActivity.this, "Only pdf file supported");

                    }
                }
            }
        }
    }

    /**
     * Callback for the programme request made in onCreate.
     */
    public ProgrammesHolder.ProgrammesCallback programmesListener = new ProgrammeSelectCallback()
    {
        @Override
        public void onProgrammesLoaded(ArrayList<String> programmesList, String lastSelectedProgramme)
        {
            // Each line logged is the index followed directly by the name, e.g. index 0 and name
            // "Yoga" give "0Yoga".
            for (int i = 0; i < programmesList.size(); i++)
            {
                String log = i + programmesList.get(i);
                Log.d("prog", log);
            }

            // The server may send the previous selection as null, an empty string or the literal
            // text "null"; each of these shows "No Program" instead.
            if (lastSelectedProgramme != null &&
                    !(lastSelectedProgramme.equals("")) &&
                    !(lastSelectedProgramme.equals("null")))
            {
                Log.d("last prgrm: ", lastSelectedProgramme);
                programmes.setText(lastSelectedProgramme);
            }
            else
            {
                programmes.setText("No Program");
            }

            // Names are appended after "No Program", so picker index 0 stays the no-programme
            // choice.
            optionList.addAll(programmesList);
        }

        @Override
        public void onNoProgrammes()
        {

        }

        @Override
        public void onFailure()
        {
        }
    };


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_programmes:
            case R.id.tv_programmes:
            {
                // Builds the programme picker dialog fresh on each tap from the current
                // optionList, so programmes loaded after an earlier tap appear the next time.
                AlertDialog.Builder programmeDialogBuilder = new AlertDialog.Builder(this);
                final View programmePickerView =
                        getLayoutInflater().inflate(R.layout.programme_picker_dialog, null);

                TextView title = new TextView(this);

                programmeDialogBuilder.setView(programmePickerView);

                final NumberPicker programmePicker =
                        programmePickerView.findViewById(R.id.dialog_programme_picker);
                // NumberPicker.setTextSize exists only from API 29, so older devices keep the
                // default size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    programmePicker.setTextSize(50f);
                }

                title.setText("Select a program");
                title.setGravity(Gravity.CENTER);
                title.setTextSize(18);
                title.setPadding(20, 80, 20, 20);
                title.setTypeface(Typeface.create("fonts/poppins_bold", Typeface.BOLD));
                title.setTextColor(getResources().getColor(R.color.black_2));
                programmeDialogBuilder.setCustomTitle(title);

                final String[] items = optionList.toArray(new String[optionList.size()]);
                // Indexes run from 0 to size minus 1; with only "No Program" loaded, max and min
                // are both 0 and the wheel shows one entry.
                programmePicker.setMaxValue(items.length - 1);
                programmePicker.setMinValue(0);

                programmePicker.setDisplayedValues(items);
                // No wrap, so the wheel stops at the first and last entries. Blocking descendant
                // focus keeps the inner edit field from taking focus and opening the keyboard.
                programmePicker.setWrapSelectorWheel(false);
                programmePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                programmePicker.setOnValueChangedListener(new ProgrammeValueChangeListener(this));

                // The Done listener gets the same items array and picker that the wheel shows.
                programmeDialogBuilder.setPositiveButton("Done", new ProgrammeDoneClickListener(this, items, programmePicker));

                programmeDialogBuilder.setNegativeButton("Cancel", new ProgrammeCancelClickListener(this));

                AlertDialog dialog = programmeDialogBuilder.create();
                dialog.show();
                break;
            }
            case R.id.ll_cal:
            {
                // The calendar is made fresh on each tap, so the dialog opens on today and
                // dateSetListener later writes into this instance.
                myCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(FeedBackActivity.this, dateSetListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is set a second before now, so today is the earliest day that can be
                // picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
                break;
            }
            case R.id.ll_save:
            {
                // Save needs either at least one uploaded file with server URLs, or typed
                // prescription text. For example, one file whose upload has not answered yet (URLs
                // 0) with blank text is refused, while typed text alone passes.
                if ((fileList.size() == 0 || prescriptionUrls.size() == 0) && AppUtils.isBlank(typePrescription.getText().toString()))
                {
                    if (!isFinishing())
                        AppController.showValidationDialog(getString(R.string.whoops), "Please upload prescription text/image", FeedBackActivity.this);
                }
                else if (AppUtils.isBlank(footnote.getText().toString()))
                {
                    // Footnotes are required in every case; blank or whitespace-only text is
                    // refused as AppUtils.isBlank judges it.
                    if (!isFinishing())
                        AppController.showValidationDialog(getString(R.string.whoops), "Enter footnotes", FeedBackActivity.this);
                }
                else
                {
                    // The chosen programme is the label text, so it is "No Program" unless another
                    // entry was picked or loaded.
                    appointmentDetailModel.programme = programmes.getText().toString();
                    PrescriptionHolder requestHolder =
                            new PrescriptionHolder(prescriptionListener);

                    String footNotes = footnote.getText().toString().trim();
                    String typedText = typePrescription.getText().toString().trim();

                    sendPrescribeRequest(requestHolder, appointmentDetailModel,
                            footNotes, strDate, typedText);
                }

                break;
            }
            case R.id.iv_upload:
            {
                // The option handler gets the same labels it matches on: camera, gallery, document
                // or cancel.
                final CharSequence[] items = {"Take Photo", "Gallery", "Document", "Cancel"};
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setItems(items, new UploadOptionClickListener(this, items));
                dialogBuilder.show();
                break;
            }

            default:
                break;
        }
    }

    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            // monthOfYear comes zero-based from the DatePicker, as Calendar.MONTH expects, so it
            // is stored unchanged.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Two formats of the same date: day, short English month name and year for the label,
            // and year-month-day plus a time of day for the server. The time is taken from when
            // the calendar was created on tap. Both patterns end with a space.
            String displayDate = new SimpleDateFormat("dd MMM yyyy ",
                    Locale.ENGLISH).format(myCalendar.getTime());
            selectedDate.setText(displayDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ",
                    Locale.ENGLISH);
            strDate = sdf.format(myCalendar.getTime());
        }
    };

    /**
     * Makes a new, uniquely named JPEG file in the internal BEATO folder. createTempFile adds
     * random digits between the timestamped prefix and the .jpg suffix, so two saves in the same
     * second do not collide. A media-scan broadcast is sent for the new file.
     */
    public final File createImageFile() throws IOException
    {
        String imageFileName = "mybeato" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.ENGLISH).format(new Date());
        File storageDir = new File(this.getFilesDir(), "BEATO");
        // The folder is created on first use. If it cannot be made, createTempFile throws the
        // IOException that saveBitmap reports.
        storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        String imagePath = image.getAbsolutePath();
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(imagePath));
        scanIntent.setData(contentUri);
        this.sendBroadcast(scanIntent);
        return image;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only the photo file name is kept across recreation; onCreate rebuilds currentFile from
        // it.
        outState.putString("photoFileName", photoFileName);
        super.onSaveInstanceState(outState);
    }

    public final void requestCameraPermission()
    {
        // Asks for the camera permission through Dexter. The camera opens only when it is granted;
        // a permanent denial shows a dialog asking for it instead.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA
                )
                .withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report)
                    {
                        /* check if all permissions are granted */
                        if (report.areAllPermissionsGranted())
                        {
                            openCamera();
                        }
                        /* check for permanent denial of any permission */
                        if (report.isAnyPermissionPermanentlyDenied())
                        {
                            AppController.showRequestDialog(FeedBackActivity.this, "We need Camera permission to Take Photo", getString(R.string.get_started));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
                    {
                        // The request goes straight on without showing a rationale first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener()
                {
                    @Override
                    public void onError(DexterError error)
                    {

                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Posts the saved prescription fields as JSON to the server, keyed by appointmentId in the
     * URL. Response and error are handled by listeners that get the holder built with
     * prescriptionListener.
     */
    private void sendPrescribeRequest(PrescriptionHolder requestHolder,
                                      AppointmentDetail appointment, String footnotes,
                                      String followUpDate, String typedPrescription)
    {
        AppController.showLoading(FeedBackActivity.this, getString(R.string.str_loading), true);
        JSONObject jsonParams = new JSONObject();

        try
        {
            String userId;
            Log.d("model id ", appointment.appointmentId);
            userId = appointment.userId;
            jsonParams.put("userid", userId);
            jsonParams.put("case_notes", footnotes);
            // remarks is sent as an empty string; the footnotes go as case_notes.
            jsonParams.put("remarks", "");
            jsonParams.put("prescription_text", typedPrescription);
            // followUpDate is strDate, which is null if no date was picked.
            jsonParams.put("followup", followUpDate);
            jsonParams.put("programme", appointment.programme);

            Log.d("request_modelid", appointment.appointmentId);
            Log.d("request_prescription", jsonParams.toString());
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }

        try
        {
            PrescriptionRequest sendPrescriptionRequest = new PrescriptionRequest(requestHolder, Request.Method.POST,
                    "https://ws.service.example/addPatientPrescriptionNew2/" + appointment.appointmentId,
                    jsonParams, new FeedbackResponseListener(requestHolder, FeedBackActivity.this),
                    new FeedbackErrorListener(requestHolder, FeedBackActivity.this));

            // 15000 ms per attempt, one retry, no backoff growth.
            sendPrescriptionRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    1, 1.0F));

            AppController.getInstance().addToRequestQueueWithTag(sendPrescriptionRequest, "add_pres");
        }
        catch (Exception e)
        {
            // If building or queueing fails, the loading indicator set above is taken down and the
            // holder's callback is told directly.
            AppController.showLoading(FeedBackActivity.this, getString(R.string.str_loading), false);
            requestHolder.callback.onFailure();
            e.printStackTrace();
        }
    }

    /**
     * Save callback; both failure paths end in this onFailure, which does nothing.
     */
    public PrescriptionHolder.SendPrescriptionRequestCallback prescriptionListener = new FeedbackListener(this)
    {
        @Override
        public void onFailure()
        {
        }
    };

    /**
     * Sends one file as a multipart POST for the current appointment and shows a blocking progress
     * dialog until the upload ends. On success the server's list of issued prescriptions replaces
     * the cleared prescriptionUrls and the list is redrawn.
     */
    public final void uploadPrescription(File prescriptionFile) throws FileNotFoundException,
            MalformedURLException
    {
        final int versionCode = Build.VERSION.SDK_INT;

        pDialog = new ProgressDialog(new ContextThemeWrapper(
                FeedBackActivity.this, android.R.style.Theme_Holo_Light_Dialog));

        pDialog.setMessage("Please wait");
        // The dialog cannot be dismissed by the user; each terminal callback of the delegate
        // cancels it.
        pDialog.setCancelable(false);
        pDialog.show();


        String urlLocation = "https://ws.service.example/addPatientPrescription5/" + appointmentDetailModel.appointmentId;
        MultipartUploadRequest multipartRequest = new MultipartUploadRequest(FeedBackActivity.this, urlLocation);

        // The file goes in the multipart field named "dd".
        multipartRequest.addFileToUpload(prescriptionFile.getPath(), "dd");


        // Basic auth is built from the current user's id and phone joined by a colon; NO_WRAP
        // keeps the Base64 on one line, as a header value requires.
        String prescriptionAuthorization = AppController.getUser().id + ":" + AppController.getUser().phone;

        String basicAuth = "Basic " + Base64.encodeToString(prescriptionAuthorization.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        multipartRequest.addHeader("Authorization", basicAuth);
        // The upload service retries a failed upload up to two more times before onError.
        multipartRequest.setMaxRetries(2);
        multipartRequest.setDelegate(new UploadStatusDelegate()
        {
            @Override
            public void onCompleted(UploadInfo uploadInfo, ServerResponse response)
            {
                pDialog.cancel();
                try
                {
                    Log.d("serverResponse", response.getBodyAsString());
                    JSONObject jsonObject = new JSONObject(response.getBodyAsString());
                    // URLs are read only when the reply has a data object; its issued_prescription
                    // array is appended in order. A reply without data still refreshes the list,
                    // which then shows as empty.
                    if (jsonObject.has("data"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("issued_prescription");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            prescriptionUrls.add(jsonArray.getString(i));
                        }
                    }

                    // Creates the adapter on the first successful upload and rebinds it later.
                    refreshPrescriptionList(FeedBackActivity.this);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(UploadInfo uploadInfo)
            {
                pDialog.cancel();
            }

            @Override
            public void onError(UploadInfo uploadInfo, Exception exception)
            {
                pDialog.cancel();
            }

            @Override
            public void onProgress(UploadInfo uploadInfo)
            {

            }
        });
        multipartRequest.startUpload();
    }

    public PrescriptionAdapter adapter;
    public RecyclerView prescriptionList;

    /**
     * Shows prescriptionUrls as thumbnails with a label, a tap to open and a delete button; it
     * reads the activity's list directly and keeps no copy.
     */
    public class PrescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public String fileExtension;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_upload_thumbnail_file, parent, false);
            return new PrescriptionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            String imageUrl = prescriptionUrls.get(position);

            if (holder instanceof PrescriptionViewHolder)
            {
                PrescriptionViewHolder viewHolder = (PrescriptionViewHolder) holder;
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                // The last four characters of the URL decide the thumbnail: ".pdf" shows the
                // bundled PDF icon, anything else is loaded from the URL as an image.
                if (imageUrl.length() > 0) fileExtension = imageUrl.substring(imageUrl.length() - 4);
                if (fileExtension.equalsIgnoreCase(".pdf"))
                {
                    // thumbnail(0.5f) shows a half-size version while loading, and the placeholder
                    // covers the time before either appears.
                    Glide.with(FeedBackActivity.this)
                            .load(R.drawable.pdf_thumbnail)
                            .thumbnail(0.5f)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.icon_attach_p))
                            .into(viewHolder.thumbnailView);
                }
                else
                {
                    Glide.with(FeedBackActivity.this)
                            .load(imageUrl)
                            .thumbnail(0.5f)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.icon_attach_p))
                            .into(viewHolder.thumbnailView);
                }

                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The position captured at bind time is stored for the delete callback,
                        // which removes that index once the server confirms.
                        selectedIndex = position;
                        PrescriptionDeleteHolder requestHolder =
                                new PrescriptionDeleteHolder(deleteListener);
                        deletePrescription(requestHolder, appointmentDetailModel.appointmentId, imageUrl);
                    }
                });

                // Labels count from 1: position 0 shows "Prescription_1".
                viewHolder.attachLabel.setText("Prescription_".concat(String.valueOf(position+1)));
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Opens the prescription URL, PDF or image, in WebActivity.
                        Intent intent = new Intent(FeedBackActivity.this, WebActivity.class);
                        intent.putExtra("url", imageUrl);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            // Row count follows prescriptionUrls, so any change to it needs
            // refreshPrescriptionList to redraw the list.
            return prescriptionUrls.size();
        }
    }

    /**
     * Holds the four views of one cell_upload_thumbnail_file row so that binding does not look
     * them up again.
     */
    public class PrescriptionViewHolder extends RecyclerView.ViewHolder
    {

        public final ImageView thumbnailView;
        public final TextView attachLabel;
        public final LinearLayout itemLayout;
        public final ImageView deleteButton;

        public PrescriptionViewHolder(View itemView)
        {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_prescription);
            attachLabel = itemView.findViewById(R.id.tv_attach);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            itemLayout = itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Asks the server to remove one prescription URL from an appointment. The result reaches
     * deleteListener through the holder's response and error listeners.
     */
    private void deletePrescription(PrescriptionDeleteHolder requestHolder, String apptId,
                                         String prescriptionUrl)
    {
        AppController.showLoading(FeedBackActivity.this,
                getString(R.string.str_loading), true);

        JSONObject jsonParams = new JSONObject();
        try
        {
            // The appointment id is sent as a number, so it has to be a decimal integer string.
            jsonParams.put("apptId", Integer.parseInt(apptId));
            jsonParams.put("prescription", prescriptionUrl);

            Log.d("delete_pres", jsonParams.toString());
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }

        try
        {
            PrescriptionDeleteRequest deleteRequest = new PrescriptionDeleteRequest(requestHolder, Request.Method.POST,
                    "https://ws.service.example/deletePrescription", jsonParams,
                    new PrescriptionDeleteResponseListener(requestHolder, FeedBackActivity.this),
                    new PrescriptionDeleteErrorListener(requestHolder, FeedBackActivity.this));

            // 10000 ms per attempt, one retry, no backoff growth.
            deleteRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                    1.0F));
            AppController.getInstance().addToRequestQueueWithTag(deleteRequest, "delete_account");
        }
        catch (Exception e)
        {
            // If the request cannot be built or queued, the loading indicator is taken down and
            // the failure callback runs at once.
            AppController.showLoading(FeedBackActivity.this, getString(R.string.str_loading), false);
            requestHolder.callback.onFailure();
            e.printStackTrace();
        }
    }

    public PrescriptionDeleteHolder.DeleteCallback deleteListener = new PrescriptionDeleteCallback()
    {
        @Override
        public void onPrescriptionDeleted()
        {
            // Removes the row recorded in selectedIndex and redraws, keeping the list in step with
            // the server without asking it again.
            prescriptionUrls.remove(selectedIndex);
            refreshPrescriptionList(FeedBackActivity.this);
        }

        @Override
        public void onFailure()
        {
        }
    };
}
