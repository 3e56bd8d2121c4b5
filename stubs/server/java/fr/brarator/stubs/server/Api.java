// Stand-in for the company web service (the real one cannot be had): the requests sent with a session.
package fr.brarator.stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Reads and changes the session tenant's data. Answers are HTTP 200; errors are {"error":{code,message}}. */
final class Api {

	private static final String PENDING = "Une demande de modification est déjà en cours";
	private final Store st;

	Api(Store st) {
		this.st = st;
	}

	/** The answer to that operation, null when there is no such operation. */
	Object answer(String op, Map<String, String> kv, Http r, Rec me) {
		String id = kv.getOrDefault("idContract", kv.getOrDefault("idContrat", r.p("idContract")));
		Rec c = st.contract(id, me);
		switch (op) {
			case "tenantElementsContracts":
				Rec t = new Rec();
				t.putAll(me);
				return Rec.of(op, t.p("contracts", st.contractsOf(me)));
			case "tenantContractsLeases":
				List<Rec> leases = new ArrayList<>();
				for (Rec k : st.contractsOf(me)) {
					Rec baux = new Rec();
					if (!k.l("_housing").isEmpty()) {
						baux.put("LCAT_LOGECATEHA_DATA", k.l("_housing"));
					}
					if (!k.l("_parking").isEmpty()) {
						baux.put("LCAT_LOGECATEGA_DATA", k.l("_parking"));
					}
					leases.add(Rec.of("BILLING_ADDRESS", k.get("_billing"), "INSURANCE", k.get("_insurance"), "OCCUPANTS_SIGNATAIRES",
							k.l("_signataires"), "OCCUPANTS_NONSIGNATAIRES", k.l("_nonSignataires"), "BAUX", baux));
				}
				return Rec.of(op, Rec.of("contracts", leases));
			case "tenantDocuments":
				Rec docs = new Rec();
				for (Rec k : st.contractsOf(me)) {
					docs.put(k.s("ID"), Rec.of("quitances", k.l("_receipts")));
				}
				return Rec.of(op, docs);
			case "tenantClaims", "tenantClaimsHistoric":
				List<Rec> claims = new ArrayList<>();
				for (Rec k : st.claims) {
					if (k.s("_identity").equals(me.s("_id")) && k.s("STATUS").equals("1") == op.equals("tenantClaims")) {
						claims.add(k);
					}
				}
				return Rec.of(op, Rec.of("claims", claims));
			case "tenantClaimsCategories":
				return Rec.of(op, Rec.of("categories", st.categories));
			case "socioprofessional_category", "type_employment_contract", "civility", "kinship_ties":
				return Rec.of(op, st.lists.get(op));
			case "getSubscriptionServiceWithoutControl":
				return subscription(op, kv, me);
			case "getFileData":
				return notice(r.p("nameFile"), me);
			case "UpdateContactInformation":
				return contact(r, me);
			case "UpdateSubscription":
				me.p("RECEPTION_EMAIL", r.p("email")).p("RECEPTION_SMS", r.p("sms"));
				return Http.done("updateSubscription");
			case "UpdatePictureProfile":
				return picture(r, me);
			case "UpdateProfessionalSituation":
				return profession(r, me);
			case "AddFollow":
				return follow(r, me);
			case "QuitusClaim":
				return quitus(r, me);
			default:
		}
		// The other operations name a contract of the session's tenant
		if (!op.matches("ExistTempClaim|getContacts|getCurrentPayment|getPaymentUrl|updateSubscriptionService|UpdateBillingAddress"
				+ "|AddClaim|ManageOccupant|UpdateInsurance|DownloadReceipts")) {
			return null;
		}
		if (c == null) {
			return Http.err("403", "Contrat inconnu");
		}
		return switch (op) {
			case "ExistTempClaim" -> exists(r.p("events"), me, c);
			case "getContacts" -> Rec.of(op, c.get("_contacts"));
			case "getCurrentPayment" -> payment(c);
			case "getPaymentUrl" -> paymentUrl(kv.get("amount"), r, me, c);
			case "updateSubscriptionService" -> {
				c.r("_services").put(kv.get("serviceType"), kv.get("status"));
				yield Http.done(op);
			}
			case "UpdateBillingAddress" -> billing(r, me, c);
			case "AddClaim" -> claim(r, c);
			case "ManageOccupant" -> occupant(r, me, c);
			case "UpdateInsurance" -> insurance(r, me, c);
			default -> receipts(r, me, c);
		};
	}

	private Rec exists(String event, Rec me, Rec c) {
		List<String> events = new ArrayList<>(Store.EVENTS);
		if (!event.isEmpty() && !events.contains(event)) {
			events.add(event);
		}
		Rec e = new Rec();
		for (String ev : events) {
			e.put(ev, st.pending(ev, me, c) ? "1" : "0");
		}
		return Rec.of("existTempClaim", Rec.of("existances", e));
	}

	private Rec billing(Http r, Rec me, Rec c) {
		if (st.pending("updateBillingAddress", me, c)) {
			return Http.err("002", PENDING);
		}
		Rec a = Store.address(r.p("address"), "", r.p("zipcode"), r.p("city"), r.p("country"));
		c.put("_billing", r.p("lastName").isEmpty() ? a : a.p("NOM", r.p("lastName")).p("PRENOM", r.p("firstName")));
		st.request("updateBillingAddress", me, c, r.p);
		return Http.done("updateBillingAddress");
	}

	private Rec contact(Http r, Rec me) {
		boolean ok = !st.pending("updateContact", me, null);
		if (ok) {
			me.p("TELEPHONE_DOMICILE", r.p("phone")).p("TELEPHONE_MOBILE", r.p("mobilePhone")).p("TELEPHONE_TRAVAIL", r.p("workPhone"));
			st.request("updateContact", me, null, r.p);
		}
		return Rec.of("updateContactInformation", Rec.of("status", ok ? "success" : "error"));
	}

	private Rec picture(Http r, Rec me) {
		byte[] img = Http.unbase64(r.p("picture"));
		boolean jpeg = img != null && img.length > 3 && (img[0] & 0xff) == 0xFF && (img[1] & 0xff) == 0xD8;
		boolean png = img != null && img.length > 8 && (img[0] & 0xff) == 0x89 && img[1] == 'P';
		if (!jpeg && !png) {
			return Rec.of("updatePictureProfile", Rec.of("status", "error"));
		}
		// A new path each time, as images are cached by URL
		String path = "/media/avatars/" + me.s("_id") + "-" + st.next() + (jpeg ? ".jpeg" : ".png");
		st.media.put(path, img);
		me.put("AVATAR", path);
		for (Rec c : st.contractsOf(me)) {
			for (Rec o : c.l("_signataires")) {
				o.put("AVATAR", o.s("ID_LOCATAIRE").equals(me.s("_id")) ? path : o.s("AVATAR"));
			}
		}
		return Http.done("updatePictureProfile");
	}

	private Rec profession(Http r, Rec me) {
		if (st.pending("updateProfessionalSituation", me, null)) {
			return Http.err("002", PENDING);
		}
		me.put("employer", Rec.of("EMPLOYER", r.p("employer"), "TYPE_CONTRAT", r.p("idSocioProCat"), "NATURE", r.p("job"),
				"ID_TYPE_EMPLOYEMENT", r.p("idTypeEmploymentContract"), "ADRESSE",
				Store.address(r.p("address"), "", r.p("zipcode"), r.p("city"), "")));
		st.request("updateProfessionalSituation", me, null, r.p);
		return Http.done("updateProfessionalSituation");
	}

	private Rec payment(Rec c) {
		StringBuilder current = new StringBuilder();
		for (Rec p : st.payments) {
			if (p.s("ID_CONTRAT").equals(c.s("ID")) && p.s("STATUS").equals("pending")) {
				current.append(current.length() == 0 ? "" : " ; ").append("Paiement de ").append(p.s("AMOUNT").replace('.', ','))
						.append(" € en cours (").append(Http.fr(LocalDate.parse(p.s("DATE")))).append(")");
			}
		}
		double balance = Double.parseDouble(c.s("SOLDE"));
		double[] due = Store.monthly(c);
		// What is owed, else the next monthly due
		return Rec.of("getCurrentPayment", Rec.of("CURRENT_PAYMENTS", current.length() == 0 ? null : current.toString(),
				"AMOUNT", Http.money(balance < 0 ? balance : due[0] + due[1])));
	}

	/** The form the app posts to the bank, which is on another origin than the app's base URL. */
	private Rec paymentUrl(String amount, Http r, Rec me, Rec c) {
		double value = String.valueOf(amount).matches("\\d{1,5}([.,]\\d{1,2})?") ? Double.parseDouble(amount.replace(',', '.')) : 0;
		if (value <= 0) {
			return Http.err("050", "Montant invalide");
		}
		String id = "P" + st.next();
		st.payments.add(Rec.of("ID", id, "ID_CONTRAT", c.s("ID"), "ID_IDENTITY", me.s("_id"), "AMOUNT", Http.money(value),
				"STATUS", "initiated", "DATE", LocalDate.now().toString()));
		String host = String.valueOf(r.ex.getRequestHeaders().getFirst("Host"));
		String bank = "http://" + (host.startsWith("localhost") ? "127.0.0.1" : "localhost") + ":" + r.ex.getLocalAddress().getPort();
		return Rec.of("getPaymentUrl", Rec.of("param_0", Rec.of("bankUrl", bank + "/bank/pay", "params", Rec.of("paymentId", id,
				"amount", Http.money(value), "contractId", c.s("ID"), "reference", c.s("NUMERO_CONTRAT"),
				"returnUrl", "http://" + host + "/site/paiement/retour"))));
	}

	/** Always the full structure (the app cannot handle an error here): the first contract the occupant signed. */
	private Rec subscription(String op, Map<String, String> kv, Rec me) {
		Rec found = null;
		for (Rec k : st.contractsOf(me)) {
			for (Rec o : k.l("_signataires")) {
				found = found == null && o.s("ID_LOCATAIRE").equals(kv.get("idLocataire")) ? k : found;
			}
		}
		String type = String.valueOf(kv.get("serviceType"));
		String active = found == null ? null : found.r("_services").s(type);
		return Rec.of(op, Rec.of("SERVICE_TYPE", type, "ID_LOCATAIRE", kv.get("idLocataire"), "contractsList",
				Rec.of("ID_CONTRAT", found == null ? "" : found.s("ID"), "ACTIVE", active == null ? "0" : active,
						"files", found == null ? new ArrayList<Rec>() : found.l("_notices"))));
	}

	private Rec claim(Http r, Rec c) {
		Rec cat = find(st.categories, r.p("idCategory"));
		Rec type = cat == null ? null : find(cat.l("types"), r.p("idType"));
		Rec kind = type == null ? null : find(type.l("kinds"), r.p("idNature"));
		if (kind == null) {
			return Http.err("021", "Catégorie, type ou nature de la demande inconnus");
		}
		StringBuilder slots = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			slots.append(r.p("availabilityDates_" + i).isEmpty() ? "" : ";" + r.p("availabilityDates_" + i));
		}
		Rec claim = st.claim(c, st.next(), "1", LocalDateTime.now(), cat, type, kind, find(kind.l("reasons"), r.p("idReason")),
				r.p("comments"), slots.toString().replaceFirst("^;", ""), "");
		claim.put("_availabilityComment", r.p("availabilityComments"));
		st.claims.add(0, claim);
		for (Http.Upload u : r.files) {
			st.attach(claim, u.name(), u.mime(), u.data());
		}
		return Rec.of("addClaim", Rec.of("status", "success", "message", "Votre réclamation " + claim.s("NUMERO_PH") + " a été enregistrée"));
	}

	private Rec follow(Http r, Rec me) {
		Rec claim = claimOf(r.p("idDemand"), me);
		if (claim == null || !claim.s("STATUS").equals("1")) {
			return Http.err("023", claim == null ? "Réclamation inconnue" : "Cette réclamation est clôturée");
		}
		Rec f = st.follow(claim, -1, r.p("comments"), "Locataire");
		for (Http.Upload u : r.files) {
			st.attach(claim, u.name(), u.mime(), u.data());
		}
		return Rec.of("addFollow", Rec.of("status", "success", "idFollow", f.s("ID")));
	}

	/** The tenant's sign-off of a closed claim; a problem not solved reopens it. */
	private Rec quitus(Http r, Rec me) {
		Rec claim = claimOf(r.p("idDemand"), me);
		if (claim == null || claim.s("STATUS").equals("1")) {
			return Http.err("025", claim == null ? "Réclamation inconnue" : "Quitus impossible pour cette réclamation");
		}
		boolean solved = r.p("problemSolved").equals("true");
		if (solved) {
			claim.put("_quitus", Rec.of("rdvDone", r.p("rdvDone"), "problemSolved", "true", "idUser", r.p("idUser"), "DATE", Http.now()));
		} else {
			claim.put("STATUS", "1");
		}
		st.follow(claim, -1, "Quitus : intervention " + (r.p("rdvDone").equals("true") ? "réalisée" : "non réalisée") + ", problème "
				+ (solved ? "résolu" : "non résolu, demande réouverte"), "Locataire");
		return Http.done("quitusClaim");
	}

	/** Adds a non-signatory occupant (with a supporting document), or changes one when "idOccupant" is sent. */
	private Rec occupant(Http r, Rec me, Rec c) {
		boolean add = !r.p.containsKey("idOccupant");
		String event = add ? "addOccupant" : "updateOccupant";
		if (st.pending(event, me, c)) {
			// The app compares this text as it is written
			return Http.err("002", "There's already a request");
		}
		LocalDate birth = Http.date(r.p("birthday"));
		if (r.p("lastName").isEmpty() || r.p("firstName").isEmpty() || birth == null || add && r.files.isEmpty()) {
			return Http.err("004", "Nom, prénom, date de naissance et justificatif obligatoires");
		}
		Rec o = add ? new Rec() : find(c.l("_nonSignataires"), "ID_LOCATAIRE", r.p("idOccupant"));
		if (o == null) {
			return Http.err("006", "Occupant inconnu ou non modifiable");
		}
		String id = add ? st.next() : o.s("ID_LOCATAIRE");
		o.putAll(st.occupant(id, r.p("idCivility"), r.p("lastName"), r.p("firstName"), birth.toString(), r.p("idParentLink"), ""));
		if (add) {
			c.l("_nonSignataires").add(o);
		}
		keep(r, id, me);
		st.request(event, me, c, r.p);
		return Rec.of("manageOccupant", Rec.of("status", "success", "idOccupant", id));
	}

	/** The app looks for the code inside the message. */
	private Rec insurance(Http r, Rec me, Rec c) {
		LocalDate start = Http.date(r.p("startDate"));
		LocalDate end = Http.date(r.p("endDate"));
		if (st.pending("updateInsurance", me, c)) {
			return Http.err("002", "002 - " + PENDING);
		}
		if (start == null || end == null || r.p("insuranceName").isEmpty() || r.p("policy").isEmpty() || r.files.isEmpty()) {
			return Http.err("030", "030 - Nom, police, dates et attestation d'assurance obligatoires");
		}
		if (!end.isAfter(LocalDate.now())) {
			return Http.err("031", "031 - La date de fin doit être postérieure à aujourd'hui");
		}
		c.put("_insurance", Rec.of("ID_CONTRAT", c.s("ID"), "NOM", r.p("insuranceName"), "POLICE", r.p("policy"),
				"DATE_DEBUT", start.toString(), "DATE_FIN", end.toString()));
		keep(r, st.next(), me);
		st.request("updateInsurance", me, c, r.p);
		return Http.done("updateInsurance");
	}

	/** Keeps the supporting documents of a change request. */
	private void keep(Http r, String prefix, Rec me) {
		int n = 0;
		for (Http.Upload u : r.files) {
			st.files.put(prefix + "_" + (++n) + "-" + Store.safe(u.name()), new Store.Blob(me.s("_id"), u.mime(), u.data()));
		}
	}

	/** Rent receipts as one PDF, a page per month ("terms[]" for one, "terms_0".."terms_n" for several). */
	private Rec receipts(Http r, Rec me, Rec c) {
		List<String> terms = new ArrayList<>();
		if (!r.p("terms[]").isEmpty()) {
			terms.add(r.p("terms[]"));
		}
		for (int i = 0; r.p.containsKey("terms_" + i); i++) {
			terms.add(r.p("terms_" + i));
		}
		List<List<String>> pages = new ArrayList<>();
		for (String term : terms) {
			Rec q = find(c.l("_receipts"), "TERME", term);
			if (q == null) {
				return Http.err("034", "Aucune quittance pour " + term);
			}
			pages.add(page("QUITTANCE DE LOYER", me, c, q, "Payé le : " + Http.fr((LocalDate) q.get("_paidOn")), "Référence : " + q.s("REFERENCE")));
		}
		return pages.isEmpty() ? Http.err("033", "Aucune période demandée")
				: Rec.of("downloadReceipts", Rec.of("pdfContent", Base64.getEncoder().encodeToString(Docs.pdf(pages))));
	}

	/** A due notice of one of the tenant's contracts as a PDF. */
	private Rec notice(String name, Rec me) {
		for (Rec c : st.contractsOf(me)) {
			Rec n = find(c.l("_notices"), "NOM", name);
			if (n != null) {
				List<String> page = page("AVIS D'ÉCHÉANCE", me, c, n, "Date d'échéance : " + Http.fr((LocalDate) n.get("_due")), "Document : " + name);
				return Rec.of("getFileData", Rec.of("data", Base64.getEncoder().encodeToString(Docs.pdf(List.of(page)))));
			}
		}
		return Http.err("035", "Avis d'échéance inconnu : " + name);
	}

	private static List<String> page(String title, Rec me, Rec c, Rec month, String... more) {
		List<Rec> leases = c.l("_housing").isEmpty() ? c.l("_parking") : c.l("_housing");
		double rent = (Double) month.get("_rent");
		double charges = (Double) month.get("_charges");
		List<String> lines = new ArrayList<>(List.of(title + " - " + YearMonth.parse(month.s("TERME"), DateTimeFormatter.ofPattern("yyyyMM"))
				.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.FRENCH)), "", "Locataire : " + me.s("CIVILITE") + " " + me.s("PRENOM")
				+ " " + me.s("NOM"), "Logement : " + (leases.isEmpty() ? "" : leases.get(0).s("ADDRESS")), "Contrat : " + c.s("NUMERO_CONTRAT")
				+ " (" + c.s("REFERENCE") + ")", "Loyer : " + euros(rent), "Charges : " + euros(charges), "Total : " + euros(rent + charges)));
		lines.addAll(List.of(more));
		return lines;
	}

	private Rec claimOf(String id, Rec me) {
		Rec k = find(st.claims, "ID_DEMANDE", id);
		return k != null && k.s("_identity").equals(me.s("_id")) ? k : null;
	}

	private static Rec find(List<Rec> l, String id) {
		return find(l, "ID", id);
	}

	private static Rec find(List<Rec> l, String key, String value) {
		return l.stream().filter(x -> x.s(key).equals(value)).findFirst().orElse(null);
	}

	private static String euros(double v) {
		return Http.money(v).replace('.', ',') + " EUR";
	}
}
