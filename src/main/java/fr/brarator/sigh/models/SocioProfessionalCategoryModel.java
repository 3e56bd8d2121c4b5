package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Entry of the "socioprofessional_category" reference list; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocioProfessionalCategoryModel {

    /**
     * Numeric id as a string.
     */
    @JsonProperty("ID")
    private String id;

    @JsonProperty("LIBELLE")
    private String libelle;

    public SocioProfessionalCategoryModel() {
    }

    /**
     * Matched against EmployerModel's TYPE_CONTRAT value to find the tenant's category.
     */
    public String getId() {
        return id;
    }

    public String getLibelle() {
        return libelle;
    }

    /**
     * The label, shown by the profession spinner.
     */
    @Override
    public String toString() {
        // Null when "LIBELLE" is absent.
        return libelle;
    }
}
