package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Civility entry of the "civility" reference list; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CivilityModel {

    /**
     * Null when the ID key is missing.
     */
    @JsonProperty("ID")
    private String id;

    @JsonProperty("LIBELLE")
    private String libelle;

    /**
     * No-argument constructor used by Jackson.
     */
    public CivilityModel() {
    }

    public String getId() {
        return id;
    }

    /**
     * The label, shown by the civility spinners.
     */
    @Override
    public String toString() {
        // Returns null when LIBELLE is missing.
        return libelle;
    }
}
