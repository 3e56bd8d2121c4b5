/*
 * Feeds JSONParser objects shaped like the server's answers and checks the models it builds, field
 * by field. Lists in these answers are objects keyed by names such as "param_0" or "p", and the
 * tests read the parsed entries by position, whatever their key. Each test joins many getters into
 * one string so a single assertEquals compares them all. Cases with missing, partial or wrongly
 * typed fields check what the parser returns for them: a skipped entry, or null instead of a list.
 */
package fr.brarator.sigh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.brarator.sigh.models.ClaimCategoryModel;
import fr.brarator.sigh.models.ClaimKindsModel;
import fr.brarator.sigh.models.ClaimModel;
import fr.brarator.sigh.models.ContactModel;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.models.EmployerModel;
import fr.brarator.sigh.models.InsuranceModel;
import fr.brarator.sigh.models.OccupantSignataires;
import fr.brarator.sigh.models.SubscriptionService;
import fr.brarator.sigh.models.TenantModel;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JSONParser on the server's shapes (keyed objects, unmapped keys); org.json takes single quotes. */
@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    /**
     * One address object reused in the tenant, employer, lease and contact answers; FULL_ADDRESS
     * is given in it, not built.
     */
    private static final String ADDRESS = "{'STREET1':'1 rue A','STREET2':'Bat B','ZIP_CODE':'75011','CITY':'Paris','COUNTRY':'France','FULL_ADDRESS':'1 rue A Paris'}";

    /**
     * Parses the single-quoted text into a JSONObject; malformed text throws and fails the test.
     */
    private static JSONObject json(String s) throws Exception {
        return new JSONObject(s);
    }

    @Test
    public void tenantWithContractsAndEmployer() throws Exception {
        // Contracts sit under keyed entries; param_1 holds only ID and SOLDE yet still yields a
        // contract, so the list has two.
        TenantModel tenant = JSONParser.getTenantFromResponseJSONObject(json("{'tenantElementsContracts':{'NOM':'MARTIN','ADRESSE':" + ADDRESS
                + ",'employer':{'EMPLOYER':'ACME','TYPE_CONTRAT':'3','NATURE':'Comptable','ID_TYPE_EMPLOYEMENT':'1','ADRESSE':" + ADDRESS + "},'contracts':{"
                + "'param_0':{'ID':'2001','NUMERO_CONTRAT':'L2001','TYPE':'L','MODE_PAIEMENT':'P','SOLDE':'-650.00','JOUR_PRELEVEMENT':'05','ALERT':''},"
                + "'param_1':{'ID':'2002','SOLDE':'0'}}}}"));

        ArrayList<ContratModel> contracts = tenant.getContrats();
        assertEquals(2, contracts.size());
        ContratModel c = contracts.get(0);
        // ContratModel's toString gives "Contrat " followed by the contract number, here "Contrat
        // L2001".
        assertEquals("2001 -650.00 P 05 Contrat L2001", c.getId() + " " + c.getSolde() + " " + c.getPaymentMode() + " " + c.getLevyDay() + " " + c);
        EmployerModel e = tenant.getEmployer();
        // The employer's own ADRESSE becomes a nested address read through getAdress.
        assertEquals("ACME 3 Comptable 1 1 rue A Paris", e.getEmployer() + " " + e.getTypeContrat() + " " + e.getNature() + " " + e.getIdTypeEmployement() + " " + e.getAdress().getFullAddress());
    }

    @Test
    public void leasesWithOccupantsInsuranceAddressAndBails() throws Exception {
        // One contract entry nests the billing address, insurance, signatory and non-signatory
        // occupants, and two bail lists under BAUX.
        ArrayList<ContractLeaseModel> leases = JSONParser.getContractLeaseFromResponseJSONObject(json("{'tenantContractsLeases':{'contracts':{'param_0':{"
                + "'BILLING_ADDRESS':" + ADDRESS + ",'INSURANCE':{'ID_CONTRAT':'2001','NOM':'Assur','POLICE':'P7','DATE_DEBUT':'2024-01-01','DATE_FIN':'2024-12-31'},"
                + "'OCCUPANTS_SIGNATAIRES':{'param_0':{'ID_LOCATAIRE':'1001','CIVILITY_ID':'2','ABREVIATION':'Mme','NOM':'MARTIN','PRENOM':'Claire',"
                + "'DATE_DE_NAISSANCE':'1985-03-14','LIEN_PARENTE':'','LIBELLE_PARENTE':'','STATUT':'TITULAIRE','AVATAR':'/a.jpeg'}},"
                + "'OCCUPANTS_NONSIGNATAIRES':{'param_0':{'ID_LOCATAIRE':'1002','LIBELLE_PARENTE':'Enfant','STATUT':''}},"
                + "'BAUX':{'LCAT_LOGECATEHA_DATA':{'param_0':{'ID_CONTRAT':'2001','SURF_HABI':'52'}},'LCAT_LOGECATEGA_DATA':{'param_0':{'ADDRESS':'Parking 14'}}}}}}}"));

        ContractLeaseModel lease = leases.get(0);
        // Every address field is copied as given; FULL_ADDRESS is not rebuilt from the parts.
        assertEquals("1 rue A Bat B 75011 Paris France 1 rue A Paris", lease.getBillingAddress().getStreet1() + " " + lease.getBillingAddress().getStreet2() + " "
                + lease.getBillingAddress().getZipCode() + " " + lease.getBillingAddress().getCity() + " " + lease.getBillingAddress().getCountry() + " " + lease.getBillingAddress().getFullAddress());
        InsuranceModel i = lease.getInsurance();
        assertEquals("2001 Assur P7 2024-01-01 2024-12-31", i.getIDCONTRAT() + " " + i.getNOM() + " " + i.getPOLICE() + " " + i.getDATEDEBUT() + " " + i.getDATEFIN());
        OccupantSignataires o = lease.getOccupantSignataireList().get(0);
        assertEquals("1001 Mme Claire MARTIN 1985-03-14 TITULAIRE /a.jpeg", o.getIDLOCATAIRE() + " " + o.getABREVIATION() + " " + o.getPRENOM() + " " + o.getNOM() + " "
                + o.getDATEDENAISSANCE() + " " + o.getSTATUT() + " " + o.getAVATAR());
        // A non-signatory with only some fields still maps, keeping LIBELLE_PARENTE.
        assertEquals("Enfant", lease.getOccupantNonSignataireList().get(0).getLIBELLEPARENTE());
        // LCAT_LOGECATEHA_DATA fills getLogementBailList and LCAT_LOGECATEGA_DATA fills
        // getStationnementBailList.
        assertEquals("52", lease.getLogementBailList().get(0).getSURFHABI());
        assertEquals("Parking 14", lease.getStationnementBailList().get(0).getADDRESS());
    }

    @Test
    public void claimsWithAttachmentsAndFollows() throws Exception {
        ArrayList<ClaimModel> claims = JSONParser.getClaimsFromResponseJSONObject(json("{'tenantClaims':{'claims':{'param_0':{'ID_DEMANDE':'3001','NUMERO_PH':'PH-1',"
                + "'DATE':'2024-03-05 10:12','STATUS':'1','ID_CURRENT_USER':'501','CATEGORY':'Privatif','MOTIF':'Fuite',"
                + "'COMMENT':'Evier','AVAILABILITY':'2024-03-06_8h-10h','CC_SUPPLIER':'Dupont SA','CC_NAME':'Dupont','CC_PHONE':'0199',"
                + "'ATTACHMENTS':{'param_0':{'NOM':'3001_1-photo.jpeg'}},'FOLLOWS':{'param_0':{'DATE':'2024-03-06 09:00','COM_SUIVI':'Vu','QUI':'X'}}},"
                + "'param_1':{'ID_DEMANDE':'3002','STATUS':'1'}}}}"));

        // Two claims: the first carries every field plus attachments and follows, the second only
        // ID_DEMANDE and STATUS.
        assertEquals(2, claims.size());
        ClaimModel c = claims.get(0);
        // The space-joined result lists twelve fields in getter order; a field left uncopied would
        // blank or shift part of the string.
        assertEquals("3001 PH-1 2024-03-05 10:12 1 501 Privatif Fuite Evier 2024-03-06_8h-10h Dupont SA Dupont 0199", c.getID_DEMANDE() + " " + c.getNUMERO_PH() + " "
                + c.getDATE() + " " + c.getSTATUS() + " " + c.getID_CURRENT_USER() + " " + c.getCATEGORY() + " " + c.getMOTIF() + " " + c.getCOMMENT() + " "
                + c.getAVAILABILITY() + " " + c.getCC_supplier() + " " + c.getCC_NAME() + " " + c.getCC_PHONE());
        assertEquals("3001_1-photo.jpeg", c.getAttachements().get(0).getNOM());
        // A follow's COM_SUIVI is read through getComment and its DATE through getDate.
        assertEquals("Vu 2024-03-06 09:00", c.getFollows().get(0).getComment() + " " + c.getFollows().get(0).getDate());
        // With no ATTACHMENTS or FOLLOWS key the lists stay null, not empty, so callers must check
        // for null.
        assertNull(claims.get(1).getAttachements());
        assertNull(claims.get(1).getFollows());
        // The historic list comes under its own key.
        assertEquals("2900", JSONParser.getClaimsFromResponseJSONObject(json("{'tenantClaimsHistoric':{'claims':{'p':{'ID_DEMANDE':'2900','STATUS':'0'}}}}")).get(0).getID_DEMANDE());
    }

    @Test
    public void claimCategoryTree() throws Exception {
        // The tree nests categories, types, kinds and reasons, each level keyed the same way.
        ArrayList<ClaimCategoryModel> categories = JSONParser.getClaimCategoryFromResponseJSONObject(json("{'tenantClaimsCategories':{'categories':{'param_0':{"
                + "'ID':'1','LIBELLE':'Privatif','REFERENCE':'PP','types':{'param_0':{'ID':'11','LIBELLE':'Plomberie','kinds':{'param_0':{"
                + "'ID':'111','LIBELLE':'Fuite','REFERENCE':'F','reasons':{'param_0':{'ID':'1111','LIBELLE':'Evier'},'param_1':{'ID':'1112','LIBELLE':'WC'}}}}},"
                // A type that does not map (its ID is no text) is left out with its kinds.
                + "'param_1':{'ID':{'v':'12'},'LIBELLE':'Vitrerie','kinds':{'param_0':{'ID':'121','LIBELLE':'Bris'}}}}},"
                + "'param_1':{'ID':'2','LIBELLE':'Commun'}}}}"));

        // Two categories; the first keeps one type of two, because the second type is dropped.
        assertEquals(2, categories.size());
        assertEquals(1, categories.get(0).getType().size());
        assertEquals("11 Plomberie", categories.get(0).getType().get(0).getID() + " " + categories.get(0).getType().get(0).getLIBELLE());
        ClaimKindsModel kind = categories.get(0).getType().get(0).getKind().get(0);
        assertEquals("Fuite", kind.getLIBELLE());
        // Both reasons of the kind "Fuite" are kept in order, the second being 1112 WC.
        assertEquals(2, kind.getReason().size());
        assertEquals("1112 WC", kind.getReason().get(1).getID() + " " + kind.getReason().get(1).getLIBELLE());
        // A category with no types key gets a null list.
        assertNull(categories.get(1).getType());
    }

    @Test
    public void documentsNewsContactsAndNotices() throws Exception {
        // Documents sit under the contract id, here '2001', then 'quitances', and TERME is read
        // through getTerme.
        assertEquals("202402", JSONParser.getDocuementFromResponseJSONObject(json("{'tenantDocuments':{'2001':{'quitances':{'p':{'ID':'9','TERME':'202402'}}}}}")).get(0).getTerme());
        assertEquals("Travaux", JSONParser.getNewstFromResponseJSONObject(json("{'getNews':{'news':{'p':{'ID':'1','TITRE':'Travaux','PHOTO':'/n.jpg'}}}}")).get(0).getTitre());
        ContactModel contact = JSONParser.getContactFromResponseJSONObject(json("{'getContacts':{'CUSTOMERSUPPORT':{'NOM':'Durand','EMAIL':'g@x.fr','ADRESSE':" + ADDRESS + "}}}")).get(0);
        // The profile "manager" is not in the JSON; the parser sets it for the CUSTOMERSUPPORT
        // entry.
        assertEquals("manager g@x.fr Paris", contact.getUserProfile() + " " + contact.getEmail() + " " + contact.getAddress().getCity());
        // Unlike the other lists, contractsList is a single object here, while its files are keyed
        // as usual.
        SubscriptionService notices = JSONParser.getSubscriptionServiceFromResponseJSONObject(json("{'getSubscriptionServiceWithoutControl':{'SERVICE_TYPE':'DRN',"
                + "'contractsList':{'ID_CONTRAT':'2001','ACTIVE':'1','files':{'p':{'NOM':'AE_202403.pdf','TERME':'202403'}}}}}"));
        // ACTIVE keeps its text '1' and the file name comes from NOM.
        assertEquals("1 AE_202403.pdf", notices.getContrats().getActive() + " " + notices.getFiles().get(0).getNom());
    }
}
