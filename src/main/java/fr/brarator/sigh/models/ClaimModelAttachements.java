package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * File attached to a claim; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimModelAttachements {

    /**
     * Stored file name, "<prefix>-<name>"; also the download path segment.
     */
    @JsonProperty("NOM")
    private String NOM;

    /**
     * No-argument constructor used by Jackson.
     */
    public ClaimModelAttachements() {
    }

    /**
     * Null when the NOM key is missing.
     */
    public String getNOM() {
        return NOM;
    }
}
