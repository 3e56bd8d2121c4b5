/*
 * Claim type holding a list of kinds, each filled by ClaimKindModel.parse; toString returns the
 * name.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimTypeModel {

	private static final String TAG = "CLAIM_TYPE_MODEL";

	private String id;
	private String name;
	private String reference;
	private List<ClaimKindModel> kinds = new ArrayList();
	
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
	
	public List<ClaimKindModel> getKinds() {
		return kinds;
	}
	
	public void setKinds(List<ClaimKindModel> kinds) {
		this.kinds = kinds;
	}
	
	public ClaimKindModel getKind(int pos) {
		return this.kinds.get(pos);
	}
	
	public void addKind(ClaimKindModel kind) {
		this.kinds.add(kind);
	}

	/**
	 * The placeholder kind is built directly rather than parsed, so it holds exactly one
	 * placeholder reason. Only ID and LIBELLE are read, and reference keeps whatever value it had.
	 * Kinds come from the "kinds" object keyed "param_0" upward, and each parsed kind starts with
	 * its own placeholder reason. A missing key throws, is logged, and keeps the kinds added so
	 * far.
	 */
	public void parse(JSONObject o) {
		ClaimReasonModel defaultReason = new ClaimReasonModel();
		defaultReason.setId(null);
		defaultReason.setName("Sélectionnez un problème");

		ClaimKindModel defaultKind = new ClaimKindModel();
		defaultKind.setId(null);
		defaultKind.setName("Sélectionnez une nature");
		defaultKind.addReason(defaultReason);
		this.addKind(defaultKind);

		try {
			this.setId(o.getString("ID"));
			this.setName(o.getString("LIBELLE"));

			if (!o.isNull("kinds")) {

				JSONObject kindsData = o.getJSONObject("kinds");

				for (int i=0; i < kindsData.length(); i++) {
					JSONObject k = kindsData.getJSONObject("param_" + i);

					ClaimKindModel kindModel = new ClaimKindModel();
					kindModel.parse(k);

					this.addKind(kindModel);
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
