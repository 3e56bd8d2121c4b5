/*
 * Claim kind holding a list of reasons that parse fills from JSON; toString returns the name.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimKindModel {

	private static final String TAG = "CLAIM_KIND_MODEL";

	private String id;
	private String name;
	private String reference;
	private List<ClaimReasonModel> reasons = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public List<ClaimReasonModel> getReasons() {
		return reasons;
	}

	public void setReasons(List<ClaimReasonModel> reasons) {
		this.reasons = reasons;
	}

	public ClaimReasonModel getReason(int pos) {
		return this.reasons.get(pos);
	}

	public void addReason(ClaimReasonModel reason) {
		this.reasons.add(reason);
	}

	/**
	 * The placeholder reason is appended before any parsing, so on a fresh object index 0 is the
	 * prompt even if parsing fails. Reasons come from the "reasons" object under keys "param_0"
	 * upward, one per key: with three keys the list ends with four items. Each reason's own fields
	 * are read by ClaimReasonModel.parse.
	 */
	public void parse(JSONObject o) {
		ClaimReasonModel defaultReason = new ClaimReasonModel();
		defaultReason.setId(null);
		defaultReason.setName("Sélectionnez un problème");
		this.addReason(defaultReason);

		try {
			this.setId(o.getString("ID"));
			this.setName(o.getString("LIBELLE"));
			this.setReference(o.getString("REFERENCE"));

			if (!o.isNull("reasons")) {

				JSONObject reasonsData = o.getJSONObject("reasons");

				for (int i=0; i < reasonsData.length(); i++) {
					JSONObject r = reasonsData.getJSONObject("param_" + i);

					ClaimReasonModel reasonModel = new ClaimReasonModel();
					reasonModel.parse(r);

					this.addReason(reasonModel);
				}
			}
		} catch (JSONException e) {
			Log.v(TAG, "Exception : " + e.getMessage());
		}
	}

	@Override
	public String toString() {
		return this.name;
	}
}
