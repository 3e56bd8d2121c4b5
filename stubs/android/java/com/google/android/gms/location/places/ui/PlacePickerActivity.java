// Stand-in for the screen of Google's place picker (a maps service, not used here): own code.
// The place's name, latitude and longitude are typed in; OK returns them with RESULT_OK, the
// back key cancels. Layout built in code, no resources.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlacePickerActivity extends Activity {

    private EditText name;
    private EditText latitude;
    private EditText longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        name = addField(layout, "Name", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitude = addField(layout, "Latitude", number);
        longitude = addField(layout, "Longitude", number);

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double lat = parse(latitude);
                Double lng = parse(longitude);
                if (lat == null || lng == null) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(PlacePicker.EXTRA_NAME, name.getText().toString());
                data.putExtra(PlacePicker.EXTRA_LATITUDE, lat.doubleValue());
                data.putExtra(PlacePicker.EXTRA_LONGITUDE, lng.doubleValue());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        layout.addView(field, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return field;
    }

    /** The number typed in the field, or null (and an error shown on it) if it is not one. */
    private Double parse(EditText field) {
        try {
            return Double.valueOf(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            field.setError("Not a number");
            return null;
        }
    }
}
