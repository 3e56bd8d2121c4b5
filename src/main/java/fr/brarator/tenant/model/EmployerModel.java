package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployerModel {

	private static final String TAG = "EMPLOYER_MODEL";

	private String employer;            // EMPLOYER
	private String typeContrat;         // TYPE_CONTRAT (socio-professional category id)
	private String nature;              // NATURE (job)
	private String idTypeEmployement;   // ID_TYPE_EMPLOYEMENT

	/**
	 * Fields are set in order; a missing key stops here and leaves the later fields as they were.
	 * The employer's address is not read.
	 */
	public void parseData(JSONObject o) {
		try {
			// With "NATURE" missing, employer and typeContrat are set; nature and
			// idTypeEmployement keep their old values.
			this.employer = o.getString("EMPLOYER");
			this.typeContrat = o.getString("TYPE_CONTRAT");
			this.nature = o.getString("NATURE");
			this.idTypeEmployement = o.getString("ID_TYPE_EMPLOYEMENT");
		} catch (JSONException e) {
			// Logged at verbose level only; the caller is not told.
			Log.v(TAG, "Exception : " + e.getMessage());
		}
	}
}
