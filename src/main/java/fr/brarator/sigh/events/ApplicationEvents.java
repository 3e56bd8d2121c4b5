/*
 * Defines the plain event objects posted on the EventBus between network tasks and screens.
 * Subscribers pick events by parameter type, as PaymentDialog's two onEvent methods do, so each
 * class acts as its own channel. Many events also carry a destination string, which receivers
 * compare with their own tag to ignore results meant for other screens. The events hold public
 * fields set once by their constructors and carry no behavior.
 */
package fr.brarator.sigh.events;

import android.support.v4.app.Fragment;

import fr.brarator.sigh.models.FragmentTrasitionModel;

import java.util.List;

public class ApplicationEvents {

    /**
     * Carries the fragment a receiver should display next.
     */
    public static class ChangeFragment {

        public Fragment fragment;

        public ChangeFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Has no fields; its arrival alone signals completion.
     */
    public static class GetContactsTaskDone {

        public GetContactsTaskDone() {
        }
    }

    /**
     * Pairs the next fragment with a list of transition models for the receiver to apply.
     */
    public static class ChangeFragmentWithTransition {

        public Fragment fragment;
        public List<FragmentTrasitionModel> transitions;

        public ChangeFragmentWithTransition(Fragment fragment, List<FragmentTrasitionModel> transitions) {
            this.fragment = fragment;
            this.transitions = transitions;
        }
    }

    public static class ChangeTabTitle {

        public int title;

        public ChangeTabTitle(int title) {
            this.title = title;
        }
    }

    public static class AddOccupantTaskDone {

        public String msg;
        public String destination;

        public AddOccupantTaskDone(String dest, String msg) {
            destination = dest;
            this.msg = msg;
        }
    }

    /**
     * Status is a boxed Boolean, so it can be null as well as true or false.
     */
    public static class AddClaimTaskDone {

        public String msg;
        public Boolean status;

        public AddClaimTaskDone(String msg, Boolean status) {
            this.status = status;
            this.msg = msg;
        }
    }

    /**
     * PaymentDialog reads amount as a dotted decimal that may carry a minus sign, and treats
     * currentPayment values of null or "null" as "no current payment".
     */
    public static class GetCurrentPaymentTaskDone {

        public String currentPayment;
        public String amount;

        public GetCurrentPaymentTaskDone(String currentPayment, String amount) {
            this.amount = amount;
            this.currentPayment = currentPayment;
        }
    }

    /**
     * Most constructors set only some fields. The others keep Java defaults: msg is null except
     * with the (dest, success) and (dest, success, msg) constructors, and success and update
     * default to false.
     */
    public static class NetworkTaskDone {

        /**
         * Defaults to "" so the no-arg constructor still leaves a non-null destination for
         * equalsIgnoreCase checks. The (dest) constructors may replace it with null.
         */
        public String destination = "";
        public String msg;
        public boolean success;
        public boolean update;
        public int rscMsg;

        public NetworkTaskDone() {
        }

        public NetworkTaskDone(String dest, boolean success) {
            this.destination = dest;
            this.success = success;
            this.msg = "";
        }

        public NetworkTaskDone(String dest) {

            this.destination = dest;
        }

        public NetworkTaskDone(String dest, boolean success, String msg) {
            this.destination = dest;
            this.success = success;
            this.msg = msg;
        }

        /**
         * This overload sets update instead of success, so success stays false.
         */
        public NetworkTaskDone(String dest, boolean update, int rscMsg) {
            this.destination = dest;
            this.update = update;
            this.rscMsg = rscMsg;
        }


    }

    public static class updatProfessionInfoTaskDone {

        public boolean success;
        public String destination;
        /**
         * Stays 0 when the two-argument constructor is used.
         */
        public int updateStep = 0;

        public updatProfessionInfoTaskDone(String destination, boolean success) {
            this.success = success;
            this.destination = destination;
        }

        public updatProfessionInfoTaskDone(String destination, boolean success, int updateStep) {
            this.success = success;
            this.destination = destination;
            this.updateStep = updateStep;
        }
    }

    public static class updateUserInfoTaskDone {

        public boolean success;
        public String destination;

        public updateUserInfoTaskDone(String destination, boolean success) {
            this.success = success;
            this.destination = destination;
        }
    }

    /**
     * Like AddClaimTaskDone, status is a boxed Boolean that may be null. The two-argument
     * constructor sets msg to "" rather than null.
     */
    public static class NetworkTaskStatus {

        public Boolean status;
        public String destination;
        public String msg;

        public NetworkTaskStatus(String dest, Boolean status) {
            this.status = status;
            this.destination = dest;
            this.msg = "";
        }

        public NetworkTaskStatus(String dest, Boolean status, String msg) {
            this.status = status;
            this.destination = dest;
            this.msg = msg;
        }

    }

    public static class DownloadTaskDone {

        public String msg;

        public DownloadTaskDone(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Each constructor fills only one of msg or rscMsg, leaving the other null or 0.
     */
    public static class registerUser {

        public boolean success;
        public String destination;
        public String msg;
        public int rscMsg;

        public registerUser(String destination, boolean result) {
            this.success = result;
            this.destination = destination;
        }

        public registerUser(String destination, boolean result, String msg) {
            this.success = result;
            this.destination = destination;
            this.msg = msg;
        }

        public registerUser(String destination, boolean result, int rscMsg) {
            this.success = result;
            this.destination = destination;
            this.rscMsg = rscMsg;
        }
    }

    /**
     * These two classes and goToDashboard carry no data; subscribers react to the type alone.
     */
    public static class GettingPendingClaimsTaskDone {

    }

    public static class GettingPendingClaimsHistoryTaskDone {

    }

    public static class updateUserPicTaskDone {

        public String msg;

        public updateUserPicTaskDone(String msg) {
            this.msg = msg;
        }
    }

    public static class UpdateBillingAdress {

        public boolean success;
        public String destination;

        public UpdateBillingAdress(String dest, boolean result) {
            this.success = result;
            this.destination = dest;
        }
    }

    public static class sendQuitusTaskDone {
        public String msg;
        public String destination;

        public sendQuitusTaskDone(String dest, String msg) {
            destination = dest;
            this.msg = msg;
        }
    }

    public static class goToDashboard {

    }

}
