package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * News item read from JSON, or built locally by the news screen; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsModel {

    @JsonProperty("TITRE")
    private String titre;

    @JsonProperty("DESCRIPTION")
    private String description;

    /**
     * Path appended to the company URL.
     */
    @JsonProperty("PHOTO")
    private String photo;

    /**
     * Used by Jackson, and by the news screen, which then fills the fields through the setters.
     */
    public NewsModel() {
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Give a relative path here as well, since it is appended to the company URL.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
