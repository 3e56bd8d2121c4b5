/*
 * Turns server responses, held as org.json objects, into the app's model objects and lists of
 * models. Most public methods take a named wrapper key in the response and walk the keys of a
 * nested JSON object whose values are the records. Each value goes to a Jackson ObjectMapper
 * through getObjectFromJSONObject, and child objects such as files, attachments, follows, claim
 * types, kinds, reasons, occupants and leases are walked the same way and set on their parent by
 * hand. The parsing methods print and swallow their failures, so callers get a partial list, an
 * empty list or null rather than an exception. createPaymentFormFromJSONObject instead builds an
 * HTML form string and lets its JSONException reach the caller.
 */
package fr.brarator.sigh.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import fr.brarator.library.Tools;
import fr.brarator.sigh.models.AdresseModel;
import fr.brarator.sigh.models.BailModel;
import fr.brarator.sigh.models.CivilityModel;
import fr.brarator.sigh.models.ClaimCategoryModel;
import fr.brarator.sigh.models.ClaimKindsModel;
import fr.brarator.sigh.models.ClaimModel;
import fr.brarator.sigh.models.ClaimModelAttachements;
import fr.brarator.sigh.models.ClaimReasonModel;
import fr.brarator.sigh.models.ClaimTypesModel;
import fr.brarator.sigh.models.ClientModel;
import fr.brarator.sigh.models.ContactModel;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.ContractsList;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.models.DocumentModel;
import fr.brarator.sigh.models.File;
import fr.brarator.sigh.models.FollowModel;
import fr.brarator.sigh.models.InsuranceModel;
import fr.brarator.sigh.models.KinshipTies;
import fr.brarator.sigh.models.NewsModel;
import fr.brarator.sigh.models.OccupantSignataires;
import fr.brarator.sigh.models.SocioProfessionalCategoryModel;
import fr.brarator.sigh.models.SubscriptionService;
import fr.brarator.sigh.models.TenantModel;
import fr.brarator.sigh.models.TypeEmployementContractModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public static final String TAG = "JSONParser";

	/**
	 * Writes the array back to JSON text and has Jackson read it as an ArrayList of objectsClass,
	 * using a collection type built by the type factory. For example, a two-element array read
	 * with a model class gives a list of two mapped instances. On an IOException the trace is
	 * printed and null is returned instead of a list.
	 */
	private static ArrayList<?> getObjectsListFromJSONArray(JSONArray objectsJSONArray, Class objectsClass) {
		ArrayList<?> objectsList = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			objectsList = mapper.readValue(objectsJSONArray.toString(), mapper.getTypeFactory().constructCollectionType(ArrayList.class, objectsClass));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return objectsList;
	}

	/**
	 * Takes the value stored under objectName, turns it into JSON text and maps that text with
	 * Jackson to objectClass. Every exception is printed and turns into a null result, so each
	 * caller must expect null. That covers a missing key, where get throws a JSONException, and a
	 * value whose fields the model rejects under Jackson's default settings. A plain string value
	 * is passed on without quotes, so it maps only if its text is itself JSON.
	 */
	private static Object getObjectFromJSONObject(JSONObject responseJSONObject, String objectName, Class objectClass) {
		Object object = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			object = mapper.readValue(responseJSONObject.get(objectName).toString(), mapper.getTypeFactory().constructType(objectClass));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * First maps the whole getSubscriptionServiceWithoutControl object to a SubscriptionService.
	 * When that object has contractsList, it maps contractsList to a ContractsList and builds one
	 * File per value of contractsList.files. For example, files {"a":{...},"b":{...}} gives a list
	 * of two File models in key iteration order.
	 */
	public static SubscriptionService getSubscriptionServiceFromResponseJSONObject(JSONObject responseJSONObject) {
		SubscriptionService subscription = (SubscriptionService) getObjectFromJSONObject(responseJSONObject, "getSubscriptionServiceWithoutControl", SubscriptionService.class);

		try {
			// Without contractsList, the subscription is returned with only the first mapping
			// applied. If contractsList has no files object, the throw is caught below after the
			// contracts are set, so files stay unset.
			if (((JSONObject) responseJSONObject.get("getSubscriptionServiceWithoutControl")).has("contractsList")) {
				ContractsList contractModel = (ContractsList) getObjectFromJSONObject((JSONObject) responseJSONObject.get("getSubscriptionServiceWithoutControl"), "contractsList", ContractsList.class);
				subscription.setContrats(contractModel);

				JSONObject filesJson = ((JSONObject) responseJSONObject.get("getSubscriptionServiceWithoutControl")).getJSONObject("contractsList").getJSONObject("files");
				Iterator<String> fileKeys = filesJson.keys();
				ArrayList<File> files = new ArrayList<>();
				while (fileKeys.hasNext()) {
					String key = fileKeys.next();
					File file = (File) getObjectFromJSONObject(filesJson, key, File.class);
					files.add(file);
				}
				subscription.setFiles(files);
				subscription.setContrats(contractModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subscription;
	}

	/**
	 * Maps tenantElementsContracts to a TenantModel and then, when it has a contracts object, sets
	 * one ContratModel for each value of that object. The contracts come from an object, not an
	 * array, which is why the keys are walked. A value that fails to map is added to the list as
	 * null.
	 */
	public static TenantModel getTenantFromResponseJSONObject(JSONObject responseJSONObject) {
		TenantModel tenant = (TenantModel) getObjectFromJSONObject(responseJSONObject, "tenantElementsContracts", TenantModel.class);

		try {
			if (((JSONObject) responseJSONObject.get("tenantElementsContracts")).has("contracts")) {
				JSONObject contract = ((JSONObject) responseJSONObject.get("tenantElementsContracts")).getJSONObject("contracts");
				Iterator<String> contractKeys = contract.keys();
				ArrayList<ContratModel> contrats = new ArrayList<>();
				while (contractKeys.hasNext()) {
					String key = contractKeys.next();
					ContratModel contractModel = (ContratModel) getObjectFromJSONObject(contract, key, ContratModel.class);
					contrats.add(contractModel);
				}
				tenant.setContrats(contrats);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tenant;
	}

	public static ArrayList<SocioProfessionalCategoryModel> getSocioProfCategoriesFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<SocioProfessionalCategoryModel> categoriesArray = new ArrayList<SocioProfessionalCategoryModel>();
		try {

			// isNull is true both for a missing key and for a JSON null, so either case yields an
			// empty list rather than an exception.
			if (!responseJSONObject.isNull("socioprofessional_category")) {
				JSONObject categories = (JSONObject) responseJSONObject.get("socioprofessional_category");
				Iterator<String> categoryKeys = categories.keys();
				while (categoryKeys.hasNext()) {
					String key = categoryKeys.next();
					// A category that fails to map is still added, as a null entry.
					SocioProfessionalCategoryModel categoryModel = (SocioProfessionalCategoryModel) getObjectFromJSONObject(categories, key, SocioProfessionalCategoryModel.class);
					categoriesArray.add(categoryModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categoriesArray;
	}

	public static ArrayList<TypeEmployementContractModel> getTypeContractFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<TypeEmployementContractModel> typeContracts = new ArrayList<TypeEmployementContractModel>();
		try {

			// Same rule as the socio-professional categories: a missing or null key gives an empty
			// list, and values that fail to map become null entries.
			if (!responseJSONObject.isNull("type_employment_contract")) {
				JSONObject typeContractsObject = (JSONObject) responseJSONObject.get("type_employment_contract");
				Iterator<String> typeContractKeys = typeContractsObject.keys();
				while (typeContractKeys.hasNext()) {
					String key = typeContractKeys.next();
					TypeEmployementContractModel typeContract = (TypeEmployementContractModel) getObjectFromJSONObject(typeContractsObject, key, TypeEmployementContractModel.class);
					typeContracts.add(typeContract);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return typeContracts;
	}

	/**
	 * Walks two levels and flattens them into one list. Each value of tenantDocuments holds a
	 * quitances object, and the values of that object are the documents. For example, two entries
	 * holding 2 and 3 receipts give a list of 5 documents. A missing tenantDocuments, or an entry
	 * without quitances, ends the walk at that point, and documents collected before it are kept.
	 */
	public static ArrayList<DocumentModel> getDocuementFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<DocumentModel> docArray = new ArrayList<DocumentModel>();
		try {
			JSONObject categories = (JSONObject) responseJSONObject.get("tenantDocuments");

			Iterator<String> categoryKeys = categories.keys();
			while (categoryKeys.hasNext()) {
				String key = categoryKeys.next();
				JSONObject quitances = categories.getJSONObject(key).getJSONObject("quitances");
				Iterator<String> quitanceKeys = quitances.keys();
				while (quitanceKeys.hasNext()) {

					String key2 = quitanceKeys.next();
					DocumentModel docModel = (DocumentModel) getObjectFromJSONObject(quitances, key2, DocumentModel.class);
					docArray.add(docModel);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return docArray;
	}

	public static ArrayList<CivilityModel> getCivilityFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<CivilityModel> civilityArray = new ArrayList<CivilityModel>();
		try {
			// A response without civility throws here, and the catch returns the empty list.
			JSONObject civilities = (JSONObject) responseJSONObject.get("civility");

			Iterator<String> civilityKeys = civilities.keys();
			while (civilityKeys.hasNext()) {
				String key = civilityKeys.next();
				CivilityModel civilityModel = (CivilityModel) getObjectFromJSONObject(civilities, key, CivilityModel.class);
				civilityArray.add(civilityModel);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return civilityArray;
	}

	public static ArrayList<KinshipTies> getKinshipFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<KinshipTies> kinshipArray = new ArrayList<KinshipTies>();
		try {
			// As with civility, a missing kinship_ties key leaves the list empty and values that
			// fail to map become null entries.
			JSONObject kinshipTies = (JSONObject) responseJSONObject.get("kinship_ties");

			Iterator<String> kinshipKeys = kinshipTies.keys();
			while (kinshipKeys.hasNext()) {
				String key = kinshipKeys.next();
				KinshipTies kinship = (KinshipTies) getObjectFromJSONObject(kinshipTies, key, KinshipTies.class);
				kinshipArray.add(kinship);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return kinshipArray;
	}

	/**
	 * Each value of the claims object is mapped to a ClaimModel, and its ATTACHMENTS and FOLLOWS
	 * objects are then turned into lists and set on that claim by hand.
	 */
	public static ArrayList<ClaimModel> getClaimsFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<ClaimModel> claimModels = new ArrayList<ClaimModel>();
		try {
			JSONObject claimsObject;
			// tenantClaims wins whenever it is present, even if tenantClaimsHistoric is also in
			// the response. If neither key exists, the throw is caught and the list comes back
			// empty.
			if (responseJSONObject.has("tenantClaims")) {
				claimsObject = responseJSONObject.getJSONObject("tenantClaims").getJSONObject("claims");
			} else {
				claimsObject = responseJSONObject.getJSONObject("tenantClaimsHistoric").getJSONObject("claims");
			}

			Iterator<String> claimKeys = claimsObject.keys();
			while (claimKeys.hasNext()) {
				ClaimModel claimModel = null;
				String key = claimKeys.next();
				try {
					claimModel = (ClaimModel) getObjectFromJSONObject(claimsObject, key, ClaimModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONObject attachement = null;
				Iterator<String> attachmentKeys = null;

				// A claim without ATTACHMENTS throws here and is caught locally, so attachement
				// stays null and the claim is still added with no attachment list set.
				try {
					attachement = claimsObject.getJSONObject(key).getJSONObject("ATTACHMENTS");
					attachmentKeys = attachement.keys();
				} catch (JSONException e) {

					e.printStackTrace();
				}
				if (attachement != null) {
					ArrayList<ClaimModelAttachements> attachementsArray = new ArrayList<>();
					while (attachmentKeys.hasNext()) {
						String key2 = attachmentKeys.next();

						ClaimModelAttachements claimModelAttachements = (ClaimModelAttachements) getObjectFromJSONObject(attachement, key2, ClaimModelAttachements.class);
						attachementsArray.add(claimModelAttachements);
					}
					// When the claim failed to map, claimModel is null and this call throws; the
					// empty catch lets the loop go on to the follows and the next claim.
					try {
						claimModel.setAttachements(attachementsArray);
					} catch (Exception e) {
					}

				}

				JSONObject follows = null;
				Iterator<String> followKeys = null;

				try {
					// Follows are handled like attachments: if they are missing, no list is set
					// and the claim is kept.
					follows = claimsObject.getJSONObject(key).getJSONObject("FOLLOWS");
					followKeys = follows.keys();
				} catch (JSONException e) {

					e.printStackTrace();
				}

				if (follows != null) {
					ArrayList<FollowModel> followsArray = new ArrayList<>();
					while (followKeys.hasNext()) {
						String key2 = followKeys.next();
						FollowModel follow = (FollowModel) getObjectFromJSONObject(follows, key2, FollowModel.class);
						followsArray.add(follow);
					}
					try {
						claimModel.setFollows(followsArray);
					} catch (Exception e) {
					}
				}
				// The claim is added even when its mapping returned null.
				claimModels.add(claimModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return claimModels;
	}

	/**
	 * Builds a four-level tree from tenantClaimsCategories.categories: categories hold types,
	 * types hold kinds, and kinds hold reasons. At each level the node is mapped first, then its
	 * child object is walked and the child list is set on that node. For example, one category
	 * with two types, where the first type has one kind with three reasons, gives a category whose
	 * type list has two entries, whose first type has one kind, and whose kind has three reasons.
	 */
	public static ArrayList<ClaimCategoryModel> getClaimCategoryFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<ClaimCategoryModel> claimCategoryModels = new ArrayList<ClaimCategoryModel>();
		try {
			JSONObject categories = ((JSONObject) responseJSONObject.get("tenantClaimsCategories")).getJSONObject("categories");
			Iterator<String> categoryKeys = categories.keys();
			while (categoryKeys.hasNext()) {
				String key = categoryKeys.next();
				ClaimCategoryModel claimcat = null;
				try {
					claimcat = (ClaimCategoryModel) getObjectFromJSONObject(categories, key, ClaimCategoryModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An entry that does not map is left out, with what it holds.
				if (claimcat == null) {
					continue;
				}
				JSONObject types = null;
				Iterator<String> typeKeys = null;

				try {
					// A category without a types object is caught here and still added, with no
					// type list set.
					types = categories.getJSONObject(key).getJSONObject("types");
					typeKeys = types.keys();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (types != null) {
					ArrayList<ClaimTypesModel> typesArray = new ArrayList<>();
					while (typeKeys.hasNext()) {
						String key2 = typeKeys.next();
						ClaimTypesModel claimTypesModel = (ClaimTypesModel) getObjectFromJSONObject(types, key2, ClaimTypesModel.class);
						// A type that fails to map is skipped along with all the kinds below it,
						// unlike categories in the other methods, which keep null entries.
						if (claimTypesModel == null) {
							continue;
						}
						// The type goes into the list before its kinds are read; the list holds
						// that same object, so the kinds set later on it still show through the
						// category.
						typesArray.add(claimTypesModel);

						JSONObject kinds = null;
						Iterator<String> kindKeys = null;
						try {
							// A missing kinds object leaves the type without a kind list; the loop
							// goes on with the next type.
							kinds = types.getJSONObject(key2).getJSONObject("kinds");
							kindKeys = kinds.keys();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (kinds != null) {
							ArrayList<ClaimKindsModel> kindArray = new ArrayList<>();
							while (kindKeys.hasNext()) {
								String key3 = kindKeys.next();
								ClaimKindsModel claimkindsmodel = (ClaimKindsModel) getObjectFromJSONObject(kinds, key3, ClaimKindsModel.class);
								if (claimkindsmodel == null) {
									continue;
								}
								kindArray.add(claimkindsmodel);

								JSONObject reasons = null;
								Iterator<String> reasonKeys = null;
								try {
									// A missing reasons object leaves the kind without a reason
									// list.
									reasons = kinds.getJSONObject(key3).getJSONObject("reasons");
									reasonKeys = reasons.keys();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (reasons != null) {
									ArrayList<ClaimReasonModel> reasonsArray = new ArrayList<>();
									while (reasonKeys.hasNext()) {
										String key4 = reasonKeys.next();
										ClaimReasonModel claimreasonsmodel = (ClaimReasonModel) getObjectFromJSONObject(reasons, key4, ClaimReasonModel.class);
										if (claimreasonsmodel == null) {
											continue;
										}
										reasonsArray.add(claimreasonsmodel);

									}
									claimkindsmodel.setReason(reasonsArray);
								}
							}
							claimTypesModel.setKind(kindArray);

						}
					}
					claimcat.setType(typesArray);
				}

				claimCategoryModels.add(claimcat);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return claimCategoryModels;
	}

	public static ArrayList<ClaimTypesModel> getClaimtypeFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<ClaimTypesModel> claimTypesModels = new ArrayList<ClaimTypesModel>();
		try {
			// Reads only the param_0 entry under tenantClaims.categories, and maps each of its
			// values to a ClaimTypesModel. Values that fail to map become null entries. A missing
			// key at any level gives an empty list.
			JSONObject categories = ((JSONObject) responseJSONObject.get("tenantClaims")).getJSONObject("categories").getJSONObject("param_0");
			Iterator<String> categoryKeys = categories.keys();
			while (categoryKeys.hasNext()) {
				String key = categoryKeys.next();
				ClaimTypesModel claimTypesModel = (ClaimTypesModel) getObjectFromJSONObject(categories, key, ClaimTypesModel.class);
				claimTypesModels.add(claimTypesModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return claimTypesModels;
	}

	public static ArrayList<NewsModel> getNewstFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<NewsModel> news = new ArrayList<NewsModel>();
		try {

			// A response without getNews throws, and the catch of Exception returns the empty
			// list. A getNews without news also gives an empty list.
			if (((JSONObject) responseJSONObject.get("getNews")).has("news")) {
				JSONObject newsObject = ((JSONObject) responseJSONObject.get("getNews")).getJSONObject("news");
				Iterator<String> newsKeys = newsObject.keys();
				while (newsKeys.hasNext()) {
					String key = newsKeys.next();
					NewsModel newsModel = (NewsModel) getObjectFromJSONObject(newsObject, key, NewsModel.class);
					news.add(newsModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return news;
	}

	/**
	 * Builds each ContractLeaseModel by hand from the values of tenantContractsLeases.contracts.
	 * Each one gets a billing address, insurance, signing occupants, optional non-signing
	 * occupants and up to three lease categories taken from BAUX.
	 */
	public static ArrayList<ContractLeaseModel> getContractLeaseFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<ContractLeaseModel> contractLeaseModels = new ArrayList<ContractLeaseModel>();

		try {
			JSONObject leases = (JSONObject) responseJSONObject.get("tenantContractsLeases");
			JSONObject contractsObject = (JSONObject) leases.get("contracts");
			Iterator<String> contractKeys = contractsObject.keys();
			while (contractKeys.hasNext()) {
				ContractLeaseModel contratLease = new ContractLeaseModel();
				String key = contractKeys.next();
				JSONObject contrat = (JSONObject) contractsObject.get(key);

				// A missing BILLING_ADDRESS or INSURANCE does not stop the parse; the lease just
				// gets null for that field.
				AdresseModel adresse = (AdresseModel) getObjectFromJSONObject(contrat, "BILLING_ADDRESS", AdresseModel.class);
				contratLease.setBillingAddress(adresse);

				InsuranceModel insurance = (InsuranceModel) getObjectFromJSONObject(contrat, "INSURANCE", InsuranceModel.class);
				contratLease.setInsurance(insurance);

				// OCCUPANTS_SIGNATAIRES is required. If it is missing, the JSONException leaves
				// the outer loop, so this contract and every later one are dropped while earlier
				// contracts are kept.
				JSONObject occSignataire = contrat.getJSONObject("OCCUPANTS_SIGNATAIRES");
				Iterator<String> signataireKeys = occSignataire.keys();
				ArrayList<OccupantSignataires> occupantArray = new ArrayList<>();
				while (signataireKeys.hasNext()) {
					String occupantKey = signataireKeys.next();
					OccupantSignataires occupantSignataires = (OccupantSignataires) getObjectFromJSONObject(occSignataire, occupantKey, OccupantSignataires.class);
					occupantArray.add(occupantSignataires);

				}
				contratLease.setOccupantSignataireList(occupantArray);

				// When non-signing occupants are absent or JSON null, this block is skipped and
				// the non-signing list is never set.
				if (!contrat.isNull("OCCUPANTS_NONSIGNATAIRES") && contrat.has("OCCUPANTS_NONSIGNATAIRES")) {
					JSONObject occNONSignataire = contrat.getJSONObject("OCCUPANTS_NONSIGNATAIRES");
					Iterator<String> iterator = occNONSignataire.keys();
					ArrayList<OccupantSignataires> occupantNonSignataireArray = new ArrayList<>();
					while (iterator.hasNext()) {
						String occupantKey = iterator.next();
						OccupantSignataires occupantSignataires = (OccupantSignataires) getObjectFromJSONObject(occNONSignataire, occupantKey, OccupantSignataires.class);
						occupantNonSignataireArray.add(occupantSignataires);
					}

					contratLease.setOccupantNonSignataireList(occupantNonSignataireArray);
				}

				// BAUX is required in the same way as OCCUPANTS_SIGNATAIRES: a missing one ends
				// the parse for this contract and all that follow.
				JSONObject baux = contrat.getJSONObject("BAUX");

				if (baux.has("LCAT_LOGECATEAG_DATA")) {

					JSONObject sBail = baux.getJSONObject("LCAT_LOGECATEAG_DATA");
					Iterator<String> bauxIterator = sBail.keys();
					ArrayList<BailModel> logementBailArray = new ArrayList<>();
					while (bauxIterator.hasNext()) {
						String bailKey = bauxIterator.next();
						BailModel bail = (BailModel) getObjectFromJSONObject(sBail, bailKey, BailModel.class);
						logementBailArray.add(bail);

					}
					contratLease.setLogementBailList(logementBailArray);

				}

				// This block feeds the same setter as the LCAT_LOGECATEAG_DATA block, so when both
				// are present this list replaces that one.
				if (baux.has("LCAT_LOGECATEHA_DATA")) {

					JSONObject lBail = baux.getJSONObject("LCAT_LOGECATEHA_DATA");
					Iterator<String> bauxIterator = lBail.keys();
					ArrayList<BailModel> logementBailArray = new ArrayList<>();
					while (bauxIterator.hasNext()) {
						String bailKey = bauxIterator.next();
						BailModel bail = (BailModel) getObjectFromJSONObject(lBail, bailKey, BailModel.class);
						logementBailArray.add(bail);

					}
					contratLease.setLogementBailList(logementBailArray);

				}

				// Leases under LCAT_LOGECATEGA_DATA go to the parking list rather than the housing
				// list.
				if (baux.has("LCAT_LOGECATEGA_DATA")) {

					JSONObject lBail = baux.getJSONObject("LCAT_LOGECATEGA_DATA");
					lBail.keys();
					Iterator<String> bauxIterator = lBail.keys();
					ArrayList<BailModel> stationnementBailArray = new ArrayList<>();
					while (bauxIterator.hasNext()) {
						String bailKey = bauxIterator.next();
						BailModel bail = (BailModel) getObjectFromJSONObject(lBail, bailKey, BailModel.class);
						stationnementBailArray.add(bail);

					}
					Log.d("dev", "stationement added");
					contratLease.setStationnementBailList(stationnementBailArray);

				}

				contractLeaseModels.add(contratLease);
			}
		} catch (JSONException e) {
			Log.d("erreo", e.toString());
			e.printStackTrace();
		}
		return contractLeaseModels;

	}

	/**
	 * Each key of getContacts names a contact role. CARETAKER, CUSTOMERSUPPORT and ANTENNA set the
	 * profile to caretaker, manager and agency, and any other key keeps whatever profile the
	 * mapping gave.
	 */
	public static ArrayList<ContactModel> getContactFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
		try {
			JSONObject contactObject = (JSONObject) responseJSONObject.get("getContacts");
			Iterator<String> contactKeys = contactObject.keys();
			while (contactKeys.hasNext()) {
				String key = contactKeys.next();
				ContactModel contact = (ContactModel) getObjectFromJSONObject(contactObject, key, ContactModel.class);
				switch (key) {
					case "CARETAKER":
						if (contact != null) {
							contact.setUserProfile("caretaker");
						}
						break;
					case "CUSTOMERSUPPORT":
						if (contact != null) {
							contact.setUserProfile("manager");
						}
						break;
					case "ANTENNA":
						if (contact != null) {
							contact.setUserProfile("agency");
						}
						break;
				}
				// Unlike the other list methods, contacts that fail to map are left out instead of
				// being added as null.
				if ((contact != null)) {
					contacts.add(contact);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contacts;
	}

	/**
	 * Builds an HTML page holding a hidden form that POSTs every entry of params to bankUrl, one
	 * hidden input per key. The page defines redirect() to submit form1 but does not call it
	 * itself, so only the heading is visible. A missing bankUrl, params or value throws
	 * JSONException to the caller.
	 */
	public static String createPaymentFormFromJSONObject(JSONObject responseJSONObject) throws JSONException {
		String url = responseJSONObject.getString("bankUrl");
		JSONObject oParams = responseJSONObject.getJSONObject("params");
		Iterator<String> keys = oParams.keys();
		// Values are HTML-escaped so that server data cannot break out of the attributes
		String form = "<html><head><script type=\"text/javascript\">function redirect(){" + "document.getElementById(\"form1\").submit();"
				+ "}</script></head><body><h3 id=\"h3\">En cours de redirection ...</h3>" + "<form id=\"form1\" action=\"" + TextUtils.htmlEncode(url) + "\" method=\"POST\" style=\"display:" + "none" + "\">";
		while (keys.hasNext()) {
			String key = keys.next();
			String value = oParams.getString(key);
			// For example, params {"amount":"10"} adds an input named amount with value 10. The
			// value passes through Tools.nullFilter, and String.valueOf turns its result into text
			// before encoding.
			form += "<input type=\"hidden\" name=\"" + TextUtils.htmlEncode(key) + "\" value=\"" + TextUtils.htmlEncode(String.valueOf(Tools.nullFilter(value))) + "\">";
		}
		form += "</form></body></html>";
		return form;
	}

	/**
	 * Each value of listCustomer.customerList is mapped to a ClientModel, and values that fail to
	 * map are added as null. A missing listCustomer throws and is caught, and a missing
	 * customerList is skipped; both return the empty list.
	 */
	public static ArrayList<ClientModel> getClientsFromResponseJSONObject(JSONObject responseJSONObject) {
		ArrayList<ClientModel> clients = new ArrayList<>();
		try {

			if (((JSONObject) responseJSONObject.get("listCustomer")).has("customerList")) {
				JSONObject customersObject = ((JSONObject) responseJSONObject.get("listCustomer")).getJSONObject("customerList");
				Iterator<String> clientKeys = customersObject.keys();
				while (clientKeys.hasNext()) {
					String key = clientKeys.next();
					ClientModel clientModel = (ClientModel) getObjectFromJSONObject(customersObject, key, ClientModel.class);
					clients.add(clientModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clients;
	}
}
