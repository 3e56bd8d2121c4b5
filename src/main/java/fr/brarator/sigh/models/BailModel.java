/*
 * Carries one lease record read from JSON. Jackson maps each upper-case key onto a private field
 * through @JsonProperty and skips keys it does not know. Every value is a String, dates and
 * amounts included, except three Object fields whose shape is left to the parser. The class does
 * no parsing, checking or conversion, so callers handle formats, nulls and numbers.
 */
package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra keys in a response are dropped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BailModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("ID_CONTRAT")
    private String IDCONTRAT;

    @JsonProperty("ID_LOGEMENT")
    private String IDLOGEMENT;

    /**
     * Dates stay as raw text in whatever format the server sends; callers must parse them before
     * comparing.
     */
    @JsonProperty("DATE_DEBUT")
    private String DATEDEBUT;
    @JsonProperty("DATE_FIN")
    private String DATEFIN;

    @JsonProperty("DATE_PRESUME_END")
    private String DATEPRESUMEEND;
    @JsonProperty("DATE_SIGNATURE")
    private String DATESIGNATURE;

    /**
     * Amounts are text, so sums need parsing first: rent "500" plus charge "50" concatenated gives
     * "50050", not 550.
     */
    @JsonProperty("MONTANT_LOYER")
    private String MONTANTLOYER;

    @JsonProperty("MONTANT_CHARGE")
    private String MONTANTCHARGE;

    @JsonProperty("VAT")
    private String VAT;

    @JsonProperty("MONTANT_DEPOT")
    private String MONTANTDEPOT;

    /**
     * The category label and its identifier come in as separate keys and are stored independently,
     * with no check that they match.
     */
    @JsonProperty("CATEGORIE_LOGEMENT")
    private  String CATEGORIELOGEMENT;

    @JsonProperty("ID_CATEGORIE_LOGEMENT")
    private String IDCATEGORIELOGEMENT;

    @JsonProperty("COST_CONTRIBUTION")
    private String COSTCONTRIBUTION;

    @JsonProperty("TENANT_RANK")
    private String TENANTRANK;

    @JsonProperty("TYPE_LOGEMENT")
    private String TYPELOGEMENT;
    @JsonProperty("STATUT")
    private String STATUT;

    /**
     * As an Object, this holds whatever Jackson builds from the JSON value: null, a String, a
     * Number, a List or a Map.
     */
    @JsonProperty("ID_LEAVING_REASON")
    private Object IDLEAVINGREASON;

    @JsonProperty("ID_NOTICE_PERIOD_MODEL")
    private Object IDNOTICEPERIODMODEL;

    @JsonProperty("ACTUAL_RENT_DEPOSIT")
    private  String ACTUALRENTDEPOSIT;

    /**
     * Surface is text as well; absent keys leave this null.
     */
    @JsonProperty("SURF_HABI")
    private String SURFHABI;

    @JsonProperty("ADDRESS")
    private String ADDRESS;
    @JsonProperty("END_INSPECTION")
    private Object ENDINSPECTION;


    /**
     * The getters and setters below only read and write the fields, with no conversion or
     * validation.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getDATEPRESUMEEND() {
        return DATEPRESUMEEND;
    }

    public void setDATEPRESUMEEND(String DATEPRESUMEEND) {
        this.DATEPRESUMEEND = DATEPRESUMEEND;
    }

    public String getDATESIGNATURE() {
        return DATESIGNATURE;
    }

    public void setDATESIGNATURE(String DATESIGNATURE) {
        this.DATESIGNATURE = DATESIGNATURE;
    }

    public String getMONTANTDEPOT() {
        return MONTANTDEPOT;
    }

    public void setMONTANTDEPOT(String MONTANTDEPOT) {
        this.MONTANTDEPOT = MONTANTDEPOT;
    }

    public String getACTUALRENTDEPOSIT() {
        return ACTUALRENTDEPOSIT;
    }

    public void setACTUALRENTDEPOSIT(String ACTUALRENTDEPOSIT) {
        this.ACTUALRENTDEPOSIT = ACTUALRENTDEPOSIT;
    }

    public String getVAT() {
        return VAT;
    }

    public void setVAT(String VAT) {
        this.VAT = VAT;
    }

    public String getMONTANTLOYER() {
        return MONTANTLOYER;
    }

    public void setMONTANTLOYER(String MONTANTLOYER) {
        this.MONTANTLOYER = MONTANTLOYER;
    }

    public String getMONTANTCHARGE() {
        return MONTANTCHARGE;
    }

    public void setMONTANTCHARGE(String MONTANTCHARGE) {
        this.MONTANTCHARGE = MONTANTCHARGE;
    }

    public String getIDLOGEMENT() {
        return IDLOGEMENT;
    }

    public void setIDLOGEMENT(String IDLOGEMENT) {
        this.IDLOGEMENT = IDLOGEMENT;
    }

    public String getIDCONTRAT() {
        return IDCONTRAT;
    }

    public void setIDCONTRAT(String IDCONTRAT) {
        this.IDCONTRAT = IDCONTRAT;
    }

    public String getCATEGORIELOGEMENT() {
        return CATEGORIELOGEMENT;
    }

    public void setCATEGORIELOGEMENT(String CATEGORIELOGEMENT) {
        this.CATEGORIELOGEMENT = CATEGORIELOGEMENT;
    }

    public String getTYPELOGEMENT() {
        return TYPELOGEMENT;
    }

    public void setTYPELOGEMENT(String TYPELOGEMENT) {
        this.TYPELOGEMENT = TYPELOGEMENT;
    }

    public String getCOSTCONTRIBUTION() {
        return COSTCONTRIBUTION;
    }

    public void setCOSTCONTRIBUTION(String COSTCONTRIBUTION) {
        this.COSTCONTRIBUTION = COSTCONTRIBUTION;
    }

    public String getTENANTRANK() {
        return TENANTRANK;
    }

    public void setTENANTRANK(String TENANTRANK) {
        this.TENANTRANK = TENANTRANK;
    }

    public String getSTATUT() {
        return STATUT;
    }

    public void setSTATUT(String STATUT) {
        this.STATUT = STATUT;
    }

    /**
     * Callers must check the runtime type before using the value, because it depends on the JSON
     * received.
     */
    public Object getIDLEAVINGREASON() {
        return IDLEAVINGREASON;
    }

    public void setIDLEAVINGREASON(Object IDLEAVINGREASON) {
        this.IDLEAVINGREASON = IDLEAVINGREASON;
    }

    public Object getENDINSPECTION() {
        return ENDINSPECTION;
    }

    public void setENDINSPECTION(Object ENDINSPECTION) {
        this.ENDINSPECTION = ENDINSPECTION;
    }

    public Object getIDNOTICEPERIODMODEL() {
        return IDNOTICEPERIODMODEL;
    }

    public void setIDNOTICEPERIODMODEL(Object IDNOTICEPERIODMODEL) {
        this.IDNOTICEPERIODMODEL = IDNOTICEPERIODMODEL;
    }

    public String getSURFHABI() {
        return SURFHABI;
    }

    public void setSURFHABI(String SURFHABI) {
        this.SURFHABI = SURFHABI;
    }

    public String getIDCATEGORIELOGEMENT() {
        return IDCATEGORIELOGEMENT;
    }

    public void setIDCATEGORIELOGEMENT(String IDCATEGORIELOGEMENT) {
        this.IDCATEGORIELOGEMENT = IDCATEGORIELOGEMENT;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }
}
