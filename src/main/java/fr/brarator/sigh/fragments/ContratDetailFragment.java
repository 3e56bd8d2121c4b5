/*
 * Lists contract sections and navigates by posting events rather than handling navigation itself.
 * After views are bound, it posts a title change and fills the RecyclerView from the
 * contratDetailList string array. It also adds a touch listener that maps a tapped position to a
 * new fragment and posts a ChangeFragment event. Both kinds of request go through the default
 * EventBus to whatever subscribes to them.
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
public class ContratDetailFragment extends Fragment {

    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;

    @AfterViews
    public void afterViews() {
        // Posted each time the view is created, so the tab title is set again when the user comes
        // back to this list.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_contracts_title));

        String[] items = getResources().getStringArray(R.array.contratDetailList);

        RecyclerViewAdapter adapter = new RecyclerViewAdapter(items, getActivity());
        recycler_view.setAdapter(adapter);
        // The adapter and layout manager are both needed before items appear; the layout manager
        // lays items out in a vertical list.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

        recycler_view.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        Fragment fragment;

                        // Positions follow the order of contratDetailList. Positions 0 and 1 open
                        // LogementFragment with "L" and "S", and 2 opens billing. Any other
                        // position returns without posting, so taps on extra array entries do
                        // nothing.
                        switch (position) {

                            case 0:
                                fragment = LogementFragment.newInstance("L");
                                break;
                            case 1:
                                fragment = LogementFragment.newInstance("S");
                                break;
                            case 2:
                                fragment = BillingFragment.newInstance();
                                break;
                            default:
                                return;
                        }

                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
                    }
                })
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records the screen name on each resume, including returns from the sections opened
        // above.
        SighApplication.getInstance().trackScreenView("Contract Details Screen");
    }
}
