package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Maturity notice file listed in the subscription; unknown keys are ignored. Not to be confused
 * with java.io.File.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class File {

    /**
     * File name, sent as the nameFile of the download request.
     */
    @JsonProperty("NOM")
    private String nom;

    /**
     * Jackson builds each entry with this constructor; nom stays null when "NOM" is missing.
     */
    public File() {
    }

    public String getNom() {
        return nom;
    }
}
