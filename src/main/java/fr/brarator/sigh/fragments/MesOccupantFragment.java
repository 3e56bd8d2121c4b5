/*
 * Lists the occupants of the tenant's selected contract and lets the user open one of them or
 * start adding a new one. afterViews merges the signatory and non-signatory occupants of the
 * contract at the manager's contract position into occupantList. It then binds that list to a
 * RecyclerView and shows how many occupants there are. Navigation works by posting ChangeFragment
 * events on the default EventBus. Adding an occupant takes two steps: addOccupantClicked sends a
 * check request, and onEvent reacts to the NetworkTaskDone result, which is only delivered while
 * the fragment is registered between afterViews and onDestroyView.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.adapters.OccupantRecyclerAdapter;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.models.OccupantSignataires;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_mes_occupant)
public class MesOccupantFragment extends Fragment {

    /**
     * onEvent acts only on NetworkTaskDone events whose destination equals this string, ignoring
     * case, so results posted on the shared bus for other screens are skipped.
     */
    public static String TAG = "MesOccupantFragment";

    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;

    @ViewById(R.id.occupantNumber)
    public TextView occupantNumber;

    @ViewById(R.id.add_btn)
    public TextView add_btn;

    /**
     * Created once in the constructor and reused; afterViews clears it before refilling, so a
     * rebuilt view does not duplicate entries.
     */
    ArrayList<OccupantSignataires> occupantList;

    public MesOccupantFragment() {

        occupantList = new ArrayList<>();
    }

    @AfterViews
    public void afterViews() {
        // The guard avoids a second registration when the views are rebuilt, because the bus
        // rejects a duplicate subscriber. onDestroyView unregisters.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_occupant));

        // With no lease data or an empty lease list, nothing is bound: the list stays empty and
        // the count text is left unchanged.
        if (BraratorLocataireManager.getInstance().getContractLeaseModel() != null && BraratorLocataireManager.getInstance().getContractLeaseModel().size() > 0) {
            occupantList.clear();
            // Signatories are added before non-signatories, so list positions follow that order;
            // with 2 signatories and 1 non-signatory, positions 0 and 1 are the signatories and
            // position 2 is the non-signatory.
            occupantList.addAll(BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantSignataireList());
            if (BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantNonSignataireList() != null) {
                occupantList.addAll(BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantNonSignataireList());
            }
            //Create adapter and set it to the Recycler View
            OccupantRecyclerAdapter adapter = new OccupantRecyclerAdapter(getContext(), occupantList);
            recycler_view.setAdapter(adapter);

            //Set Layout Manager
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

            recycler_view.addOnItemTouchListener(
                    new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position passed on is the index in the merged occupantList, in
                            // the order built above.
                            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(OccupantDetailFragment.newInstance(position)));
                        }
                    })
            );

            // The count is formatted into the Mob_occupants string; in the example above it
            // receives 3.
            occupantNumber.setText(String.format(getString(R.string.Mob_occupants), occupantList.size()));
        }
    }

    @Click(R.id.add_btn)
    public void addOccupantClicked() {
        // A new request queue is created on each click; the contract id comes from the tenant's
        // contract list at the same contract position used to build the occupant list.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(NetworkTasks.checkAddOccupantInfo(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        RequestHandler.stopWhenFinished(requestQueue);
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // On success the add-occupant form is opened through the bus; otherwise a short toast with
        // the Mod_update_is_being message appears and the user stays on this screen.
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.success)
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(AddOccupantFragment.newInstance()));
            else
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SighApplication.getInstance().trackScreenView("Mes Occupants Screen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
