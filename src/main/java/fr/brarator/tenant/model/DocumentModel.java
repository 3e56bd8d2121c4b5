/*
 * Receipt document record filled from a JSON object by parseData; ContractModel stores these keyed
 * by id. toString builds the receipt label from the term.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentModel {

	private static final String TAG = "DOCUMENT_MODEL";

	private String id;
	private String term;
	private String reference;
	private String paId;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getPaId() {
		return paId;
	}

	public void setPaId(String paId) {
		this.paId = paId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Fields are read in the order ID, TERME, REFERENCE, PAID, URL. A missing key stops reading
	 * there, is logged, and leaves that field and the ones after it unchanged; with no "PAID" key,
	 * paId and url keep their earlier values.
	 */
	public void parseData(JSONObject o) {
		try {
			this.setId(o.getString("ID"));
			this.setTerm(o.getString("TERME"));
			this.setReference(o.getString("REFERENCE"));
			this.setPaId(o.getString("PAID"));
			this.setUrl(o.getString("URL"));
		} catch (JSONException e) {
			Log.v(TAG, "Exception : " + e.getMessage());
		}
	}

	@Override
	public String toString() {
		return "Ma quittance N° " + term;
	}
}
