/*
 * Holds one claim's scalar values as strings exactly as received, plus attachment and follow lists
 * that stay null until set after parsing. Field names mirror their JSON keys. ID_CONTRACT and TYPE
 * have setters but no getters. ID_DEMANDE, NUMERO_PH, DATE, ID_CURRENT_USER and the three CC_
 * fields have getters only, so outside code can change them only through Jackson.
 */
package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Claim read from JSON; unknown keys are ignored. The keyed ATTACHMENTS and FOLLOWS objects are
 * not bound by Jackson: JSONParser reads them and attaches the lists through setAttachements and
 * setFollows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimModel {

    @JsonProperty("ID_DEMANDE")
    private String ID_DEMANDE;

    @JsonProperty("NUMERO_PH")
    private String NUMERO_PH;

    /**
     * "yyyy-MM-dd HH:mm:ss" as sent by the server.
     */
    @JsonProperty("DATE")
    private String DATE;

    /**
     * "1" means open; any other value is shown as closed.
     */
    @JsonProperty("STATUS")
    private String STATUS;

    @JsonProperty("ID_CONTRACT")
    private String ID_CONTRACT;

    @JsonProperty("ID_CURRENT_USER")
    private String ID_CURRENT_USER;

    @JsonProperty("CATEGORY")
    private String CATEGORY;

    @JsonProperty("TYPE")
    private String TYPE;

    @JsonProperty("MOTIF")
    private String MOTIF;

    @JsonProperty("COMMENT")
    private String COMMENT;

    /**
     * ";"-separated "yyyy-MM-dd_hours" entries.
     */
    @JsonProperty("AVAILABILITY")
    private String AVAILABILITY;

    @JsonProperty("CC_SUPPLIER")
    private String CC_SUPPLIER;

    @JsonProperty("CC_NAME")
    private String CC_NAME;

    @JsonProperty("CC_PHONE")
    private String CC_PHONE;

    /**
     * Null until setAttachements is called, since Jackson never fills it.
     */
    @JsonIgnore
    private ArrayList<ClaimModelAttachements> attachements;

    /**
     * Null until setFollows is called, since Jackson never fills it.
     */
    @JsonIgnore
    private ArrayList<FollowModel> follows;

    public ClaimModel() {
    }

    /**
     * Each getter returns null when the JSON lacked its key, because Jackson leaves absent fields
     * unset.
     */
    public String getID_DEMANDE() {
        return ID_DEMANDE;
    }

    public String getNUMERO_PH() {
        return NUMERO_PH;
    }

    public String getDATE() {
        return DATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    /**
     * Lets code change the status after parsing, for example to "1" to mark the claim open.
     */
    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * ID_CONTRACT has no getter, so outside this class it can be written but not read back.
     */
    public void setID_CONTRACT(String ID_CONTRACT) {
        this.ID_CONTRACT = ID_CONTRACT;
    }

    public String getID_CURRENT_USER() {
        return ID_CURRENT_USER;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    /**
     * TYPE likewise has no getter and is write-only from outside this class.
     */
    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getMOTIF() {
        return MOTIF;
    }

    public void setMOTIF(String MOTIF) {
        this.MOTIF = MOTIF;
    }

    public String getCOMMENT() {
        return COMMENT;
    }

    public void setCOMMENT(String COMMENT) {
        this.COMMENT = COMMENT;
    }

    public String getAVAILABILITY() {
        return AVAILABILITY;
    }

    public void setAVAILABILITY(String AVAILABILITY) {
        this.AVAILABILITY = AVAILABILITY;
    }

    /**
     * Callers must use this mixed-case name to read CC_SUPPLIER.
     */
    public String getCC_supplier() {
        return CC_SUPPLIER;
    }

    public String getCC_NAME() {
        return CC_NAME;
    }

    public String getCC_PHONE() {
        return CC_PHONE;
    }

    public ArrayList<ClaimModelAttachements> getAttachements() {
        return attachements;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getAttachements.
     */
    public void setAttachements(ArrayList<ClaimModelAttachements> attachements) {
        this.attachements = attachements;
    }

    public ArrayList<FollowModel> getFollows() {
        return follows;
    }

    /**
     * Stores the reference as given; null is accepted and returned by getFollows.
     */
    public void setFollows(ArrayList<FollowModel> follows) {
        this.follows = follows;
    }
}
