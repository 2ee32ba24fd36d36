/*
 * Shows the settings screen as a preference list whose rows are bound to the injected Settings,
 * FeedbackController, LoginManager and SettingsTourItem. Reactive settings streams push stored
 * values into the switches, and toggle listeners write the user's choice back to Settings, so each
 * switch both mirrors and changes one value. Every subscription goes through autodispose, which
 * ties it to this fragment's lifecycle. The support and profile rows push fragments onto
 * navigationStack, and log out asks for confirmation first. The lateinit fields are read in
 * onCreatePreferences, so inject must have filled them before then.
 */
package com.prineno.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.lorlano.android.support.setUpNavigation
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.filterPresent
import com.prineno.BasePreferenceFragmentCompat
import com.prineno.BuildConfig
import com.prineno.R
import com.prineno.feedback.FeedbackController
import com.prineno.feedback.FeedbackFragment
import com.prineno.kotlin.setAssetPath
import com.prineno.navigationStack
import com.prineno.profile.ProfileStackFragment
import com.prineno.user.LoginManager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject

class SettingsFragment : BasePreferenceFragmentCompat(R.xml.settings_fragment_preferences) {

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var feedbackController: FeedbackController

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var settingsTourItem: SettingsTourItem

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.settings)
        // The toolbar's navigation action finishes the whole host activity.
        requireView().findViewById<Toolbar>(R.id.toolbar).setUpNavigation(requireActivity()) { it.finish() }
        // The image path is built from a string resource, so a resource value "x" gives
        // "images/x.jpg".
        requireView().findViewById<ImageView>(R.id.headerImageView).setAssetPath("images/${getString(R.string.settings_header_asset)}.jpg")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The `!!` throws if the preferences XML has no row with this key.
        findPreference<SwitchPreference>(getString(R.string.pref_key_cloud))!!.run {
            // Setting isChecked from code does not call the change listener, so the stream and the
            // toggle listener do not feed each other in a loop.
            settings.cloudEnabled().autodispose().subscribe { isChecked = it }
            setOnPreferenceToggledListener { settings.cloudEnabled = it }
        }
        findPreference<SwitchPreference>(getString(R.string.pref_key_only_upload_wifi))!!.run {
            // The Wi-Fi-only row is shown only while cloud is enabled and hides again when it is
            // turned off.
            settings.cloudEnabled().autodispose().subscribe { isVisible = it }
            settings.onlyUploadPhotosOnWiFi().autodispose().subscribe { isChecked = it }
            setOnPreferenceToggledListener { settings.onlyUploadPhotosOnWiFi = it }
        }
        findPreference<Preference>(getString(R.string.pref_key_tour))!!.run {
            // The nullable action is copied to a local so it is checked for null once and then
            // called.
            val onClick = settingsTourItem.onClick
            if (onClick != null) {
                setOnPreferenceClickListener {
                    onClick(requireContext())
                    true
                }
            } else {
                // Without a tour action the row is removed from its parent group; a row with no
                // parent is left in place.
                parent?.removePreference(this)
            }
        }
        findPreference<Preference>(getString(R.string.pref_key_support))!!.setOnPreferenceClickListener {
            navigationStack.push(FeedbackFragment())
            true
        }
        findPreference<Preference>(getString(R.string.pref_key_profile))!!.run {
            // The profile row is shown only when the build defines WEBSUB_API_URL.
            isVisible = BuildConfig.WEBSUB_API_URL != null
            setOnPreferenceClickListener {
                navigationStack.push(ProfileStackFragment())
                true
            }
        }
        findPreference<Preference>(getString(R.string.pref_key_log_out))!!.run {
            // Users that are not present are dropped, so the title keeps its XML text until a user
            // with an email arrives, then reads the logout string followed by that email.
            loginManager.user().filterPresent().map { it.email }.autodispose().subscribe {
                title = "${getString(R.string.logout)} $it"
            }
            setOnPreferenceClickListener {
                logOut()
                true
            }
        }
    }

    private fun logOut() {
        // Logout runs only from the positive button; cancel just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.confirm)
            .setMessage(R.string.are_you_sure_logout)
            .setPositiveButton(R.string.logout) { _, _ ->
                loginManager.logout().autodispose().subscribe()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    // Binds the subscription to this fragment's lifecycle
    private fun <T> Observable<T>.autodispose(): ObservableSubscribeProxy<T> =
        `as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(this@SettingsFragment)))

    /**
     * Same lifecycle binding for Completable, which has no element type, so Any is used.
     */
    private fun Completable.autodispose(): CompletableSubscribeProxy =
        `as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this@SettingsFragment)))

    override fun inject(injector: Injector) {
        injector.inject(this)
    }
}
