package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tenant contract read from JSON; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContratModel {

    @JsonProperty("ID")
    private String id;

    /**
     * Read only through toString, which makes it the spinner label.
     */
    @JsonProperty("NUMERO_CONTRAT")
    private String number;

    /**
     * "P" means direct debit.
     */
    @JsonProperty("MODE_PAIEMENT")
    private String paymentMode;

    /**
     * Balance as a decimal string with a "." separator; negative means the tenant owes money.
     */
    @JsonProperty("SOLDE")
    private String solde;

    @JsonProperty("JOUR_PRELEVEMENT")
    private String levyDay;

    public ContratModel() {
    }

    public String getId() {
        return id;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    /**
     * Raw text as sent, for example "-12.50"; null when "SOLDE" is absent.
     */
    public String getSolde() {
        return solde;
    }

    public String getLevyDay() {
        return levyDay;
    }

    /**
     * Shown by the contract spinners; "Contrat null" when the number was not sent.
     */
    @Override
    public String toString() {
        return "Contrat " + number;
    }
}
