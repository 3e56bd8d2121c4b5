/*
 * Shows a news list plus a header card for the first news item, fetched over the network each time
 * the fragment resumes. `onResume` registers on EventBus and calls `callWS`, which either sends
 * the news request or offers a retry snackbar when offline. The reply comes back as a
 * `NetworkTaskDone` event addressed to `TAG`. The handler then reads the news from
 * `BraratorLocataireManager`, appends two fixed visit entries, rebuilds the adapter and wires card
 * clicks to `DetailNewsActivity_`. The login and register buttons ask the host, through EventBus,
 * to swap in another fragment.
 */
package fr.brarator.sigh.fragments;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.activities.DetailNewsActivity_;
import fr.brarator.sigh.adapters.NewsRecyclerAdapter;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.NewsModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.NetworkUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.news_fragment)
public class NewsFragment extends Fragment implements NewsRecyclerAdapter.OnCardClickListner {

    /**
     * Matched against `NetworkTaskDone.destination`, so only events sent for this fragment are
     * handled here.
     */
    public static String TAG = NewsFragment.class.getSimpleName();
    /**
     * Put in the photo field of a synthetic news entry in place of an image path, marking it as
     * the photo-visit card.
     */
    public static final String VR_PHOTO_ENTRANCE = "vr_photo";
    /**
     * Same as above, marking the video-visit card.
     */
    public static final String VR_VIDEO_ENTRANCE = "vr_video";
    /**
     * Set once the two visit entries have been appended for the current resume, and cleared again
     * in `onResume`.
     */
    public boolean visitsAdded = false;
    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;
    @ViewById(R.id.news_progress)
    public ProgressBar news_progress;
    @ViewById(R.id.rootLayout)
    public RelativeLayout rootLayout;
    @ViewById(R.id.card_view)
    public CardView card_view;
    @ViewById(R.id.thumbnail)
    public ImageView thumbnail;
    @ViewById(R.id.info_text)
    public TextView info_text;

    @ViewById(R.id.login)
    public Button login;
    @ViewById(R.id.register)
    public Button register;
    /**
     * Backs the recycler adapter; `OnCardClicked` indexes into it, so it must hold whatever list
     * the adapter was last built with.
     */
    ArrayList<NewsModel> news = new ArrayList<>();

    /**
     * Clears the cached news before creating the generated subclass, so a fresh instance does not
     * show a previous list.
     */
    public static NewsFragment_ newInstance() {
        BraratorLocataireManager.getInstance().setNews(null);
        return new NewsFragment_();
    }

    @Click(R.id.login)
    protected void btnLoginClicked() {
        // The host that subscribes to `ChangeFragment` performs the actual navigation; this
        // fragment only posts the request.
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(LoginFragment.newInstance()));
    }

    @Click(R.id.register)
    protected void registerClicked() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegistrationFragment.newInstance()));
    }


    @Override
    public void onResume() {
        super.onResume();
        // `onResume` runs on every return to the screen, and EventBus rejects a second
        // registration of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reset before the request so the reply handler appends the visit entries again for this
        // resume.
        visitsAdded = false;
        callWS();
        SighApplication.getInstance().trackScreenView("Mes News Screen");
    }

    private void callWS() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            news_progress.setVisibility(View.VISIBLE);
            // A new Volley queue is built on each call and stopped once its request has finished;
            // the answer arrives later as a NetworkTaskDone event aimed at TAG.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(NetworkTasks.getNewsRequest());
            RequestHandler.stopWhenFinished(requestQueue);
        } else {
            news_progress.setVisibility(View.GONE);
            final Snackbar snack = Snackbar.make(rootLayout, getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG);
            // Retry re-enters `callWS`, which rechecks connectivity, so going offline again just
            // shows a new snackbar.
            snack.setAction(getResources().getString(R.string.network_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callWS();
                    snack.dismiss();
                }
            });
            snack.show();
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Every subscribed fragment receives each `NetworkTaskDone`, so the destination filter
        // keeps other screens' replies out.
        if (event.destination.equalsIgnoreCase(TAG)) {
            news_progress.setVisibility(View.GONE);
            // Index 0 fills the header card, which an empty news list leaves blank.
            if (!BraratorLocataireManager.getInstance().getNews().isEmpty()) {
                Picasso.with(getContext())
                        .load(Constants.COMPANY_URL + BraratorLocataireManager.getInstance().getNews().get(0).getPhoto())
                        .into(thumbnail);
                info_text.setText(BraratorLocataireManager.getInstance().getNews().get(0).getTitre());
            }
            // The two visit entries are appended to the list obtained from the manager, after the
            // real news items. For example, three news items give five cards, with the visit cards
            // at positions 3 and 4.
            news = BraratorLocataireManager.getInstance().getNews();
            NewsModel visitePhoto = new NewsModel();
            visitePhoto.setDescription(getResources().getString(R.string.visit_photo_description));
            visitePhoto.setTitre(getResources().getString(R.string.visit_photo_title));
            visitePhoto.setPhoto(VR_PHOTO_ENTRANCE);

            NewsModel visiteVideo = new NewsModel();
            visiteVideo.setDescription(getString(R.string.visit_video_description));
            visiteVideo.setTitre(getString(R.string.visit_video_title));
            visiteVideo.setPhoto(VR_VIDEO_ENTRANCE);
            // Guards against appending the visit entries twice if several events reach this
            // fragment within one resume.
            if (!visitsAdded) {
                Log.e("yass","what happen");
                news.add(visitePhoto);
                news.add(visiteVideo);
                visitsAdded = true;
            }

            // A new adapter and layout manager are set on every reply, replacing whatever the list
            // showed before.
            NewsRecyclerAdapter recyclerAdapter = new NewsRecyclerAdapter(getContext(), news);
            recycler_view.setAdapter(recyclerAdapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerAdapter.setOnCardClickListner(this);
            // The header card always opens position 0, with a shared-element transition on the
            // thumbnail under the name "imgTransition".
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DetailNewsActivity_.class);
                    intent.putExtra("position", 0);
                    final Pair<View, String> p1 = Pair.create((View) thumbnail, "imgTransition");
                    final Pair<View, String> p2 = Pair.create((View) info_text, "txtToMove");
                    ActivityOptionsCompat options =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), thumbnail,
                                    "imgTransition");
                    startActivity(intent, options.toBundle());
                }
            });


        }
    }


    @Override
    public void OnCardClicked(View view, int position) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Intent intent = new Intent(getContext(), DetailNewsActivity_.class);

        // Only the default branch exists, so every card, the visit entries included, opens the
        // detail screen with its own position.
        switch (news.get(position).getPhoto()) {
            default:
                Log.e("yass", "enter default" + position);
                intent.putExtra("position", position);
                final Pair<View, String> p = Pair.create((View) thumbnail, "imgTransition");
                final Pair<View, String> p7 = Pair.create((View) info_text, "txtToMove");
                ActivityOptionsCompat options2 =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), thumbnail,
                                "imgTransition");
                startActivity(intent, options2.toBundle());
                break;

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in `onResume`, so the fragment stops receiving events once
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
