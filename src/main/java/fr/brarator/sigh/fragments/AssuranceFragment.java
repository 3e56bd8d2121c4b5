/*
 * Shows the insurance of the currently selected lease (name, policy number, validity range) and
 * lets the tenant edit it and send the change together with a required supporting picture or file.
 * afterViews fills the fields from the lease list held by BraratorLocataireManager; the update
 * button unlocks the fields and opens a chained start/end date picker; validate locks them again
 * and postData queues a Volley request built by NetworkTasks.updateInsurance. The outcome arrives
 * later as an EventBus NetworkTaskStatus event, which either writes the edited values into the
 * InsuranceModel or restores the view from it. Attachments come from the camera, the gallery or a
 * file picker through onActivityResult, which fills the bitmap or attachedFile fields that
 * postData reads.
 */
package fr.brarator.sigh.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.ImageHelper;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.InsuranceModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.FileHelper;
import fr.brarator.sigh.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_assurance_layout)
public class AssuranceFragment extends Fragment
{


    /**
     * Compared with event.destination in onEvent, so only network results addressed to this screen
     * are handled.
     */
    public static String TAG = "AssuranceFragment";
    /**
     * Assigned in afterViews only when the selected lease has an insurance; it stays null
     * otherwise, which is why the update button is hidden in that case and the edit flow that
     * dereferences it cannot start.
     */
    private InsuranceModel assurance;
    @ViewById(R.id.assuranceFragmentRoot)
    public RelativeLayout mRootView;
    @ViewById(R.id.assuranceName)
    public EditText assuranceName;
    @ViewById(R.id.policeValue)
    public EditText policeValue;
    @ViewById(R.id.assuranceValidity)
    public TextView assuranceValidity;
    @ViewById(R.id.update)
    public Button update;
    @ViewById(R.id.validateUpdate)
    public Button validateUpdate;
    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;
    /**
     * These hold either the model's "yyyy-MM-dd" value or a "dd-MM-yyyy" value from the date
     * pickers; toRequestDateFormat tells the two apart before sending.
     */
    String dateDebut;
    String datefin;
    /**
     * These three codes tell onActivityResult which picker produced the result: camera, gallery or
     * file chooser.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;
    @ViewById(R.id.add_claim_camera_img)
    ImageView mCameraImg;
    @ViewById(R.id.add_claim_attached_file_button)
    public Button mAttachedFileBtn;
    @ViewById(R.id.add_claim_camera_button)
    public Button mCameraBtn;
    @ViewById(R.id.add_claim_attached_file_name)
    TextView mAttachedFileName;
    @ViewById(R.id.add_attachement)
    LinearLayout mAddAttachementlayout;
    @ViewById(R.id.pieces_text)
    TextView mPiecesText;
    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout mAttachedFileLayout;
    /**
     * Uri of a picture
     */
    private static Uri fileUri = null;
    /**
     * Holds a "file:"-prefixed path that createImageFile sets and onActivityResult parses back
     * into a Uri when the camera returns.
     */
    private String mCurrentPhotoPath;
    /**
     * Either this or bitmap must be non-null, or postData refuses to send; each new pick replaces
     * the previous value.
     */
    File attachedFile;
    Bitmap bitmap;


    public AssuranceFragment()
    {
        // Required empty public constructor
    }


    /**
     * Runs each time the views are bound, after the subclass has assigned every view field.
     * Registration is guarded because this can run again for a new view while the instance stays
     * the same; onDestroyView unregisters it.
     */
    @AfterViews
    public void afterViews() {

        //init view
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_insurance_title));
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        BraratorLocataireManager braratorManager = BraratorLocataireManager.getInstance();
        // Fields are filled only when a lease list exists, is non-empty, and the lease at the
        // manager's selected position has a non-null insurance.
        if ((null != BraratorLocataireManager.getInstance().getContractLeaseModel() && BraratorLocataireManager.getInstance().getContractLeaseModel().size()>0) && (BraratorLocataireManager.getInstance().getContractLeaseModel().get(braratorManager.getContractPosition())!=null && BraratorLocataireManager.getInstance().getContractLeaseModel().get(braratorManager.getContractPosition()).getInsurance()!=null))
        {
            assurance = BraratorLocataireManager.getInstance().getContractLeaseModel().get(braratorManager.getContractPosition()).getInsurance();
            assuranceName.setText(assurance.getNOM());
            policeValue.setText(assurance.getPOLICE());
            // Both model dates go through formatDate, so a stored yyyy-MM-dd value is shown as
            // dd/MM/yyyy.
            assuranceValidity.setText(Html.fromHtml("<b>" + getString(R.string.Mob_from) + " </b><pre> " + formatDate(assurance.getDATEDEBUT()) + " <br/><b>" + getString(R.string.Mob_to) + " </b><pre>" + formatDate(assurance.getDATEFIN())));
            // The raw model strings are kept so that submitting without picking new dates resends
            // the stored values; toRequestDateFormat passes year-first strings through unchanged.
            dateDebut = assurance.getDATEDEBUT();
            datefin = assurance.getDATEFIN();

        }
        else
        {
            update.setVisibility(View.GONE);
        }
        mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileDialog();
            }
        });
        mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();

            }
        });
    }



    /**
     * Switches to edit mode: shows the attachment area, enables the fields, swaps update for
     * validate and makes the validity text open the date pickers until validateBtnClicked removes
     * that listener.
     */
    @Click(R.id.update)
    public void updateBtnClicked()
    {
        mPiecesText.setVisibility(View.VISIBLE);
        mAddAttachementlayout.setVisibility(View.VISIBLE);
        policeValue.setEnabled(true);
        assuranceValidity.setEnabled(true);
        assuranceName.setEnabled(true);
        update.setVisibility(View.GONE);
        validateUpdate.setVisibility(View.VISIBLE);
        assuranceValidity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Captured by both pickers: the start picker stores its choice here and the end
                // picker uses it as its minimum date, so if no start is set it stays at the
                // current time and the minimum is today.
                final Calendar choosedBeginDate = Calendar.getInstance();
                final Calendar currentDate = Calendar.getInstance();
                final int mYear = currentDate.get(Calendar.YEAR); // current year
                final int mMonth = currentDate.get(Calendar.MONTH); // current month
                final int mDay = currentDate.get(Calendar.DAY_OF_MONTH); // current day

                final DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        choosedBeginDate.set(selectedYear, selectedMonth, selectedDay);
                        // The picker's month is zero-based, hence the +1; day 5 and month index 2
                        // give "05-03-" followed by the year, the day-first form that
                        // toRequestDateFormat later converts.
                        dateDebut = String.format("%02d", selectedDay) + "-" + String.format("%02d", (selectedMonth + 1)) + "-" + selectedYear;

                    }
                }, mYear, mMonth, mDay);
                mDatePicker.setTitle(getString(R.string.Mob_add_community_stating_from_two_dots));
                mDatePicker.show();



                // Dismissal happens both after a date is set and on cancel, so the end picker
                // always follows the start picker.
                mDatePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        final DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                                datefin = String.format("%02d", selectedDay) + "-" + String.format("%02d", (selectedMonth + 1))+ "-"+ selectedYear;
                                // The label shows the day-first strings as stored, without
                                // formatDate, which reads fixed year-first positions.
                                assuranceValidity.setText(Html.fromHtml("<b>" + getString(R.string.Mob_add_community_stating_from_two_dots) + " </b><pre> " + dateDebut + " <br/><b>" + getString(R.string.Mob_to) + " </b><pre>" + datefin));
                            }
                        }, mYear, mMonth, mDay);


                        // Blocks end dates earlier than the chosen start.
                        mDatePicker.getDatePicker().setMinDate(choosedBeginDate.getTimeInMillis());
                        mDatePicker.setTitle(getString(R.string.Mob_add_community_until_two_dots));
                        mDatePicker.show();
                    }
                });
            }
        });

    }

    /**
     * Only when online does it lock the fields, return to view mode, drop the picker listener and
     * post; offline it shows a snackbar and leaves edit mode open so the user can retry.
     */
    @Click(R.id.validateUpdate)
    public void validateBtnClicked()
    {
        if (NetworkUtils.getInstance(getActivity()).isOnline())
        {
            //start progress bar activation
            updateProgress.setVisibility(View.VISIBLE);
            policeValue.setEnabled(false);
            assuranceName.setEnabled(false);
            assuranceValidity.setEnabled(false);
            update.setVisibility(View.VISIBLE);
            validateUpdate.setVisibility(View.GONE);
            mPiecesText.setVisibility(View.GONE);
            mAddAttachementlayout.setVisibility(View.GONE);
            assuranceValidity.setOnClickListener(null);
            //network task
            postData();
        }
        else
        {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }
    }

    /**
     * The fields are already locked by validateBtnClicked when the attachment check fails, so the
     * user presses update again to add one; the entered values stay in the fields.
     */
    private void postData()
    {
        // Test if is there any picture or file attached
        if ((attachedFile == null) && (bitmap == null))
        {
            Toast.makeText(getActivity(), "Pi\u00e9ces justificatives obligatoire", Toast.LENGTH_SHORT).show();
            updateProgress.setVisibility(View.GONE);

        }


        else
        {
            // Pictures Map
            Map<String, Bitmap> bitmaps = new HashMap<>();
            if (bitmap != null)
            {
                // A picture is always sent under the same fixed name, so at most one picture goes
                // with each request.
                bitmaps.put("claim_img.jpeg", bitmap);
            }
            // Files Map
            Map<String, File> files = new HashMap<>();
            if (attachedFile != null)
            {
                // The file is keyed by its own name, the name copyToCache produced.
                files.put(attachedFile.getName(), attachedFile);
            }
            // Overwriting the fields here means onEvent stores the converted year-first strings
            // into the model on success, the form afterViews and formatDate read.
            dateDebut = toRequestDateFormat(dateDebut);
            datefin = toRequestDateFormat(datefin);
            // A new queue is created for each submission and handed to
            // RequestHandler.stopWhenFinished after the request is added.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            // The reply is not read here; it comes back asynchronously as a NetworkTaskStatus
            // event handled by onEvent.
            requestQueue.add(NetworkTasks.updateInsurance(assurance, policeValue.getText().toString(), assuranceName.getText().toString(), dateDebut, datefin, bitmaps, files));
            RequestHandler.stopWhenFinished(requestQueue);
        }
    }


    /**
     * Looks only at the first four characters: a dash there means day-first input, which is parsed
     * and re-formatted year-first; anything else is returned as is. Null or empty input is
     * returned unchanged, and a parse failure also leaves the input unchanged.
     */
    private String toRequestDateFormat(String date)
    {
        String dateResult = date;
        SimpleDateFormat frFormatter = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat enFormatter = new SimpleDateFormat("yyyy-mm-dd");
        if (date != null && !date.equals(""))
        {
            if (date.substring(0, 4).contains("-"))
            {
                try
                {
                    Date parsedDate = frFormatter.parse(date);
                    dateResult = enFormatter.format(parsedDate);
                }
                catch (Exception e)
                {
                }
            }

            else
            {
                dateResult = date;
            }
        }
        return dateResult;
    }

    /**
     * Hides the progress bar for every status event, then acts only on those for TAG. On success
     * the edited values become the model's; on failure a message is shown for the codes "031" (end
     * date must be after today) and "002" (a change request is already pending), and the fields
     * and date strings are reset from the model, discarding the edit.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskStatus event)
    {
        updateProgress.setVisibility(View.INVISIBLE);
        if (event.destination.equalsIgnoreCase(TAG))
        {
            if (event.status)
            {
                Toast.makeText(getContext(), R.string.update_data_done, Toast.LENGTH_SHORT).show();
                assurance.setDATEDEBUT(dateDebut);
                assurance.setDATEFIN(datefin);
                assurance.setNOM(assuranceName.getText().toString());
                assurance.setPOLICE(policeValue.getText().toString());
            }
            else
            {

                if (event.msg.contains("031"))
                {
                    Toast.makeText(getContext(), "La date de fin doit être supérieur à aujourd'hui.", Toast.LENGTH_SHORT).show();
                }
                else if (event.msg.contains("002"))
                {
                    Toast.makeText(getContext(), "Une demande de modification est déjà en cours.", Toast.LENGTH_SHORT).show();
                }
                assuranceName.setText(assurance.getNOM());
                policeValue.setText(assurance.getPOLICE());
                assuranceValidity.setText(Html.fromHtml("<b>" + getString(R.string.Mob_from) + " </b><pre> " + formatDate(assurance.getDATEDEBUT()) + " <br/><b>" + getString(R.string.Mob_to) + " </b><pre>" + formatDate(assurance.getDATEFIN())));
                dateDebut = assurance.getDATEDEBUT();
                datefin = assurance.getDATEFIN();
            }
        }
    }

    /**
     * Turns a "yyyy-MM-dd" date into "dd/MM/yyyy".
     */
    private String formatDate(String date)
    {
        // Reads fixed positions: year 0-4, month 5-7, day 8-10; a string shorter than ten
        // characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
        String year = date.substring(0, 4);
        String mois = date.substring(5, 7);
        String day = date.substring(8, 10);
        return day + "/" + mois + "/" + year;
    }

    //UPLOAD A FILE

    private void selectImage()
    {
        // Offers take picture (index 0), library (index 1) and cancel; the dialog closes after any
        // list entry is chosen.
        Resources res = getResources();
        final CharSequence[] items = new CharSequence[]{res.getString(R.string.Mob_take_a_picture), res.getString(R.string.Mob_library), res.getString(R.string.Mob_action_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {

                if (item == 0)
                {
                    try
                    {
                        dispatchTakePictureIntent();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                }
                else if (item == 1)
                {
                    openPictureDialog();
                }
                else if (item == 3)
                {
                    dialog.dismiss();
                }
            }

        });

        builder.show();
    }


    private void openPictureDialog()
    {
        // The picked image's Uri comes back in onActivityResult under REQUEST_CODE_SELECT_PICTURE
        // and is turned into a thumbnail there.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent,
                getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_PICTURE);
    }

     /* Camera step one : Get Image from camera*/
    private void dispatchTakePictureIntent() throws IOException
    {                                     // Identify the pictures and create file to store it
        // The capture is started only if some activity can handle it; the camera writes the full
        // image into the file passed as EXTRA_OUTPUT.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Identify an app able to handle the image capture to respond(Camera app as an example)
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            File photoFile = null;                 // Create photoFile
            try
            {
                photoFile = createImageFile();
            }
            catch (IOException ex)
            {
                // Error occurred while creating the File
                ex.getMessage();
            }
            // Continue only if the File was successfully created
            if (photoFile != null)
            {
                // The authority must match a FileProvider declared for the app; mCurrentPhotoPath
                // is overwritten by each createImageFile call, so it names the file created for
                // photoURI.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),"fr.brarator.sigh.provider",createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Find the photo
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_CAPTURE);
            }
        }

    }

    // Camera step two : Create the file
    private File createImageFile() throws IOException
    {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds random characters between this prefix and ".jpg", so two shots in
        // the same second still get distinct names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile throws IOException if the file cannot be created in this public Camera
        // folder, and that exception leaves dispatchTakePictureIntent.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = null;                     //Create the file
        image = File.createTempFile(imageFileName, /* prefix */ ".jpg",     /* suffix */storageDir /* directory */
        );

        // The "file:" prefix makes Uri.parse yield a file-scheme Uri for ImageHelper.getThumbnail.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void openFileDialog() {

        // The picked file's Uri returns under REQUEST_CODE_SELECT_FILE and is copied to the cache
        // in onActivityResult.
        Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");

        intent.putExtra("CONTENT_TYPE", "*/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)),
                REQUEST_CODE_SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored, leaving any earlier attachment in place.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_CODE_CAMERA_CAPTURE:
                    try
                    {
                        // Only a thumbnail of the saved photo is kept and sent, not the full file.
                        bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        mCameraImg.setImageBitmap(bitmap);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_SELECT_PICTURE:
                    try
                    {
                        fileUri = data.getData();
                        // Camera and gallery both write bitmap, so the last picture chosen
                        // replaces the previous one.
                        bitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        mCameraImg.setImageBitmap(bitmap);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_SELECT_FILE:
                    fileUri = data.getData();
                    // The picked file is copied into the cache folder under its own name, which is
                    // what is shown and later used as the upload key.
                    try
                    {
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                        mAttachedFileName.setText(attachedFile.getName());
                        mAttachedFileLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    }
                    catch (IOException e)
                    {
                        Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    // Reached for any request code other than the three defined here.
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen under a fixed name through the application's view tracking.
        SighApplication.getInstance().trackScreenView("Assurance Screen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews; without it, status events after the view is
        // gone would reach the cleared view fields.
        EventBus.getDefault().unregister(this);
    }

}
