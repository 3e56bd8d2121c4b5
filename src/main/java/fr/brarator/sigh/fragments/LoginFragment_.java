/*
 * AndroidAnnotations subclass of LoginFragment that binds its views and clicks. onCreate installs
 * its own OnViewChangedNotifier while init_ registers this fragment as listener, then puts the
 * previous notifier back. onCreateView inflates activity_login, and onViewCreated fires the
 * notifier, which calls onViewChanged. onViewChanged looks up each view through findViewById,
 * attaches the click handlers and finally calls afterViews. onDestroyView drops every view
 * reference after LoginFragment's own cleanup, and FragmentBuilder_ creates the same subclass with
 * the builder's arguments.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
    extends LoginFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate; only this fragment registers, through
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping and restoring the static notifier confines the registration made in init_ to
        // this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups then return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // LoginFragment does not override onCreateView, so the base Fragment gives null and the
        // layout is inflated here without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // LoginFragment's cleanup runs first, while the fields still hold their views. Each
        // reference is then dropped so the fragment does not keep the destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        mEmailView = null;
        mRootLayout = null;
        mPasswordView = null;
        btn_login = null;
        mProgressView = null;
        login_form = null;
        mServerSwitch = null;
        mVersion = null;
        logo = null;
        rememberMeCheckBox = null;
        forgetMdpText = null;
        forgetIdentifiant = null;
        hasCodeText = null;
        progress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null, and its click listener is then
        // skipped.
        mEmailView = ((EditText) hasViews.findViewById(R.id.email));
        mRootLayout = ((LinearLayout) hasViews.findViewById(R.id.activity_login_root));
        mPasswordView = ((EditText) hasViews.findViewById(R.id.password));
        btn_login = ((Button) hasViews.findViewById(R.id.email_sign_in_button));
        mProgressView = ((ProgressBar) hasViews.findViewById(R.id.login_progress));
        login_form = ((LinearLayout) hasViews.findViewById(R.id.email_login_form));
        mServerSwitch = ((TextView) hasViews.findViewById(R.id.server_switch));
        mVersion = ((TextView) hasViews.findViewById(R.id.app_version));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        rememberMeCheckBox = ((CheckBox) hasViews.findViewById(R.id.remember_me));
        forgetMdpText = ((TextView) hasViews.findViewById(R.id.mdp_oublie_text));
        forgetIdentifiant = ((TextView) hasViews.findViewById(R.id.identifiant_oublie_text));
        hasCodeText = ((TextView) hasViews.findViewById(R.id.has_code_text));
        progress = ((LinearLayout) hasViews.findViewById(R.id.progress_layout));
        View view_inscription = hasViews.findViewById(R.id.inscription);
        if (btn_login!= null) {
            btn_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnLoginClicked();
                }
            }
            );
        }
        if (view_inscription!= null) {
            view_inscription.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    inscriptionClicked();
                }
            }
            );
        }
        if (hasCodeText!= null) {
            hasCodeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickHasCode();
                }
            }
            );
        }
        if (forgetMdpText!= null) {
            forgetMdpText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickMDPForget();
                }
            }
            );
        }
        if (forgetIdentifiant!= null) {
            forgetIdentifiant.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    identifiantForget();
                }
            }
            );
        }
        if (mServerSwitch!= null) {
            mServerSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    switchServer();
                }
            }
            );
        }
        // Called last, so afterViews sees every field bound and every click wired.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews source, which leads to onViewChanged above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoginFragment>
    {


        /**
         * Arguments collected by the builder are set on the new fragment.
         */
        @Override
        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
