/*
 * Landing screen where the user taps the pregnant or baby image to pick a user mode, then
 * continues to the intro screen or to login. Click handlers only write loginManager.userMode,
 * while updateView reacts to each value from the userMode stream subscribed in onStart and
 * animates the layout to the matching constraint set. Back while a mode is picked resets it to
 * NONE instead of leaving, and Get started in baby mode needs a non-blank baby name.
 */
package com.prineno.landing

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.kotlin.highlightMatches
import com.prineno.kotlin.setAssetPath
import com.prineno.transition.TotsieTransition
import com.prineno.user.LoginManager
import com.prineno.user.UserMode
import com.prineno.user.loginActivityIntent
import com.prineno.widget.RoundButton
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import de.hdodenhof.circleimageview.CircleImageView
import javax.inject.Inject

class LandingFragment : SpringFragment(R.layout.fragment_landing) {

    @Inject internal lateinit var loginManager: LoginManager

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val highlightColor by lazy { ContextCompat.getColor(requireContext(), R.color.colorAccent) }

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CircleImageView>(R.id.pregnantImageView).setAssetPath("images/landing_preg.jpg")
        requireView().findViewById<CircleImageView>(R.id.babyImageView).setAssetPath("images/landing_bub.jpg")

        requireView().findViewById<CircleImageView>(R.id.pregnantImageView).setOnClickListener {
            // Only the mode is set here; the layout change follows from the userMode stream.
            loginManager.userMode = UserMode.PREGNANT
        }

        requireView().findViewById<CircleImageView>(R.id.babyImageView).setOnClickListener {
            loginManager.userMode = UserMode.BABY
        }

        // The login word is both formatted into the footer blurb and passed to highlightMatches,
        // so the highlighted text is the same text that was inserted.
        requireView().findViewById<TextView>(R.id.loginButtonTextView).text = getString(R.string.login).let { login ->
            getString(R.string.login_footer_blurb, login)
                .highlightMatches(login, highlightColor, true)
        }

        requireView().findViewById<FrameLayout>(R.id.loginButton).setOnClickListener {
            startActivity(loginActivityIntent(requireContext()))
        }

        requireView().findViewById<RoundButton>(R.id.getStartedButton).setOnSpringClickListener {
            if (loginManager.userMode == UserMode.BABY) {
                // A missing edit text or a name that is blank after trimming returns without
                // navigating.
                requireView().findViewById<TextInputLayout>(R.id.babyNameEditText).editText?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { babyName ->
                    loginManager.babyName = babyName
                } ?: return@setOnSpringClickListener
            }

            // Reached in pregnant or NONE mode, or in baby mode after the name is stored.
            startActivity(introActivityIntent(requireContext()))
        }
    }

    override fun onStart() {
        super.onStart()
        // The subscription is disposed at onStop, so updateView only runs while the fragment is
        // started.
        loginManager.userMode()
            .`as`(AutoDispose.autoDisposable<UserMode>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                updateView()
            }
    }

    /**
     * Returns true to consume back while a mode is picked; with NONE the base class decides.
     */
    override fun onBackPressed(): Boolean = when (loginManager.userMode) {
        UserMode.BABY, UserMode.PREGNANT -> {
            loginManager.userMode = UserMode.NONE
            true
        }
        else -> super.onBackPressed()
    }

    private fun updateView() {
        // Started before the constraints are applied so the change is animated with
        // TotsieTransition.
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.landingContentLayout), TotsieTransition())
        val endConstraints = ConstraintSet()
        when (loginManager.userMode) {
            UserMode.BABY -> {
                springView(requireView().findViewById(R.id.babyImageView))
                endConstraints.clone(context, R.layout.fragment_landing_baby)
                endConstraints.setTranslationZ(R.id.pregnantImageView, 1f)
            }
            UserMode.PREGNANT -> {
                springView(requireView().findViewById(R.id.pregnantImageView))
                endConstraints.clone(context, R.layout.fragment_landing_pregnant)
                endConstraints.setTranslationZ(R.id.babyImageView, 1f)
            }
            UserMode.NONE -> {
                endConstraints.clone(context, R.layout.fragment_landing)
                // The smaller image is drawn above the other one
                val floatingViewId = if (requireView().findViewById<CircleImageView>(R.id.babyImageView).measuredWidth <= requireView().findViewById<CircleImageView>(R.id.pregnantImageView).measuredWidth) {
                    R.id.babyImageView
                } else {
                    R.id.pregnantImageView
                }
                endConstraints.setTranslationZ(floatingViewId, 1f)
            }
            else -> {
            }
        }
        endConstraints.applyTo(requireView().findViewById(R.id.landingContentLayout))
    }
}
