/*
 * Builds Volley requests for the tenant web service under Constants.COMPANY_URL, each paired with
 * a listener that parses the JSON reply; the methods return the request, and the caller queues it.
 * Every request factory reads the session id and server id from the BraratorManager singleton when
 * it is called, so a session must exist first. Parsed lists and the tenant go to the
 * BraratorLocataireManager singleton, and outcomes are posted as ApplicationEvents on the default
 * EventBus, tagged with the screen that reacts. URLs for the current payment and the contacts read
 * the stored tenant's contract at the stored position, so getContractsResquest must have stored a
 * tenant first.
 */
package fr.brarator.sigh.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import fr.brarator.library.ImageHelper;
import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.library.utils.network.SimpleRequest;
import fr.brarator.sigh.R;
import fr.brarator.sigh.dialogs.PaymentDialog;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.fragments.AddOccupantFragment;
import fr.brarator.sigh.fragments.AssuranceFragment;
import fr.brarator.sigh.fragments.BillingFragment;
import fr.brarator.sigh.fragments.ClaimMonitorFragment;
import fr.brarator.sigh.fragments.DashboardFragment;
import fr.brarator.sigh.fragments.LoginFragment;
import fr.brarator.sigh.fragments.MesOccupantFragment;
import fr.brarator.sigh.fragments.MyMaturityNotice;
import fr.brarator.sigh.fragments.NewsFragment;
import fr.brarator.sigh.fragments.OccupantDetailFragment;
import fr.brarator.sigh.fragments.ParametreFragment;
import fr.brarator.sigh.fragments.ProfessionFragment;
import fr.brarator.sigh.fragments.RegisterByCodeFragment;
import fr.brarator.sigh.fragments.RegistrationFragment;
import fr.brarator.sigh.fragments.UserCoordonneesFragment;
import fr.brarator.sigh.models.CivilityModel;
import fr.brarator.sigh.models.ClaimCategoryModel;
import fr.brarator.sigh.models.ClaimModel;
import fr.brarator.sigh.models.ContactModel;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.DocumentModel;
import fr.brarator.sigh.models.InsuranceModel;
import fr.brarator.sigh.models.KinshipTies;
import fr.brarator.sigh.models.NewsModel;
import fr.brarator.sigh.models.SocioProfessionalCategoryModel;
import fr.brarator.sigh.models.SubscriptionService;
import fr.brarator.sigh.models.TenantModel;
import fr.brarator.sigh.models.TypeEmployementContractModel;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.FileHelper;
import fr.brarator.sigh.utils.JSONParser;
import fr.brarator.sigh.utils.Logr;
import fr.brarator.sigh.utils.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTasks {

    /**
     * Log tag for the listeners here and the tag handed to RequestHandler.errorListener. It is a
     * mutable static: listeners read it each time they log, while errorListener receives its value
     * when a request is built.
     */
    public static String TAG = "NetworkTasks";

    /**
     * Fetches the tenant with their contracts by identity id. Both listeners report to the
     * dashboard through NetworkTaskStatus, so each delivered result gives the dashboard one event:
     * true only once a parsed tenant is stored, false for a transport error, a body that isn't
     * JSON or a null tenant.
     */
    public static SimpleRequest getContractsResquest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                boolean stored = false;
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    TenantModel tenant = JSONParser.getTenantFromResponseJSONObject(jsonResponse);
                    // The tenant stored here is what later requests read their contract id from.
                    // An answer with no tenant (an error) leaves the one stored before.
                    if (tenant != null) {
                        BraratorLocataireManager.getInstance().setTenant(tenant);
                        stored = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dashboard is told of a success only when a tenant was stored.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(DashboardFragment.TAG, stored));


            }
        };
        // A transport failure reports false to the dashboard under the same tag as a failed parse,
        // so the dashboard handles both alike.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(DashboardFragment.TAG, false));

            }
        };

        // The identity id is read now, when the request is built, not when the queue sends it; the
        // same holds for every URL built from manager values below.
        SimpleRequest request = new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/get/object/tenantElementsContracts/id/" + manager.getIdentityId()), manager.getPhpSessId(),
                manager.getServerId(), successResponse, errorResponse);
        // IMMEDIATE is Volley's highest priority, so the queue dispatches this ahead of waiting
        // requests of lower priority; the three claim requests below use the same setting.
        request.setPriority(Request.Priority.IMMEDIATE);
        return request;
    }

    /**
     * Loads the socio-professional categories and hands them to setCategories. Nothing is posted
     * on success, so a screen learns of completion only by reading the manager later, and
     * transport errors go to RequestHandler's shared listener.
     */
    public static SimpleRequest getSocioProfessionalCategoryRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // If the body isn't JSON, the constructor above throws, setCategories is never
                    // called and the manager keeps whatever it held before.
                    ArrayList<SocioProfessionalCategoryModel> categories = JSONParser.getSocioProfCategoriesFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setCategories(categories);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };


        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/listAll/object/socioprofessional_category"), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
    }

    /**
     * Loads the employment contract types in the same pattern as the categories: parse, store
     * through setTypeContracts, no event either way.
     */
    public static SimpleRequest getContractEmployementTypeRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse test" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // No event is posted.
                    ArrayList<TypeEmployementContractModel> typeContracts = JSONParser.getTypeContractFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setTypeContracts(typeContracts);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };


        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/listAll/object/type_employment_contract"), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
    }

    /**
     * Posts a new claim as a multipart body built from the given fields, bitmaps and files. The
     * result is posted as AddClaimTaskDone carrying the server's message and a success flag.
     */
    public static MultipartRequest postClaimData(Map<String, String> params, Map<String, Bitmap> bitmaps, Map<String, File> files) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    JSONObject jsonObject = new JSONObject(response);
                    // An "error" object takes precedence: its message is posted with false and
                    // addClaim is not read at all.
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(errorObj.getString("message"), false));

                    } else {
                        // A reply with neither "error" nor "addClaim" throws here; the exception
                        // is only printed and no AddClaimTaskDone is posted.
                        JSONObject succesObj = jsonObject.getJSONObject("addClaim");
                        // The status is compared ignoring case:
                        // {"addClaim":{"status":"SUCCESS","message":"ok"}} posts ("ok", true),
                        // while any other status posts its message with false.
                        if (succesObj.getString("status").equalsIgnoreCase("success")) {
                            EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(succesObj.getString("message"), true));

                        } else {
                            EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(succesObj.getString("message"), false));

                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Transport errors go to RequestHandler.errorListener(TAG); this listener only sees
        // replies the queue delivered as responses.
        return new MultipartRequest((Constants.COMPANY_URL + "/ws/soap/AddClaim/"), manager.getPhpSessId(),
                manager.getServerId(), successListener, RequestHandler.errorListener(TAG), params, bitmaps, files);
    }

    /**
     * Reply handler shared by both receipt downloads. The file name is fixed when the listener is
     * made: terms "T1" gives "quittanceT1.pdf". The PDF arrives base64-encoded in
     * downloadReceipts.pdfContent and goes to FileHelper.base64DecodePdf with the captured
     * context.
     */
    private static Response.Listener<String> SuccessResponseForDownloading(final String terms, final Context ctx) {
        final String fileName = "quittance" + terms + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        // The event carries only a string: the server's error text here, the
                        // literal "Success" in the other branch.
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone(errorObj.getString("message")));

                    } else {
                        JSONObject succesObj = jsonObject.getJSONObject("downloadReceipts");
                        // FileHelper.base64DecodePdf runs before the event is posted; if
                        // pdfContent is missing, getString throws and neither the call nor the
                        // event happens.
                        FileHelper.base64DecodePdf(ctx, fileName, succesObj.getString("pdfContent"));
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Requests receipts from DownloadReceipts with the caller's form fields and no bitmaps or
     * files; the reply goes through SuccessResponseForDownloading under a name built from terms.
     */
    public static MultipartRequest downloadMultiReceipts(String terms, Map<String, String> params, Context ctx) {
        BraratorManager manager = BraratorManager.getInstance();

        return new MultipartRequest((Constants.COMPANY_URL + "/ws/soap/DownloadReceipts"), manager.getPhpSessId(),
                manager.getServerId(), SuccessResponseForDownloading(terms, ctx), RequestHandler.errorListener(TAG), params, null, null);
    }

    /**
     * Same endpoint, fields and reply handling as downloadMultiReceipts; the difference is the two
     * French language headers added to the parent's headers.
     */
    public static MultipartRequest downloadReceipt(String terms, Map<String, String> params, Context ctx) {
        BraratorManager manager = BraratorManager.getInstance();

        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/DownloadReceipts", manager.getPhpSessId(),
                manager.getServerId(), SuccessResponseForDownloading(terms, ctx), RequestHandler.errorListener(TAG), params, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The parent's header map is cast to HashMap and then changed in place, so this
                // relies on MultipartRequest returning a mutable HashMap; another Map type would
                // throw ClassCastException here.
                HashMap<String, String> mHeaders = (HashMap<String, String>) super.getHeaders();
                mHeaders.put("Accept-Language", "fr");
                mHeaders.put("Content-Language", "fr");
                return mHeaders;
            }
        };
    }

    /**
     * Loads the civility list and hands it to setCivilities; as with the other reference lists, no
     * event is posted and a body that isn't JSON leaves the stored value as it was.
     */
    public static SimpleRequest getCivilityRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<CivilityModel> civilities = JSONParser.getCivilityFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setCivilities(civilities);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/listAll/object/civility"), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
    }

    /**
     * Loads the kinship ties in the same pattern, storing them through setKinshipTies with no
     * event.
     */
    public static SimpleRequest getKinshipRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<KinshipTies> kinshipTies = JSONParser.getKinshipFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setKinshipTies(kinshipTies);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/listAll/object/kinship_ties"), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
    }

    /**
     * Loads the claim categories for this tenant, keyed by identity id, and stores them through
     * setClaimCategoryModelsObject. No event follows a success, and transport errors go to the
     * shared error listener.
     */
    public static SimpleRequest getClaimCategorieRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    Logr.d("yasssCategorie", "yass" + jsonResponse);
                    ArrayList<ClaimCategoryModel> claimCategoryModelsObject = JSONParser.getClaimCategoryFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setClaimCategoryModelsObject(claimCategoryModelsObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // The identity id is read from a second getInstance call rather than from manager; both
        // name the same singleton.
        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/get/object/tenantClaimsCategories/id/" + BraratorManager.getInstance().getIdentityId()), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
        spcRequest.setPriority(Request.Priority.IMMEDIATE);

        return spcRequest;

    }

    /**
     * Loads the tenant's pending claims. Claims and claim history share one parser and differ in
     * endpoint, manager setter and event. GettingPendingClaimsTaskDone is posted inside the try,
     * so a body that isn't JSON produces no event.
     */
    public static SimpleRequest getClaimRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    Logr.d("yasss", "yass" + jsonResponse);

                    ArrayList<ClaimModel> claimModels = JSONParser.getClaimsFromResponseJSONObject(jsonResponse);

                    BraratorLocataireManager.getInstance().setClaims(claimModels);

                    // Posted only after setClaims has been called, so a receiver reading the
                    // manager on this event reads after the store.
                    EventBus.getDefault().post(new ApplicationEvents.GettingPendingClaimsTaskDone());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/get/object/tenantClaims/id/" + BraratorManager.getInstance().getIdentityId()), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
        spcRequest.setPriority(Request.Priority.IMMEDIATE);

        return spcRequest;

    }

    /**
     * Same as getClaimRequest but against tenantClaimsHistoric, storing through setClaimsHistory
     * and posting GettingPendingClaimsHistoryTaskDone once stored.
     */
    public static SimpleRequest getClaimHistoryRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);

                    ArrayList<ClaimModel> claimModels = JSONParser.getClaimsFromResponseJSONObject(jsonResponse);

                    BraratorLocataireManager.getInstance().setClaimsHistory(claimModels);

                    EventBus.getDefault().post(new ApplicationEvents.GettingPendingClaimsHistoryTaskDone());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/get/object/tenantClaimsHistoric/id/" + BraratorManager.getInstance().getIdentityId()), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
        spcRequest.setPriority(Request.Priority.IMMEDIATE);

        return spcRequest;
    }

    /**
     * Loads the news list and stores it through setNews, then tells NewsFragment through
     * NetworkTaskDone.
     */
    public static SimpleRequest getNewsRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<NewsModel> news = JSONParser.getNewstFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setNews(news);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the event arrives even when parsing fails; in that case
                // setNews was never called and the manager holds its earlier news.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(NewsFragment.TAG));

            }
        };

        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/GetNews"), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));

    }

    /**
     * Loads the customer list from Constants.LIST_CUSTOMER and stores it through
     * setClientsListModel.
     */
    public static SimpleRequest getClientsRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    BraratorLocataireManager.getInstance().setClientsListModel(JSONParser.getClientsFromResponseJSONObject(jsonResponse));
                    // Posted only after parsing and storing succeed, so a body that isn't JSON
                    // gives LoginFragment no event; transport errors go to the shared error
                    // listener.
                    EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(LoginFragment.TAG));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + Constants.LIST_CUSTOMER), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
    }

    /**
     * Loads the tenant's documents by identity id and stores them through setDocModel; no event is
     * posted.
     */
    public static SimpleRequest getDocuementsRequest() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<DocumentModel> docModel = JSONParser.getDocuementFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setDocModel(docModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/get/object/tenantDocuments/id/" + manager.getIdentityId()), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
    }

    /**
     * Reads the current payment and amount for the selected contract and posts them in
     * GetCurrentPaymentTaskDone. Nothing is stored on a manager.
     */
    public static SimpleRequest getCurrentPayment() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            // Fields of the listener rather than locals, so they start null and keep whatever was
            // read before a failure.
            public String currentPayment, amount;

            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    currentPayment = jsonResponse.getJSONObject("getCurrentPayment").getString("CURRENT_PAYMENTS");
                    amount = jsonResponse.getJSONObject("getCurrentPayment").getString("AMOUNT");

                } catch (Exception e) {
                    // Catching Exception treats a missing key and a body that isn't JSON alike;
                    // the event below still goes out.
                    e.printStackTrace();
                }
                // Posted whenever the listener runs. If getCurrentPayment lacks AMOUNT, for
                // instance, currentPayment holds its string and amount stays null; if the body
                // isn't JSON, both are null.
                EventBus.getDefault().post(new ApplicationEvents.GetCurrentPaymentTaskDone(currentPayment, amount));


            }
        };

        // The contract id comes from the stored tenant at the stored contract position when the
        // request is built, so a tenant must be stored and the position must index into its
        // contracts.
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/getCurrentPayment/idContract/" + BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()), manager.getPhpSessId(),
                manager.getServerId(), successResponse, RequestHandler.errorListener(TAG));
    }

    /**
     * Loads the tenant's lease contracts and stores them through setContractLeaseModel; a success
     * posts nothing.
     */
    public static SimpleRequest getContractsLeases() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<ContractLeaseModel> contractLeaseModel = JSONParser.getContractLeaseFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setContractLeaseModel(contractLeaseModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // A transport error posts NetworkTaskStatus with an empty tag and false.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus("", false));

            }
        };

        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/get/object/tenantContractsLeases/id/" + manager.getIdentityId()), manager.getPhpSessId(),
                manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Loads the contacts for the tenant and the selected contract and stores them through
     * setContactModel.
     */
    public static SimpleRequest getContacts() {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<ContactModel> contactModel = JSONParser.getContactFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setContactModel(contactModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so GetContactsTaskDone also arrives when parsing fails and
                // setContactModel was not called.
                EventBus.getDefault().post(new ApplicationEvents.GetContactsTaskDone());

            }
        };
        // A transport error posts NetworkTaskStatus with an empty tag instead of
        // GetContactsTaskDone.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus("", false));

            }
        };

        // Like getCurrentPayment, the URL needs a stored tenant and a valid contract position at
        // build time, plus the identity id.
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/getContacts/idTenant/" + manager.getIdentityId() + "/idContract/" + BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()), manager.getPhpSessId(),
                manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Sends updated insurance details for the contract of assurance: policy, insurer name and the
     * two dates as form fields, plus any bitmaps and files as attachments. The outcome is posted
     * as NetworkTaskStatus for AssuranceFragment, with the server's error message on failure and
     * an empty message on success.
     */
    public static MultipartRequest updateInsurance(InsuranceModel assurance, String policeValue, String assuranceName, String dateDebut, String datefin, Map<String, Bitmap> bitmaps, Map<String, File> files) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    if (jsonResponse.has("error")) {
                        JSONObject errorObj = jsonResponse.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(AssuranceFragment.TAG, false, errorObj.getString("message")));

                    } else {
                        // The result object is fetched only as a check: if updateInsurance is
                        // absent, getJSONObject throws, the success event is skipped and the
                        // exception is only printed.
                        jsonResponse.getJSONObject("updateInsurance");
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(AssuranceFragment.TAG, true, ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Keys are the server's field names; the date strings are sent exactly as the caller gives
        // them, with no formatting here.
        Map<String, String> params = new HashMap<>();
        params.put("idContract", assurance.getIDCONTRAT());
        params.put("insuranceName", assuranceName);
        params.put("policy", policeValue);
        params.put("startDate", dateDebut);
        params.put("endDate", datefin);

        // The error listener is built with an empty tag rather than TAG.
        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/UpdateInsurance", BraratorManager.getInstance().getPhpSessId(),
                        BraratorManager.getInstance().getServerId(), successResponse, RequestHandler.errorListener(""), params, bitmaps, files);

    }

    /**
     * Sends the caller's fields and attachments to ManageOccupant to add an occupant. msg starts
     * empty and becomes the server's error text or the fixed acknowledgement below.
     */
    public static MultipartRequest addOccupant(Map<String, String> params, Map<String, Bitmap> bitmaps, Map<String, File> files) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                String msg = "";
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    if (jsonResponse.has("error")) {
                        msg = jsonResponse.getJSONObject("error").getString("message");

                    } else {
                        msg = "Demande d'ajout prise en compte";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted after the try, so a body that isn't JSON still posts AddOccupantTaskDone
                // for AddOccupantFragment, with an empty message.
                EventBus.getDefault().post(new ApplicationEvents.AddOccupantTaskDone(AddOccupantFragment.TAG, msg));
            }
        };


        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/ManageOccupant", BraratorManager.getInstance().getPhpSessId(),
                        BraratorManager.getInstance().getServerId(), successResponse, RequestHandler.errorListener(TAG), params, bitmaps, files);
    }

    /**
     * Same endpoint and reply handling as addOccupant, but with no bitmaps or files,
     * OccupantDetailFragment's tag and its own acknowledgement text.
     */
    public static MultipartRequest updateOccupant(Map<String, String> params) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                String msg = "";
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    if (jsonResponse.has("error")) {
                        msg = jsonResponse.getJSONObject("error").getString("message");


                    } else {

                        msg = "Demande de mise à jour  prise en compte";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new ApplicationEvents.AddOccupantTaskDone(OccupantDetailFragment.TAG, msg));
            }
        };


        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/ManageOccupant", BraratorManager.getInstance().getPhpSessId(),
                BraratorManager.getInstance().getServerId(), successResponse, RequestHandler.errorListener(TAG), params, null, null);
    }

    /**
     * Uploads a new profile picture as POST form fields to UpdatePictureProfile and posts
     * updateUserPicTaskDone with a message from the context's strings.
     */
    public static SimpleRequest updateProfilePic(final Context ctx, final Bitmap userPic) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            // Starts null and stays null unless the status is "error" or "success" in any case;
            // the event is posted either way, so a receiver may get null.
            public String msg;

            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // A reply without updatePictureProfile or its status throws here, leaving msg
                    // null.
                    String status = jsonResponse.getJSONObject("updatePictureProfile").getString("status");
                    if (status.equalsIgnoreCase("error")) {
                        msg = ctx.getString(R.string.update_data_failed);
                    } else if (status.equalsIgnoreCase("success")) {
                        msg = ctx.getString(R.string.update_data_done);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new ApplicationEvents.updateUserPicTaskDone(msg));
            }
        };


        SimpleRequest request = new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + "/ws/soap/UpdatePictureProfile",
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(), successResponse,
                RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                // The map is rebuilt on every getParams call, so the picture is base64-encoded and
                // the tenant's name read at that moment, not when the request is created; a tenant
                // must be stored by then.
                Map<String, String> params = new HashMap<>();
                params.put("picture", ImageHelper.encodeToBase64(userPic));
                // Last and first names are joined by an underscore: last name LAST and first name
                // FIRST give "LAST_FIRST".
                params.put("name", BraratorLocataireManager.getInstance().getTenant().getLastName() + "_"
                        + BraratorLocataireManager.getInstance().getTenant().getFirstName());
                params.put("extension", "jpeg");
                params.put("quality", "75");
                return params;
            }

        };
        return request;
    }

    /**
     * Sends the three phone numbers to UpdateContactInformation and reports to
     * UserCoordonneesFragment through NetworkTaskDone.
     */
    public static SimpleRequest updateUserInfo(String phone, String mobile, String workPhone) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // An "error" object posts false with the extra argument 1; otherwise
                    // updateContactInformation.status posts false for "error" and true for
                    // "success", and any other status posts nothing.
                    if (jsonResponse.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false, 1));

                    } else {
                        String status = jsonResponse.getJSONObject("updateContactInformation").getString("status");
                        if (status.equalsIgnoreCase("error")) {
                            EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));

                        } else if (status.equalsIgnoreCase("success")) {
                            EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, true));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Transport errors report false to the same screen without the extra argument.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));

            }
        };

        // Phone numbers are encoded into the query string (a "+" would read as a space); a null
        // becomes the text "null".
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "UpdateContactInformation?phone=" + Uri.encode(phone) + "&mobilePhone=" + Uri.encode(mobile) + "&workPhone=" + Uri.encode(workPhone))
                , manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Saves the mail and SMS subscription choices through UpdateSubscription, appending both
     * values to the query string as passed. Results go to ParametreFragment: status "error" posts
     * false and "success" posts true.
     */
    public static SimpleRequest updateUserParams(final String mailValue, final String smsValue) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // An error reply with code "010" first posts a message for
                    // MesOccupantFragment, then carries on; if updateSubscription is also absent,
                    // the lookup below throws and the catch posts false for ParametreFragment.
                    if (jsonResponse.has("error")) {
                        String errorCode = jsonResponse.getJSONObject("error").getString("code");
                        if (errorCode.equals("010")) {
                            Logr.d(TAG, "onResponsesssssss" + errorCode);
                            EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false, R.string.Mod_update_is_being));
                        }
                    }
                    // Any status other than "error" or "success" posts nothing.
                    String status = jsonResponse.getJSONObject("updateSubscription").getString("status");
                    if (status.equalsIgnoreCase("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ParametreFragment.TAG, false));

                    } else if (status.equalsIgnoreCase("success")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ParametreFragment.TAG, true));

                    }


                } catch (JSONException e) {
                    // Unlike most listeners here, a parse failure reports false, so
                    // ParametreFragment receives an answer even for a body that isn't JSON.
                    e.printStackTrace();
                    EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ParametreFragment.TAG, false));

                }
            }
        };
        // Transport errors post false under UserCoordonneesFragment's tag.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));

            }
        };

        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "UpdateSubscription?email=" + mailValue + "&sms=" + smsValue)
                , manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Asks for a payment form for the given contract and amount. On success, getPaymentUrl.param_0
     * is turned into a form string by JSONParser and posted to PaymentDialog in NetworkTaskDone.
     */
    public static SimpleRequest getPaymentURL(final String contractId, String amount) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // An error reply posts only the flag, with no form.
                    if (jsonObject.has("error")) {
                        jsonObject.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(PaymentDialog.TAG, false));
                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("getPaymentUrl");
                        JSONObject paramObj = responseObj.getJSONObject("param_0");
                        String formPayment = JSONParser.createPaymentFormFromJSONObject(paramObj);
                        // The form travels in the event itself and is not stored on any manager.
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(PaymentDialog.TAG, false, formPayment));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // Transport errors post false under UserCoordonneesFragment's tag.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));
            }
        };
        // Every minus sign is removed from the amount, so "-120.50" is sent as "120.50"; amount
        // must be non-null, or replace throws while the URL is built.
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "getPaymentUrl/idTenant/" + manager.getIdentityId() + "/idContract/" + contractId + "/amount/" + amount.replace("-", "")), manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Reads the subscription service of the given type for a tenant id and stores it through
     * setAvisEcheance, then posts NetworkTaskStatus true for MyMaturityNotice.
     */
    public static SimpleRequest getSubscriptionService(String idLocataire, String serviceType) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                JSONObject jsonResponse = null;
                try {
                    jsonResponse = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body which is not JSON is a failure: the screen closes its progress.
                    EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(MyMaturityNotice.TAG, false));
                    return;
                }
                // The parser is called outside the try, so it declares no checked JSONException;
                // its result is stored and reported as success with no further check.
                SubscriptionService subscription = JSONParser.getSubscriptionServiceFromResponseJSONObject(jsonResponse);
                BraratorLocataireManager.getInstance().setAvisEcheance(subscription);
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(MyMaturityNotice.TAG, true));
            }
        };
        // A transport error posts NetworkTaskDone, not NetworkTaskStatus, for the same screen.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MyMaturityNotice.TAG, false));
            }
        };
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "getSubscriptionServiceWithoutControl/idLocataire/" + idLocataire + "/serviceType/" + serviceType), manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Sets the status of a subscription service for a contract by putting the contract id, service
     * type and status into the path.
     */
    public static SimpleRequest updateSubscriptionService(String idContrat, String serviceType, String status) {
        BraratorManager manager = BraratorManager.getInstance();
        // The reply is only logged; nothing is posted on success or for a body that isn't JSON.
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);

            }
        };
        // A transport error posts false under UserCoordonneesFragment's tag.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));
            }
        };
        // The three values are placed into the path as given.
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "updateSubscriptionService/idContrat/" + idContrat + "/serviceType/" + serviceType + "/status/" + status), manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Asks ExistTempClaim about the updateOccupant event for the contract. When
     * existances.updateOccupant equals "1", OccupantDetailFragment gets false with the
     * Mod_update_is_being string; any other value gets true.
     */
    public static SimpleRequest checkUpdateOccupantInfo(String contractId) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // An error reply is posted under MesOccupantFragment's tag, while the answers
                    // below go to OccupantDetailFragment.
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false));

                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        // isNull is true both for a missing key and for JSON null, so in either
                        // case no event is posted.
                        if (!responseObj.isNull("existances")) {
                            JSONObject existObj = responseObj.getJSONObject("existances");
                            String result = existObj.getString("updateOccupant");
                            if (result.equals("1")) {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(OccupantDetailFragment.TAG, false, R.string.Mod_update_is_being));

                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(OccupantDetailFragment.TAG, true));
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Transport errors are only logged, so no event follows them; the other ExistTempClaim
        // checks below do the same.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());


            }
        };
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "ExistTempClaim?events=updateOccupant&idContract=" + contractId), manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Same check for the addOccupant event, reported to MesOccupantFragment. Here an error reply
     * posts false with the same string as the "1" case.
     */
    public static SimpleRequest checkAddOccupantInfo(String contractId) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The error branch and the "1" branch post identical events, so the receiver
                    // cannot tell them apart.
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false, R.string.Mod_update_is_being));

                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        if (!responseObj.isNull("existances")) {
                            JSONObject existObj = responseObj.getJSONObject("existances");
                            String result = existObj.getString("addOccupant");
                            if (result.equals("1")) {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false, R.string.Mod_update_is_being));

                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, true));
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());


            }
        };
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "ExistTempClaim?events=addOccupant&idContract=" + contractId), manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Same check for updateBillingAddress, reported to BillingFragment: "1" posts false with the
     * string, anything else true, and an error reply false alone.
     */
    public static SimpleRequest checkUpdateBillingInfo(String contractId) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(BillingFragment.TAG, false));

                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        if (!responseObj.isNull("existances")) {
                            JSONObject existObj = responseObj.getJSONObject("existances");
                            String result = existObj.getString("updateBillingAddress");
                            if (result.equals("1")) {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(BillingFragment.TAG, false, R.string.Mod_update_is_being));

                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(BillingFragment.TAG, true));
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());


            }
        };
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "ExistTempClaim?events=updateBillingAddress&idContract=" + contractId), manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Posts the billing address fields in params to UpdateBillingAddress and reports
     * UpdateBillingAdress for BillingFragment.
     */
    public static SimpleRequest updateBillingInfo(final Map<String, String> params) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The reply is judged only by the presence of an "error" key; any other JSON
                    // object counts as success, and no part of it is read.
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.UpdateBillingAdress(BillingFragment.TAG, false));
                    } else {
                        EventBus.getDefault().post(new ApplicationEvents.UpdateBillingAdress(BillingFragment.TAG, true));
                    }
                } catch (Exception e) {
                    // Catching Exception means a body that isn't JSON posts nothing, only a stack
                    // trace.
                    e.printStackTrace();
                }


            }
        };


        return new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + "/ws/soap/UpdateBillingAddress",
                        manager.getPhpSessId(), manager.getServerId(), successResponse, RequestHandler.errorListener(TAG)) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The caller's own map is returned, not a copy, so later changes to it
                        // show up in what getParams gives.
                        return params;
                    }

                };
    }


    /**
     * Public reply handler built like SuccessResponseForDownloading, but reading getFileData.data
     * and naming the file "Avis d'échéance_" plus terms: terms "T1" gives "Avis
     * d'échéance_T1.pdf".
     */
    public static Response.Listener<String> SuccessResponseForDownloadingGetFiledata(final String terms, final Context ctx) {
        final String fileName = "Avis d'échéance_" + terms + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    JSONObject jsonObject = new JSONObject(response);
                    // The full error reply and the success object are written to the Android info
                    // log.
                    if (jsonObject.has("error")) {
                        Log.i("responseresponse error", response);
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone(errorObj.getString("message")));

                    } else {
                        JSONObject succesObj = jsonObject.getJSONObject("getFileData");
                        Log.i("succesObj", "" + succesObj);
                        // FileHelper.base64DecodePdf runs before "Success" is posted; a missing
                        // data key throws and skips both.
                        FileHelper.base64DecodePdf(ctx, fileName, succesObj.getString("data"));
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Posts the professional situation fields to UpdateProfessionalSituation and reports
     * updatProfessionInfoTaskDone for ProfessionFragment: false for an "error" key, true for any
     * other JSON object, nothing for a body that isn't JSON.
     */
    public static SimpleRequest updateProfessionInfo(final Map<String, String> params) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.updatProfessionInfoTaskDone(ProfessionFragment.TAG, false));
                    } else {
                        EventBus.getDefault().post(new ApplicationEvents.updatProfessionInfoTaskDone(ProfessionFragment.TAG, true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };


        return new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + "/ws/soap/UpdateProfessionalSituation",
                        manager.getPhpSessId(), manager.getServerId(), successResponse, RequestHandler.errorListener(TAG)) {
                    @Override
                    protected Map<String, String> getParams() {
                        return params;
                    }

                };
    }

    /**
     * Registers a tenant with the caller's form fields and reports registerUser for
     * RegistrationFragment.
     */
    public static SimpleRequest registerUser(final Map<String, String> params, final Context ctx) {
        BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The body carries the token and security code, so it is not logged
                Logr.d(TAG, "onResponse");
                try {


                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        // Error code "040" maps to its own string resource; every other code posts
                        // a plain false.
                        if (errorObj.getString("code").equalsIgnoreCase("040")) {
                            EventBus.getDefault().post(new ApplicationEvents.registerUser(RegistrationFragment.TAG, false, R.string.Mob_registration_error_code_40));
                        } else {
                            EventBus.getDefault().post(new ApplicationEvents.registerUser(RegistrationFragment.TAG, false));
                        }
                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("registerTenant");
                        // Token and security code are persisted only on success and only when both
                        // keys are present, since a missing "token" throws before either save
                        // happens. The success event follows, once they are saved.
                        SharedPrefs.save(ctx, SharedPrefs.TOKEN, responseObj.getString("token"));
                        // If securityCode is missing, the token has already been saved when this
                        // getString throws, and no event is posted.
                        SharedPrefs.save(ctx, SharedPrefs.SECURITY_CODE, responseObj.getString("securityCode"));
                        EventBus.getDefault().post(new ApplicationEvents.registerUser(RegistrationFragment.TAG, true));

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };


        return new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + "/ws/soap/RegisterTenant",
                        BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(), successResponse, RequestHandler.errorListener(TAG)) {
                    @Override
                    protected Map<String, String> getParams() {
                        return params;
                    }

                };
    }

    /**
     * Submits the validation form to RegisterValidationTenant and posts registerUser for
     * RegisterByCodeFragment: false when the reply has an "error" key, true otherwise. Unlike
     * registerUser nothing is saved, and the whole body is logged.
     */
    public static SimpleRequest registerBYCodeUser(final Map<String, String> params) {
        BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.registerUser(RegisterByCodeFragment.TAG, false));

                    } else {
                        EventBus.getDefault().post(new ApplicationEvents.registerUser(RegisterByCodeFragment.TAG, true));

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };


        return new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + "/ws/soap/RegisterValidationTenant",
                        BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(), successResponse, RequestHandler.errorListener(TAG)) {
                    @Override
                    protected Map<String, String> getParams() {
                        return params;
                    }

                };
    }

    /**
     * Sends params to QuitusClaim as a multipart form with no bitmaps and an empty file map.
     */
    public static MultipartRequest sendQuitus(Map<String, String> params) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                String msg = "";
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // msg stays empty unless the reply carries an error message.
                    if (jsonResponse.has("error")) {
                        msg = jsonResponse.getJSONObject("error").getString("message");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted after the try, so a success and a body that isn't JSON both reach
                // ClaimMonitorFragment as an empty message.
                EventBus.getDefault().post(new ApplicationEvents.sendQuitusTaskDone(ClaimMonitorFragment.TAG, msg));
            }
        };


        // The file map is an empty HashMap rather than null, unlike the other calls here that send
        // no files.
        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/QuitusClaim", BraratorManager.getInstance().getPhpSessId(),
                BraratorManager.getInstance().getServerId(), successResponse, RequestHandler.errorListener(TAG), params, null, new HashMap<String, File>());
    }

    /**
     * Adds a follow-up to a claim at AddFollow with fields and attachments. The listener only
     * parses and logs; it posts no event in any case, and transport errors go to the shared error
     * listener.
     */
    public static MultipartRequest sendClaimFollow(Map<String, String> params, Map<String, Bitmap> bitmaps, Map<String, File> files) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    if (jsonResponse.has("error")) {
                        jsonResponse.getJSONObject("error").getString("message");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/AddFollow", BraratorManager.getInstance().getPhpSessId(),
                BraratorManager.getInstance().getServerId(), successResponse, RequestHandler.errorListener(TAG), params, bitmaps, files);
    }

    /**
     * Checks ExistTempClaim for the updateContact event. In updateUserInfoTaskDone, the flag is
     * true when the value is "1" and false otherwise; an error reply posts NetworkTaskDone false
     * under MesOccupantFragment's tag instead.
     */
    public static SimpleRequest checkUpdateContactInfo(String contractId) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false));

                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        if (!responseObj.isNull("existances")) {
                            JSONObject existObj = responseObj.getJSONObject("existances");
                            String result = existObj.getString("updateContact");
                            // The flag here follows the value directly, the reverse of the
                            // occupant and billing checks, where "1" posts false.
                            if (result.equals("1")) {
                                EventBus.getDefault().post(new ApplicationEvents.updateUserInfoTaskDone(UserCoordonneesFragment.TAG, true));

                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.updateUserInfoTaskDone(UserCoordonneesFragment.TAG, false));
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());


            }
        };
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "ExistTempClaim?events=updateContact&idContract=" + contractId), manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }

    /**
     * Checks ExistTempClaim for the updateProfessionalSituation event and posts
     * updatProfessionInfoTaskDone for ProfessionFragment with a flag and a number.
     */
    public static SimpleRequest checkUpdateProfession(String contractId) {
        BraratorManager manager = BraratorManager.getInstance();
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ProfessionFragment.TAG, false));

                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        if (!responseObj.isNull("existances")) {
                            JSONObject existObj = responseObj.getJSONObject("existances");
                            String result = existObj.getString("updateProfessionalSituation");
                            // "1" gives true and 1, anything else false and 0; an error reply
                            // posts NetworkTaskDone false instead, and a missing or null
                            // existances posts nothing.
                            if (result.equals("1")) {
                                EventBus.getDefault().post(new ApplicationEvents.updatProfessionInfoTaskDone(ProfessionFragment.TAG, true, 1));

                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.updatProfessionInfoTaskDone(ProfessionFragment.TAG, false, 0));

                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());


            }
        };
        return new SimpleRequest(Request.Method.GET, (Constants.COMPANY_URL + "/ws/soap/" +
                "ExistTempClaim?events=updateProfessionalSituation&idContract=" + contractId), manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
    }


}
