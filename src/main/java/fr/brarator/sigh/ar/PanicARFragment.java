package fr.brarator.sigh.ar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.brarator.sigh.ar.engine.ARView;
import fr.brarator.sigh.models.PoiModel;

import java.util.ArrayList;

/**
 * Shows the points of interest it is built with in the augmented-reality view, each with its
 * title and position (latitude and longitude as read from the model).
 */
public class PanicARFragment extends Fragment {
    private static final String ARG_POI = "poi";

    public static PanicARFragment newInstance(ArrayList<PoiModel> pois) {
        PanicARFragment fragment = new PanicARFragment();
        Bundle args = new Bundle();
        // The bundle must be able to serialise the list, so every PoiModel has to be Serializable.
        args.putSerializable(ARG_POI, pois);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ARView arView = new ARView(getContext());
        // Expects the arguments set by newInstance.
        ArrayList<PoiModel> pois = (ArrayList<PoiModel>) getArguments().getSerializable(ARG_POI);
        for (PoiModel poi : pois) {
            // Coordinates are stored as strings. A null or non-numeric value throws here and the
            // view is not returned.
            arView.addPoint(poi.getTitle(), Double.parseDouble(poi.getLatitude()), Double.parseDouble(poi.getLongitude()));
        }
        return arView;
    }
}
