package fr.brarator.tenant.model;

import android.util.Log;

import fr.brarator.library.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class OccupantModel
 */
public class OccupantModel {

    private final static String TAG = "OCCUPANT_MODEL";

    private String id;
    private String civility;
    private String civilityId;
    private String lastName;
    private String firstName;
    private String birthDate;
    private String kinship;
    private String kinshipId;
    private Boolean signing;
    private String avatar;

    /**
     * Instantiates a new Occupant model.
     */
    public OccupantModel() {
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets civility.
     *
     * @return the civility
     */
    public String getCivility() {
        return civility;
    }

    /**
     * Sets civility.
     *
     * @param civility the civility
     */
    public void setCivility(String civility) {
        this.civility = civility;
    }

    /**
     * Gets civility id.
     *
     * @return the civility id
     */
    public String getCivilityId() {
        return civilityId;
    }

    /**
     * Sets civility id.
     *
     * @param civilityId the civility id
     */
    public void setCivilityId(String civilityId) {
        this.civilityId = civilityId;
    }

    /**
     * Gets last name.
     *
     * @return the last name
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets last name.
     *
     * @param lastName the last name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Gets first name.
     *
     * @return the first name
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets first name.
     *
     * @param firstName the first name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Gets birth date.
     *
     * @return the birth date
     */
    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Sets birth date.
     *
     * @param birthDate the birth date
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Gets kinship.
     *
     * @return the kinship
     */
    public String getKinship() {
        return kinship;
    }

    /**
     * Sets kinship.
     *
     * @param kinship the kinship
     */
    public void setKinship(String kinship) {
        this.kinship = kinship;
    }

    /**
     * Gets kinship id.
     *
     * @return the kinship id
     */
    public String getKinshipId() {
        return kinshipId;
    }

    /**
     * Sets kinship id.
     *
     * @param kinshipId the kinship id
     */
    public void setKinshipId(String kinshipId) {
        this.kinshipId = kinshipId;
    }

    /**
     * Gets signing.
     *
     * @return the signing
     */
    public Boolean getSigning() {
        return signing;
    }

    /**
     * Sets signing.
     *
     * @param signing the signing
     */
    public void setSigning(Boolean signing) {
        this.signing = signing;
    }

    /**
     * Gets avatar.
     *
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * Sets avatar.
     *
     * @param avatar the avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Parse data from JSON.
     *
     * @param o the o
     */
    public void parseData(JSONObject o) {
        // Keys are read in this order. A missing key stops parsing there, leaving the fields after
        // it unchanged, and signing is never set here.
        try {
            setId(o.getString("ID_LOCATAIRE"));
            setCivility(o.getString("ABREVIATION"));
            setCivilityId(o.getString("CIVILITY_ID"));
            setLastName(o.getString("NOM"));
            setFirstName(o.getString("PRENOM"));
            setBirthDate(o.getString("DATE_DE_NAISSANCE"));
            setKinship(o.getString("LIBELLE_PARENTE"));
            setKinshipId(o.getString("LIEN_PARENTE"));
            setAvatar(o.getString("AVATAR"));

        } catch (JSONException e) {
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Missing names are passed through Tools.nullFilter, so a null never breaks the
        // concatenation. The result is the last name, a space, then the first name.
        return Tools.nullFilter(lastName) + " " + Tools.nullFilter(firstName);
    }
}
