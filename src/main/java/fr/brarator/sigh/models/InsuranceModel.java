/*
 * Holds a contract's home insurance, read by Jackson from the ID_CONTRAT, NOM, POLICE, DATE_DEBUT
 * and DATE_FIN keys, all kept as strings. Only the contract id lacks a setter, so the insurer
 * name, policy number and both dates can be overwritten locally by a screen.
 */
package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Home insurance of a contract; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuranceModel {

    /**
     * Id of the contract this insurance belongs to; without a setter, only JSON binding fills it.
     */
    @JsonProperty("ID_CONTRAT")
    private String IDCONTRAT;

    @JsonProperty("NOM")
    private String NOM;

    /**
     * Policy number of the insurance.
     */
    @JsonProperty("POLICE")
    private String POLICE;

    /**
     * Dates arrive as "yyyy-MM-dd"; after a local update they hold what the screen wrote.
     */
    @JsonProperty("DATE_DEBUT")
    private String DATEDEBUT;

    @JsonProperty("DATE_FIN")
    private String DATEFIN;

    public InsuranceModel() {
    }

    public String getIDCONTRAT() {
        return IDCONTRAT;
    }

    public String getNOM() {
        return NOM;
    }

    public void setNOM(String NOM) {
        this.NOM = NOM;
    }

    public String getPOLICE() {
        return POLICE;
    }

    public void setPOLICE(String POLICE) {
        this.POLICE = POLICE;
    }

    public String getDATEDEBUT() {
        return DATEDEBUT;
    }

    public void setDATEDEBUT(String DATEDEBUT) {
        this.DATEDEBUT = DATEDEBUT;
    }

    public String getDATEFIN() {
        return DATEFIN;
    }

    public void setDATEFIN(String DATEFIN) {
        this.DATEFIN = DATEFIN;
    }
}
