package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Kinship entry of the "kinship_ties" reference list; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KinshipTies {

    /**
     * Id of the kinship, kept as text.
     */
    @JsonProperty("ID")
    private String id;

    @JsonProperty("LIBELLE")
    private String libelle;

    public KinshipTies() {
    }

    public String getId() {
        return id;
    }

    /**
     * The label, shown by the kinship spinners.
     */
    @Override
    public String toString() {
        // Null when "LIBELLE" was absent.
        return libelle;
    }
}
