/*
 * Tenant contract holding scalar account fields plus related caretaker, support, antenna, billing
 * address, documents, leases, occupants, insurance and current payments. parseData fills only the
 * scalar fields from JSON; the related objects arrive through their own setters and add methods.
 * The collections start null and are created on the first add, so their lookup methods need an
 * earlier add or set.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractModel {

	private static final String TAG = "CONTRACT_MODEL";

	private String id;
	private String number;
	private String reference;
	private String type;
	private String sold;
	private String paymentMode;
	private String iban;
	private String bic;
	private String levyDay;
	private String bank;
	private String alert;
	/**
	 * Starts as false rather than null, so getContacts has a value before setContacts is called.
	 */
	private Boolean contacts = false;

	private CaretakerModel caretaker;
	private CustomerSupportModel customerSupport;
	private AntennaModel antenna;

	private AddressModel billingAddress;

	/**
	 * The add methods key each map by the stored object's getId(), so a second object with the
	 * same id replaces the first. HashMap keeps no insertion order.
	 */
	private Map<String, DocumentModel> receiptsDocuments;
	private Map<String, LeaseModel> housingLeases;
	private Map<String, OccupantModel> occupants;
	private Map<String, LeaseModel> parkingLeases;
	private InsuranceModel insurance;

	private List<String> currentPayments;

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSold() {
		return sold;
	}

	public void setSold(String sold) {
		this.sold = sold;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getIban() {
		return iban;
	}

	public void setIban(String iban) {
		this.iban = iban;
	}

	public String getBic() {
		return bic;
	}

	public void setBic(String bic) {
		this.bic = bic;
	}

	public String getLevyDay() {
		return levyDay;
	}

	public void setLevyDay(String levyDay) {
		this.levyDay = levyDay;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public AddressModel getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(AddressModel billingAddress) {
		this.billingAddress = billingAddress;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public Boolean getContacts() {
		return contacts;
	}

	public void setContacts(Boolean contacts) {
		this.contacts = contacts;
	}

	public CaretakerModel getCaretaker() {
		return caretaker;
	}

	public void setCaretaker(CaretakerModel caretaker) {
		this.caretaker = caretaker;
	}

	public CustomerSupportModel getCustomerSupport() {
		return customerSupport;
	}

	public void setCustomerSupport(CustomerSupportModel customerSupport) {
		this.customerSupport = customerSupport;
	}

	public AntennaModel getAntenna() {
		return antenna;
	}

	public void setAntenna(AntennaModel antenna) {
		this.antenna = antenna;
	}

	public Map<String, DocumentModel> getReceiptsDocuments() {
		return receiptsDocuments;
	}

	public void setReceiptsDocuments(Map<String, DocumentModel> documents) {
		this.receiptsDocuments = documents;
	}

	/**
	 * Throws NullPointerException while the map is still null, that is, before any add or set.
	 * Once the map exists, an unknown id gives null.
	 */
	public DocumentModel getReceiptDocument(String id) {
		return this.receiptsDocuments.get(id);
	}

	/**
	 * Creates the map on first use, so adding works on a fresh contract.
	 */
	public void addReceiptDocument(DocumentModel document) {
		if (this.receiptsDocuments == null)
			this.receiptsDocuments = new HashMap();
		this.receiptsDocuments.put(document.getId(), document);
	}

	public Map<String, LeaseModel> getHousingLeases() {
		return housingLeases;
	}

	public void setHousingLeases(Map<String, LeaseModel> leases) {
		this.housingLeases = leases;
	}

	/**
	 * Same rule as getReceiptDocument: the map must exist before lookup.
	 */
	public LeaseModel getHousingLease(String id) {
		return housingLeases.get(id);
	}

	public void addHousingLease(LeaseModel lease) {
		if (this.housingLeases == null)
			this.housingLeases = new HashMap();
		this.housingLeases.put(lease.getId(), lease);
	}

	public Map<String, OccupantModel> getOccupants() {
		return occupants;
	}

	public void setOccupants(Map<String, OccupantModel> occupants) {
		this.occupants = occupants;
	}

	/**
	 * Same rule as getReceiptDocument: the map must exist before lookup.
	 */
	public OccupantModel getOccupant(String id) {
		return occupants.get(id);
	}

	public void addOccupant(OccupantModel occupant) {
		if (this.occupants == null)
			this.occupants = new HashMap();
		this.occupants.put(occupant.getId(), occupant);
	}

	public Map<String, LeaseModel> getParkingLeases() {
		return parkingLeases;
	}

	public void setParkingLeases(Map<String, LeaseModel> leases) {
		this.parkingLeases = leases;
	}

	/**
	 * Same rule as getReceiptDocument: the map must exist before lookup.
	 */
	public LeaseModel getParkingLease(String id) {
		return parkingLeases.get(id);
	}

	public void addParkingLease(LeaseModel lease) {
		if (this.parkingLeases == null)
			this.parkingLeases = new HashMap();
		this.parkingLeases.put(lease.getId(), lease);
	}

	public InsuranceModel getInsurance() {
		return insurance;
	}

	public void setInsurance(InsuranceModel insurance) {
		this.insurance = insurance;
	}

	public List getCurrentPayments() {
		return currentPayments;
	}

	public void setCurrentPayments(List currentPayments) {
		this.currentPayments = currentPayments;
	}

	/**
	 * Creates the list on the first add. Duplicates are kept, in call order.
	 */
	public void addCurrentPayment(String payment) {
		if (this.currentPayments == null)
			this.currentPayments = new ArrayList();
		this.currentPayments.add(payment);
	}

	/**
	 * Fields are read in the order written. A missing key throws at that point, is logged, and
	 * leaves the later fields unchanged: with no "BIC" key, id, number, reference, type and iban
	 * are set, while levyDay, paymentMode, bank, sold and alert keep their earlier values.
	 */
	public void parseData(JSONObject o) {
		try {
			this.setId(o.getString("ID"));
			this.setNumber(o.getString("NUMERO_CONTRAT"));
			this.setReference(o.getString("REFERENCE"));
			this.setType(o.getString("TYPE"));
			this.setIban(o.getString("IBAN"));
			this.setBic(o.getString("BIC"));
			this.setLevyDay(o.getString("JOUR_PRELEVEMENT"));
			this.setPaymentMode(o.getString("MODE_PAIEMENT"));
			this.setBank(o.getString("BANQUE"));
			this.setSold(o.getString("SOLDE"));
			this.setAlert(o.getString("ALERT"));
		} catch (JSONException e) {
			Log.v(TAG, "Exception : " + e.getMessage());
		}
	}

	@Override
	public String toString() {
		// A null number gives "Contrat null".
		return "Contrat " + number;
	}
}
