package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Claim type read from JSON; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimTypesModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    /**
     * Not annotated, so Jackson sees it only as the bean property "kind" of getKind/setKind and
     * skips the keyed "kinds" object; JSONParser attaches the list. It may be null.
     */
    private ArrayList<ClaimKindsModel> kinds;

    /**
     * No-argument constructor used by Jackson.
     */
    public ClaimTypesModel() {
    }

    public String getID() {
        return ID;
    }

    public String getLIBELLE() {
        return LIBELLE;
    }

    /**
     * May return null, so callers check before iterating.
     */
    public ArrayList<ClaimKindsModel> getKind() {
        return kinds;
    }

    public void setKind(ArrayList<ClaimKindsModel> kinds) {
        this.kinds = kinds;
    }
}
