package fr.brarator.sigh.models;

import java.io.Serializable;

/**
 * Point of interest shown in augmented reality. Serializable because lists of them travel as
 * the "poi" intent extra. Coordinates are kept as text.
 */
public class PoiModel implements Serializable {

    /**
     * Every field must stay Serializable, or a list of these cannot be put in the intent.
     */
    private String title;
    private String description;
    /**
     * Decimal text, for example "48.85"; turning it into a number is left to the reader.
     */
    private String latitude;
    private String longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
