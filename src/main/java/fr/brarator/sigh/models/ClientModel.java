package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Entry of the server list; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientModel {

    /**
     * Base URL of this server.
     */
    @JsonProperty("REFURL")
    private String refurl;

    /**
     * Name of this server, shown in the server list.
     */
    @JsonProperty("NAME")
    private String name;

    /**
     * No-argument constructor used by Jackson.
     */
    public ClientModel() {
    }

    /**
     * Returned as received, or null when REFURL is missing.
     */
    public String getRefurl() {
        return refurl;
    }

    public String getName() {
        return name;
    }
}
