package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class TenantModel
 */
public class TenantModel {

    private final static String TAG = "TENANT_MODEL";

    /**
     * This is the process-wide single instance, created lazily by getInstance and dropped by
     * clear.
     */
    private static TenantModel TENANT_MODEL_INSTANCE = null;

    private String civility;
    private String lastName;
    private String firstName;
    private String email;
    private String homePhone;
    private String mobilePhone;
    private String workPhone;
    private String faxPhone;
    private String avatarUrl;
    private String allocNumber;
    private String cafCenter;
    private String emailReception;
    private String smsReception;
    private Map<String, ContractModel> contracts;
    private List<ClaimModel> claims;
    private EmployerModel employerModel;
    private ClaimCategoryModel claimCategory;
    private List<ClaimCategoryModel> categories;
    public List<ItemModel> items;
    public Map<String, String> kinshipList;
    public Map<String, String> civilities;
    public Map<String, String> professionalCategories;
    /**
     * Unlike the other maps, this is created eagerly, so getService, addService and isLoaded work
     * on a fresh instance. After setServices(null) they would throw.
     */
    public Map<String, Integer> services = new HashMap<>();

    private TenantModel() {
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
     * Gets email.
     *
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets email.
     *
     * @param email the email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Gets home phone.
     *
     * @return the home phone
     */
    public String getHomePhone() {
        return homePhone;
    }

    /**
     * Sets home phone.
     *
     * @param homePhone the home phone
     */
    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    /**
     * Gets mobile phone.
     *
     * @return the mobile phone
     */
    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * Sets mobile phone.
     *
     * @param mobilePhone the mobile phone
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Gets work phone.
     *
     * @return the work phone
     */
    public String getWorkPhone() {
        return workPhone;
    }

    /**
     * Sets work phone.
     *
     * @param workPhone the work phone
     */
    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    /**
     * Gets fax phone.
     *
     * @return the fax phone
     */
    public String getFaxPhone() {
        return faxPhone;
    }

    /**
     * Sets fax phone.
     *
     * @param faxPhone the fax phone
     */
    public void setFaxPhone(String faxPhone) {
        this.faxPhone = faxPhone;
    }

    /**
     * Gets avatar url.
     *
     * @return the avatar url
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Sets avatar url.
     *
     * @param avatarUrl the avatar url
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Gets alloc number.
     *
     * @return the alloc number
     */
    public String getAllocNumber() {
        return allocNumber;
    }

    /**
     * Sets alloc number.
     *
     * @param allocNumber the alloc number
     */
    public void setAllocNumber(String allocNumber) {
        this.allocNumber = allocNumber;
    }

    /**
     * Gets caf center.
     *
     * @return the caf center
     */
    public String getCafCenter() {
        return cafCenter;
    }

    /**
     * Sets caf center.
     *
     * @param cafCenter the caf center
     */
    public void setCafCenter(String cafCenter) {
        this.cafCenter = cafCenter;
    }

    /**
     * Gets email reception.
     *
     * @return the email reception
     */
    public String getEmailReception() {
        return emailReception;
    }

    /**
     * Sets email reception.
     *
     * @param emailReception the email reception
     */
    public void setEmailReception(String emailReception) {
        this.emailReception = emailReception;
    }

    /**
     * Gets sms reception.
     *
     * @return the sms reception
     */
    public String getSmsReception() {
        return smsReception;
    }

    /**
     * Sets sms reception.
     *
     * @param smsReception the sms reception
     */
    public void setSmsReception(String smsReception) {
        this.smsReception = smsReception;
    }

    /**
     * Gets contracts.
     *
     * @return the contracts
     */
    public Map<String, ContractModel> getContracts() {
        return contracts;
    }

    /**
     * Sets contracts.
     *
     * @param contracts the contracts
     */
    public void setContracts(Map<String, ContractModel> contracts) {
        this.contracts = contracts;
    }

    /**
     * Gets contract.
     *
     * @param id the id
     * @return the contract
     */
    public ContractModel getContract(String id) {
        // This throws if no contract was ever added or set, because the map is created only on the
        // first addContract.
        return contracts.get(id);
    }

    /**
     * Add contract.
     *
     * @param contract the contract
     */
    public void addContract(ContractModel contract) {
        if (contracts == null) {
            contracts = new HashMap<>();
        }
        // Contracts are keyed by their own id, so a second contract with the same id replaces the
        // first.
        contracts.put(contract.getId(), contract);
    }

    /**
     * Gets claims.
     *
     * @return the claims
     */
    public List<ClaimModel> getClaims() {
        return claims;
    }

    /**
     * Sets claims.
     *
     * @param claims the claims
     */
    public void setClaims(List<ClaimModel> claims) {
        this.claims = claims;
    }

    /**
     * Gets claim.
     *
     * @param pos the pos
     * @return the claim
     */
    public ClaimModel getClaim(int pos) {
        // This throws when no claim was added yet, because the list is created lazily.
        return claims.get(pos);
    }

    /**
     * Add claim.
     *
     * @param claim the claim
     */
    public void addClaim(ClaimModel claim) {
        if (claims == null) {
            claims = new ArrayList<>();
        }
        claims.add(claim);
    }

    /**
     * Gets employer model.
     *
     * @return the employer model
     */
    public EmployerModel getEmployerModel() {
        return employerModel;
    }

    /**
     * Sets employer model.
     *
     * @param employerModel the employer model
     */
    public void setEmployerModel(EmployerModel employerModel) {
        this.employerModel = employerModel;
    }

    /**
     * Gets claim category.
     *
     * @return the claim category
     */
    public ClaimCategoryModel getClaimCategory() {
        return claimCategory;
    }

    /**
     * Sets claim category.
     *
     * @param claimCategory the claim category
     */
    public void setClaimCategory(ClaimCategoryModel claimCategory) {
        this.claimCategory = claimCategory;
    }

    /**
     * Gets categories.
     *
     * @return the categories
     */
    public List<ClaimCategoryModel> getCategories() {
        return categories;
    }

    /**
     * Sets categories.
     *
     * @param categories the categories
     */
    public void setCategories(List<ClaimCategoryModel> categories) {
        this.categories = categories;
    }

    /**
     * Gets category.
     *
     * @param pos the pos
     * @return the category
     */
    public ClaimCategoryModel getCategory(int pos) {
        // This throws when no category was added yet, because the list is created lazily.
        return categories.get(pos);
    }

    /**
     * Add category.
     *
     * @param category the category
     */
    public void addCategory(ClaimCategoryModel category) {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.add(category);
    }

    /**
     * Sets services status.
     *
     * @param services the services
     */
    public void setServices(Map<String, Integer> services) {
        this.services = services;
    }

    /**
     * Gets service status.
     *
     * @param service the service
     * @return the service
     */
    public Integer getService(String service) {
        return services.get(service);
    }

    /**
     * Add service status.
     *
     * @param service the service
     * @param value   the service value
     */
    public void addService(String service, Integer value) {
        services.put(service, value);
    }

    /**
     * Test if a service is already loaded.
     *
     * @param service the service
     * @return true if the service is already loaded
     */
    public boolean isLoaded(String service) {

        boolean isLoaded = false;

        // Only a stored value of exactly 1 counts as loaded. Any other value, or an absent key,
        // gives false.
        if (services.containsKey(service) && getService(service).intValue() == 1) {
            isLoaded = true;
        }
        return isLoaded;
    }

    /**
     * Gets class instance.
     *
     * @return the instance
     */
    public static TenantModel getInstance() {

        // Creation is unsynchronised. Two threads calling this on a fresh start could each build
        // their own instance.
        if (TENANT_MODEL_INSTANCE == null) {
            TENANT_MODEL_INSTANCE = new TenantModel();
        }
        return TENANT_MODEL_INSTANCE;
    }

    /**
     * Parse tenant data from JSON
     *
     * @param jsonObject the json object
     * @return true if the data are correctly parsed
     */
    public boolean parseData(JSONObject jsonObject) {
        JSONObject oTenant;
        JSONObject o;
        JSONObject oContracts;
        JSONObject oEmployer;
        String id;
        ContractModel c;
        EmployerModel e;
        Iterator<?> keys;

        // Tenant fields are filled in this order. A missing key stops parsing there, and the
        // remaining fields, contracts and employer are skipped.
        try {
            oTenant = jsonObject.getJSONObject("tenantElementsContracts");

            setCivility(oTenant.getString("CIVILITE"));
            setLastName(oTenant.getString("NOM"));
            setFirstName(oTenant.getString("PRENOM"));
            setEmail(oTenant.getString("EMAIL"));
            setHomePhone(oTenant.getString("TELEPHONE_DOMICILE"));
            setMobilePhone(oTenant.getString("TELEPHONE_MOBILE"));
            setWorkPhone(oTenant.getString("TELEPHONE_TRAVAIL"));
            setFaxPhone(oTenant.getString("TELEPHONE_FAX"));
            setAvatarUrl(oTenant.getString("AVATAR"));
            setCafCenter(oTenant.getString("CENTRE_CAF"));
            setAllocNumber(oTenant.getString("NUM_ALLOC"));
            setEmailReception(oTenant.getString("RECEPTION_EMAIL"));
            setSmsReception(oTenant.getString("RECEPTION_SMS"));

            // An absent or JSON-null contracts entry leaves the existing contract map untouched.
            if (!oTenant.isNull("contracts")) {
                oContracts = oTenant.getJSONObject("contracts");
                keys = oContracts.keys();

                while (keys.hasNext()) {
                    // Each key of the contracts object is used only to fetch its entry. The map
                    // key comes from the parsed contract's own id.
                    id = (String) keys.next();
                    o = oContracts.getJSONObject(id);
                    c = new ContractModel();
                    c.parseData(o);
                    // Contracts are merged into the existing map, so contracts from an earlier
                    // parse stay unless their id is reused.
                    addContract(c);
                }
            }

            // The employer is replaced only when present, so an absent entry keeps the previous
            // employer.
            if (!oTenant.isNull("employer")) {
                oEmployer = oTenant.getJSONObject("employer");
                e = new EmployerModel();
                e.parseData(oEmployer);
                setEmployerModel(e);
            }

            // This is reached only when every step above succeeded. It marks the service as
            // loaded.
            addService("tenantElementsContracts", 1);
        } catch (JSONException ex) {
            Log.v(TAG, "parseData Exception : " + ex.getMessage());
            addService("tenantElementsContracts", 0);
        }

        // The result comes from the service flag, which this call has just set.
        Integer status = getService("tenantElementsContracts");
        return status != null && status == 1;
    }

    /**
     * Clear Singleton class.
     */
    public void clear() {

        // Only these fields are reset on the current object. The lists and maps not named here
        // keep their contents on it.
        civility = null;
        lastName = null;
        firstName = null;
        email = null;
        homePhone = null;
        mobilePhone = null;
        workPhone = null;
        faxPhone = null;
        avatarUrl = null;
        allocNumber = null;
        cafCenter = null;
        emailReception = null;
        smsReception = null;
        contracts = null;
        claims = null;
        employerModel = null;
        claimCategory = null;
        // Dropping the instance makes the next getInstance build a new one with an empty services
        // map. Callers that kept the old reference still see its remaining data.
        TENANT_MODEL_INSTANCE = null;
    }
}
