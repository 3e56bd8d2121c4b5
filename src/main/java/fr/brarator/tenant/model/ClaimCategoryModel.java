/*
 * Top of a claim menu tree: a category holds types, each type holds kinds, and each kind holds
 * reasons, all filled from JSON by the parse methods. Each parse call first appends a placeholder
 * with a null id and a French prompt as its name, so on a fresh object index 0 is the prompt and
 * real entries start at 1. toString returns the name.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimCategoryModel {

	private static final String TAG = "CLAIM_CATEGORY_MODEL";

	private String id;
	private String name;
	private String reference;
	private List<ClaimTypeModel> types = new ArrayList();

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

	public List<ClaimTypeModel> getTypes() {
		return types;
	}

	public void setTypes(List<ClaimTypeModel> types) {
		this.types = types;
	}

	public ClaimTypeModel getType(int pos) {
		return this.types.get(pos);
	}

	public void addType(ClaimTypeModel type) {
		this.types.add(type);
	}

	/**
	 * The placeholder type carries its own placeholder kind and reason, so a chain of selections
	 * starting at index 0 never meets an empty list. "types" is an object keyed "param_0" to
	 * "param_{n-1}", where n is its key count: with two keys, types ends as [placeholder, param_0,
	 * param_1]. A missing key throws, is logged, and stops parsing, keeping what was already
	 * added. Calling parse twice appends a second placeholder.
	 */
	public void parse(JSONObject o) {
		ClaimReasonModel defaultReason = new ClaimReasonModel();
		defaultReason.setId(null);
		defaultReason.setName("Sélectionnez un problème");

		ClaimKindModel defaultKind = new ClaimKindModel();
		defaultKind.setId(null);
		defaultKind.setName("Sélectionnez une nature");
		defaultKind.addReason(defaultReason);

		ClaimTypeModel defaultType = new ClaimTypeModel();
		defaultType.setId(null);
		defaultType.setName("Sélectionnez un sujet");
		defaultType.addKind(defaultKind);

		this.addType(defaultType);

		try {
			this.setId(o.getString("ID"));
			this.setName(o.getString("LIBELLE"));
			this.setReference(o.getString("REFERENCE"));

			if (!o.isNull("types")) {

				JSONObject typesData = o.getJSONObject("types");

				for (int i=0; i < typesData.length(); i++) {
					JSONObject t = typesData.getJSONObject("param_" + i);

					ClaimTypeModel typeModel = new ClaimTypeModel();
					typeModel.parse(t);

					this.addType(typeModel);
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
