package fr.brarator.sigh.ar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import fr.brarator.sigh.R;
import fr.brarator.sigh.models.PoiModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts PanicARFragment for the points of interest passed in the launching intent under "poi".
 */
public class AugmentedRealityActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1501;
    private String TAG = "AugmentedRealityActivity";
    private ArrayList<PoiModel> pois;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws NullPointerException when launched without extras. The cast is unchecked, so the
        // extra must hold an ArrayList of PoiModel.
        Bundle bundle = getIntent().getExtras();
        pois = (ArrayList<PoiModel>) bundle.get("poi");
        setContentView(R.layout.ar_activity);
        // The fragment is added here on the first creation once the camera and location are
        // granted, else when they are (onRequestPermissionsResult): a recreation restores it.
        if (savedInstanceState == null && checkAndRequestPermissions()) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, PanicARFragment.newInstance(pois)).commit();
        }
    }

    /**
     * Inflates the layout again and adds the fragment that onCreate left out for want of the
     * permissions.
     */
    private void accessToApp() {
        setContentView(R.layout.ar_activity);
        getSupportFragmentManager().beginTransaction().add(R.id.container, PanicARFragment.newInstance(pois)).commit();
    }

    /**
     * Check of these permissions needed: CAMERA, GPS
     * @return true if all permission granted, otherwise, request permission and return false
     */
    private boolean checkAndRequestPermissions() {
        // Camera
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // GPS
        int finePositionPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePositionPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (finePositionPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (coarsePositionPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // check permission result after user select it
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Every permission starts as granted, so a permission missing from the result
                // counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Assumes permissions and grantResults have the same length. An empty result,
                    // which happens when the request is interrupted, does nothing.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for all permission again
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "all services permission granted");
                        accessToApp();
                    } else {
                        Log.d(TAG, "Some permissions are not granted");
                        // The screen cannot work without them: it closes rather than ask again
                        // for as long as the user refuses.
                        finish();
                    }
                }
            }
        }
    }
}
