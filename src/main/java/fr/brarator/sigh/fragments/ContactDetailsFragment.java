/*
 * Shows call-centre contact details and handles the call, mail and map buttons. Once views are
 * bound, setContactInfo sets the avatar, name, hours and phone text, hides the mail button and
 * asks for location, camera and calendar permissions. The request code ties that request to
 * onRequestPermissionsResult. The call button dials directly only when CALL_PHONE is granted at
 * click time. The mail and map handlers read the contact and emailAddress fields and do nothing
 * while those are null.
 */
package fr.brarator.sigh.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.models.ContactModel;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Logr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.contact_details)
public class ContactDetailsFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Public widget fields are assigned by id once the view exists and are null before that and
     * after the view is destroyed.
     */
    @ViewById(R.id.contact_avatar)
    public ImageView avatar;

    @ViewById(R.id.contact_name)
    public TextView name;

    @ViewById(R.id.contact_hours)
    public TextView hours;

    @ViewById(R.id.contact_address_label)
    public TextView addressLabel;

    @ViewById(R.id.contact_address)
    public TextView address;

    @ViewById(R.id.contact_phone)
    public TextView phone;

    @ViewById(R.id.contact_phone_btn)
    public Button callAction;

    @ViewById(R.id.contact_mail_btn)
    public Button mailAction;

    @ViewById(R.id.contact_map_btn)
    public Button mapAction;

    @ViewById(R.id.contactDetailsRoot)
    public RelativeLayout mRootView;

    private String TAG = "ContactDetailsFragment";
    private String phoneNumber;
    /**
     * Localized "not specified" text, loaded in setContactInfo, which needs an attached activity
     * at that point.
     */
    private String notSpecified;
    private String emailAddress;
    /**
     * Drives which contact setContact selects, which avatar setAvatar picks and whether
     * setInfoLayout shows the address. Those methods dereference it, so it must be set before they
     * run.
     */
    private String userProfile;
    private ContactModel contact;
    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to
     * checkAndRequestPermissions.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 154;


        @AfterViews
    public void setContactInfo() {

            avatar.setImageResource(R.drawable.centre_appel);
            mailAction.setVisibility(View.GONE);
            notSpecified = getActivity().getResources().getString(R.string.Mob_not_specified);

            hours.setText("Les conseillers clientèle de la société Exemple vous répondent 7j/7 et 24h/24 .");
            name.setText("centre d'appels");
            phone.setText(" 01 99 00 00 00");
            checkAndRequestPermissions();
        }


    @Click(R.id.contact_phone_btn)
    public void callContact() {
        // The permission is checked on every click rather than cached, because the user can revoke
        // it between clicks. Without the grant, ACTION_CALL would throw a SecurityException, so a
        // toast is shown instead.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        // This tests the bound phone TextView, not phoneNumber. It is null only after the view has
        // been destroyed.
        if (phone != null) {
            if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:01 99 00 00 00"));
                startActivity(callIntent);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.Mob_error_phone_call_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            Logr.e(TAG, "phone number is null");
        }
    }

    @Click(R.id.contact_mail_btn)
    public void mailContact() {
        String uriText;

        if (emailAddress != null) {
            // The recipient comes from the contact and the localized subject is URI-encoded into
            // the mailto query. The chooser opens only if some app resolves ACTION_SENDTO, so
            // without a mail app the click does nothing.
            uriText = "mailto:" + contact.getEmail() + "?subject=" + Uri.encode(getResources().getString(R.string.Mob_subject));

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(uriText));

            if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.Mob_send_an_email)));
            }
        }
    }

    @Click(R.id.contact_map_btn)
    public void showContactLocation() {
        // Each level of the address chain is checked for null, and any missing part makes the
        // click do nothing. Otherwise the full address becomes the q parameter of a maps URL
        // opened with ACTION_VIEW.
        if (contact != null) {
            if (contact.getAddress() != null) {
                if (contact.getAddress().getFullAddress() != null) {
                    String address = contact.getAddress().getFullAddress();
                    if (address != null) {
                        Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        String location = "http://maps.google.co.in/maps?q=" + address;
                        mapIntent.setData(Uri.parse(location));
                        startActivity(mapIntent);
                    } else {
                        Logr.e(TAG, "Location is null");
                    }
                }
            }
        }
    }

    /**
     * Searches the manager's contact list for the first entry whose profile equals userProfile;
     * compareTo returning 0 means the strings are equal. The loop stops at the first match,
     * leaving contact on it; with no match, contact ends on the last entry checked. A null or
     * empty list leaves contact unchanged. For example, profiles [caretaker, agency, manager] with
     * userProfile "agency" stop at i=2 with contact at index 1. The error log fires only when no
     * match was found after exactly three entries.
     */
    private void setContact() {
        ArrayList<ContactModel> contacts = BraratorLocataireManager.getInstance().getContactModel();
        int i = 0;
        if (contacts != null && contacts.size() > 0) {
            boolean found = false;
            while (i < contacts.size() && !found) {
                contact = contacts.get(i);
                if (userProfile.compareTo(contact.getUserProfile()) == 0) {
                    found = true;
                }
                i++;
            }
            if (i == 3 && !found) {
                Logr.e(TAG, "Contact not found");
            }
        }
    }
    
    private void setAvatar() {
        // A switch on a null String throws NullPointerException. Profiles other than the three
        // listed leave the avatar as it was.
        switch (userProfile) {
            case "caretaker":
                avatar.setImageResource(R.drawable.caretaker_logo);
                break;
            case "agency":
                avatar.setImageResource(R.drawable.agency_logo);
                break;
            case "manager":
                avatar.setImageResource(R.drawable.manager_logo);
                break;
        }
    }

    private void setInfoLayout() {
        // show the phone action as pressed when no phone number is available
        if (phoneNumber == null) {
            callAction.setBackgroundResource(R.drawable.phone_btn_pressed);
        }
        // show the mail action as pressed when no email address is available
        if (emailAddress == null) {
            mailAction.setBackgroundResource(R.drawable.mail_btn_pressed);
        }

        // if user profile agency display map button and show address info
        if (userProfile.compareTo("agency") == 0) {
            // load address info
            addressLabel.setVisibility(View.VISIBLE);
            address.setVisibility(View.VISIBLE);
            mapAction.setVisibility(View.VISIBLE);
            // The address text is replaced only when the contact and its full address exist;
            // otherwise the now-visible field keeps its layout text.
            if (contact != null) {
                if (contact.getAddress() != null) {
                    if (contact.getAddress().getFullAddress() != null) {
                        address.setText(contact.getAddress().getFullAddress());
                    }
                }
            }
        }
    }

    /*
        Check permissions
        */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);
        int locationPermissionFine = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        int locationPermissionCoarse = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int readCalendarPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CALENDAR);
        int writeCalendarPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_CALENDAR);

        List<String> listPermissionsNeeded = new ArrayList<>();

        listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        listPermissionsNeeded.add(Manifest.permission.CAMERA);
        listPermissionsNeeded.add(Manifest.permission.READ_CALENDAR);
        listPermissionsNeeded.add(Manifest.permission.WRITE_CALENDAR);

        if (!listPermissionsNeeded.isEmpty()) {
            // The system dialog is asynchronous, so this returns before the user answers. The
            // outcome is reported with REQUEST_ID_MULTIPLE_PERMISSIONS.
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Because every entry starts as granted and is then overwritten by the returned
                // pairs, a permission missing from the result counts as granted. An empty
                // grantResults, as when the dialog is cancelled, skips the whole check.
                Map<String, Integer> perms = new HashMap<>();

                // Initialize the map with all requested permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Walks permissions but indexes grantResults, relying on the two arrays having
                    // matching lengths.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // All five must be granted for accessToApp to run. For example, camera denied
                    // with the other four granted only logs the "ask again" message.
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Log.d(TAG, "all services permission granted");
                        accessToApp();
                    } else {
                        Log.d(TAG, "Some permissions are not granted ask again ");
                    }
                }
            }
            break;
        }
    }



    /**
     * Only logs; reaching it is the sole effect of a full grant.
     */
    private void accessToApp() {
        fr.brarator.sigh.utils.Logr.d(TAG, "Access Garanted");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records the screen name on every resume, including returns from the dialer or a mail
        // app.
        SighApplication.getInstance().trackScreenView("Contact Details Screen");
    }


}
