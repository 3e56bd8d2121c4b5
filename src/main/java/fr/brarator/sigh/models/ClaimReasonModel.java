/*
 * Holds one claim reason's ID and label as raw strings; with no setters only Jackson fills them,
 * and each is null when its key is absent.
 */
package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Claim reason read from JSON; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimReasonModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    public ClaimReasonModel() {
    }

    public String getID() {
        return ID;
    }

    public String getLIBELLE() {
        return LIBELLE;
    }
}
