/*
 * Holds a claim reason's id and label, which parse fills from a JSON object's "ID" and "LIBELLE"
 * keys.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimReasonModel {

	private static final String TAG = "CLAIM_REASON_MODEL";

	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A missing key stops the parse, keeping the fields already set.
	 */
	public void parse(JSONObject o) {
		try {
			this.setId(o.getString("ID"));
			this.setName(o.getString("LIBELLE"));
		} catch (JSONException e) {
			// The exception is logged at verbose level and swallowed, so parse always returns
			// normally.
			Log.v(TAG, "Exception : " + e.getMessage());
		}
	}
}
