/*
 * Document menu screen: when its views are created it sets the tab title. Its two buttons open the
 * rent receipts list or the maturity notice by posting a ChangeFragment event with a new fragment
 * instance, and the event's subscriber performs the actual screen change.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;

import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.activity_my_documents)
public class MyDocumentFragment extends Fragment {

    @AfterViews
    public void afterViews() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_documents_activity_title));

    }

    @Click(R.id.rent_receipts_btn)
   public void rentReceiptsClicked(){
        // A new instance is created on each click, so nothing is carried over from a previous
        // visit.
        RentReceiptsFragment_ rentReceiptsFragment = new RentReceiptsFragment_();
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(rentReceiptsFragment));
    }

    @Click(R.id.maturity_notice_btn)
    public void maturityNoticeClicked(){
        MyMaturityNotice_ maturityNoticeFragment= new MyMaturityNotice_();
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(maturityNoticeFragment));
    }

    @Override
    public void onResume() {
        super.onResume();
        SighApplication.getInstance().trackScreenView("Mes Documents Screen");
    }
}
