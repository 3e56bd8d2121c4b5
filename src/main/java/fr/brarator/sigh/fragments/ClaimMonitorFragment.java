/*
 * Shows one list of claims, the history or the current list depending on the "isHistory" argument,
 * as a swipeable ViewPager with a details panel under it. mapData refills that panel whenever a
 * page is selected. In history mode the bottom button opens a quitus confirmation dialog.
 * Otherwise it opens a follow-up dialog whose comment, picture and file reach postData through
 * fields that onActivityResult fills. A TextToSpeech engine reads the shown comment aloud, and
 * EventBus delivers the quitus result, registered in afterViews and unregistered in onDestroyView.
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
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.sigh.utils.FileHelper;
import fr.brarator.library.ImageHelper;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.adapters.AttachementArrayAdapter;
import fr.brarator.sigh.adapters.ClaimMonitorAdapter;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ClaimModel;
import fr.brarator.sigh.models.ClaimModelAttachements;
import fr.brarator.sigh.models.FollowModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.claim_monitor_fragment)
public class ClaimMonitorFragment extends Fragment {

    /**
     * Compared with the destination of incoming quitus events in onEvent; it is not final, so
     * reassigning it would make those events stop matching.
     */
    public static String TAG = ClaimMonitorFragment.class.getSimpleName();
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.7f;
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    /**
     * Static, so every instance shares it; afterViews sets it to the size of the chosen claim
     * list.
     */
    public static int PAGES = 0;
    /**
     * Page the pager opens on. afterViews fills the details panel separately with mapData(0), so
     * both must name the same claim.
     */
    public static int FIRST_PAGE = 0;
    /**
     * Built in afterViews with the history flag. mapData declares a local variable of the same
     * name for the attachment list, which hides this field inside that method.
     */
    public ClaimMonitorAdapter adapter;

    @ViewById(R.id.action_bar_title)
    TextView mTitle;

    @ViewById(R.id.claim_monitor_pager)
    ViewPager pager;


    @ViewById(R.id.claim_monitor_details)
    LinearLayout mDetails;

    @ViewById(R.id.claim_monitor_details_company_name)
    TextView mCompanyName;
    @ViewById(R.id.claim_monitor_details_statement)
    TextView mStatement;
    @ViewById(R.id.claim_monitor_details_comment)
    TextView mComment;
    @ViewById(R.id.claim_monitor_details_availability)
    TextView mAvailability;
    @ViewById(R.id.claim_monitor_details_cc_name)
    TextView mCcName;
    @ViewById(R.id.claim_monitor_details_cc_phone)
    TextView mCcPhone;
    @ViewById(R.id.claim_monitor_details_follows_label)
    TextView mFollowsLabel;
    @ViewById(R.id.claim_monitor_details_follows)
    LinearLayout mFollows;
    @ViewById(R.id.claim_monitor_details_ug_address)
    TextView mUgAddress;
    @ViewById(R.id.claim_monitor_details_ug_name)
    TextView mUgName;
    @ViewById(R.id.claim_monitor_details_attachments_label)
    TextView mAttachmentsLabel;
    @ViewById(R.id.claim_monitor_details_attachments)
    ListView mAttachments;

    @ViewById(R.id.tts_img)
    ImageView ttsImg;
    /**
     * Created in afterViews and used only through speakOut once ready is true.
     */
    private TextToSpeech textToSpeech;
    /**
     * False until the engine's onInit callback has run setTextToSpeechLanguage, so taps on the
     * speaker icon before then do nothing.
     */
    private boolean ready;


    /**
     * Position in claimList of the claim shown in the details panel. The attachment click listener
     * reads it at click time, so downloads follow the claim currently shown.
     */
    int claimIndex;

    private boolean isHistory;
    /**
     * Taken from BraratorLocataireManager in afterViews. Pager positions index into it directly.
     */
    private ArrayList<ClaimModel> claimList;


    /**
     * Returns the generated ClaimMonitorFragment_ subclass, which performs the view binding that
     * afterViews relies on. afterViews reads the flag back from the arguments, so a fragment
     * created without this factory has no arguments bundle to read.
     */
    public static ClaimMonitorFragment_ newInstance(boolean loadClaimsHistory) {
        ClaimMonitorFragment_ claimMonitorFragment = new ClaimMonitorFragment_();
        Bundle args = new Bundle();
        args.putBoolean("isHistory", loadClaimsHistory);
        claimMonitorFragment.setArguments(args);

        return claimMonitorFragment;

    }

    @ViewById(R.id.claim_monitor_validate_quitus)
    Button quitusButton;

    @AfterViews
    public void afterViews() {

        //TTS INIT
        textToSpeech = new TextToSpeech(getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                setTextToSpeechLanguage();
            }
        });

        //APP LOGIC
        isHistory = getArguments().getBoolean("isHistory");
        // Guards against registering twice when the view is rebuilt, because EventBus throws if
        // the same subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if (isHistory) {
            // Asks whatever listens for ChangeTabTitle to show the history title.
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_history_my_requests_bis));

            claimList = BraratorLocataireManager.getInstance().getClaimsHistory();
            quitusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog is built on every tap, so the switches always start from
                    // their layout defaults.
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_quitus_confirmation);

                    ImageView cancelImg = (ImageView) dialog.findViewById(R.id.dialog_quitus_cancel_img);
                    cancelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_quitus_cancel_btn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button validateBtn = (Button) dialog.findViewById(R.id.dialog_quitus_validate_btn);
                    validateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A new Volley queue is created for each submission.
                            RequestQueue requestQueue = Volley.newRequestQueue(getContext());

                            // Uses the page shown when Validate is pressed.
                            ClaimModel model = claimList.get(pager.getCurrentItem());

                            Map<String, String> params = new HashMap<>();
                            params.put("idDemand", model.getID_DEMANDE());
                            params.put("idUser", model.getID_CURRENT_USER());
                            // String concatenation turns each switch state into "true" or "false".
                            params.put("rdvDone", "" + ((Switch) dialog.findViewById(R.id.switch_intervention_confirm)).isChecked());
                            params.put("problemSolved", "" + ((Switch) dialog.findViewById(R.id.switch_problem_solved)).isChecked());


                            // The dialog closes without waiting. The server's answer comes back
                            // later as a sendQuitusTaskDone event handled in onEvent.
                            requestQueue.add(NetworkTasks.sendQuitus(params));
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });


        } else {
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_monitoring_my_requests_bis));

            claimList = BraratorLocataireManager.getInstance().getClaims();
            // In the current-claims mode the same button adds a follow-up instead of giving a
            // quitus.
            quitusButton.setText(getString(R.string.Mob_add_followup_title));
            quitusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_claim_monitor);

                    ImageView cancelImg = (ImageView) dialog.findViewById(R.id.dialog_quitus_cancel_img);
                    cancelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_quitus_cancel_btn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button validateBtn = (Button) dialog.findViewById(R.id.dialog_quitus_validate_btn);
                    validateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mCommentClaim is the comment box of the most recently opened
                            // follow-up dialog, assigned below before the dialog is shown.
                            if (TextUtils.isEmpty(mCommentClaim.getText().toString())) {
                                Toast.makeText(getContext(), getString(R.string.comment_required), Toast.LENGTH_LONG).show();
                            } else {
                                // postData reads the comment, the picked bitmap and the attached
                                // file from fields rather than from this dialog directly.
                                postData(pager.getCurrentItem());
                                dialog.dismiss();
                            }
                        }
                    });


                    //File / Main Layout
                    Button mAttachedFileBtn = (Button) dialog.findViewById(R.id.add_claim_attached_file_button);
                    mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFileDialog();
                        }
                    });

                    //Camera / Library
                    Button mCameraBtn = (Button) dialog.findViewById(R.id.add_claim_camera_button);
                    mCameraBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectImage();
                        }
                    });

                    // These fields are reassigned on every opening. onActivityResult therefore
                    // writes the picked picture and file name into the views of the latest dialog.
                    mCameraImg = (ImageView) dialog.findViewById(R.id.add_claim_camera_img);
                    mAttachedFileName = (TextView) dialog.findViewById(R.id.add_claim_attached_file_name);
                    mAttachedFileLayout = (LinearLayout) dialog.findViewById(R.id.add_claim_attached_file_layout);

                    mCommentClaim = (EditText) dialog.findViewById(R.id.add_claim_comment);

                    dialog.show();
                }
            });

        }

        // Counted after claimList is chosen in one of the two branches above.
        PAGES = claimList.size();

        adapter = new ClaimMonitorAdapter(getContext(), getChildFragmentManager(), isHistory);
        // Keeps up to four pages on each side of the current one alive, so neighbouring cards stay
        // drawn while swiping.
        pager.setOffscreenPageLimit(4);
        // Lets pages draw into the pager's padding, which the negative margin below relies on to
        // show neighbours.
        pager.setClipToPadding(false);
        pager.setAdapter(adapter);
        pager.setCurrentItem(FIRST_PAGE);

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Extra pixels of overlap on top of a third of the screen width.
        int offset = 50;// Nb pixels to see next pages margins
        int pageWidth = screenWidth / 3;
        // A negative margin pulls pages over each other. On a 1080-pixel-wide screen, pageWidth is
        // 360 and the margin is -(360 + 50) = -410 pixels.
        pager.setPageMargin(-(pageWidth + offset));

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("Index : " + position);
                // Keeps the details panel in step with the card that has just been selected.
                mapData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The initial page fires no onPageSelected, so the panel is filled here. claimList must
        // hold at least one claim, because mapData reads index 0.
        mapData(0);

        ttsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOut();
            }
        });
    }

    /**
     * State shared by the follow-up dialog, onActivityResult and postData. attachedFile holds at
     * most one file per follow-up.
     */
    File attachedFile;
    LinearLayout mAttachedFileLayout;
    TextView mAttachedFileName;
    ImageView mCameraImg;
    EditText mCommentClaim;

    /**
     * Request codes that onActivityResult switches on to tell which picker answered.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;

    /**
     * Offers the camera or the picture library, and both answers come back through
     * onActivityResult.
     */
    private void selectImage() {
        Resources res = getResources();


        // The items are indexed 0 for take a picture, 1 for library and 2 for cancel. A list
        // dialog built with setItems closes itself after any tap.
        final CharSequence[] items = {res.getString(R.string.Mob_take_a_picture), res.getString(R.string.Mob_library), res.getString(R.string.Mob_action_cancel)};

        // Wraps the context in the light Holo dialog theme for this chooser only.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (item == 0)//Take picture
                {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Calling the fragment's own startActivityForResult routes the answer to this
                    // fragment's onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_CAMERA_CAPTURE);

                } else if (item == 1)//Choose from library
                {
                    openPictureDialog();
                } else if (item == 3)//cancel
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Starts a pick request that accepts any content type through its CONTENT_TYPE extra, wrapped
     * in a chooser so the user picks the app. The answer arrives under REQUEST_CODE_SELECT_FILE.
     */
    private void openFileDialog() {

        Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        intent.putExtra("CONTENT_TYPE", "*/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_FILE);
    }

    private void openPictureDialog() {
        // Picks from the shared external image collection, limited to image types.
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_PICTURE);
    }

    /**
     * Reads mComment, which mapData sets to the current claim's comment, and echoes the same text
     * in a toast.
     */
    private void speakOut() {
        if (ready) {
            String toSpeak = mComment.getText().toString();
            Toast.makeText(getContext(), toSpeak, Toast.LENGTH_SHORT).show();

            String utteranceId = UUID.randomUUID().toString();

            // QUEUE_FLUSH drops any speech still playing. A new random utterance id is made for
            // each request.
            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    /**
     * Uses the device configuration's locale. ready becomes true only when setLanguage reports
     * neither missing data nor an unsupported language.
     */
    private void setTextToSpeechLanguage() {
        Locale language = getResources().getConfiguration().locale;
        if (language == null) {
            ready = false;
        } else {

            int result = textToSpeech.setLanguage(language);

            if (result == TextToSpeech.LANG_MISSING_DATA) {
                ready = false;
            } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ready = false;
            } else {
                ready = true;
            }
        }
    }


    /**
     * Rebuilds every part of the details panel for the claim at index. Each section is reset
     * first, so nothing from the previously shown claim remains.
     */
    private void mapData(int index) {
        claimIndex = index;
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.layout_transition);
        mDetails.setAnimation(anim);

        // With a category, the statement is the label, the category and, when the motif is not
        // empty, the "for" label and the motif, each on its own line. Without a category it is the
        // label and the comment. getMOTIF must not be null when a category is present.
        String commentDetailsTxt = getResources().getString(R.string.Mob_your_claim_concerns) + ":";

        // Attachments start hidden and are shown only when the claim has an attachment list.
        mAttachmentsLabel.setVisibility(View.GONE);
        mAttachments.setVisibility(View.GONE);
        ClaimModel cm = claimList.get(index);
        if (cm.getCATEGORY() != null && !cm.getCATEGORY().isEmpty()) {
            commentDetailsTxt += "\n" + cm.getCATEGORY();
            if (!cm.getMOTIF().isEmpty()) {
                commentDetailsTxt += " \n" + getResources().getString(R.string.Mob_for) + " : \n" + cm.getMOTIF();
            }
        } else {
            commentDetailsTxt += "\n" + cm.getCOMMENT();

        }


        // A non-null but empty list still shows the label and an empty list view.
        if (claimList.get(claimIndex).getAttachements() != null) {

            int size = claimList.get(claimIndex).getAttachements().size();


            mAttachmentsLabel.setVisibility(View.VISIBLE);
            mAttachments.setVisibility(View.VISIBLE);

            ArrayList<String> list = new ArrayList<>();

            for (int i = 0; i < size; i++) {

                // The list shows only the part between the first and second '-' of each stored
                // name, so "12-plan.pdf" appears as "plan.pdf". Each name needs at least one '-'.
                if (i < size)
                    list.add(claimList.get(claimIndex).getAttachements().get(i).getNOM().split("-")[1]);
            }

            AttachementArrayAdapter adapter = new AttachementArrayAdapter(getContext(), R.layout.attachement_list_adapter, list);

            mAttachments.setAdapter(adapter);

            // Its session id is sent with the download.
            final BraratorManager manager = BraratorManager.getInstance();

            mAttachments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The URL and the saved file name use the full stored name, not the shortened
                    // label shown in the list.
                    FileHelper.download(getContext(),
                            Constants.COMPANY_URL + "/docs/telecharger/f/" + claimList.get(claimIndex).getAttachements().get(position).getNOM(),
                            claimList.get(claimIndex).getAttachements().get(position).getNOM(),
                            manager.getPhpSessId());

                }
            });

        } else {
            mAttachmentsLabel.setVisibility(View.GONE);
            mAttachments.setVisibility(View.GONE);

        }

        mStatement.setText(commentDetailsTxt);

        mComment.setText(cm.getCOMMENT());

        // AVAILABILITY is a ';'-separated list of entries, each a date and hours joined by '_'.
        // Entries without '_' are skipped, so "X_Y;Z" keeps only date X with hours Y.
        String textAvailibilities = "";
        if (cm.getAVAILABILITY() != null) {
            String[] newAvailability = cm.getAVAILABILITY().split(";");
            ArrayList<String> dates = new ArrayList<>();
            ArrayList<String> hours = new ArrayList<>();
            for (String availability : newAvailability) {
                if (availability.contains("_")) {
                    dates.add(availability.split("_")[0]);
                    // Only the text between the first and second '_' is kept as the hours.
                    hours.add(availability.split("_")[1]);
                }
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-m-d");
            SimpleDateFormat frFormatter = new SimpleDateFormat("dd/mm/yyyy");
            // Each kept date is parsed with one pattern and formatted with the other, then written
            // as one line with its hours. A parse failure stops the loop and keeps the lines
            // already built.
            try {
                for (int i = 0; i < dates.size(); i++) {
                    textAvailibilities += frFormatter.format(formatter.parse(dates.get(i))) + " " + hours.get(i) + "\n";
                }
            } catch (Exception e) {
            }
        }
        // Empty when the claim has no availability or no entry could be converted.
        mAvailability.setText(textAvailibilities);

        mCompanyName.setText(cm.getCC_supplier());
        mCcName.setText(cm.getCC_NAME());
        mCcPhone.setText(cm.getCC_PHONE());

        // Follow-ups are hidden unless the claim has at least one.
        mFollowsLabel.setVisibility(View.GONE);
        mFollows.setVisibility(View.GONE);
        if (cm.getFollows() != null && cm.getFollows().size() > 0) {
            mFollowsLabel.setVisibility(View.VISIBLE);
            mFollows.setVisibility(View.VISIBLE);
            // Clears the rows of the previously shown claim before inflating new ones.
            mFollows.removeAllViews();
            for (FollowModel followModel : cm.getFollows()) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = vi.inflate(R.layout.adapter_follows_list, null);
                TextView textView = (TextView) v.findViewById(R.id.adapter_follows_list_comment);
                textView.setText(followModel.getComment());
                TextView date = (TextView) v.findViewById(R.id.adapter_follows_list_date);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-m-d");
                SimpleDateFormat frFormatter = new SimpleDateFormat("dd/mm/yyyy");
                // Only the text before the first space of the follow-up date is converted. If
                // parsing fails, the row keeps the layout's own date text.
                String dateStr = followModel.getDate().split(" ")[0];
                try {
                    Date d = formatter.parse(dateStr);
                    date.setText(frFormatter.format(d));
                } catch (Exception e) {

                }
                mFollows.addView(v);
            }
        } else {
            mFollowsLabel.setVisibility(View.GONE);
            mFollows.setVisibility(View.GONE);
        }

    }

    Bitmap bitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; an unknown request code with RESULT_OK, or a
        // picked file that cannot be copied, shows the error toast.
        if (resultCode == Activity.RESULT_OK) {
            // Each case overwrites what a previous pick stored, so only the last picture and the
            // last file are kept.
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_CAPTURE:

                    try {
                        // The success toast below is shown even if loading the thumbnail threw.
                        // Started without an output location, the camera returns a small picture
                        // in the "data" extra; a URI, where one comes back, is read instead.
                        fileUri = data.getData();
                        bitmap = fileUri == null ? (Bitmap) data.getExtras().get("data") : ImageHelper.getThumbnail(fileUri, getContext());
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
                        // Any failure while loading the picked picture is printed and swallowed,
                        // and the success toast below is still shown.
                        fileUri = data.getData();
                        bitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        mCameraImg.setImageBitmap(bitmap);


                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();

                    break;
                case REQUEST_CODE_SELECT_FILE:
                    // data is not checked for null here, so a RESULT_OK answer must carry an
                    // intent.
                    fileUri = data.getData();
                    // A content URI's path is no path on disk, so the picked file is copied into
                    // the cache folder under its own name, which is shown.
                    try {
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Shows the name of the cached copy and reveals the attachment row in the open
                    // follow-up dialog.
                    mAttachedFileName.setText(attachedFile.getName());
                    mAttachedFileLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();

                    break;

                default:
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    }

    /**
     * Static, so it is shared by all instances. Within the shown code it is only written, in
     * onActivityResult.
     */
    private static Uri fileUri = null;

    @SuppressLint("ShowToast")
    private void postData(int pagerPos) {
        Map<String, String> params = new HashMap<>();
        params.put("comments", mCommentClaim.getText().toString());
        params.put("idDemand", claimList.get(pagerPos).getID_DEMANDE());
        Map<String, Bitmap> bitmaps = new HashMap<>();

        // bitmap and attachedFile hold what was picked for this follow-up; they are cleared once
        // it is sent, so a later follow-up does not send them again.
        if (bitmap != null) {
            bitmaps.put("claim_img.jpeg", bitmap);
        }

        Map<String, File> files = new HashMap<>();

        if (attachedFile != null) {
            files.put(attachedFile.getName(), attachedFile);
        }

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // The request is queued on a new Volley queue, and no answer is handled in this class.
        requestQueue.add(NetworkTasks.sendClaimFollow(params, bitmaps, files));
        bitmap = null;
        attachedFile = null;
    }

    /**
     * The quitus answer: an empty message means the server took it.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.sendQuitusTaskDone event) {
        // Only events addressed to this class's TAG are handled, with case ignored. Otherwise the
        // toast shows the update-done text when the message is empty, or the message itself.
        if (event.destination.equalsIgnoreCase(TAG)) {
            Toast.makeText(getContext(), event.msg.isEmpty() ? getString(R.string.update_data_done) : event.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so a rebuilt view registers again and stops
        // receiving events once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view under a fixed name each time the fragment resumes.
        SighApplication.getInstance().trackScreenView("Claim Monitor Screen");
    }

}
