package fr.brarator.tenant.model;

import android.text.Html;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class LeaseModel.
 */
public class LeaseModel  {

    private final static String TAG = "LEASE_MODEL";

    private String id;
    private String startDate;
    private String endDate;
    private String entryDate;
    private String signingDate;
    private String securityDeposit;
    private String expensesAmount;
    private String rentAmount;
    private String livingSpace;
    private String address;
    private String category;


    /**
     * Instantiates a new LeaseModel.
     */
    public LeaseModel() {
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
     * Gets start date.
     *
     * @return the start date
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Sets start date.
     *
     * @param startDate the start date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Gets end date.
     *
     * @return the end date
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Sets end date.
     *
     * @param endDate the end date
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Gets entry date.
     *
     * @return the entry date
     */
    public String getEntryDate() {
        return entryDate;
    }

    /**
     * Sets entry date.
     *
     * @param entryDate the entry date
     */
    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    /**
     * Gets signing date.
     *
     * @return the signing date
     */
    public String getSigningDate() {
        return signingDate;
    }

    /**
     * Sets signing date.
     *
     * @param signingDate the signing date
     */
    public void setSigningDate(String signingDate) {
        this.signingDate = signingDate;
    }

    /**
     * Gets security deposit.
     *
     * @return the security deposit
     */
    public String getSecurityDeposit() {
        return securityDeposit;
    }

    /**
     * Sets security deposit.
     *
     * @param securityDeposit the security deposit
     */
    public void setSecurityDeposit(String securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    /**
     * Gets expenses amount.
     *
     * @return the expenses amount
     */
    public String getExpensesAmount() {
        return expensesAmount;
    }

    /**
     * Sets expenses amount.
     *
     * @param expensesAmount the expenses amount
     */
    public void setExpensesAmount(String expensesAmount) {
        this.expensesAmount = expensesAmount;
    }

    /**
     * Gets rent amount.
     *
     * @return the rent amount
     */
    public String getRentAmount() {
        return rentAmount;
    }

    /**
     * Sets rent amount.
     *
     * @param rentAmount the rent amount
     */
    public void setRentAmount(String rentAmount) {
        this.rentAmount = rentAmount;
    }

    /**
     * Gets living space.
     *
     * @return the living space
     */
    public String getLivingSpace() {
        return livingSpace;
    }

    /**
     * Sets living space.
     *
     * @param livingSpace the living space
     */
    public void setLivingSpace(String livingSpace) {
        this.livingSpace = livingSpace;
    }

    /**
     * Gets address.
     *
     * @return the address
     */
    public String getAddress() {
        // Decodes the stored HTML markup to plain text on every call, so the setter and the getter
        // do not hold the same form of the value. Null while no address was parsed.
        return address == null ? null : Html.fromHtml(address).toString();
    }

    /**
     * Sets address.
     *
     * @param address the address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Gets category.
     *
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets category.
     *
     * @param category the category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Parse data from JSON.
     *
     * @param o the o
     */
    public void parseData(JSONObject o) {
        // Each getString throws when its key is absent. Fields set before the failing key keep
        // their new values, and later fields keep whatever they held before.
        try {
            setId(o.getString("ID"));
            setStartDate(o.getString("DATE_DEBUT"));
            setEndDate(o.getString("DATE_FIN"));
            // Entry date is read from the same key as the start date, so both fields end up
            // holding the same value.
            setEntryDate(o.getString("DATE_DEBUT"));
            setSigningDate(o.getString("DATE_SIGNATURE"));
            setLivingSpace(o.getString("SURF_HABI"));
            setSecurityDeposit(o.getString("MONTANT_DEPOT"));
            setRentAmount(o.getString("MONTANT_LOYER"));
            setExpensesAmount(o.getString("MONTANT_CHARGE"));
            setAddress(o.getString("ADDRESS"));
            setCategory(o.getString("CATEGORIE_LOGEMENT"));

        } catch (JSONException e) {
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }
}
