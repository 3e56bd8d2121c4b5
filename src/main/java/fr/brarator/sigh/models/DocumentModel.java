package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Rent receipt read from JSON; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentModel {

    /**
     * Receipt term, "YYYYMM"; sent back as is to download the receipt.
     */
    @JsonProperty("TERME")
    private String terme;

    /**
     * Jackson builds with this constructor; terme stays null when "TERME" is absent.
     */
    public DocumentModel() {
    }

    public String getTerme() {
        return terme;
    }
}
