package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Follow-up of a claim; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowModel {

    @JsonProperty("COM_SUIVI")
    private String comment;

    /**
     * "yyyy-MM-dd HH:mm:ss" as sent by the server.
     */
    @JsonProperty("DATE")
    private String date;

    public FollowModel() {
    }

    public String getComment() {
        return comment;
    }

    /**
     * Raw text; a space, not "T", separates date and time, so ISO parsers reject it.
     */
    public String getDate() {
        return date;
    }
}
