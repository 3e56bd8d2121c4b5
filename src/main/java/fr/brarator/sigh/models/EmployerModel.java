package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tenant's employer, read nested in TenantModel; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmployerModel {

    @JsonProperty("EMPLOYER")
    private String employer;

    /**
     * Holds a socio-professional category id, looked up in the categories list.
     */
    @JsonProperty("TYPE_CONTRAT")
    private String typeContrat;

    /**
     * The job, shown as the profession.
     */
    @JsonProperty("NATURE")
    private String nature;

    /**
     * Id of the employment contract type.
     */
    @JsonProperty("ID_TYPE_EMPLOYEMENT")
    private String idTypeEmployement;

    /**
     * Nested object bound to AdresseModel; null when "ADRESSE" is absent.
     */
    @JsonProperty("ADRESSE")
    private AdresseModel adress;

    public EmployerModel() {
    }

    public String getEmployer() {
        return employer;
    }

    /**
     * Despite the name, this is the socio-professional category id; the contract type id is
     * getIdTypeEmployement.
     */
    public String getTypeContrat() {
        return typeContrat;
    }

    public String getNature() {
        return nature;
    }

    public String getIdTypeEmployement() {
        return idTypeEmployement;
    }

    public AdresseModel getAdress() {
        return adress;
    }
}
