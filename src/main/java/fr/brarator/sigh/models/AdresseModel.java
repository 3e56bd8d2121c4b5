package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Postal address read from JSON (tenant ADRESSE, lease BILLING_ADDRESS, contact and employer
 * ADRESSE); unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdresseModel {

    /**
     * Display string built by the server from the other parts.
     */
    @JsonProperty("FULL_ADDRESS")
    private String fullAddress;

    /**
     * Each part is null when its key is missing from the JSON.
     */
    @JsonProperty("STREET1")
    private String street1;

    @JsonProperty("STREET2")
    private String street2;

    @JsonProperty("ZIP_CODE")
    private String zipCode;

    @JsonProperty("CITY")
    private String city;

    @JsonProperty("COUNTRY")
    private String country;

    /**
     * Jackson needs the no-argument constructor to create the object before filling its fields.
     */
    public AdresseModel() {
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
