package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "contractsList" part of the maturity notice subscription; unknown keys are ignored, and
 * its keyed "files" object is read by JSONParser into SubscriptionService instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractsList {

    /**
     * "1" when the subscription is active.
     */
    @JsonProperty("ACTIVE")
    private String active;

    /**
     * Jackson builds the object with this constructor, then sets the annotated field; active stays
     * null without "ACTIVE".
     */
    public ContractsList() {
    }

    public String getActive() {
        return active;
    }
}
