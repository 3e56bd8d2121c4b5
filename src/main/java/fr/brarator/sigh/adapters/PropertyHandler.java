/*
 * Keeps settings and tenant data in the asset file, the shared in-memory table and the private
 * preferences file described below. needWsCall and needEventCall tie two of these together: a
 * millisecond timestamp saved as a decimal string under a service or event name in the preferences
 * is compared with a period read from the asset. The five named getters read tenant entries
 * through the application context, so the Context passed in only has to reach it.
 */
package fr.brarator.sigh.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Static helpers over three stores: the bundled app.properties asset (read fresh on each call), an
 * in-memory Properties shared across the process, and the private SharedPreferences file
 * "fr.brarator.app.tenant".
 */
public class PropertyHandler {

    /**
     * Lives only as long as the process and is never written to disk. Properties rejects null keys
     * and values, so setData with either throws NullPointerException.
     */
    public static final Properties mProperties = new Properties();
    /**
     * Keys of entries in the preferences file, read by the getters further down.
     */
    public static final String COMPANY = "SP_COMPANY";
    public static final String COMPANY_URL = "SP_COMPANY_URL";
    public static final String ACTIVATION_CODE = "SP_ACTIVATION_CODE";
    public static final String ACTIVATION_KEY = "SP_ACTIVATION_KEY";
    public static final String ACTIVATION_USERNAME = "SP_ACTIVATION_USERNAME";

    /**
     * Keys looked up in app.properties through getProperty.
     */
    public static final String WS_DOMAIN = "ws_domain";
    public static final String WS_SEPARATOR = "ws_separator";
    public static final String WS_PERIOD = "ws_period";
    public static final String WS_NEWS_PERIOD = "ws_news_period";

    public static final String SESSION_PERIOD = "session_period";

    public static final String WS_TENANT_ELEMENTS_CONTRACTS = "tenantElementsContracts";
    public static final String EV_MANAGE_OCCUPANTS = "ManageOccupant";
    public static final String EV_UP_SUBSCRIPTION = "UpdateSubscription";
    public static final String EV_UP_BILLING_ADDRESS = "UpdateBillingAddress";
    public static final String EV_UP_CONTACT_INFORMATION = "UpdateContactInformation";
    public static final String EV_UP_INSURANCE = "UpdateInsurance";
    public static final String EV_UP_PROFESSIONAL_SITUATION = "updateProfessionalSituation";
    public static final String EV_PERIOD = "event_period";

    /**
     * Opens the asset anew on each call and keeps no cache. On an IOException it logs and returns
     * whatever was loaded, which may be an empty table, so callers then get their defaults.
     */
    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        AssetManager assetManager = context.getAssets();
        String fileName = "app.properties";
        try {
            InputStream inputStream = assetManager.open(fileName);
            properties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            Log.e("AssetsPropertyHandler : ", e.toString());
        }
        return properties;
    }

    /**
     * Each call loads the whole asset again, so repeated lookups each cost a file read.
     */
    public static String getProperty(Context context, String property, String defaultValue) {
        // retrieve prop file
        Properties prop = getProperties(context);
        // return requested prop
        return prop.getProperty(property, defaultValue);
    }

    public static void setData(String key, String value) {
        mProperties.setProperty(key, value);
    }

    public static String getData(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getStr right after sees the new value.
     */
    public static void storeStr(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("fr.brarator.app.tenant", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getStr(Context context, String key, String defaultValue) {
        //retrieve data
        SharedPreferences sharedPref = context.getSharedPreferences("fr.brarator.app.tenant", Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultValue);
    }

    /**
     * The Integer is unboxed for putInt, so a null value throws NullPointerException.
     */
    public static void storeInt(Context context, String key, Integer value) {
        SharedPreferences sharedPref = context.getSharedPreferences("fr.brarator.app.tenant", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A null default also fails on unboxing. A key stored as a string here throws
     * ClassCastException.
     */
    public static int getInt(Context context, String key, Integer defaultValue) {
        //retrieve data
        SharedPreferences sharedPref = context.getSharedPreferences("fr.brarator.app.tenant", Context.MODE_PRIVATE);
        return sharedPref.getInt(key, defaultValue);
    }

    /**
     * Returns "" when no company has been stored.
     */
    public static String getCompany(Context context) {
        return PropertyHandler.getStr(context.getApplicationContext(), COMPANY, "");
    }

    public static String getBaseUrl(Context context) {
        return PropertyHandler.getStr(context.getApplicationContext(), COMPANY_URL, "");
    }

    public static String getActivationCode(Context context) {
        return PropertyHandler.getStr(context.getApplicationContext(), ACTIVATION_CODE, "");
    }

    public static String getActivationKey(Context context) {
        return PropertyHandler.getStr(context.getApplicationContext(), ACTIVATION_KEY, "");
    }

    public static String getActivationUsername(Context context) {
        return PropertyHandler.getStr(context.getApplicationContext(), ACTIVATION_USERNAME, "");
    }

    /**
     * Returns true when either the timestamp or ws_period is absent. Example: stored "1000" and
     * period "600000" give true only once the clock passes 601000; at exactly 601000 it is still
     * false. A non-numeric value throws NumberFormatException.
     */
    public static boolean needWsCall(Context context, String wsName) {
        Long currentTime = System.currentTimeMillis();
        String storedTime = PropertyHandler.getStr(context, wsName, null);
        String period = getProperty(context, WS_PERIOD, null);

        return storedTime == null || period == null || currentTime > Long.parseLong(storedTime) + Long.parseLong(period);
    }

    /**
     * Same test as needWsCall, with the period taken from event_period instead.
     */
    public static boolean needEventCall(Context context, String eventName) {
        Long currentTime = System.currentTimeMillis();
        String storedTime = PropertyHandler.getStr(context, eventName, null);
        String period = getProperty(context, EV_PERIOD, null);

        return storedTime == null || period == null || currentTime > Long.parseLong(storedTime) + Long.parseLong(period);
    }
}
