/*
 * Carries one claim kind read from JSON: identifier, label and reference as text, with a list of
 * ClaimReasonModel. Keys it does not know are ignored.
 */
package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimKindsModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    @JsonProperty("REFERENCE")
    private String REFERENCE;

    /**
     * Not bound to a JSON key by annotation; null until setReason supplies a list, and getReason
     * returns that same list.
     */
    private ArrayList<ClaimReasonModel> reasons;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLIBELLE() {
        return LIBELLE;
    }

    public void setLIBELLE(String LIBELLE) {
        this.LIBELLE = LIBELLE;
    }

    public String getREFERENCE() {
        return REFERENCE;
    }

    public void setREFERENCE(String REFERENCE) {
        this.REFERENCE = REFERENCE;
    }

    public ArrayList<ClaimReasonModel> getReason() {
        return reasons;
    }

    public void setReason(ArrayList<ClaimReasonModel> reasons) {
        this.reasons = reasons;
    }
}
