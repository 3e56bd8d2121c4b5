/*
 * Keeps an editable list of points of interest, each with a title, a description and latitude and
 * longitude strings, shown in a list whose rows swipe left to reveal a delete action. The list is
 * the static poiList, filled with four sample points when the screen opens fresh, and a button
 * passes it to the augmented reality screen. Tapping a row opens a dialog to edit that point, and
 * the floating button opens the same dialog to add one. Coordinates come from the Place Picker:
 * the dialog's map button starts it with request code 13, onActivityResult stores the result in
 * selectedPlace, and the OK handler reads that field, so a place must be picked before OK is
 * pressed.
 */
package fr.brarator.sigh.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import fr.brarator.sigh.R;
import fr.brarator.sigh.adapters.AddPoiListAdapter;
import fr.brarator.sigh.ar.AugmentedRealityActivity;
import fr.brarator.sigh.models.PoiModel;

import java.util.ArrayList;

public class AddPoiActivity extends AppCompatActivity {

    private FloatingActionButton fab;

    /**
     * Static, so all instances share one list; initPoiData fills it anew when the screen
     * opens, and a recreation keeps the edits.
     */
    public static ArrayList<PoiModel> poiList;
    protected SwipeMenuListView mListView;
    private AddPoiListAdapter mPoiAdapter;
    private Paint p = new Paint();
    Button viewPoi;
    MaterialDialog dialog;
    /**
     * Cleared each time a dialog opens, set by onActivityResult, and read by both OK handlers.
     */
    Place selectedPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_poi);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        mListView = (SwipeMenuListView) findViewById(R.id.activity_poi_recycle_view);
        viewPoi = (Button) findViewById(R.id.view_poi);
        viewPoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddPoiActivity.this, AugmentedRealityActivity.class);
                // An ArrayList matches putExtra's Serializable overload, so the list goes into the
                // intent in that form.
                intent.putExtra("poi", poiList);
                startActivity(intent);
            }
        });

        // Builds a single item, which makes index 0 in the menu click listener the delete action.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item

                SwipeMenuItem deleteItem = new SwipeMenuItem(AddPoiActivity.this);
                // set item background
                deleteItem.setBackground(R.drawable.button_red);
                // set item title

                deleteItem.setTitle(" " + getResources().getString(R.string.Mob_action_delete) + " ");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // set item width
                deleteItem.setWidth(dp2px(130));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        mListView.setMenuCreator(creator);

        // Only a left swipe opens the row menu.
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // On a recreation, such as a rotation, the static list still holds the user's edits and is
        // reused; if the process was killed it is null, so the sample data is loaded again even
        // though saved state exists.
        mPoiAdapter = new AddPoiListAdapter(AddPoiActivity.this,
                savedInstanceState != null && poiList != null ? poiList : initPoiData());

        mListView.setAdapter(mPoiAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match poiList indexes because the adapter gets poiList itself and
                // is handed it again after every change.
                final PoiModel model1 = poiList.get(position);
                // Only a place picked in this dialog moves the point.
                selectedPlace = null;

                // This local dialog hides the dialog field, so the field keeps whatever the add
                // button last stored.
                MaterialDialog   dialog = new MaterialDialog.Builder(AddPoiActivity.this)
                        .title("Add POI")
                        .customView(fr.brarator.sigh.R.layout.add_poi_dialog, false)
                        .positiveText(" OK ")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                View view = dialog.getCustomView();
                                String description = ((EditText) view.findViewById(R.id.poi_description)).getText().toString();
                                String title = ((EditText) view.findViewById(R.id.poi_title)).getText().toString();
                                // Title and description are written to the model, and the
                                // list refreshed, whether or not a place was picked.
                                model1.setDescription(description);
                                model1.setTitle(title);
                                if (selectedPlace != null) {
                                    // The coordinates are stored as decimal text by string
                                    // concatenation, so a latitude of 47.445096 becomes
                                    // "47.445096".
                                    model1.setLatitude(selectedPlace.getLatLng().latitude+"");
                                    model1.setLongitude(selectedPlace.getLatLng().longitude+"");
                                }
                                // model1 is already the element at this index, so set leaves the
                                // list's content as it was; the next call hands the list back to
                                // the adapter.
                                poiList.set(position,model1);
                                mPoiAdapter.setPoistList(poiList);

                            }
                        })
                        .show();

                // show returns the dialog, and its fields are filled with the point's current text
                // only after it is on screen.
                if (dialog != null) {
                    View mView = dialog.getCustomView();
                    ((EditText) mView.findViewById(R.id.poi_description)).setText(model1.getDescription());
                    ((EditText) mView.findViewById(R.id.poi_title)).setText(model1.getTitle());
                    View poiView = mView.findViewById(R.id.select_Poi_from_map);
                    poiView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                            try {
                                // Request code 13 must match the check in onActivityResult; if
                                // Play services is missing or needs repair, a toast says so.
                                startActivityForResult(builder.build(AddPoiActivity.this), 13);
                            } catch (GooglePlayServicesRepairableException e) {
                                Toast.makeText(AddPoiActivity.this, R.string.Mob_something_went_wrong, Toast.LENGTH_SHORT).show();
                            } catch (GooglePlayServicesNotAvailableException e) {
                                Toast.makeText(AddPoiActivity.this, R.string.Mob_something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });


        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the menu creator adds.
                switch (index) {
                    case 0:

                        // Later rows shift down by one: removing position 1 from four points moves
                        // the old position 2 to 1 and leaves three.
                        poiList.remove(position);
                        mPoiAdapter.setPoistList(poiList);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new point needs a place picked in this dialog.
                selectedPlace = null;
                // Kept in the field, unlike the edit dialog, which uses a local.
                dialog = new MaterialDialog.Builder(AddPoiActivity.this)
                        .title("Add POI")
                        .customView(R.layout.add_poi_dialog, false)
                        .positiveText(" OK ")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                PoiModel model = new PoiModel();
                                View view = dialog.getCustomView();
                                String description = ((EditText) view.findViewById(R.id.poi_description)).getText().toString();
                                String title = ((EditText) view.findViewById(R.id.poi_title)).getText().toString();
                                model.setDescription(description);
                                model.setTitle(title);
                                if (selectedPlace != null) {
                                    model.setLatitude(selectedPlace.getLatLng().latitude+"");
                                    model.setLongitude(selectedPlace.getLatLng().longitude+"");
                                    // New points go to the end, so the list's last row is the
                                    // newest.
                                    poiList.add(model);
                                    mPoiAdapter.setPoistList(poiList);
                                }
                            }
                        })
                        .show();

                if (dialog != null) {
                    View mView = dialog.getCustomView();
                    View poiView = mView.findViewById(R.id.select_Poi_from_map);
                    poiView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                            try {
                                startActivityForResult(builder.build(AddPoiActivity.this), 13);
                            } catch (GooglePlayServicesRepairableException e) {
                                Toast.makeText(AddPoiActivity.this, R.string.Mob_something_went_wrong, Toast.LENGTH_SHORT).show();
                            } catch (GooglePlayServicesNotAvailableException e) {
                                Toast.makeText(AddPoiActivity.this, R.string.Mob_something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        if (dialog != null) {
            View mView = dialog.getCustomView();
            View poiView = mView.findViewById(R.id.select_Poi_from_map);
            poiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    try {
                        startActivityForResult(builder.build(AddPoiActivity.this), 13);
                    } catch (GooglePlayServicesRepairableException e) {
                        Toast.makeText(AddPoiActivity.this, R.string.Mob_something_went_wrong, Toast.LENGTH_SHORT).show();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        Toast.makeText(AddPoiActivity.this, R.string.Mob_something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Scales by the screen density and truncates: 130 dp at density 2.0 gives 260 px, and at 1.5
     * gives 195 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's result code counts; on cancel selectedPlace keeps its value, which is
        // null if no place was picked since the dialog opened.
        if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                selectedPlace = PlacePicker.getPlace(data, this);
            }
        }
    }

    /**
     * Replaces the static list with a new one holding four sample points in a fixed order and
     * returns that same object, so the adapter and poiList share one list.
     */
    public static ArrayList<PoiModel> initPoiData() {
        poiList = new ArrayList<PoiModel>();
        PoiModel contact1 = new PoiModel();
        contact1.setTitle("Le Newton");
        contact1.setDescription("Caretaker: Alice Bernard" + "\n" + "Next repairs :" + "\n" + "21/02/2017 - 11 :00am : lift maintenance" + "\n" + "23/02/2017 - 12 :00am : central heater inspection");
        contact1.setLatitude("47.445096");
        contact1.setLongitude("12.391467");

        PoiModel contact2 = new PoiModel();
        contact2.setTitle("Green building");
        contact2.setDescription("Caretaker: Hugo Renaud" + "\n" + "Next repairs :" + "\n" + "21/02/2017 - 11 :00am : lift maintenance" + "\n");
        contact2.setLatitude("47.443629");
        contact2.setLongitude("12.389411");

        PoiModel contact3 = new PoiModel();
        contact3.setTitle("The gardens");
        contact3.setDescription("Caretaker: Claire Fabre" + "\n" + "Next repairs :" + "\n" + "23/02/2017 - 12 :00am : cleaning parking");
        contact3.setLatitude("47.441728");
        contact3.setLongitude("12.393413");

        PoiModel contact4 = new PoiModel();
        contact4.setTitle("Jagerwit");
        contact4.setDescription("Caretaker: Louis Vanel" + "\n" + "Next repairs :" + "\n" + "23/02/2017 - 11 :00am : door maintenance" + "\n");
        // These coordinates equal the third point's, so both points sit at the same spot.
        contact4.setLatitude("47.441728");
        contact4.setLongitude("12.393413");

        poiList.add(contact1);
        poiList.add(contact2);
        poiList.add(contact3);
        poiList.add(contact4);

        return poiList;
    }
}
