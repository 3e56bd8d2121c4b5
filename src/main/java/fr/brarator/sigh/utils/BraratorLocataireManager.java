/*
 * Keeps the data loaded during a session in one shared object, so that screens can hand it to each
 * other through getInstance. The tenant, reference lists, claims, news, contracts, contacts,
 * documents, clients, the saved profile picture and a selected position are each stored by a
 * setter and read back unchanged. The list setters keep the caller's list itself, so a change made
 * to it later shows through the getter. clear drops the shared reference, and the next getInstance
 * then starts again with every field null or zero.
 */
package fr.brarator.sigh.utils;

import android.graphics.Bitmap;

import fr.brarator.sigh.models.CivilityModel;
import fr.brarator.sigh.models.ClaimCategoryModel;
import fr.brarator.sigh.models.ClaimModel;
import fr.brarator.sigh.models.ClientModel;
import fr.brarator.sigh.models.ContactModel;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.DocumentModel;
import fr.brarator.sigh.models.KinshipTies;
import fr.brarator.sigh.models.NewsModel;
import fr.brarator.sigh.models.SocioProfessionalCategoryModel;
import fr.brarator.sigh.models.SubscriptionService;
import fr.brarator.sigh.models.TenantModel;
import fr.brarator.sigh.models.TypeEmployementContractModel;

import java.util.ArrayList;

public class BraratorLocataireManager {
    /**
     * This is the single shared instance. It is null until the first getInstance and again after
     * clear.
     */
    private static BraratorLocataireManager AAREONMANAGER_INSTANCE;
    private TenantModel tenant;
    private ArrayList<SocioProfessionalCategoryModel> categories;
    private ArrayList<ClaimCategoryModel> claimCategoryModelsObject;
    private ArrayList<TypeEmployementContractModel> typeContracts;
    private ArrayList<CivilityModel> civilities;
    private ArrayList<KinshipTies> kinshipTies;
    private ArrayList<ClaimModel> claims;
    private ArrayList<NewsModel> news;
    private ArrayList<ContractLeaseModel> contractLeaseModel;
    private ArrayList<ContactModel> contactModel;
    private ArrayList<DocumentModel> docModel;
    private ArrayList<ClaimModel> claimsHistory;
    private ArrayList<ClientModel> clientsListModel;
    private SubscriptionService avisEcheance;
    private Bitmap savedUserImg;
    /**
     * An int that defaults to 0 until set. The setter does not check it against the size of any
     * list held here.
     */
    private int contractPosition;

    /**
     * The constructor is public, so an object made with new is separate from the one getInstance
     * returns and shares none of its data.
     */
    public BraratorLocataireManager() {

    }

    public int getContractPosition() {
        return contractPosition;
    }

    public void setContractPosition(int contractPosition) {
        this.contractPosition = contractPosition;
    }

    /**
     * The first call, and the first call after clear, creates an empty holder. Later calls return
     * that same object.
     */
    public static BraratorLocataireManager getInstance() {
        if (AAREONMANAGER_INSTANCE == null) {
            AAREONMANAGER_INSTANCE = new BraratorLocataireManager();
        }

        return AAREONMANAGER_INSTANCE;
    }

    public ArrayList<ClaimCategoryModel> getClaimCategoryModelsObject() {
        return claimCategoryModelsObject;
    }

    public void setClaimCategoryModelsObject(ArrayList<ClaimCategoryModel> claimCategoryModelsObject) {
        this.claimCategoryModelsObject = claimCategoryModelsObject;
    }

    public SubscriptionService getAvisEcheance() {
        return avisEcheance;
    }

    public void setAvisEcheance(SubscriptionService avisEcheance) {
        this.avisEcheance = avisEcheance;
    }

    public TenantModel getTenant() {
        return tenant;
    }

    public void setTenant(TenantModel tenant) {
        this.tenant = tenant;
    }

    public ArrayList<SocioProfessionalCategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<SocioProfessionalCategoryModel> categories) {
        this.categories = categories;
    }

    public ArrayList<TypeEmployementContractModel> getTypeContracts() {
        return typeContracts;
    }

    public void setTypeContracts(ArrayList<TypeEmployementContractModel> typeContracts) {
        this.typeContracts = typeContracts;
    }

    public ArrayList<CivilityModel> getCivilities() {
        return civilities;
    }

    public void setCivilities(ArrayList<CivilityModel> civilities) {
        this.civilities = civilities;
    }

    public ArrayList<KinshipTies> getKinshipTies() {
        return kinshipTies;
    }

    public void setKinshipTies(ArrayList<KinshipTies> kinshipTies) {
        this.kinshipTies = kinshipTies;
    }

    public ArrayList<ClaimModel> getClaims() {
        return claims;
    }

    public void setClaims(ArrayList<ClaimModel> claims) {
        this.claims = claims;
    }

    public ArrayList<NewsModel> getNews() {
        return news;
    }

    public void setNews(ArrayList<NewsModel> news) {
        this.news = news;
    }

    public ArrayList<ContractLeaseModel> getContractLeaseModel() {
        return contractLeaseModel;
    }

    public ArrayList<ContactModel> getContactModel() {
        return contactModel;
    }

    public void setContractLeaseModel(ArrayList<ContractLeaseModel> contractLeaseModel) {
        this.contractLeaseModel = contractLeaseModel;
    }

    public void setContactModel(ArrayList<ContactModel> contactModel) {
        this.contactModel = contactModel;
    }

    public ArrayList<DocumentModel> getDocModel() {
        return docModel;
    }

    public void setDocModel(ArrayList<DocumentModel> docModel) {
        this.docModel = docModel;
    }

    public Bitmap getSavedUserImg() {
        return savedUserImg;
    }

    public void setSavedUserImg(Bitmap savedUserImg) {
        this.savedUserImg = savedUserImg;
    }

    public ArrayList<ClaimModel> getClaimsHistory() {
        return claimsHistory;
    }

    public void setClaimsHistory(ArrayList<ClaimModel> claimsHistory) {
        this.claimsHistory = claimsHistory;
    }

    public ArrayList<ClientModel> getClientsListModel() {
        return clientsListModel;
    }

    public void setClientsListModel(ArrayList<ClientModel> clientsListModel) {
        this.clientsListModel = clientsListModel;
    }

    /**
     * Only the static reference is reset. The fields of this object are left as they are, so any
     * caller still holding it keeps seeing the old data.
     */
    public void clear() {
        AAREONMANAGER_INSTANCE = null;
    }
}
