/*
 * Shows a form for adding an occupant to the tenant's current contract. It collects civility and
 * kinship from two spinners, the names, a birth date from a date picker, and a proof that is
 * either a camera or gallery picture or a picked file. The pickers return through
 * onActivityResult, which stores a thumbnail bitmap or a cached file copy in fields. Submitting
 * validates the form, which also resolves the selected spinner ids, and then queues a multipart
 * request through Volley. The outcome arrives later as an EventBus event, subscribed to between
 * afterViews and onDestroyView, which either warns of a pending request or posts a change to the
 * folder screen.
 */
package fr.brarator.sigh.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.ImageHelper;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.CivilityModel;
import fr.brarator.sigh.models.KinshipTies;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.FileHelper;
import fr.brarator.sigh.utils.MaterialSpinner;
import fr.brarator.sigh.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

@EFragment(R.layout.fragment_add_occupant)

public class AddOccupantFragment extends Fragment {

    /**
     * Compared with each AddOccupantTaskDone event's destination, so only events meant for this
     * screen are handled.
     */
    public static String TAG = "AddOccupantFragment";
    @ViewById(R.id.addOccupentRootView)
    public RelativeLayout mRootView;
    @ViewById(R.id.civility)
    public MaterialSpinner civility;
    @ViewById(R.id.parente)
    public MaterialSpinner parente;
    @ViewById(R.id.birthDate)
    public EditText birthDate;
    @ViewById(R.id.birthFrameToClick)
    public FrameLayout birthFrameToClick;
    @ViewById(R.id.lastName)
    public EditText ed_lastName;
    @ViewById(R.id.name)
    public EditText ed_name;
    @ViewById(R.id.add_claim_attached_file_button)
    public Button mAttachedFileBtn;
    @ViewById(R.id.add_claim_camera_button)
    public Button mCameraBtn;
    @ViewById(R.id.add_claim_attached_file_name)
    TextView mAttachedFileName;
    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout mAttachedFileLayout;
    @ViewById(R.id.add_claim_camera_img)
    ImageView mCameraImg;

    /**
     * Filled in afterViews from the shared manager and read again by isDataValid to turn spinner
     * positions into ids.
     */
    private ArrayList<CivilityModel> civilityList;
    private ArrayList<KinshipTies> parenteList;
    /**
     * Set by createImageFile with a "file:" prefix, so Uri.parse in the camera result yields a
     * file Uri for the saved photo.
     */
    private String mCurrentPhotoPath;
    /**
     * Static, so the last picked Uri is shared by every instance of this fragment and is
     * overwritten by each gallery or file pick.
     */
    private static Uri fileUri = null;
    /**
     * The proof picture, a thumbnail from the camera or gallery result. isDataValid requires this
     * or attachedFile, and the upload sends it under the name claim_img.jpeg.
     */
    Bitmap bitmap;
    /**
     * Cache copy of a picked document, which is sent keyed by its own file name.
     */
    File attachedFile;

    /**
     * Request codes that onActivityResult switches on. Any other code that arrives with RESULT_OK
     * shows the error toast.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;
    /**
     * Request value of the birth date, set only by the date picker, so isDataValid flags it until
     * a date is chosen.
     */
    private String birthday;
    /**
     * Server ids of the chosen kinship and civility, filled by isDataValid rather than by the
     * spinner listener.
     */
    private String idParentLink;
    private String idCivility;

    /**
     * Returns the subclass because it inflates the layout, binds the annotated views and wires the
     * clicks; a bare instance would leave those fields null.
     */
    static AddOccupantFragment_ newInstance() {
        return new AddOccupantFragment_();

    }


    /**
     * Runs once the views are bound, which happens each time the view is created. The registration
     * is guarded because EventBus throws when the same subscriber registers twice.
     */
    @AfterViews
    public void afterViews() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        parenteList = BraratorLocataireManager.getInstance().getKinshipTies();
        ArrayAdapter<KinshipTies> adp = new ArrayAdapter<KinshipTies>(getContext(), android.R.layout.simple_spinner_item, parenteList);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        parente.setAdapter(adp);

        // Both spinners share one listener, and its only effect is to clear the red error borders.
        parente.setOnItemSelectedListener(listener);
        civilityList = BraratorLocataireManager.getInstance().getCivilities();
        ArrayAdapter<CivilityModel> civilityAdapter = new ArrayAdapter<CivilityModel>(getContext(), android.R.layout.simple_spinner_item, civilityList);
        civilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        civility.setAdapter(civilityAdapter);
        civility.setOnItemSelectedListener(listener);


        // The two proof buttons open a file picker or a camera/gallery choice; both results come
        // back through onActivityResult.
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
     * Build the dialog for select image from camera or local gallery
     */
    private void selectImage() {
        Resources res = getResources();
        final CharSequence[] items;
        items = new CharSequence[]{
                res.getString(R.string.Mob_take_a_picture),
                res.getString(R.string.Mob_library),
                res.getString(R.string.Mob_action_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
        // alert box title
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        //  set alert box icon
        builder.setIcon(R.drawable.camera_icon);

        // if user choose take or browse from dialog item
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Item indexes follow the items array: 0 is camera, 1 is library, 2 is cancel. No
                // index 3 exists, so choosing cancel relies on the dialog closing by itself after
                // an item is picked. Without the camera permission the capture would throw, so it is
                // asked for instead.
                if (item == 0 && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, Constants.CAMERA_PERMISSION);
                } else if (item == 0) {
                    try {
                        // An IOException from creating the photo file is only printed, so the
                        // dialog closes without a capture.
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                else if (item == 1) {
                    openPictureDialog();
                } else if (item == 3) {

                    dialog.dismiss();
                }
            }
        });
        // show the generated dialog
        builder.show();
    }

    private void openPictureDialog() {
        // Picks from external image content, narrowed to image types; the picked Uri returns in
        // the data of the REQUEST_CODE_SELECT_PICTURE result.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_PICTURE);
    }

    /**
     * open camera, saving the picture in the external DCIM/Camera directory
     *
     * @throws IOException
     */

    private void dispatchTakePictureIntent() throws IOException {
        // The capture starts only if some activity handles it; otherwise this method does nothing
        // and no result arrives.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();

            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.getMessage();

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // The FileProvider authority wraps the file so the camera app may write to it. The
                // file passed here is the one whose path createImageFile last stored in
                // mCurrentPhotoPath, and the camera result reads that path.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "fr.brarator.sigh.provider",
                        createImageFile());

                // With EXTRA_OUTPUT the camera writes the full photo to that Uri, so the image is
                // read from the file and not from the result Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_CAPTURE);
            }
        }
    }

    /**
     * Create a file in external DCIM folder
     *
     * @return image file
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // A timestamp down to the second, plus the random suffix from createTempFile, keeps names
        // unique. The file is created empty in DCIM/Camera, and that folder must already exist or
        // createTempFile throws.
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }


    /**
     * open select file dialog and get data from external storage
     */
    private void openFileDialog() {
        // Uses a custom pick action with a wildcard CONTENT_TYPE extra. The result returns as
        // REQUEST_CODE_SELECT_FILE, with the picked Uri in its data.
        Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        intent.putExtra("CONTENT_TYPE", "*/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_FILE);
    }

    @Click(R.id.birthFrameToClick)
    public void birthClicked() {
        // The picker opens on today's date. DatePickerDialog takes a zero-based month, as Calendar
        // returns it.
        Calendar currentDate = Calendar.getInstance();
        int mYear = currentDate.get(Calendar.YEAR);
        int mMonth = currentDate.get(Calendar.MONTH);
        int mDay = currentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
                // The display text is day-month-year with the month made one-based, so day 5 of
                // month index 2 shows as 5-3- followed by the year.
                birthDate.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                try {

                    SimpleDateFormat dt = new SimpleDateFormat("yyyy-mm-dd");
                    // The request value is built year first and passed through the formatter. A
                    // parse failure is only printed, which leaves this unformatted text in
                    // birthday.
                    birthday = "" + selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                    Date date = dt.parse(birthday);
                    birthday = dt.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.e("ggggg", birthday);

            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();

    }

    @Click(R.id.add)
    public void addOccupantClicked() {

        // isDataValid runs only when online, because && stops at the first false. It must run
        // before params are built, since it also sets idParentLink and idCivility. The else branch
        // covers both the offline case and the invalid-input case.
        if (NetworkUtils.getInstance(getActivity()).isOnline() && isDataValid()) {
            // Clears the errors left from an earlier failed attempt.
            ed_lastName.setError(null);
            ed_name.setError(null);
            birthDate.setError(null);

            Map<String, String> params = new HashMap<String, String>();
            // Sends the id of the contract at the tenant's current contract position.
            params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
            params.put("idParentLink", idParentLink);
            params.put("idCivility", idCivility);
            params.put("lastName", ed_lastName.getText().toString());
            params.put("firstName", ed_name.getText().toString());
            params.put("birthday", birthday);
            // The picture part is always named claim_img.jpeg, matching the key in the bitmaps map
            // below, even when only a file is attached.
            params.put("filename", "claim_img.jpeg");
            Log.e("ggggg", birthday);
            Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
            if (bitmap != null)
                bitmaps.put("claim_img.jpeg", bitmap);

            Map<String, File> files = new HashMap<String, File>();
            if (attachedFile != null) {
                files.put(attachedFile.getName(), attachedFile);
            }

            // A new queue is made for each submission, and nothing here waits on the request.
            // onEvent handles the AddOccupantTaskDone events that are addressed to TAG.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(NetworkTasks.addOccupant(params, bitmaps, files));
        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }

    }

    /**
     * Checks every rule instead of stopping at the first, so all failing fields are marked at
     * once. Empty names or birthday get an error text, an unchosen spinner at position 0 gets a
     * red border, and a missing proof shows a toast.
     */
    private boolean isDataValid() {
        boolean isValid = true;
        if (TextUtils.isEmpty(ed_lastName.getText().toString()) || ed_lastName.getText().toString() == null) {
            ed_lastName.setError(getString(R.string.error_field_required));
            isValid = false;

        }
        if (TextUtils.isEmpty(ed_name.getText().toString()) || ed_name.getText().toString() == null) {
            ed_name.setError(getString(R.string.error_field_required));
            isValid = false;

        }
        if (TextUtils.isEmpty(birthday) || birthday == null) {
            birthDate.setError(getString(R.string.error_field_required));
            isValid = false;

        }


        if (civility.getSelectedItemPosition() == 0) {

            civility.setBackgroundResource(R.drawable.bg_red_border);
            isValid = false;


        }
        if (parente.getSelectedItemPosition() == 0) {

            parente.setBackgroundResource(R.drawable.bg_red_border);
            isValid = false;


        }
        if (attachedFile == null && bitmap == null) {
            Toast.makeText(getActivity(), " Pièce(s) justificative(s) obligatoire(s)", Toast.LENGTH_SHORT).show();

            isValid = false;
        }


        // Spinner position 0 is the hint, so list indexes are shifted by one
        try {
            // Choosing position 3 reads index 2. At position 0 the index is -1, the thrown
            // exception is ignored, and the ids keep their earlier values while isValid is already
            // false.
            idParentLink = parenteList.get(parente.getSelectedItemPosition() - 1).getId();
            idCivility = civilityList.get(civility.getSelectedItemPosition() - 1).getId();
        } catch (Exception e) {

        }


        return isValid;
    }

    /**
     * Any selection on either spinner resets both borders, which undoes the red marking set by
     * isDataValid.
     */
    AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            parente.setBackgroundResource(R.drawable.edit_text_blue_border);


            civility.setBackgroundResource(R.drawable.edit_text_blue_border);


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Click(R.id.cancel)
    public void cancelBtnClicked() {
        // Returns to the previous back stack entry without sending anything.
        getFragmentManager().popBackStack();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the application's tracking on every resume.
        SighApplication.getInstance().trackScreenView("Add Occupant Screen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so events stop arriving once the view is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ApplicationEvents.AddOccupantTaskDone event) {
        // Events for other screens are ignored. The pending-request message is matched by its
        // exact text, ignoring case; any other message counts as success and asks, through another
        // event, to show the folder screen.
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.msg.equalsIgnoreCase("There's already a request")) {
                Toast.makeText(getContext(), "Vous avez déja une demande en cours !", Toast.LENGTH_SHORT).show();

            } else {
                MyFolderFragment_ myFolderFragment = new MyFolderFragment_();
                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myFolderFragment));

            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, which leaves any earlier bitmap or file in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_CAPTURE:
                    try {
                        // The success toast below shows even when loading the thumbnail fails,
                        // because the exceptions are only printed.
                        bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        mCameraImg.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();

                    break;
                case REQUEST_CODE_SELECT_PICTURE:
                    try {
                        // A null data Intent throws here and is caught by the broad handler, yet
                        // the success toast still shows.
                        fileUri = data.getData();

                        bitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        mCameraImg.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();

                    break;
                case REQUEST_CODE_SELECT_FILE:
                    try {
                        fileUri = data.getData();

                        // A content Uri's path is no file on disk, so the picked file is copied
                        // into the cache folder first.
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                        // The file name is shown and the attachment row is revealed only after the
                        // copy succeeds.
                        mAttachedFileName.setText(attachedFile.getName());
                        mAttachedFileLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }


                    break;

                default:
                    // Reached only with RESULT_OK for a request code this fragment did not start.
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    }
}
