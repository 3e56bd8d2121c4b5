package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contact of a contract (caretaker, customer support or antenna); unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactModel {

    @JsonProperty("EMAIL")
    private String email;

    /**
     * Nested object bound as an AdresseModel. Null when ADRESSE is absent.
     */
    @JsonProperty("ADRESSE")
    private AdresseModel address;

    /**
     * Not sent by the server: JSONParser sets it from the contact's key ("caretaker", "manager"
     * or "agency").
     */
    private String userProfile;

    public ContactModel() {
    }

    public String getEmail() {
        return email;
    }

    public AdresseModel getAddress() {
        return address;
    }

    /**
     * Null until JSONParser sets it.
     */
    public String getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }
}
