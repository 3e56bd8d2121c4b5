/*
 * Holds one tenant's profile as Jackson reads it from server JSON. Each annotated field is filled
 * from an upper-case key, and the nested address and employer objects become their own model
 * types. Keys with no matching property are dropped, and fields missing from the payload stay
 * null. The getters and setters only read and write the fields, with no checks or conversion.
 */
package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Map;

/**
 * With ignoreUnknown set, extra keys in a payload are skipped instead of making Jackson throw, so
 * the server can add fields without breaking this mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TenantModel {
    /**
     * Static fields are not bound by Jackson. The accessor for this one is static too, so it is
     * never read as a JSON property.
     */
    private static final String TAG = "TENANT_MODEL";

    /**
     * The annotation string, not the field name, must match the payload key, so a field can be
     * renamed freely but changing the string stops the binding.
     */
    @JsonProperty("CIVILITE")
    private String civility;

    @JsonProperty("NOM")
    private String lastName;

    @JsonProperty("PRENOM")
    private String firstName;

    @JsonProperty("EMAIL")
    private String email;

    @JsonProperty("TELEPHONE_DOMICILE")
    private String homePhone;

    @JsonProperty("TELEPHONE_MOBILE")
    private String mobilePhone;

    @JsonProperty("TELEPHONE_TRAVAIL")
    private String workPhone;

    @JsonProperty("TELEPHONE_FAX")
    private String faxPhone;

    @JsonProperty("AVATAR")
    private String avatarUrl;

    @JsonProperty("NUM_ALLOC")
    private String allocNumber;

    @JsonProperty("CENTRE_CAF")
    private String cafCenter;

    /**
     * The reception settings are held as String, so callers compare the server's text rather than
     * a boolean.
     */
    @JsonProperty("RECEPTION_EMAIL")
    private String emailReception;

    @JsonProperty("RECEPTION_SMS")
    private String smsReception;

    /**
     * A nested JSON object under this key is built into an AdresseModel, and a JSON null leaves
     * the field null.
     */
    @JsonProperty("ADRESSE")
    private AdresseModel adresse;

    /**
     * With no annotation, Jackson binds this through getContrats and setContrats under the key
     * "contrats". If the key is absent the list stays null, not empty.
     */
    private ArrayList<ContratModel> contrats;

    /**
     * Unlike the other keys, this one is lower-case, so the payload must use exactly "employer".
     */
    @JsonProperty("employer")
    private EmployerModel employer;

    /**
     * Public fields are auto-detected by Jackson under their own names, so these three maps are
     * filled from keys "civilities", "professionalCategories" and "kinshipList" when present.
     */
    public Map<String, String> civilities;
    public Map<String, String> professionalCategories;
    public  Map<String, String> kinshipList;

    /**
     * Jackson needs this no-argument constructor to create the object before it fills fields.
     */
    public TenantModel() {

    }

    public static String getTAG() {
        return TAG;
    }

    public String getCivility() {
        return civility;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getFaxPhone() {
        return faxPhone;
    }

    public void setFaxPhone(String faxPhone) {
        this.faxPhone = faxPhone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAllocNumber() {
        return allocNumber;
    }

    public void setAllocNumber(String allocNumber) {
        this.allocNumber = allocNumber;
    }

    public String getCafCenter() {
        return cafCenter;
    }

    public void setCafCenter(String cafCenter) {
        this.cafCenter = cafCenter;
    }

    public String getEmailReception() {
        return emailReception;
    }

    public void setEmailReception(String emailReception) {
        this.emailReception = emailReception;
    }

    public String getSmsReception() {
        return smsReception;
    }

    public void setSmsReception(String smsReception) {
        this.smsReception = smsReception;
    }

    public AdresseModel getAdresse() {
        return adresse;
    }

    public void setAdresse(AdresseModel adresse) {
        this.adresse = adresse;
    }

    public ArrayList<ContratModel> getContrats() {
        return contrats;
    }

    public void setContrats(ArrayList<ContratModel> contrats) {
        this.contrats = contrats;
    }

    public EmployerModel getEmployer() {
        return employer;
    }

    public void setEmployer(EmployerModel employer) {
        this.employer = employer;
    }
}
