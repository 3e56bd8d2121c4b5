/*
 * Builds a claim-entry screen from four cascading spinners (category, type, kind, reason), a
 * three-column availability calendar with hour slots, a comment field that can be read aloud, and
 * an optional picture and attached file. Choosing an item in one spinner rebuilds the next spinner
 * from the manager's category tree, using the positions kept in posCategory and posType. Validate
 * checks the network and isValidData, then opens a confirmation dialog; preparing that dialog
 * fills selectedDays, which postData later reads, so the dialog must be set up before posting.
 * postData sends the claim through a Volley queue, and onEvent reacts to AddClaimTaskDone on the
 * EventBus: it closes the progress dialog, leaves the screen, puts the new model first in the
 * cached claims and asks for the claim monitor. Camera, gallery and file picker results come back
 * through onActivityResult, which keeps a thumbnail bitmap or a cached File for the upload.
 */
package fr.brarator.sigh.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.CustomProgressDialog;
import fr.brarator.library.ImageHelper;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.adapters.AvailabilitiesListAdapter;
import fr.brarator.sigh.adapters.CalendarGridAdapter;
import fr.brarator.sigh.adapters.DateAdapter;
import fr.brarator.sigh.adapters.HoursListAdapter;
import fr.brarator.sigh.adapters.RecyclerAdapter;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ClaimCategoryModel;
import fr.brarator.sigh.models.ClaimKindsModel;
import fr.brarator.sigh.models.ClaimModel;
import fr.brarator.sigh.models.ClaimReasonModel;
import fr.brarator.sigh.models.ClaimTypesModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.FileHelper;
import fr.brarator.sigh.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.addclaimfragment)
public class AddClaimFragment extends Fragment {
    // File Manager
    private static Uri fileUri = null;
    private final Context context;
    /**
     * These codes tell onActivityResult which launched activity is answering, so the three values
     * must stay distinct.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;
    @ViewById(R.id.add_claim_cancel_btn)
    public Button mCancelButton;
    @ViewById(R.id.add_claim_validate_btn)
    public Button mValidateBtn;
    @ViewById(R.id.add_claim_camera_button)
    public Button mCameraBtn;
    @ViewById(R.id.add_claim_calendar_month)
    public TextView mCalendarMonth;
    @ViewById(R.id.add_claim_spinner_categories)
    public Spinner categoriesSpinner;
    @ViewById(R.id.add_claim_spinner_types)
    public Spinner typeSpinner;
    @ViewById(R.id.add_claim_spinner_kinds)
    public Spinner kindSpinner;
    @ViewById(R.id.add_claim_spinner_reasons)
    public Spinner reasonsSpinner;
    @ViewById(R.id.custom_confirmation_dialog_message)
    public TextView comment;
    /**
     * Each list backs one spinner, and because position 0 of every spinner is a hint, spinner
     * position p maps to list index p - 1.
     */
    ArrayList<ClaimCategoryModel> claimCategoryModel;
    ArrayList<ClaimTypesModel> claimTypeModel;
    ArrayList<ClaimKindsModel> claimKindsModel;
    ArrayList<ClaimReasonModel> claimReasonsModel;
    public CustomProgressDialog mProgressDialog;
    @ViewById(R.id.add_claim_comment)
    public EditText mComment;
    @ViewById(R.id.add_claim_spinner_reasons_label)
    public TextView reasonLabel;
    @ViewById(R.id.add_claim_spinner_categories_label)
    public TextView categoryLabel;
    @ViewById(R.id.add_claim_spinner_types_label)
    public TextView typeLabel;
    @ViewById(R.id.add_claim_spinner_kinds_label)
    public TextView kindLabel;
    @ViewById(R.id.add_claim_attached_file_button)
    public Button mAttachedFileBtn;
    @ViewById(R.id.add_claim_camera_img)
    ImageView mCameraImg;
    @ViewById(R.id.addClaimRootView)
    public RelativeLayout mRootView;
    /**
     * Thumbnail from the camera or gallery; when it is non-null, postData uploads it under the
     * name claim_img.jpeg.
     */
    Bitmap bitmap;
    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout mAttachedFileLayout;
    @ViewById(R.id.add_claim_attached_file_name)
    TextView mAttachedFileName;
    @ViewById(R.id.action_bar_title)
    public TextView mTitle;
    /**
     * Cached copy of the picked file; when it is non-null, postData uploads it under its own file
     * name.
     */
    File attachedFile;
    @ViewById(R.id.add_claim_availability_comment)
    EditText mAvailabilityComment;
    /**
     * Built by postData and kept until onEvent inserts it at the head of the cached claims list.
     */
    ClaimModel model;
    private TextToSpeech textToSpeech;
    /**
     * False until setTextToSpeechLanguage finds that the current locale is usable; speakOut does
     * nothing while it is false.
     */
    private boolean ready;
    private ClaimModel claimModel;
    /**
     * Holds the 20 calendar days, the three days shown as grid columns and the displayed year and
     * month; the grid, the date strip, validation and the confirmation dialog all read it.
     */
    private DateAdapter dateObject;
    @ViewById(R.id.add_claim_calendar_gridView)
    public GridView mGridView;
    @ViewById(R.id.add_claim_calendar_listView)
    public ListView mListView;
    @ViewById(R.id.add_claim_calendar_recyclerView)
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLinearLayoutManager;
    /**
     * URI string with a "file:" prefix for the file handed to the camera; onActivityResult reads
     * it back to load the thumbnail.
     */
    private String mCurrentPhotoPath;
    /**
     * Days with at least one chosen hour, keyed 0 to n-1; initConfirmationDialog fills it and
     * postData reads it, so it is only ready once the dialog has been prepared.
     */
    private Map<Integer, DateAdapter.Day> selectedDays;
    {
        context = getContext();
    }

    /**
     * Positions last chosen in the category and type spinners; 0 is the hint row, which the lookup
     * methods treat as "nothing chosen".
     */
    int posCategory = 0, posType = 0;
    /**
     * camera and file picker callback
     * */

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled picker, changes no state and shows no toast.
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case REQUEST_CODE_SELECT_FILE:
                    fileUri = data.getData();
                    // A content URI's path is no path on disk, so the picked file is copied into
                    // the cache folder. postData later sends this File under its own name.
                    try {
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    mAttachedFileName.setText(attachedFile.getName());
                    mAttachedFileLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                // A gallery pick keeps only a thumbnail bitmap, with no File, so the upload sends
                // it through the bitmap map rather than the file map.
                case REQUEST_CODE_SELECT_PICTURE:
                    try {
                        fileUri = data.getData();
                        bitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        mCameraImg.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_CAMERA_CAPTURE:
                    try {
                        // mCurrentPhotoPath was set by createImageFile before the camera started,
                        // and it points to the full-size file the camera wrote.
                        bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        mCameraImg.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @AfterViews
    public void afterViews() {
        // Asks the hosting screen, through the bus, to show this screen's title.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_add_claim_activity_title));

        // onDestroyView stops the listening; the guard keeps a second call from registering the
        // same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // dateObject must exist before initGridView and initRecyclerView run, because both read
        // from and write to it; initRecyclerView also sets its year, month and the 20 days.
        dateObject = new DateAdapter(getResources().getStringArray(R.array.Mob_hours));
        initListView();
        initGridView();
        initRecyclerView();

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

        // The category spinner is filled first, because the NFC branch below selects positions in
        // it.
        ClaimCategory();

        // With come_from_nfc set to true, the cascade is filled with fixed positions: types of
        // category position 2 (list index 1), kinds of type position 3, then reasons of kind
        // position 4. These calls run before the listeners below are attached, so each list is
        // built directly rather than through the selection cascade.
        if (getArguments() != null && getArguments().containsKey("come_from_nfc")){
            boolean myValue= getArguments().getBoolean("come_from_nfc");
            if (myValue){
                ClaimTypes(2);
                ClaimKinds(3, 2);
                ClaimReasons(4,2,3);
                categoriesSpinner.setSelection(2,true);
                typeSpinner.setSelection(3,true);
                kindSpinner.setSelection(4,true);
                reasonsSpinner.setSelection(6,true);
            }
        }

        // A new category rebuilds the type list; posCategory is stored first so the type and kind
        // listeners use it afterwards.
        categoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                posCategory = pos;
                ClaimTypes(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // posCategory must already hold the current category for the kind lookup to use the
                // right branch.
                ClaimKinds(pos, posCategory);
                posType = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Relies on posCategory and posType, which the two listeners above recorded, to walk down
        // to the chosen kind.
        kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ClaimReasons(pos, posCategory, posType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mValidateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, only a snackbar on the root view appears and no dialog opens.
                if (NetworkUtils.getInstance(getActivity()).isOnline()) {
                    if (isValidData()) {
                        // A new dialog is inflated on each click, so its views and listeners are
                        // never reused between attempts.
                        final Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_claim_confirmation_dialog);

                        ImageView cancelImg = (ImageView) dialog.findViewById(R.id.custom_confirmation_dialog_cancel_img);
                        cancelImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        Button cancelBtn = (Button) dialog.findViewById(R.id.custom_confirmation_dialog_cancel_btn);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        Button validateBtn = (Button) dialog.findViewById(R.id.custom_confirmation_dialog_validate_btn);
                        validateBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // postData runs before dismiss, and it depends on selectedDays,
                                // which initConfirmationDialog filled when this dialog was set up.
                                postData();
                                dialog.dismiss();
                            }
                        });

                        // Must run before the dialog can be confirmed, because it computes
                        // selectedDays for postData.
                        initConfirmationDialog(dialog);

                        dialog.show();

                    }
                } else {
                    NetworkUtils.showNetworkSnackBar(mRootView);
                }
            }
        });


        // A tap released on the right-hand compound drawable starts speech. Returning true
        // consumes that touch, so the EditText does not also handle it; any other touch returns
        // false and is handled normally.
        mComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right drawable.
                final int DRAWABLE_RIGHT = 2;
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: with getRight() at 1000 and a 64 px wide drawable, a release at raw
                    // x 936 or more counts as a tap on the icon.
                    if (event.getRawX() >= (mComment.getRight() - mComment.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        speakOut();
                        consumed = true;
                    }
                }
                return consumed;
            }
        });

        // Built with the application context; onInit calls setTextToSpeechLanguage whatever the
        // status, and that call decides ready.
        textToSpeech = new TextToSpeech(getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                setTextToSpeechLanguage();
            }
        });
    }

    /**
     * Shows the comment as a toast and speaks it; QUEUE_FLUSH cuts off anything still being
     * spoken, and a random UUID serves as the utterance id.
     */
    private void speakOut() {
        if (ready)
        {
            String toSpeak = mComment.getText().toString();
            Toast.makeText(getContext(),toSpeak,Toast.LENGTH_SHORT).show();
            String utteranceId=UUID.randomUUID().toString();
            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    /**
     * ready becomes true only when a locale exists and setLanguage reports neither missing data
     * nor an unsupported language.
     */
    private void setTextToSpeechLanguage() {
        Locale language = getResources().getConfiguration().locale;
        if(language==null){
            ready=false;
        }else{
            int result = textToSpeech.setLanguage(language);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ready=false;
            } else {
                ready=true;
            }
        }
    }


    @Click(R.id.add_claim_cancel_btn)
    public void CancelClicked() {
        // Leaves the screen by popping the back stack, with no confirmation, and discards
        // everything entered.
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /**
     * Parse the model and param data, and make the request
     */
    @SuppressLint("ShowToast")
    private void postData() {

        // A fresh model is built on each submit, and it replaces the one onEvent would add.
        model = new ClaimModel();
        BraratorLocataireManager braratorManager = BraratorLocataireManager.getInstance();

        // The progress dialog is made once and reused; onEvent dismisses it, so onEvent relies on
        // postData having run first.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(getContext());
        }
        mProgressDialog.show();

        Map<String, String> params = new HashMap<>();
        // The contract id comes from the tenant's contract at the manager's current contract
        // position, and the same id is stored in the model.
        params.put("idContract", braratorManager.getTenant().getContrats().get(braratorManager.getContractPosition()).getId());
        params.put("comments", mComment.getText().toString());

        // sets data for model
        model.setID_CONTRACT(braratorManager.getTenant().getContrats().get(braratorManager.getContractPosition()).getId());
        model.setCOMMENT(mComment.getText().toString());
        // The "- 1" skips the hint row; for example, spinner position 3 picks list index 2.
        String idCategorie = claimCategoryModel.get(categoriesSpinner.getSelectedItemPosition() - 1).getID();
        String idKind = claimKindsModel.get(kindSpinner.getSelectedItemPosition() - 1).getID();
        String idReason = claimReasonsModel.get(reasonsSpinner.getSelectedItemPosition() - 1).getID();
        String idType = claimTypeModel.get(typeSpinner.getSelectedItemPosition() - 1).getID();

        int slot = 0;
        // Each selected day is checked for five hour slots. A day with year Y, month index 0, day
        // number 5 and hour H becomes "Y-01-05_H", because Calendar months start at 0. Two days
        // with two hours each give keys availabilityDates_0 through availabilityDates_3.
        for (DateAdapter.Day d : selectedDays.values()) {
            for (int i = 0; i < 5; i++) {
                if (d.getHour(i) != null) {
                    model.setAVAILABILITY(d.getYear() + "-" + String.format("%02d", (d.getMonth() + 1)) + "-" + String.format("%02d", (d.getNumber())) + "_" + d.getHour(i));
                    // The keys are numbered in sequence over all the chosen days and slots.
                    params.put("availabilityDates_" + slot++, d.getYear() + "-" + String.format("%02d", (d.getMonth() + 1)) + "-" + String.format("%02d", (d.getNumber())) + "_" + d.getHour(i));
                }
            }
        }
        params.put("availabilityComments", mAvailabilityComment.getText().toString());
        params.put("idCategory", idCategorie);
        params.put("idType", idType);
        // The server receives the kind under the key idNature.
        params.put("idNature", idKind);
        params.put("idReason", idReason);

        // The model keeps display labels rather than ids, so the claims list can show the new
        // claim without reloading; the kind label goes into MOTIF.
        model.setTYPE(claimTypeModel.get(typeSpinner.getSelectedItemPosition() - 1).getLIBELLE());
        model.setCATEGORY(claimCategoryModel.get(categoriesSpinner.getSelectedItemPosition() - 1).getLIBELLE());
        model.setMOTIF(claimKindsModel.get(kindSpinner.getSelectedItemPosition() - 1).getLIBELLE());

        model.setSTATUS("1");

        // At most one picture, under a fixed name, and one file, under its own name, go into the
        // multipart maps.
        Map<String, Bitmap> bitmaps = new HashMap<>();
        if (bitmap != null) {
            bitmaps.put("claim_img.jpeg", bitmap);
        }

        Map<String, File> files = new HashMap<>();
        if (attachedFile != null) {
            files.put(attachedFile.getName(), attachedFile);
        }

        // A new queue is created for each submit; the outcome is not read here, and onEvent
        // handles it when AddClaimTaskDone is posted.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.postClaimData(params, bitmaps, files));
    }

    /**
     * Initialize confirmation dialog
     *
     * @param dialog The dialog to handle
     */
    private void initConfirmationDialog(Dialog dialog) {

        // This local variable refers to the dialog's view and hides the field of the same name.
        TextView comment = (TextView) dialog.findViewById(R.id.custom_confirmation_dialog_message);

        // set type, kind, reason
        String claimDetails = String.format(getResources().getString(R.string.Mob_my_claim_category_type_king_reason),
                typeSpinner.getSelectedItem().toString(),
                kindSpinner.getSelectedItem().toString(),
                reasonsSpinner.getSelectedItem().toString());
        // The format string gets the type, kind and reason labels in that order; the category is
        // not passed.
        comment.setText(claimDetails);

        // set availability comment
        TextView availabilityComment = (TextView) dialog.findViewById(R.id.custom_confirmation_dialog_comment);
        // The text shown here is taken from mComment.
        availabilityComment.setText(mComment.getText());

        // Availabilities list
        selectedDays = new HashMap();
        int i = 0;
        for (DateAdapter.Day d : dateObject.getDays().values()) {
            if (d.getNbHours() > 0) {
                selectedDays.put(i, d);
                i++;
            }
        }

        AvailabilitiesListAdapter adapter = new AvailabilitiesListAdapter(getContext(), selectedDays);
        ListView availabilities = (ListView) dialog.findViewById(R.id.custom_confirmation_dialog_availabilities);
        availabilities.setAdapter(adapter);
    }

    /**
     * DISPLAYING SPINNER VALUES
     **/

    private void ClaimCategory() {
        // Fills the category spinner with a hint row followed by category labels from the manager.
        List<String> alist = new ArrayList<String>();
        claimCategoryModel = new ArrayList<ClaimCategoryModel>();
        alist.add(getActivity().getString(R.string.Mob_my_claim_category));

        int nbCat = 0;
        claimCategoryModel = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject();
        // The loop stops once nbCat reaches 2, so at most two categories are listed; with five
        // categories, the spinner shows the hint and the first two.
        for (ListIterator<ClaimCategoryModel> itr = claimCategoryModel.listIterator(); itr.hasNext() && nbCat != 2; nbCat++) {
            alist.add(itr.next().getLIBELLE());
        }

        ArrayAdapter<String> catAdapter = initSpinnerValues(alist);
        // Drop down layout style - list view with radio button
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categoriesSpinner.setAdapter(catAdapter);
    }

    private void ClaimTypes(int pos) {
        // The list starts empty, so a hint position (pos 0) leaves only the hint row in the type
        // spinner.
        claimTypeModel = new ArrayList<ClaimTypesModel>();
        List<String> alist = new ArrayList<String>();
        alist.add(getActivity().getString(R.string.Mob_my_claim_concerns));

        if (pos > 0) {
            claimTypeModel = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject().get(pos - 1).getType();
        }
        // next() advances the iterator and previousIndex() then gives the index of the element
        // just returned, so each label is appended in order; println writes each model to standard
        // output.
        for (ListIterator<ClaimTypesModel> itr = claimTypeModel.listIterator(); itr.hasNext(); ) {
            System.out.println(itr.next());
            alist.add(claimTypeModel.get(itr.previousIndex()).getLIBELLE());
        }
        ArrayAdapter<String> catAdapter = initSpinnerValues(alist);
        // Drop down layout style - list view with radio button
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(catAdapter);
    }

    private void ClaimKinds(int pos, int posCategory) {
        // Kinds are looked up only when both the category and the type are real entries; otherwise
        // the spinner shows only its hint.
        claimKindsModel = new ArrayList<ClaimKindsModel>();
        List<String> alist = new ArrayList<String>();

        if (posCategory > 0 && pos > 0) {
            claimKindsModel = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject()
                    .get(posCategory - 1).getType().get(pos - 1).getKind();
        }
        alist.add(getActivity().getString(R.string.Mob_my_claim_kind));
        for (ListIterator<ClaimKindsModel> itr = claimKindsModel.listIterator(); itr.hasNext(); ) {
            System.out.println(itr.next());
            alist.add(claimKindsModel.get(itr.previousIndex()).getLIBELLE());
        }

        ArrayAdapter<String> catAdapter = initSpinnerValues(alist);

        // Drop down layout style - list view with radio button
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        kindSpinner.setAdapter(catAdapter);
    }

    private void ClaimReasons(int pos, int posCategory, int posType) {
        claimReasonsModel = new ArrayList<ClaimReasonModel>();
        List<String> alist = new ArrayList<String>();

        // Indexes category, type and kind, each minus 1 for the hint row, down to that kind's
        // reason list.
        if (pos > 0 && posCategory > 0 && posType > 0 && pos > 0) {
            claimReasonsModel = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject()
                    .get(posCategory - 1).getType().get(posType - 1).getKind().get(pos - 1).getReason();
        }

        // A kind with no reason list gets an empty one, so the reason spinner shows only its hint.
        if (claimReasonsModel == null) {
            claimReasonsModel = new ArrayList<ClaimReasonModel>();
        }
        alist.add(getActivity().getString(R.string.Mob_my_claim_reason));
        for (ListIterator<ClaimReasonModel> itr = claimReasonsModel.listIterator(); itr.hasNext(); ) {
            System.out.println(itr.next());
            alist.add(claimReasonsModel.get(itr.previousIndex()).getLIBELLE());
        }
        ArrayAdapter<String> catAdapter = initSpinnerValues(alist);

        // Drop down layout style - list view with radio button
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        reasonsSpinner.setAdapter(catAdapter);
    }

    /**
     * Collects every error instead of stopping at the first one, recolors each spinner label red
     * or dark gray, and shows all messages together in one toast. A spinner counts as unset when
     * its selected item equals the Mob_select_problem_text string.
     */
    private boolean isValidData() {

        boolean valid = true;
        Boolean hasError = false;
        String errorMsg = "";
        Resources res = getResources();

        if (categoriesSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_select_problem_text))) {
            errorMsg += "- " + getResources().getString(R.string.Mob_error_the_claim_category_is_mandatory) + " !\n";
            categoryLabel.setTextColor(res.getColor(R.color.color_red));
            hasError = true;
        } else {
            categoryLabel.setTextColor(res.getColor(R.color.color_dark_gray));
        }

        if (typeSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_select_problem_text))) {
            errorMsg += "- " + getResources().getString(R.string.Mob_error_the_claim_type_is_mandatory) + " !\n";
            typeLabel.setTextColor(res.getColor(R.color.color_red));
            hasError = true;
        } else {
            typeLabel.setTextColor(res.getColor(R.color.color_dark_gray));
        }

        if (kindSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_select_problem_text))) {
            errorMsg += "- " + getResources().getString(R.string.Mob_error_the_claim_kind_is_mandatory) + " !\n";
            kindLabel.setTextColor(res.getColor(R.color.color_red));
            hasError = true;
        } else {
            kindLabel.setTextColor(res.getColor(R.color.color_dark_gray));
        }

        if (reasonsSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_select_problem_text))) {
            errorMsg += "- " + getResources().getString(R.string.Mob_error_the_cliam_reason_is_mandatory) + " !\n";
            reasonLabel.setTextColor(res.getColor(R.color.color_red));
            hasError = true;
        } else {
            reasonLabel.setTextColor(res.getColor(R.color.color_dark_gray));
        }

        // An empty comment sets an error on the field itself rather than on a label.
        if (mComment.getText().toString().isEmpty()) {
            errorMsg += getString(R.string.comment_required_text);
            mComment.setError(getString(R.string.comment_required));
            hasError = true;
        } else {
            typeLabel.setTextColor(res.getColor(R.color.color_dark_gray));
        }

        // Counts days across all of dateObject, not just the three shown, that have at least one
        // chosen hour; at least one such day is required.
        int i = 0;
        for (DateAdapter.Day d : dateObject.getDays().values()) {
            if (d.getNbHours() > 0)
                i++;
        }

        if (i == 0) {
            errorMsg += "- " + getResources().getString(R.string.Mob_error_you_must_choose_an_availability) + " !\n";
            hasError = true;
        }

        if (hasError) {
            Toast toast = Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG);
            // The message TextView inside the toast's default view is recolored orange before the
            // toast is shown.
            TextView msg = (TextView) toast.getView().findViewById(android.R.id.message);
            msg.setTextColor(getResources().getColor(R.color.color_orange));
            toast.show();
        }
        // valid never changes, so the result is simply the opposite of hasError.
        return (hasError) ? false : valid;
    }

    /**
     * Open dialog that allow to choose the location of selected file.
     */
    private void openFileDialog() {
        Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        intent.putExtra("CONTENT_TYPE", "*/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Open dialog that allow to choose the source of the picture.
     */
    private void selectImage() {

        // Item 0 starts the camera and item 1 the gallery; clicking any list item closes the
        // AlertDialog.
        final CharSequence[] items = {getResources().getString(R.string.Mob_take_a_picture), getResources().getString(R.string.Mob_library), getResources().getString(R.string.Mob_action_cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));

        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // An IOException from preparing the camera is only printed, and the dialog closes
                // with nothing else happening.
                try {
                    if (item == 0) {
                        dispatchTakePictureIntent();
                    } else if (item == 1) {
                        openPictureDialog();
                    } else if (item == 3) {
                        dialog.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens picture dialog.
     */
    private void openPictureDialog() {
        // Picks from the external image store; the result comes back under
        // REQUEST_CODE_SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_PICTURE);
    }

    /**
     * Sets the listviews.
     */
    private void initListView() {
        // Five rows of 49 dp minus 6 px, the same height the grid gets, so the hour labels line up
        // with the grid rows; at a scale of 2.0 this is 98 * 5 - 6 = 484 px.
        int height = convertDpToPx(49) * 5 - 6;
        mListView.setAdapter(new HoursListAdapter(getContext(), getResources().getStringArray(R.array.Mob_hours)));
        ViewGroup.LayoutParams listParams = mListView.getLayoutParams();
        listParams.height = height;
        mListView.setLayoutParams(listParams);
    }


    private void initGridView() {
        // Fifteen cells form 5 hour rows by 3 day columns; the cell contents come from dateObject
        // through onDayChanged, not from this array.
        String[] mTab = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        mGridView.setAdapter(new CalendarGridAdapter(getContext(), mTab));

        ViewGroup.LayoutParams gridParams = mGridView.getLayoutParams();
        gridParams.height = convertDpToPx(49) * 5 - 6;

        mGridView.setLayoutParams(gridParams);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position p maps to column p % 3 (the shown day) and row p / 3 (the hour slot);
                // position 7 gives column 1, row 2.
                int col = position % 3;
                int pos = (position - col) / 3;
                if (dateObject.isSelected(col, pos)) {
                    dateObject.deselect(col, pos);
                } else {
                    dateObject.select(col, pos);
                }
                // Redraws every checkbox from dateObject after the toggle, so the grid always
                // mirrors the model.
                onDayChanged();
            }
        });
    }


    /**
     * Occurs when selected day is changed.
     */
    private void onDayChanged() {
        // For each of the three columns k, cell j * 3 + k, which matches the click mapping, is
        // redrawn: its checkbox is checked when the day has hour j, and a disabled day gets a
        // disabled checkbox and a half-transparent layout. All 15 grid children must be laid out,
        // since getChildAt is used on each.
        int firstDay = mLinearLayoutManager.findFirstVisibleItemPosition();
        String[] mTab = getResources().getStringArray(R.array.Mob_hours);

        int k = 0, columns = 3;
        // i only bounds the loop to three passes; k chooses the selected day and the column.
        for (int i = firstDay + 1; i < firstDay + 4; i++) {
            DateAdapter.Day d = dateObject.getSelectedDay("" + (k));
            for (int j = 0; j < mTab.length; j++) {

                CheckBox mCheckBox = (CheckBox) mGridView.getChildAt((j * columns) + (k)).findViewById(R.id.calendar_grid_checkBox);
                RelativeLayout mRl = (RelativeLayout) mGridView.getChildAt((j * columns) + (k)).findViewById(R.id.calendar_grid_layout);
                if (d.getHour(j) != null) {
                    mCheckBox.setChecked(true);
                } else {
                    mCheckBox.setChecked(false);
                }
                if (d.isDisabled()) {
                    mCheckBox.setEnabled(false);
                    mRl.setClickable(true);
                    mRl.setAlpha(0.5f);
                } else {
                    mCheckBox.setEnabled(true);
                    mRl.setClickable(false);
                    mRl.setAlpha(1);
                }
            }
            k++;
        }
    }

    /**
     * @param dp value in dp.
     * @return the converted value in pixel.
     */
    public int convertDpToPx(int dp) {
        // Scales by the screen's physical horizontal density over the 160 dpi baseline; with an
        // xdpi of 320, 49 dp becomes 98 px.
        float scale = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * scale);
    }

    /**
     * Initializes the recyclerView date list.
     */
    private void initRecyclerView() {
        // Builds 20 day labels starting from yesterday, registers each day in dateObject, and
        // makes today and the next two days the three grid columns.
        final Resources res = getResources();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        String[] mTabDay = new String[20];

        Calendar calendar = Calendar.getInstance();
        dateObject.year = calendar.get(Calendar.YEAR);
        dateObject.month = calendar.get(Calendar.MONTH);


        // Calendar numbers days of the week 1 (Sunday) to 7 (Saturday), and these values index
        // Mob_days directly, so that array needs entries up to index 7.
        int mDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int yesterdayDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int yesterdayDayOfWeek;

        // Yesterday's weekday wraps Sunday (1) back to 7; a Monday (2) gives 1.
        if (mDayOfWeek == 1)
            yesterdayDayOfWeek = 7;
        else
            yesterdayDayOfWeek = mDayOfWeek - 1;

        mTabDay[0] = res.getStringArray(R.array.Mob_days)[yesterdayDayOfWeek] + " " + yesterdayDayOfMonth;
        dateObject.addDay(0, calendar.get(Calendar.DAY_OF_WEEK), res.getStringArray(R.array.Mob_days)[yesterdayDayOfWeek], yesterdayDayOfMonth, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));


        // Index 0 is yesterday and each pass moves forward one day, so index 1 is today and index
        // 19 is eighteen days later. mDayOfWeek starts at today's value and wraps from 7 to 1
        // after each use, which keeps the labels aligned with the dates.
        for (int i = 1; i < 20; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            mCalendarMonth.setText(res.getStringArray(R.array.Mob_months)[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
            mTabDay[i] = res.getStringArray(R.array.Mob_days)[mDayOfWeek] + " " + calendar.get(Calendar.DAY_OF_MONTH);
            dateObject.addDay(i, calendar.get(Calendar.DAY_OF_WEEK), res.getStringArray(R.array.Mob_days)[mDayOfWeek], calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            // Indexes 1 to 3 become selected columns 0 to 2.
            if (i < 4) {
                DateAdapter.Day d = dateObject.getDay("" + i);
                dateObject.addSelectedDay("" + (i - 1), d);
                // Saturdays, Sundays and days outside the month currently shown start disabled.
                if (d.getPos() != Calendar.SUNDAY && d.getPos() != Calendar.SATURDAY && d.getMonth() == dateObject.month) {
                    d.setDisabled(false);
                } else {
                    d.setDisabled(true);
                }
            }


            if (mDayOfWeek == 7) {
                mDayOfWeek = 1;
            } else {
                mDayOfWeek++;
            }
        }

        RecyclerAdapter mAdapter = new RecyclerAdapter(getContext(), mTabDay, dateObject);
        mRecyclerView.setAdapter(mAdapter);
        // Paging touch slop makes the horizontal date strip more reluctant to start scrolling.
        mRecyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Once scrolling stops, first visible position p drives the display: day p + 1
                // sets the month title and dateObject's year and month, the three days p + 1 to p
                // + 3 become the grid columns, and the strip snaps back to p.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleView = mLinearLayoutManager.findFirstVisibleItemPosition();
                    TextView firstView = (TextView) mLinearLayoutManager.findViewByPosition(firstVisibleView).findViewById(R.id.textViewSpinner);
                    firstView.setTextColor(res.getColor(R.color.color_dark_gray));

                    // title

                    DateAdapter.Day d1 = dateObject.getDay(""+(firstVisibleView+1));
                    dateObject.year = d1.getYear();
                    dateObject.month = d1.getMonth();
                    mCalendarMonth.setText(res.getStringArray(R.array.Mob_months)[dateObject.month] + " " + dateObject.year);

                    // This weekend-only state of d1 is replaced straight away by
                    // initSelectedDaysStatus, which handles the same day with the month check
                    // added.
                    if (d1.getPos() != Calendar.SUNDAY && d1.getPos() != Calendar.SATURDAY) {
                        d1.setDisabled(false);
                    } else {
                        d1.setDisabled(true);
                    }

                    // Must come before onDayChanged, which redraws the grid from the selected days
                    // this call sets.
                    initSelectedDaysStatus(firstVisibleView);
                    onDayChanged();
                    recyclerView.smoothScrollToPosition(firstVisibleView);
                }
            }
        });

        // Overwrites the month text left by the loop with the current month kept in dateObject.
        mCalendarMonth.setText(res.getStringArray(R.array.Mob_months)[dateObject.month] + " " + dateObject.year);
    }

    /**
     * Initializes days status
     */
    private void initSelectedDaysStatus(int start) {

        // Maps strip positions start + 1 to start + 3 onto selected keys 0 to 2; with start 4,
        // days 5, 6 and 7 fill columns 0, 1 and 2. Weekend days and days outside dateObject.month
        // are grayed and disabled. Each of those item views must be laid out, because
        // findViewByPosition is used on them.
        int j = 0;
        for (int i = start + 1; i < start + 4; i++) {
            TextView mTextView = (TextView) mLinearLayoutManager.findViewByPosition(i).findViewById(R.id.textViewSpinner);
            DateAdapter.Day d = dateObject.getDay("" + i);
            dateObject.addSelectedDay("" + (j), d);
            if (d.getPos() != Calendar.SUNDAY && d.getPos() != Calendar.SATURDAY && d.getMonth() == dateObject.month) {
                mTextView.setTextColor(getResources().getColor(R.color.color_black));
                d.setDisabled(false);
            } else {
                mTextView.setTextColor(getResources().getColor(R.color.color_dark_gray));
                d.setDisabled(true);
            }
            j++;
        }
    }

    /**
     * Initialiaze the spinner items.
     *
     * @param aList The list to use as adapter.
     * @return The adapter.
     */
    private ArrayAdapter<String> initSpinnerValues(List<String> aList) {
        // Creating adapter for spinner
        return new ArrayAdapter<String>(getContext(), R.layout.spinner_item, aList) {
            // Position 0 is the hint row: it cannot be picked from the dropdown, but it stays the
            // initial selection.
            @Override
            public boolean isEnabled(int position) {
                // First item is used as hint
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Rows may be recycled views, so the color is set in both branches; otherwise a
                // reused hint row would stay gray.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
    }

    /**
     * Method called WHEN webservice request comes back
     *
     * @param event The event to listens.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.AddClaimTaskDone event) {
        // mProgressDialog was created by postData, so this handler expects a submit to have taken
        // place.
        Toast.makeText(getContext(), event.msg, Toast.LENGTH_SHORT).show();
        mProgressDialog.dismiss();

        getActivity().getSupportFragmentManager().popBackStack();

        // The new claim is put first in the cached list; after this insert, the size check below
        // passes whenever the list exists.
        BraratorLocataireManager.getInstance().getClaims().add(0, model);

        if (BraratorLocataireManager.getInstance().getClaims() != null && BraratorLocataireManager.getInstance().getClaims().size() > 0) {
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(ClaimMonitorFragment.newInstance(false)));
        }
    }

    /**
     * Launch the camera activity.
     * Create the file before calling the camera.
     *
     * @throws IOException
     */
    private void dispatchTakePictureIntent() throws IOException {
        // Nothing happens when no activity can handle the capture intent, or when the image file
        // cannot be created, because that IOException is swallowed and photoFile stays null.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.getMessage();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera gets a content URI from the FileProvider, and the authority string
                // must match the provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "fr.brarator.sigh.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_CAPTURE);
            }
        }
    }

    /**
     * Create the image file.
     *
     * @return Image file.
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name looks like JPEG_yyyyMMdd_HHmmss_, and createTempFile adds a unique part and the
        // .jpg suffix; the file goes in the public DCIM/Camera folder, and createTempFile throws
        // IOException when that folder cannot be written.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path used to load the captured picture
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in afterViews, so no events reach this fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name each time the fragment resumes.
        SighApplication.getInstance().trackScreenView("Add Claim Screen");
    }
}
