/*
 * Carries one claim category read from JSON: identifier, label, reference, intranet value and
 * order index, all as text, plus a list of ClaimTypesModel. Unknown keys are ignored.
 */
package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimCategoryModel{

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    @JsonProperty("REFERENCE")
    private String REFERENCE;

    @JsonProperty("INTRANET")
    private String INTRANET;

    /**
     * The order index is text, so sorting on it compares characters: "10" comes before "9".
     */
    @JsonProperty("ORDER_INDEX")
    private String ORDER_INDEX;

    private  ArrayList<ClaimTypesModel> types;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLIBELLE() {
        return LIBELLE;
    }

    public void setLIBELLE(String LIBELLE) {
        this.LIBELLE = LIBELLE;
    }

    public String getREFERENCE() {
        return REFERENCE;
    }

    public void setREFERENCE(String REFERENCE) {
        this.REFERENCE = REFERENCE;
    }

    public String getINTRANET() {
        return INTRANET;
    }

    public void setINTRANET(String INTRANET) {
        this.INTRANET = INTRANET;
    }

    public String getORDER_INDEX() {
        return ORDER_INDEX;
    }

    public void setORDER_INDEX(String ORDER_INDEX) {
        this.ORDER_INDEX = ORDER_INDEX;
    }

    public ArrayList<ClaimTypesModel> getType() {
        return types;
    }

    public void setType(ArrayList<ClaimTypesModel> types) {
        this.types = types;
    }
}
