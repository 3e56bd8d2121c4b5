/*
 * Shows the current tenant's profile. Once the views are bound it posts a tab-title event, reads
 * the tenant from BraratorLocataireManager, then fills name, email, avatar and allowance fields;
 * each resume reports a screen view.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.TenantModel;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.PicassoCircleTransform;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_user_info)
public class UserInfoFragment extends Fragment {


    @ViewById(R.id.userName)
    public TextView userName;
    @ViewById(R.id.userMail)
    public TextView userMail;
    @ViewById(R.id.numAllocataireValue)
    public TextView numAllocataireValue;
    @ViewById(R.id.organiseCafValue)
    public TextView organiseCafValue;
    @ViewById(R.id.imgUser)
    public ImageView imgUser;

    @AfterViews
    public void afterViews() {

        // Change Tab Title

        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_information));

       // The tenant may be null; then name, email and avatar keep whatever the layout shows.
       TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();

        if (tenant!= null){
            // Joins civility, first and last name with single spaces; a null part shows as the
            // text "null".
            userName.setText(tenant.getCivility()+" "+tenant.getFirstName()+" "+tenant.getLastName());
            userMail.setText(tenant.getEmail());

                // The image address is COMPANY_URL followed by the tenant's avatar path; if
                // loading fails, the utilisateur drawable is shown instead.
                Picasso.with(this.getContext()).load(Constants.COMPANY_URL+tenant.getAvatarUrl()).error(this.getResources().getDrawable(R.drawable.utilisateur)).transform(new PicassoCircleTransform())
                .transform(new PicassoCircleTransform()).into(imgUser);

        }

        // Both values must be present: with an allocation number but no CAF center, both fields
        // show the not-specified text.
        if (tenant!= null && tenant.getAllocNumber()!= null && tenant.getCafCenter()!= null){
            numAllocataireValue.setText(tenant.getAllocNumber());
            organiseCafValue.setText(tenant.getCafCenter());
        }else {

            numAllocataireValue.setText(getString(R.string.Mob_not_specified));
            organiseCafValue.setText(getString(R.string.Mob_not_specified));

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not only on first display, so returning to the screen counts
        // again.
        SighApplication.getInstance().trackScreenView("User Information Screen");

    }
}
