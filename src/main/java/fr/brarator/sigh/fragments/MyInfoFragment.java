/*
 * Shows the current tenant's name, email and round avatar above a list whose positions 0 to 3 each
 * open another screen by posting a ChangeFragment event. Tapping the avatar offers a camera
 * capture or a gallery pick. The result comes back through onActivityResult, keyed by request
 * code, is drawn into the avatar and is uploaded as a thumbnail by updateProfilePic. The camera
 * path needs createImageFile to have set mCurrentPhotoPath before the camera activity starts. The
 * fragment stays on the default EventBus from afterViews until onDestroyView, and the upload's
 * completion event triggers a contracts request.
 */
package fr.brarator.sigh.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import fr.brarator.library.ImageHelper;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.adapters.RecyclerViewAdapter;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.TenantModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.PicassoCircleTransform;
import fr.brarator.sigh.utils.RecyclerItemClickListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_my_info)
public class MyInfoFragment extends Fragment {
    //Constants
    public static String TAG = MyInfoFragment.class.getSimpleName();
    //Variables
    Bitmap bitmap;

    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;
    @ViewById(R.id.userImg)
    public ImageView userImg;
    @ViewById(R.id.userMail)
    public TextView userMail;
    @ViewById(R.id.updateInfo)
    public Button updateInfo;
    @ViewById(R.id.userName)
    public TextView userName;

    /**
     * Holds a "file:" URI string for the capture target. createImageFile sets it and the camera
     * branch of onActivityResult reads it back; it is null until a capture has been started.
     */
    private String mCurrentPhotoPath;
    /**
     * The request codes tell onActivityResult which flow returned: 1 is the camera capture and 2
     * is the gallery pick.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    private static Uri fileUri = null;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;

    @AfterViews
    public void afterViews(){
        //Change Title
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_information_activity_title));
        //enregister pour EventBus
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // The tenant may be null, and then the name, email and avatar keep their layout defaults.
        final TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();

        //Get Recycler View
        String[] myInfoList;
        // The order of this string array must match the positions in the click switch below,
        // because the adapter shows the rows in array order.
        myInfoList = getResources().getStringArray(R.array.myInfoList);
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(myInfoList,getActivity());
        recycler_view.setAdapter(recyclerViewAdapter);

        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Positions outside 0 to 3 are ignored.
                switch (position){
                    case 0:
                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new UserCoordonneesFragment_()));
                        break;
                    case 1:
                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new UserInfoFragment_()));
                        break;
                    case 2:
                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new ProfessionFragment_()));
                        break;
                    case 3:
                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new ParametreFragment_()));
                        break;
                    default:
                        break;
                }
            }
        }));

        //Check Permission
        initPermission();

        //Set User infos
        if(tenant != null){
            // The text is civility, first name and last name joined by single spaces. The avatar
            // URL loaded below is relative and is prefixed with Constants.COMPANY_URL; if loading
            // fails, the default user drawable is shown, also cropped round.
            userName.setText(tenant.getCivility()+ " " + tenant.getFirstName() + " " + tenant.getLastName());
            userMail.setText(tenant.getEmail());
            //Get User image
            Picasso.with(getContext())
                    .load(Constants.COMPANY_URL + tenant.getAvatarUrl())
                    .error(getResources().getDrawable(R.drawable.utilisateur))
                    .transform(new PicassoCircleTransform())
                    .into(userImg);
        }

    }


    @Click(R.id.userImg)
    public void updateUserImg(){
        Resources res = getResources();
        // Index 0 is the camera, 1 the library and 2 cancel; a list dialog closes itself on any
        // choice, so cancel needs no branch of its own.
        final CharSequence[] items = {res.getString(R.string.Mob_take_a_picture), res.getString(R.string.Mob_library),
                res.getString(R.string.Mob_action_cancel)};
        // The Holo light dialog theme is applied through a ContextThemeWrapper around the
        // fragment's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.getContext(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                // Without the camera permission the capture would throw, so it is asked for instead,
                // even after a refusal.
                if (item == 0 && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, Constants.CAMERA_PERMISSION);
                } else if (item == 0) {
                    try {
                        // An IOException from preparing the capture is only logged, and the dialog
                        // has already closed.
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (item == 1) {
                    // The gallery flow returns with REQUEST_CODE_SELECT_PICTURE.
                    openPictureDialog();
                }else if(item == 3){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A cancelled capture leaves an empty file, so nothing is loaded then. A failure to load
            // mCurrentPhotoPath is caught and told to the user.
            case REQUEST_CODE_CAMERA_CAPTURE:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                try{
                    bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), this.getContext());
                    // The view shows the full captured file cropped round, while the upload below
                    // sends an ImageHelper thumbnail of the same file.
                    Picasso.with(getContext()).load(Uri.parse(mCurrentPhotoPath))
                            .transform(new PicassoCircleTransform())
                            .into(userImg);

                    updateProfilePic(ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), this.getContext()));
                }catch (Exception err){
                    err.printStackTrace();
                    Toast.makeText(getContext(), R.string.Mob_something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                try {
                    // A cancelled pick can return null data; the exception that follows is caught
                    // below and only logged, with no toast, unlike the camera branch.
                    Uri pictureUri = data.getData();
                    // Picasso caches this load under the fixed key "userImg" rather than under the
                    // picked URI.
                    Picasso.with(getContext()).load(pictureUri)
                            .transform(new PicassoCircleTransform())
                            .stableKey("userImg")
                            .into(userImg);

                        updateProfilePic(ImageHelper.getThumbnail(pictureUri, this.getContext()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * A new Volley queue is built on every call, and the multipart upload comes from NetworkTasks.
     */
    private void updateProfilePic(Bitmap avatar){
        RequestQueue queue = Volley.newRequestQueue(this.getContext());
        queue.add(NetworkTasks.updateProfilePic(this.getContext(), avatar));
    }

    /**
     * After an avatar upload finishes, the message carried by the event is shown and the contracts
     * are requested again.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.updateUserPicTaskDone event){
       Toast.makeText(this.getContext(),event.msg, Toast.LENGTH_SHORT).show();
        RequestQueue queue = Volley.newRequestQueue(this.getContext());
        queue.add(NetworkTasks.getContractsResquest());
    }

    /**
     * Nothing happens when no camera app can handle the intent or when the target file cannot be
     * created; the IOException message is read and discarded.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        File photoFile = null;
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.getMessage();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes into a FileProvider content URI. The authority string must
                // match a FileProvider configured for the app, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "fr.brarator.sigh.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoURI);
                // The photo is written to photoFile, so onActivityResult reads mCurrentPhotoPath
                // rather than the returned intent's data.
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_CAPTURE);
            }
        }

    }

    /**
     * Creates an empty file named "JPEG_" plus a timestamp, then "_", a random part added by
     * createTempFile, and ".jpg", in DCIM/Camera on shared external storage. It throws IOException
     * when that directory is missing or not writable.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(imageFileName, ".jpg", storageDir /* directory */);
        // Stored with a "file:" prefix so that Uri.parse yields a file URI for Picasso and
        // ImageHelper; it is set before the file is returned, so it is ready before the camera
        // starts.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        return image;
    }

    /**
     * Asks for an image from external media through a chooser titled from resources; the result
     * arrives under REQUEST_CODE_SELECT_PICTURE.
     */
    private void openPictureDialog() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_PICTURE);
    }

    /**
     * Only asks for CAMERA on API 23 and later. When a rationale should be shown, no request is
     * made and no rationale is displayed either; taking a picture asks again then.
     */
    public void initPermission(){
        // Below API 23, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            if(ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.CAMERA)){
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            Constants.CAMERA_PERMISSION);
                }
            }
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters what afterViews registered, so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Méthode d'appel dès que la page est affichée.
     */
    @Override
    public void onResume() {
        // A screen view is tracked on every resume, not only on the first display.
        super.onResume();
        //Tracking
        SighApplication.getInstance().trackScreenView("Mes Informations Screen");
    }

}
