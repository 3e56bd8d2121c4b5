/*
 * Follow-up entry of a claim, holding its state, comments, author and dates as strings that
 * parseData reads from JSON. toString returns the follow-up comment.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowModel {

	/**
	 * Same tag string as DocumentModel, so log lines from both classes fall under one filter.
	 */
	private static final String TAG = "DOCUMENT_MODEL";

	private String id;                  // ID du suivi
	private String claimId;             // ID_DEMANDE de la réclamation associée
	private String date;                // DATE
	private String state;               // ETAT
	private String comment;             // COM_SUIVI
	private String supplierComment;     // COM_SUPPL
	private String who;                 // QUI
	private String dateSeen;            // DATE_SEEN
	private String tmpSolution;         // TMP_SOLUTION

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClaimId() {
		return claimId;
	}

	public void setClaimId(String claimId) {
		this.claimId = claimId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSupplierComment() {
		return supplierComment;
	}

	public void setSupplierComment(String supplierComment) {
		this.supplierComment = supplierComment;
	}

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	public String getDateSeen() {
		return dateSeen;
	}

	public void setDateSeen(String dateSeen) {
		this.dateSeen = dateSeen;
	}

	public String getTmpSolution() {
		return tmpSolution;
	}

	public void setTmpSolution(String tmpSolution) {
		this.tmpSolution = tmpSolution;
	}

	/**
	 * No ID key is read: id stays null unless setId is called, while ID_DEMANDE goes to claimId.
	 * Fields are read in the order written. A missing key is logged and leaves that field and the
	 * ones after it unchanged: with no "QUI" key, who, dateSeen and tmpSolution keep their earlier
	 * values.
	 */
	public void parseData(JSONObject o) {
		try {
			this.setClaimId(o.getString("ID_DEMANDE"));
			this.setDate(o.getString("DATE"));
			this.setState(o.getString("ETAT"));
			this.setComment(o.getString("COM_SUIVI"));
			this.setSupplierComment(o.getString("COM_SUPPL"));
			this.setWho(o.getString("QUI"));
			this.setDateSeen(o.getString("DATE_SEEN"));
			this.setTmpSolution(o.getString("TMP_SOLUTION"));
		} catch (JSONException e) {
			Log.v(TAG, "Exception : " + e.getMessage());
		}
	}

	@Override
	public String toString() {
		// Returns null when no comment was parsed or set.
		return this.comment;
	}
}
