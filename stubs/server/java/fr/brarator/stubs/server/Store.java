// Stand-in for the company web service (the real one cannot be had): its in-memory data, seeded at start.
package fr.brarator.stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Everything the service knows. Records carry the wire keys the app reads; keys starting with "_"
 * are the server's own (e.g. a contract's "_insurance", "_signataires", "_receipts").
 */
public final class Store {

	/** A stored upload or seeded attachment, served by /docs/telecharger/f/{name} to its owner only. */
	public record Blob(String owner, String mime, byte[] data) {
	}

	/** The change requests ExistTempClaim reports that are not tied to a contract. */
	static final List<String> PER_TENANT = Arrays.asList("updateContact", "updateProfessionalSituation");
	static final List<String> EVENTS = Arrays.asList("addOccupant", "updateOccupant", "updateContact",
			"updateProfessionalSituation", "updateBillingAddress");

	/** login (lower case) -> {idUser, login, password, idIdentity} */
	public final Map<String, Rec> users = new LinkedHashMap<>();
	/** PHPSESSID -> {idUser, idIdentity} */
	public final Map<String, Rec> sessions = new HashMap<>();
	/** token -> {token, securityCode, idIdentity, email, password, optinEmail, optinSms, status} */
	public final Map<String, Rec> registrations = new LinkedHashMap<>();
	/** idIdentity -> tenant (tenantElementsContracts keys, "_id") */
	public final Map<String, Rec> tenants = new LinkedHashMap<>();
	/** id -> contract (ContratModel keys; "_owner", "_billing", "_insurance", "_signataires", "_nonSignataires",
	 * "_housing", "_parking", "_contacts", "_services", "_receipts", "_notices") */
	public final Map<String, Rec> contracts = new LinkedHashMap<>();
	/** newest first; "_identity" owner, "_quitus" once given */
	public final List<Rec> claims = new ArrayList<>();
	public final List<Rec> categories = new ArrayList<>();
	/** civility, kinship_ties, socioprofessional_category, type_employment_contract */
	public final Map<String, List<Rec>> lists = new LinkedHashMap<>();
	public final List<Rec> news = new ArrayList<>();
	/** {ID, EVENT, ID_IDENTITY, ID_CONTRAT, STATUS "pending", DATE, DATA} */
	public final List<Rec> changeRequests = new ArrayList<>();
	/** {ID, ID_CONTRAT, ID_IDENTITY, AMOUNT, STATUS ("initiated" by getPaymentUrl, "pending" when the bank took it), DATE} */
	public final List<Rec> payments = new ArrayList<>();
	public final Map<String, Blob> files = new LinkedHashMap<>();
	/** public images by path (avatars, news photos) */
	public final Map<String, byte[]> media = new HashMap<>();

	private int seq = 5000;
	private int treeSeq = 100;

	public synchronized String next() {
		return String.valueOf(++seq);
	}

	List<Rec> contractsOf(Rec tenant) {
		return contracts.values().stream().filter(c -> c.s("_owner").equals(tenant.s("_id"))).collect(Collectors.toList());
	}

	Rec userOf(String identity) {
		return users.values().stream().filter(u -> u.s("idIdentity").equals(identity)).findFirst().orElse(null);
	}

	/** The contract when it belongs to that tenant, else null. */
	Rec contract(String id, Rec tenant) {
		Rec c = contracts.get(id);
		return c != null && c.s("_owner").equals(tenant.s("_id")) ? c : null;
	}

	/** Whether a change request of that kind waits for the tenant (and contract, for requests tied to one). */
	boolean pending(String event, Rec tenant, Rec contract) {
		return changeRequests.stream().anyMatch(r -> r.s("STATUS").equals("pending") && r.s("EVENT").equals(event)
				&& r.s("ID_IDENTITY").equals(tenant.s("_id")) && (PER_TENANT.contains(event) || r.s("ID_CONTRAT").equals(contract.s("ID"))));
	}

	void request(String event, Rec tenant, Rec contract, Map<String, String> data) {
		changeRequests.add(Rec.of("ID", next(), "EVENT", event, "ID_IDENTITY", tenant.s("_id"), "ID_CONTRAT",
				contract == null ? "" : contract.s("ID"), "STATUS", "pending", "DATE", Http.now(), "DATA", new LinkedHashMap<>(data)));
	}

	/** The label (or another key) of an item of a reference list; "" when the id is unknown. */
	String label(String list, String id, String key) {
		return lists.get(list).stream().filter(r -> r.s("ID").equals(id)).map(r -> r.s(key)).findFirst().orElse("");
	}

	static Rec address(String street1, String street2, String zip, String city, String country) {
		String full = String.join(" ", street1, street2, zip, city).replaceAll("\\s+", " ").trim();
		return Rec.of("STREET1", street1, "STREET2", street2, "ZIP_CODE", zip, "CITY", city, "COUNTRY", country, "FULL_ADDRESS", full);
	}

	Rec occupant(String id, String civility, String nom, String prenom, String birth, String kinship, String statut) {
		return Rec.of("ID_LOCATAIRE", id, "CIVILITY_ID", civility, "ABREVIATION", label("civility", civility, "ABREVIATION"),
				"NOM", nom, "PRENOM", prenom, "DATE_DE_NAISSANCE", birth, "LIEN_PARENTE", kinship,
				"LIBELLE_PARENTE", label("kinship_ties", kinship, "LIBELLE"), "STATUT", statut, "AVATAR", avatar(id));
	}

	/** A plain placeholder picture until the tenant sends one. */
	private String avatar(String id) {
		media.put("/media/avatars/" + id + ".png", Docs.png(0x8FA3B8));
		return "/media/avatars/" + id + ".png";
	}

	/** Monthly rent and charges of all the contract's leases. */
	static double[] monthly(Rec c) {
		double[] rc = new double[2];
		for (String k : new String[] {"_housing", "_parking"}) {
			for (Rec b : c.l(k)) {
				rc[0] += Double.parseDouble(b.s("MONTANT_LOYER"));
				rc[1] += Double.parseDouble(b.s("MONTANT_CHARGE"));
			}
		}
		return rc;
	}

	Store() {
		seed();
	}

	private void seed() {
		LocalDate today = LocalDate.now();
		list("civility", "Monsieur", "Madame");
		lists.get("civility").get(0).put("ABREVIATION", "M.");
		lists.get("civility").get(1).put("ABREVIATION", "Mme");
		list("kinship_ties", "Conjoint(e)", "Enfant", "Parent", "Frère ou sœur", "Autre");
		list("socioprofessional_category", "Agriculteurs exploitants", "Artisans, commerçants, chefs d'entreprise",
				"Cadres et professions intellectuelles supérieures", "Professions intermédiaires", "Employés", "Ouvriers",
				"Retraités", "Sans activité professionnelle");
		list("type_employment_contract", "CDI", "CDD", "Intérim", "Apprentissage", "Fonctionnaire");

		categories.add(category("Parties privatives", "PP",
				type("Plomberie", kind("Fuite", "Fuite sous évier", "Fuite WC", "Fuite chauffe-eau"),
						kind("Engorgement", "Évier bouché", "Douche bouchée")),
				type("Électricité", kind("Panne", "Prise défectueuse", "Disjoncteur qui saute")),
				type("Menuiserie", kind("Fenêtre", "Fenêtre qui ne ferme plus", "Vitre cassée"))));
		categories.add(category("Parties communes", "PC",
				type("Ascenseur", kind("Panne", "Ascenseur bloqué", "Porte qui ne s'ouvre pas")),
				type("Propreté", kind("Hall", "Hall sale", "Tags"), kind("Ordures", "Local poubelles sale")),
				type("Équipements", kind("Éclairage", "Lumière du hall", "Lumière du parking"),
						kind("Porte d'entrée", "Porte bloquée", "Digicode en panne"), kind("Interphone", "Pas de sonnerie", "Pas de son"),
						kind("Boîtes aux lettres", "Serrure cassée", "Porte arrachée", "Étiquette manquante", "Boîte forcée",
								"Courrier mal distribué", "Autre"))));

		Rec claire = tenant("1001", "Mme", "MARTIN", "Claire", "claire.martin@example.com", "0199000001", "0639980001", "0199000002",
				"1234567", "CAF de Paris", "1", "0", address("12 rue des Lilas", "Bât. B, apt 24", "75011", "Paris", "France"));
		claire.put("employer", Rec.of("EMPLOYER", "Atelier Dubois", "TYPE_CONTRAT", "5", "NATURE", "Comptable", "ID_TYPE_EMPLOYEMENT", "1",
				"ADRESSE", address("3 avenue du Général Leclerc", "", "75014", "Paris", "France")));
		Rec home = contract(claire, "2001", "P", "05", "120.00", "1");
		home.l("_housing").add(lease("6001", "2001", "HA", "Habitation", "T3", "2019-09-01", "2019-08-20", "612.40", "85.00", "64",
				"12 rue des Lilas, Bât. B, apt 24, 75011 Paris"));
		home.l("_signataires").add(occupant("1001", "2", "MARTIN", "Claire", "1985-03-14", "", "TITULAIRE"));
		home.l("_signataires").add(occupant("1002", "1", "MARTIN", "Marc", "1983-11-02", "1", "CO-TITULAIRE"));
		home.l("_nonSignataires").add(occupant("1003", "2", "MARTIN", "Léa", "2012-06-02", "2", ""));
		Rec parking = contract(claire, "2002", "C", "0", "-85.00", "0");
		parking.l("_parking").add(lease("6002", "2002", "GA", "Stationnement", "Parking", "2021-02-01", "2021-01-15", "70.00", "15.00",
				"12", "12 rue des Lilas, parking niveau -1, place 37, 75011 Paris"));
		parking.l("_signataires").add(occupant("1001", "2", "MARTIN", "Claire", "1985-03-14", "", "TITULAIRE"));
		user("501", "claire.martin@example.com", "Claire2024", "1001");

		Rec paul = tenant("1101", "M.", "BERNARD", "Paul", "paul.bernard@example.com", "0499000001", "0639980002", "", "7654321",
				"CAF du Rhône", "0", "1", address("8 quai de Saône", "", "69009", "Lyon", "France"));
		Rec lyon = contract(paul, "2101", "C", "0", "-540.50", "0");
		lyon.l("_housing").add(lease("6101", "2101", "HA", "Habitation", "T2", "2022-04-01", "2022-03-18", "455.50", "85.00", "47",
				"8 quai de Saône, 69009 Lyon"));
		lyon.l("_signataires").add(occupant("1101", "1", "BERNARD", "Paul", "1990-07-21", "", "TITULAIRE"));
		user("502", "paul.bernard@example.com", "Paul2024", "1101");
		payments.add(Rec.of("ID", "P4901", "ID_CONTRAT", "2101", "ID_IDENTITY", "1101", "AMOUNT", "200.00", "STATUS", "pending",
				"DATE", today.minusDays(2).toString()));

		// A tenant with no account yet, for RegisterTenant (contract L2201, last name DURAND)
		Rec sophie = tenant("1201", "Mme", "DURAND", "Sophie", "", "", "0639980003", "", "", "", "0", "0",
				address("5 rue Pasteur", "", "33000", "Bordeaux", "France"));
		Rec bordeaux = contract(sophie, "2201", "C", "0", "0.00", "0");
		bordeaux.l("_housing").add(lease("6201", "2201", "HA", "Habitation", "T1", "2023-10-01", "2023-09-20", "390.00", "60.00", "31",
				"5 rue Pasteur, 33000 Bordeaux"));
		bordeaux.l("_signataires").add(occupant("1201", "2", "DURAND", "Sophie", "1998-01-09", "", "TITULAIRE"));

		for (Rec c : contracts.values()) {
			documents(c, today);
		}

		byte[] photo = Docs.png(0x5B8DB8);
		byte[] letter = Docs.pdf(List.of(List.of("Courrier joint à la réclamation")));
		seedClaim(home, "3001", "1", 6, 0, 0, 0, 0, "L'évier de la cuisine fuit depuis hier.",
				today.plusDays(2) + "_8h-10h;" + today.plusDays(3) + "_14h-16h", "Plomberie Exemple");
		attach(claims.get(0), "photo_evier.png", "image/png", photo);
		follow(claims.get(0), 6, "Demande enregistrée", "Service client");
		follow(claims.get(0), 5, "Intervention du plombier planifiée", "Service client");
		seedClaim(parking, "3002", "1", 12, 1, 2, 0, 1, "La lumière du parking niveau -1 ne fonctionne plus.",
				today.plusDays(1) + "_10h-12h", "Électricité Exemple");
		attach(claims.get(1), "photo_parking.png", "image/png", photo);
		attach(claims.get(1), "courrier.pdf", "application/pdf", letter);
		follow(claims.get(1), 12, "Demande enregistrée", "Service client");
		follow(claims.get(1), 9, "Devis demandé à l'électricien", "Gestionnaire");
		seedClaim(home, "3003", "2", 90, 1, 0, 0, 0, "L'ascenseur est bloqué au 3e étage.", "", "Ascenseurs Exemple");
		follow(claims.get(2), 89, "Technicien dépêché sur place", "Service client");
		follow(claims.get(2), 88, "Ascenseur réparé, demande clôturée", "Gestionnaire");

		news("Travaux de rénovation des halls", "Les halls des bâtiments A et B seront repeints du 3 au 14 du mois prochain.",
				today.minusDays(3), 0x4F9D69);
		news("Collecte des encombrants", "La prochaine collecte des encombrants a lieu le premier mardi du mois, à partir de 7h.",
				today.minusDays(20), 0xC9853C);
		news("Votre espace locataire", "Consultez vos quittances, déclarez une réclamation et suivez vos demandes depuis l'application.",
				today.minusDays(45), 0x7A5BA6);
	}

	private void list(String name, String... labels) {
		List<Rec> l = new ArrayList<>();
		for (int i = 0; i < labels.length; i++) {
			l.add(Rec.of("ID", String.valueOf(i + 1), "LIBELLE", labels[i]));
		}
		lists.put(name, l);
	}

	private Rec category(String label, String reference, Rec... types) {
		return Rec.of("ID", String.valueOf(++treeSeq), "LIBELLE", label, "REFERENCE", reference, "INTRANET", "1",
				"ORDER_INDEX", String.valueOf(categories.size() + 1), "types", new ArrayList<>(Arrays.asList(types)));
	}

	private Rec type(String label, Rec... kinds) {
		String id = String.valueOf(++treeSeq);
		return Rec.of("ID", id, "LIBELLE", label, "REFERENCE", "T" + id, "kinds", new ArrayList<>(Arrays.asList(kinds)));
	}

	private Rec kind(String label, String... reasons) {
		String id = String.valueOf(++treeSeq);
		List<Rec> l = new ArrayList<>();
		for (String r : reasons) {
			l.add(Rec.of("ID", String.valueOf(++treeSeq), "LIBELLE", r));
		}
		return Rec.of("ID", id, "LIBELLE", label, "REFERENCE", "N" + id, "reasons", l);
	}

	private Rec tenant(String id, String civility, String nom, String prenom, String email, String home, String mobile, String work,
			String alloc, String caf, String recEmail, String recSms, Rec address) {
		Rec t = Rec.of("_id", id, "CIVILITE", civility, "NOM", nom, "PRENOM", prenom, "EMAIL", email, "TELEPHONE_DOMICILE", home,
				"TELEPHONE_MOBILE", mobile, "TELEPHONE_TRAVAIL", work, "TELEPHONE_FAX", "", "AVATAR", avatar(id), "NUM_ALLOC", alloc,
				"CENTRE_CAF", caf, "RECEPTION_EMAIL", recEmail, "RECEPTION_SMS", recSms, "ADRESSE", address);
		tenants.put(id, t);
		return t;
	}

	private Rec contract(Rec owner, String id, String mode, String levyDay, String balance, String drn) {
		LocalDate start = LocalDate.now().withDayOfMonth(1).minusMonths(4);
		Rec c = Rec.of("ID", id, "NUMERO_CONTRAT", "L" + id, "REFERENCE", "REF-" + id, "TYPE", "L",
				"IBAN", mode.equals("P") ? "FR7630001007941234567890185" : "", "BIC", mode.equals("P") ? "EXMPFRPPXXX" : "",
				"JOUR_PRELEVEMENT", levyDay, "MODE_PAIEMENT", mode, "BANQUE", mode.equals("P") ? "Banque Exemple" : "", "SOLDE", balance,
				"ALERT", "", "_owner", owner.s("_id"), "_billing", owner.get("ADRESSE"), "_services", Rec.of("DRN", drn));
		c.put("_insurance", Rec.of("ID_CONTRAT", id, "NOM", "Assurance Habitat Exemple", "POLICE", "POL-" + id + "-77",
				"DATE_DEBUT", start.toString(), "DATE_FIN", start.plusYears(1).minusDays(1).toString()));
		Rec office = address("20 boulevard de l'Exemple", "", "75012", "Paris", "France");
		Rec contacts = Rec.of("CARETAKER", contact("PETIT", "Jean", "gardien." + id + "@example.com", "0199000010",
				"Lun-Ven 8h-12h / 14h-17h", owner.r("ADRESSE")),
				"CUSTOMERSUPPORT", contact("ROUX", "Nadia", "service.client@example.com", "0199000020", "Lun-Ven 9h-18h", office),
				"ANTENNA", contact("Antenne Est", "", "antenne.est@example.com", "0199000030", "Lun-Ven 9h-12h / 13h30-17h", office));
		c.put("_contacts", contacts);
		contracts.put(id, c);
		return c;
	}

	private static Rec contact(String nom, String prenom, String email, String phone, String hours, Rec address) {
		return Rec.of("NOM", nom, "PRENOM", prenom, "EMAIL", email, "TELEPHONE", phone, "HORAIRES", hours, "ADRESSE", address);
	}

	private static Rec lease(String id, String contract, String cat, String catLabel, String type, String start,
			String signed, String rent, String charges, String surface, String address) {
		return Rec.of("ID", id, "ID_CONTRAT", contract, "ID_LOGEMENT", "7" + id.substring(1), "DATE_DEBUT", start, "DATE_FIN", "", "DATE_PRESUME_END", "",
				"DATE_SIGNATURE", signed, "MONTANT_LOYER", rent, "MONTANT_CHARGE", charges, "VAT", "0", "MONTANT_DEPOT", rent,
				"CATEGORIE_LOGEMENT", catLabel, "ID_CATEGORIE_LOGEMENT", cat, "COST_CONTRIBUTION", "0", "TENANT_RANK", "1",
				"TYPE_LOGEMENT", type, "STATUT", "EN COURS", "ID_LEAVING_REASON", "", "ID_NOTICE_PERIOD_MODEL", "",
				"ACTUAL_RENT_DEPOSIT", rent, "SURF_HABI", surface, "ADDRESS", address, "END_INSPECTION", "");
	}

	/** Receipts for the 12 months before this one, due notices for the last 6 months and this one. */
	private void documents(Rec c, LocalDate today) {
		double[] rc = monthly(c);
		DateTimeFormatter term = DateTimeFormatter.ofPattern("yyyyMM");
		for (int i = 1; i <= 12; i++) {
			LocalDate m = today.withDayOfMonth(1).minusMonths(i);
			c.l("_receipts").add(Rec.of("ID", next(), "TERME", m.format(term), "REFERENCE", "Q-" + c.s("ID") + "-" + m.format(term),
					"PAID", "1", "URL", "", "_rent", rc[0], "_charges", rc[1], "_paidOn", m.withDayOfMonth(5)));
		}
		for (int i = 0; i <= 6; i++) {
			LocalDate m = today.withDayOfMonth(1).minusMonths(i);
			c.l("_notices").add(Rec.of("NOM", "AE_" + c.s("ID") + "_" + m.format(term) + ".pdf", "LIBELLE",
					"Avis d'échéance " + m.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.FRENCH)), "TERME", m.format(term),
					"DATE", m.toString(), "_rent", rc[0], "_charges", rc[1], "_due", m.withDayOfMonth(5)));
		}
	}

	private void user(String idUser, String login, String password, String identity) {
		users.put(login, Rec.of("idUser", idUser, "login", login, "password", password, "idIdentity", identity));
	}

	/** A claim on that contract; MOTIF is the kind's label, CC_* the contract's customer support. */
	Rec claim(Rec c, String id, String status, LocalDateTime at, Rec cat, Rec type, Rec kind, Rec reason, String comment,
			String availability, String supplier) {
		Rec support = c.r("_contacts").r("CUSTOMERSUPPORT");
		return Rec.of("ID_DEMANDE", id, "NUMERO_PH", "PH-" + at.getYear() + "-" + id, "DATE", at.withNano(0).toString().replace('T', ' ')
				.substring(0, 16) + ":" + String.format("%02d", at.getSecond()), "STATUS", status, "ID_CONTRACT", c.s("ID"),
				"ID_CURRENT_USER", userOf(c.s("_owner")).s("idUser"), "CATEGORY", cat.s("LIBELLE"), "TYPE", type.s("LIBELLE"),
				"MOTIF", kind.s("LIBELLE"), "COMMENT", comment, "AVAILABILITY", availability, "CC_SUPPLIER", supplier,
				"CC_NAME", support.s("PRENOM") + " " + support.s("NOM"), "CC_PHONE", support.s("TELEPHONE"),
				"ATTACHMENTS", new ArrayList<Rec>(), "FOLLOWS", new ArrayList<Rec>(), "_identity", c.s("_owner"),
				"_reason", reason == null ? "" : reason.s("ID"), "_availabilityComment", "");
	}

	private Rec seedClaim(Rec c, String id, String status, int daysAgo, int cat, int type, int kind, int reason, String comment,
			String availability, String supplier) {
		Rec ca = categories.get(cat);
		Rec ty = ca.l("types").get(type);
		Rec ki = ty.l("kinds").get(kind);
		Rec claim = claim(c, id, status, LocalDateTime.now().minusDays(daysAgo).withHour(10).withMinute(12).withSecond(0), ca, ty, ki,
				ki.l("reasons").get(reason), comment, availability, supplier);
		claims.add(claim);
		return claim;
	}

	/** Stores an upload of that claim as "{ID_DEMANDE}_{n}-{name}" (the app shows the part after the "-"). */
	String attach(Rec claim, String name, String mime, byte[] data) {
		List<Rec> l = claim.l("ATTACHMENTS");
		String nom = claim.s("ID_DEMANDE") + "_" + (l.size() + 1) + "-" + safe(name);
		files.put(nom, new Blob(claim.s("_identity"), mime, data));
		l.add(Rec.of("NOM", nom));
		return nom;
	}

	static String safe(String name) {
		return name.replaceAll("[^A-Za-z0-9._]", "_");
	}

	Rec follow(Rec claim, int daysAgo, String comment, String who) {
		String date = daysAgo < 0 ? Http.now()
				: LocalDateTime.now().minusDays(daysAgo).withHour(14).withMinute(30).toString().replace('T', ' ').substring(0, 16) + ":00";
		Rec f = Rec.of("ID", next(), "ID_DEMANDE", claim.s("ID_DEMANDE"), "DATE", date, "ETAT", claim.s("STATUS"), "COM_SUIVI", comment,
				"COM_SUPPL", "", "QUI", who, "DATE_SEEN", "", "TMP_SOLUTION", "");
		claim.l("FOLLOWS").add(f);
		return f;
	}

	private void news(String title, String text, LocalDate date, int colour) {
		String id = String.valueOf(news.size() + 1);
		String photo = "/media/news/" + id + ".png";
		media.put(photo, Docs.png(colour));
		news.add(Rec.of("ID", id, "TITRE", title, "DESCRIPTION", text, "PHOTO", photo, "DATE", date.toString()));
	}
}
