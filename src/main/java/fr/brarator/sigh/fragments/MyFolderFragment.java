/*
 * Folder menu that lists the entries of the myFolderList string array and opens the matching
 * screen when one is tapped. afterViews loads the array into a RecyclerViewAdapter. The touch
 * listener maps the tapped position to a new fragment, which it hands to the rest of the app
 * through a ChangeFragment event.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.adapters.RecyclerViewAdapter;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.utils.RecyclerItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.list_layout)
public class MyFolderFragment extends Fragment {
    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;

    @AfterViews
    public void afterViews() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_folder_activity_title));
        //Load List Data from String Array
        String[] myFolderList = getResources().getStringArray(R.array.myFolderList);

        //Create adapter and set it to the Recycler View
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(myFolderList, getActivity());
        recycler_view.setAdapter(adapter);

        //Set Layout Manager
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

        // Item positions follow the order of myFolderList, so reordering that array changes which
        // screen each row opens.
        recycler_view.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Fragment selectedFragment = null;
                        // Only positions 0 to 4 have a case; for a row at position 5 or beyond,
                        // selectedFragment stays null when it is posted.
                        switch (position) {
                            case 0:
                                selectedFragment = new MonLoyerFragment_();
                                break;
                            case 1:
                                selectedFragment = new ContratDetailFragment_();
                                break;
                            case 2:
                                selectedFragment = new MesOccupantFragment_();
                                break;
                            case 3:
                                selectedFragment = new AssuranceFragment_();
                                break;
                            case 4:
                                selectedFragment = new MyInfoFragment_();
                                break;
                        }
                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(selectedFragment));
                    }
                })
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        SighApplication.getInstance().trackScreenView("Mes Dossiers Screen");
    }
}
