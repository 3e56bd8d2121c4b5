/*
 * Plain holder with no JSON annotations: every field starts null through the implicit constructor
 * and changes only through its setter. Signatory and non-signatory occupants share one element
 * type, as do housing and parking leases, so only the field used tells them apart.
 */
package fr.brarator.sigh.models;

import java.util.ArrayList;

/**
 * One contract of the leases response, assembled by JSONParser: billing address, insurance,
 * occupants and the housing and parking leases. Any part may be null when the server left it
 * out.
 */
public class ContractLeaseModel {

    private AdresseModel billingAddress;
    private InsuranceModel insurance;
    /**
     * The setters store the given lists by reference, so changing such a list afterwards changes
     * what the matching getter returns.
     */
    private ArrayList<OccupantSignataires> occupantSignataireList;
    private ArrayList<OccupantSignataires> occupantNonSignataireList;
    private ArrayList<BailModel> logementBailList;
    private ArrayList<BailModel> stationnementBailList;

    public AdresseModel getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AdresseModel billingAddress) {
        this.billingAddress = billingAddress;
    }

    public InsuranceModel getInsurance() {
        return insurance;
    }

    public void setInsurance(InsuranceModel insurance) {
        this.insurance = insurance;
    }

    /**
     * Returns null rather than an empty list if setOccupantSignataireList was never called, so
     * callers must check before iterating.
     */
    public ArrayList<OccupantSignataires> getOccupantSignataireList() {
        return occupantSignataireList;
    }

    public void setOccupantSignataireList(ArrayList<OccupantSignataires> occupantSignataireList) {
        this.occupantSignataireList = occupantSignataireList;
    }

    public ArrayList<OccupantSignataires> getOccupantNonSignataireList() {
        return occupantNonSignataireList;
    }

    public void setOccupantNonSignataireList(ArrayList<OccupantSignataires> occupantNonSignataireList) {
        this.occupantNonSignataireList = occupantNonSignataireList;
    }

    public ArrayList<BailModel> getLogementBailList() {
        return logementBailList;
    }

    public void setLogementBailList(ArrayList<BailModel> logementBailList) {
        this.logementBailList = logementBailList;
    }

    public ArrayList<BailModel> getStationnementBailList() {
        return stationnementBailList;
    }

    public void setStationnementBailList(ArrayList<BailModel> stationnementBailList) {
        this.stationnementBailList = stationnementBailList;
    }
}
