/*
 * Subclass that carries out what BillingFragment's annotations declare: it binds the view fields,
 * wires the click and check handlers, and calls afterViews. During onCreate it registers itself
 * with its own OnViewChangedNotifier. onCreateView inflates fragment_billing, and onViewCreated
 * fires the notifier, which runs onViewChanged to look up every view, attach listeners and then
 * call afterViews. onDestroyView drops the root view and every bound field. FragmentBuilder_
 * creates instances that carry builder arguments.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillingFragment_ extends BillingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; its only listener is this fragment, added in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated layout; findViewById searches it and returns null while it is unset.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier so the registration in init_ lands on
        // this instance's notifier. The previous one is restored after super.onCreate so later
        // registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null rather
        // than throw.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BillingFragment does not override onCreateView, and Fragment's default returns null, so
        // the layout is normally inflated below. attachToRoot is false because the framework adds
        // the returned view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_billing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Runs after BillingFragment.onDestroyView has unregistered from EventBus, so no event
        // handler can touch these fields once they are nulled; clearing them lets the destroyed
        // views be released.
        super.onDestroyView();
        contentView_ = null;
        adresseValue = null;
        updateBillingInfoBtn = null;
        updateFormLayout = null;
        lastName = null;
        name = null;
        forUserRadio = null;
        adress1 = null;
        adress2 = null;
        adress3 = null;
        zipCode = null;
        ville = null;
        pays = null;
        checkingProgress = null;
        contratSpinner = null;
        rbforOthers = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment now that the layout exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BillingFragment_.FragmentBuilder_ builder() {
        return new BillingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to its declared type; an id missing from the layout leaves its field
        // null.
        adresseValue = ((TextView) hasViews.findViewById(R.id.adresseValue));
        updateBillingInfoBtn = ((Button) hasViews.findViewById(R.id.updateBillingInfo));
        updateFormLayout = ((RelativeLayout) hasViews.findViewById(R.id.updateFormLayout));
        lastName = ((EditText) hasViews.findViewById(R.id.lastName));
        name = ((EditText) hasViews.findViewById(R.id.name));
        forUserRadio = ((RadioButton) hasViews.findViewById(R.id.forUserRadio));
        adress1 = ((EditText) hasViews.findViewById(R.id.adress1));
        adress2 = ((EditText) hasViews.findViewById(R.id.adress2));
        adress3 = ((EditText) hasViews.findViewById(R.id.adress3));
        zipCode = ((EditText) hasViews.findViewById(R.id.zipCode));
        ville = ((EditText) hasViews.findViewById(R.id.ville));
        pays = ((EditText) hasViews.findViewById(R.id.pays));
        checkingProgress = ((ProgressBar) hasViews.findViewById(R.id.checkingProgress));
        contratSpinner = ((Spinner) hasViews.findViewById(R.id.contratSpinner));
        rbforOthers = ((RadioButton) hasViews.findViewById(R.id.forOthersRadio));
        {
            // Click listeners are attached only when the view exists, each forwarding to the
            // matching BillingFragment method.
            View view = hasViews.findViewById(R.id.updateBillingInfo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BillingFragment_.this.updateBillingInfoClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.update);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BillingFragment_.this.confirmationUpdateClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BillingFragment_.this.cancelClicked();
                    }

                }
                );
            }
        }
        {
            // Both radio buttons forward to the same handler with their new checked state.
            CompoundButton compoundButton = ((CompoundButton) hasViews.findViewById(R.id.forUserRadio));
            if (compoundButton!= null) {
                compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        BillingFragment_.this.checkedChangedOnSomeCheckBoxs(((CompoundButton) compoundButton), b);
                    }

                }
                );
            }
        }
        {
            CompoundButton compoundButton = ((CompoundButton) hasViews.findViewById(R.id.forOthersRadio));
            if (compoundButton!= null) {
                compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        BillingFragment_.this.checkedChangedOnSomeCheckBoxs(((CompoundButton) compoundButton), b);
                    }

                }
                );
            }
        }
        // Called last so every field and listener is in place; afterViews checks forUserRadio, and
        // that reaches the check handler already attached above.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BillingFragment_.FragmentBuilder_, BillingFragment>
    {


        @Override
        public BillingFragment build() {
            // Builds the subclass, not BillingFragment, so views get bound, and hands it the
            // arguments collected by the builder.
            BillingFragment_ fragment_ = new BillingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
