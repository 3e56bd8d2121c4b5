package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Occupant of a lease, signatory or not; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OccupantSignataires {

    /**
     * Tenant id, kept as text.
     */
    @JsonProperty("ID_LOCATAIRE")
    private String IDLOCATAIRE;

    /**
     * Civility abbreviation, e.g. "Mme".
     */
    @JsonProperty("ABREVIATION")
    private String ABREVIATION;

    @JsonProperty("NOM")
    private String NOM;

    @JsonProperty("PRENOM")
    private String PRENOM;

    /**
     * "yyyy-MM-dd".
     */
    @JsonProperty("DATE_DE_NAISSANCE")
    private String DATEDENAISSANCE;

    @JsonProperty("LIBELLE_PARENTE")
    private String LIBELLEPARENTE;

    /**
     * Non-empty for a signatory, whose details cannot be edited.
     */
    @JsonProperty("STATUT")
    private String STATUT;

    /**
     * Path appended to the company URL.
     */
    @JsonProperty("AVATAR")
    private String AVATAR;

    public OccupantSignataires() {
    }

    public String getIDLOCATAIRE() {
        return IDLOCATAIRE;
    }

    public String getABREVIATION() {
        return ABREVIATION;
    }

    public String getNOM() {
        return NOM;
    }

    public String getPRENOM() {
        return PRENOM;
    }

    /**
     * Raw "yyyy-MM-dd" text; null when the key is absent.
     */
    public String getDATEDENAISSANCE() {
        return DATEDENAISSANCE;
    }

    public String getLIBELLEPARENTE() {
        return LIBELLEPARENTE;
    }

    /**
     * Any non-empty value marks a signatory, whatever its text.
     */
    public String getSTATUT() {
        return STATUT;
    }

    /**
     * A relative path to be appended to the company URL, not a full link.
     */
    public String getAVATAR() {
        return AVATAR;
    }
}
