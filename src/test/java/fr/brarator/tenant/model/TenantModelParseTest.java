/*
 * Feeds JSON answers shaped like the server's to the tenant.model parsers and checks what their
 * getters and toString return. TenantModel is reached through getInstance and reused within a
 * test, so it is cleared before use and again at the end; the lease, occupant and claim category
 * models are fresh instances. Nested lists arrive as objects keyed param_0, param_1 and so on.
 */
package fr.brarator.tenant.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tenant.model parsers on the same server shapes; org.json takes single quotes. */
@RunWith(RobolectricTestRunner.class)
public class TenantModelParseTest {

    @Test
    public void tenantWithContractsAndEmployer() throws Exception {
        // Clearing first drops anything an earlier test parsed into the instance getInstance hands
        // back.
        TenantModel.getInstance().clear();
        TenantModel tenant = TenantModel.getInstance();
        boolean ok = tenant.parseData(new JSONObject("{'tenantElementsContracts':{'CIVILITE':'Mme','NOM':'MARTIN','PRENOM':'Claire','EMAIL':'c@x.fr',"
                + "'TELEPHONE_DOMICILE':'','TELEPHONE_MOBILE':'0612','TELEPHONE_TRAVAIL':'','TELEPHONE_FAX':'','AVATAR':'/a.jpeg','NUM_ALLOC':'12','CENTRE_CAF':'Paris',"
                + "'RECEPTION_EMAIL':'1','RECEPTION_SMS':'0','employer':{'EMPLOYER':'ACME','TYPE_CONTRAT':'3','NATURE':'Comptable','ID_TYPE_EMPLOYEMENT':'1'},"
                + "'contracts':{'param_0':{'ID':'2001','NUMERO_CONTRAT':'L2001','REFERENCE':'R','TYPE':'L','IBAN':'','BIC':'','JOUR_PRELEVEMENT':'05',"
                + "'MODE_PAIEMENT':'P','BANQUE':'','SOLDE':'-650.00','ALERT':''}}}}"));

        assertTrue(ok);
        // Two getters are joined so one assertion checks both: TELEPHONE_MOBILE '0612' and
        // RECEPTION_SMS '0' give "0612 0".
        assertEquals("0612 0", tenant.getMobilePhone() + " " + tenant.getSmsReception());
        // The contract is looked up by its ID value "2001", not by the param_0 key it arrived
        // under.
        ContractModel c = tenant.getContract("2001");
        // The last part is the contract's own toString, which reads "Contrat " followed by
        // NUMERO_CONTRAT.
        assertEquals("-650.00 P 05 Contrat L2001", c.getSold() + " " + c.getPaymentMode() + " " + c.getLevyDay() + " " + c);
        assertNotNull(tenant.getEmployerModel());

        // A later answer with a key missing is no success, though the first one was.
        assertFalse(tenant.parseData(new JSONObject("{'tenantElementsContracts':{'CIVILITE':'Mme','NOM':'MARTIN'}}")));
        // Cleared again so that this test leaves the instance empty for the tests that follow.
        tenant.clear();
    }

    @Test
    public void leaseAndOccupant() throws Exception {
        LeaseModel lease = new LeaseModel();
        lease.parseData(new JSONObject("{'ID':'5','DATE_DEBUT':'2020-01-01','DATE_FIN':'','DATE_SIGNATURE':'2019-12-20','SURF_HABI':'52',"
                + "'MONTANT_DEPOT':'600','MONTANT_LOYER':'550','MONTANT_CHARGE':'100','ADDRESS':'1 rue A','CATEGORIE_LOGEMENT':'T2'}"));
        assertEquals("550 T2", lease.getRentAmount() + " " + lease.getCategory());
        // A lease answer that stops before its address has none to decode.
        LeaseModel noAddress = new LeaseModel();
        noAddress.parseData(new JSONObject("{'ID':'6','DATE_DEBUT':'2021-01-01'}"));
        assertNull(noAddress.getAddress());

        OccupantModel occupant = new OccupantModel();
        occupant.parseData(new JSONObject("{'ID_LOCATAIRE':'1002','ABREVIATION':'M.','CIVILITY_ID':'1','NOM':'MARTIN','PRENOM':'Leo',"
                + "'DATE_DE_NAISSANCE':'2012-06-01','LIBELLE_PARENTE':'Enfant','LIEN_PARENTE':'3','AVATAR':''}"));
        // getKinshipId reads LIEN_PARENTE ('3'), not LIBELLE_PARENTE, and the occupant's toString
        // gives NOM then PRENOM.
        assertEquals("3 MARTIN Leo", occupant.getKinshipId() + " " + occupant);
    }

    @Test
    public void claimCategoryTreeWithPlaceholders() throws Exception {
        ClaimCategoryModel category = new ClaimCategoryModel();
        category.parse(new JSONObject("{'ID':'1','LIBELLE':'Privatif','REFERENCE':'PP','types':{'param_0':{'ID':'11','LIBELLE':'Plomberie',"
                + "'kinds':{'param_0':{'ID':'111','LIBELLE':'Fuite','REFERENCE':'F','reasons':{'param_0':{'ID':'1111','LIBELLE':'Evier'}}}}}}}"));

        // Index 0 of every level is the "Sélectionnez" placeholder.
        assertEquals(2, category.getTypes().size());
        // Index 1 is the first parsed entry, param_0, because index 0 holds the placeholder.
        ClaimTypeModel type = category.getType(1);
        assertEquals("Plomberie", type.toString());
        assertEquals(2, type.getKinds().size());
        assertEquals("Fuite", type.getKind(1).toString());
        // One parsed reason plus the placeholder gives a size of 2 at the reason level as well.
        assertEquals(2, type.getKind(1).getReasons().size());
    }
}
