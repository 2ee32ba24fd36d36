/*
 * Runs a support screen where the user picks a topic from a spinner, types a message and
 * optionally attaches an image, then sends it as feedback, an issue report or a cancellation
 * request. Two other topics instead open the contact route or account deletion. Spinner selections
 * are combined with attachedImageRelay to drive updateView, which rebinds the labels, the
 * visibility of the attachment views and the click handlers for the current topic. Changing the
 * topic clears the message and the attachment. onStart asks for an email when none is stored, and
 * performFeedback waits for a non-empty email before it sends anything.
 */
package com.prineno.feedback

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionManager
import android.util.Patterns
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.prineno.BuildConfig
import com.prineno.Errors
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.TotsieApi
import com.prineno.api.toFormData
import com.prineno.api.toJpgFormData
import com.prineno.images.externalImportIntent
import com.prineno.kotlin.SnackbarType
import com.prineno.kotlin.highlightMatches
import com.prineno.kotlin.setHintOrHide
import com.prineno.kotlin.setTextOrHide
import com.prineno.kotlin.showSnackbar
import com.prineno.navigationStack
import com.prineno.subscriptions.SubscriptionManager
import com.prineno.transition.TotsieTransition
import com.prineno.user.LoginManager
import com.prineno.user.SubscriptionType
import com.prineno.user.UserApi
import com.prineno.user.subscriptionType
import com.prineno.widget.trackLoadingState
import com.uber.autodispose.android.autoDisposable
import com.uber.autodispose.android.lifecycle.autoDisposable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

import java.io.File

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_feedback.view.*

import org.slf4j.LoggerFactory

private const val REQUEST_CODE_FEEDBACK_IMAGE = 103

class FeedbackFragment : SpringFragment(R.layout.fragment_feedback) {

	@Inject lateinit var errors: Errors
	@Inject lateinit var feedbackController: FeedbackController
	@Inject lateinit var loginManager: LoginManager
	@Inject lateinit var subscriptionManager: SubscriptionManager
	@Inject internal lateinit var totsieApi: TotsieApi
	@Inject lateinit var userApi: UserApi

	private val log = LoggerFactory.getLogger(FeedbackFragment::class.java.name)
	/**
	 * Builds the same path in filesDir on every access, so each upload overwrites the previous
	 * copy.
	 */
	private val importFile get() = File(requireContext().filesDir, "import.jpg")
	/**
	 * Built from the current view on each read, so it is valid only while the view exists;
	 * trackLoadingState receives these views during a send.
	 */
	private val interactiveViews
		get() = listOf<View>(
				requireView().continueButton,
				requireView().spinner,
				requireView().feedbackMessageText)
	/**
	 * Stays null until showProgress runs for an account deletion; doFinally dismisses it when that
	 * request ends.
	 */
	private var progressDialog: ProgressDialog? = null
	private val highlightColor by lazy { ContextCompat.getColor(requireContext(), R.color.colorAccent) }
	/**
	 * Starts as None so combineLatest can emit on the first spinner selection. It goes back to
	 * None on a topic change or after a successful send.
	 */
	private val attachedImageRelay: BehaviorRelay<Optional<Uri>> = BehaviorRelay.createDefault(None)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().toolbar.title = getString(R.string.support)
		// Blocks until user() gives its first value. With no user the result is false, so the
		// SUBSCRIPTION topic stays in the list.
		val canCancelSubscription = loginManager.user()
				.map { it.value?.run { isLottery || isLifetime || subscriptionType == SubscriptionType.STRIPE_ACTIVE || subscriptionType == SubscriptionType.STRIPE_CANCELLED } ?: false }
				.blockingFirst()
		// The spinner position indexes this filtered list, and the adapter labels come from the
		// same list, so labels and options stay aligned; the adapter treats entry 0 as the
		// placeholder.
		val options = Option.values()
				.filter { when (it) {
					Option.SUBSCRIPTION -> !canCancelSubscription
					Option.DELETE_ACCOUNT -> BuildConfig.FLAVOR == "totsie" // Delete account only available in the totsie flavor.
					else -> true
				}}

		requireView().spinner.adapter = object : ArrayAdapter<String>(
				requireContext(), android.R.layout.simple_spinner_dropdown_item, options.map { getString(it.labelResource) }) {

			// Position 0 returns a zero-height GONE view. Other rows pass null instead of
			// convertView, so a recycled placeholder is never reused for a real row.
			override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
				parent.isVerticalScrollBarEnabled = false
				// The first entry is the placeholder hint, so it is hidden from the dropdown.
				return (if (position == 0) TextView(context)
					.apply { height = 0; visibility = GONE }
				else super.getDropDownView(position, null, parent))
					.apply { this@FeedbackFragment.setDropdownTextColor(this as? TextView, position) }
			}

			// Draws the closed spinner; the placeholder at position 0 is shown in grey.
			override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
					super.getView(position, convertView, parent)
							.apply { this@FeedbackFragment.setDropdownTextColor(this as? TextView, position) }
		}

		requireView().spinner.apply {
			// share() lets both subscribers below use a single selection stream; itemSelections
			// also emits the current selection on subscribe.
			val option = RxAdapterView.itemSelections(this).map { options[it] }.share()

			// Clears only when the topic differs from the previous one, so the text and attachment
			// survive repeated emissions of the same option.
			option.distinctUntilChanged()
					.observeOn(AndroidSchedulers.mainThread())
					.autoDisposable(viewLifecycleOwner)
					.subscribe {
						requireView().feedbackMessageText.text = null
						attachedImageRelay.accept(None)
					}

			// Rebuilds the view when either the topic or the attachment changes;
			// distinctUntilChanged skips identical pairs.
			Observables.combineLatest(option, attachedImageRelay)
					.distinctUntilChanged()
					.observeOn(AndroidSchedulers.mainThread())
					.autoDisposable(viewLifecycleOwner)
					.subscribe { (option, image) -> updateView(option, image.value) }
		}
	}

	/**
	 * Grey for the placeholder at position 0, the title colour for every real option.
	 */
	private fun setDropdownTextColor(view: TextView?, position: Int) {
		view?.setTextColor(ContextCompat.getColor(requireContext(), if (position == 0) R.color.light_grey else R.color.feedback_fragment_title_text_color))
	}

	override fun onStart() {
		super.onStart()
		// Subscribed in onStart and disposed at the matching lifecycle end. A null or blank email
		// opens the prompt each time the value changes to blank.
		feedbackController.userEmail()
				.distinctUntilChanged()
				.autoDisposable(this)
				.subscribe { if (it.isNullOrBlank()) showEmailPrompt() }
	}

	private fun showEmailPrompt() {
		AlertDialog.Builder(requireContext())
				.setTitle(R.string.email_prompt_title)
				.setMessage(R.string.email_prompt_message)
				.setView(R.layout.dialog_email_prompt)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, null)
				.setNegativeButton(R.string.cancel) { dialog, _ ->
					dialog.dismiss()
					// Cancel leaves the screen: it finishes the host when that is a
					// FeedbackActivity, otherwise it pops the navigation stack.
					if (activity is FeedbackActivity) requireActivity().finish() else navigationStack.pop()
				}
				.create()
				.apply {
					setOnShowListener {
						val button = getButton(DialogInterface.BUTTON_POSITIVE)
						val editText = findViewById<EditText>(R.id.emailField)
						// Confirm starts disabled and is enabled only while the text matches
						// Patterns.EMAIL_ADDRESS, so an empty field can't be saved.
						button.isEnabled = false
						RxTextView.textChanges(editText)
								.autoDisposable(editText)
								.subscribe { text -> button.isEnabled = Patterns.EMAIL_ADDRESS.matcher(text).matches() }

						button.setOnClickListener {
							feedbackController.userEmail = editText.text.toString()
							dismiss()
						}
					}
				}
				.show()
	}

	private fun updateView(option: Option, image: Uri?) {
		// Animates the visibility and text changes made below.
		TransitionManager.beginDelayedTransition(view as ViewGroup, TotsieTransition())

		// Attachments apply only to FEEDBACK and ISSUE. The image card shows when an image is set,
		// and the picker shows when none is set; other topics hide both.
		val showAttachments = option == Option.FEEDBACK || option == Option.ISSUE
		requireView().attachedImageCardView.visibility = if (showAttachments && image != null) VISIBLE else GONE
		requireView().attachedImageIndicatorView.visibility = if (showAttachments && image != null) VISIBLE else GONE
		requireView().attachedImageView.uri = image
		requireView().selectImageView.visibility = if (showAttachments && image == null) VISIBLE else GONE

		// A null resource passes null to each helper.
		requireView().continueButton.setTextOrHide(option.continueButtonLabelResource?.let { getString(it) })
		requireView().subtitleView.setTextOrHide(option.titleResource?.let { getString(it) })
		requireView().blurbView.setTextOrHide(option.blurbResource?.let { getString(it, "support@helpdesk.example").highlightMatches("support@helpdesk.example", highlightColor) })
		requireView().feedbackMessageText.setHintOrHide(option.hintResource?.let { getString(it) })

		// Reassigned on every updateView, so the continue button always acts on the topic
		// currently selected.
		requireView().selectImageView.setOnClickListener { selectFile() }
		requireView().continueButton.setOnClickListener { performFeedback(option) }
	}

	private fun selectFile() = startActivityForResult(externalImportIntent(), REQUEST_IMPORT_IMAGE)

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			REQUEST_IMPORT_IMAGE -> {
				if (resultCode == RESULT_OK && data != null)
					// Only an OK result with a URI replaces the attachment; a cancelled pick
					// leaves the current one unchanged.
					data.data?.let(Uri::toOptional)?.let(attachedImageRelay::accept)
			}
		}
	}

	/**
	 * OTHER opens contactUs, DELETE_ACCOUNT asks for confirmation and DUMMY does nothing. FEEDBACK
	 * and ISSUE send only with a non-empty message, while SUBSCRIPTION sends even with empty text.
	 * For example, ISSUE with an empty field does nothing.
	 */
	private fun performFeedback(option: Option) {
		if (option == Option.OTHER) feedbackController.contactUs(requireContext()) else {
			if (option == Option.DELETE_ACCOUNT) confirmDeleteAccount()
			else if (option != Option.DUMMY) {
				if (option == Option.SUBSCRIPTION || requireView().feedbackMessageText.text?.isEmpty() == false) {

					// Waits for a non-empty email; a signed-out user sends with no subscription type. The
					// receipt starts as None so a missing receipt never holds up sending, and take(1) sends only once.
					Observables.combineLatest(
							feedbackController.userEmail().filter { it.isNotEmpty() },
							feedbackController.user(),
							subscriptionManager.receipt().startWith(None))
							.take(1)
							.flatMapSingle { (email, user, optionalReceipt) ->
								val feedback = StringBuilder()
										.append(requireView().feedbackMessageText.text?.toString() ?: "")
										.append(deviceInfoFooter(requireContext()))
										.run { optionalReceipt.value?.token?.let { append("\n\nPurchase Token: $it") } ?: this }
										.toString()

								// Copies the picked content into importFile so the upload reads a
								// local file; with no attachment the image stays null and no part
								// is sent.
								val image = attachedImageRelay.value?.value
										?.also { copyToFile(it, importFile) }
										?.run { importFile }

								when (option) {
									Option.FEEDBACK -> totsieApi.sendFeedback(
											platform = toFormData("platform", "android"),
											email = toFormData("email", email),
											feedback = toFormData("feedback", feedback),
											purchaseToken = optionalReceipt.value?.token?.let { toFormData("purchase_token", it) },
											subscriptionType = user.value?.subscriptionTypeKey?.let { toFormData("subscription_type", it) },
											lottery = toFormData("lottery", if (user.value?.isLottery == true) "1" else "0"),
											image = image?.let { toJpgFormData("image", it) })
									Option.ISSUE -> totsieApi.sendIssue(
											platform = toFormData("platform", "android"),
											email = toFormData("email", email),
											issue = toFormData("issue", feedback),
											purchaseToken = optionalReceipt.value?.token?.let { toFormData("purchase_token", it) },
											subscriptionType = user.value?.subscriptionTypeKey?.let { toFormData("subscription_type", it) },
											lottery = toFormData("lottery", if (user.value?.isLottery == true) "1" else "0"),
											image = image?.let { toJpgFormData("image", it) })
									// A cancellation request carries only the email; the message,
									// receipt and image are not sent.
									Option.SUBSCRIPTION -> totsieApi.sendCancelEmail(email)
									else -> throw AssertionError()
								}
							}
							.observeOn(AndroidSchedulers.mainThread())
							.trackLoadingState(requireView().continueButton, interactiveViews)
							.autoDisposable(this)
							.subscribe({
								when (option) {
									// On success a thank-you dialog opens; its OK button clears
									// the message and attachment.
									Option.FEEDBACK, Option.ISSUE, Option.SUBSCRIPTION -> inquirySubmittedDialog(option)
									else -> throw AssertionError()
								}
							}, {
								// On failure the input is kept, so the user can retry after the
								// error snackbar.
								if (log.isErrorEnabled) log.error("Error posting feedback", it)
								showSnackbar(errors.getErrorMessage(it), SnackbarType.ERROR)
							})
				}
			}
		}
	}

	/**
	 * The title and message depend on the topic; the OK button resets the form for a new inquiry.
	 */
	private fun inquirySubmittedDialog(option: Option) = AlertDialog.Builder(activity)
			.setTitle(if (option == Option.SUBSCRIPTION) R.string.inquiry_submitted else R.string.thanks)
			.setMessage(when (option) {
				Option.FEEDBACK -> R.string.thanks_feedback
				Option.ISSUE -> R.string.thanks_issue
				Option.SUBSCRIPTION -> R.string.thanks_cancel
				else -> null
			}?.let(::getString))
			.setNegativeButton(R.string.ok) { dialog, _ ->
				requireView().feedbackMessageText.text = null
				attachedImageRelay.accept(None)
				dialog.dismiss()
			}.show()

	/**
	 * Truncates or creates the file first; if the resolver returns no stream, the file is left
	 * empty.
	 */
	private fun copyToFile(uri: Uri, file: File) = requireContext().contentResolver.openInputStream(uri).use { input ->
		file.outputStream().use { output ->
            input?.copyTo(output)
       }
    }

	private fun confirmDeleteAccount() {
		androidx.appcompat.app.AlertDialog.Builder(requireContext())
				.setTitle(R.string.confirm)
				.setMessage(R.string.delete_account_are_you_sure)
				.setPositiveButton(R.string.delete_account) { _, _ ->
					deleteAccountAndLogout()
				}
				.setNegativeButton(android.R.string.cancel, null)
				.show()
	}

	/**
	 * Shows a non-cancellable spinner; doFinally dismisses it on success, on error or when the
	 * view is disposed.
	 */
	private fun deleteAccountAndLogout() {
		showProgress()

		userApi.requestAccountDeletion()
				.observeOn(AndroidSchedulers.mainThread())
				.toObservable()
				.doFinally { progressDialog?.dismiss() }
				.autoDisposable(viewLifecycleOwner)
				.subscribe({
					log.debug("Request account deletion response: $it")
					when {
						it.success -> {
							showDeletionRequestedAlert()
						}
						else -> throw Error("Unable to request account deletion")
					}
				}, {
					if (log.isErrorEnabled) log.error("Error requesting account deletion", it)
					showErrorSnackbar(it)
				})
	}

	/**
	 * The alert can't be dismissed without OK, which logs the user out.
	 */
	private fun showDeletionRequestedAlert() {
		androidx.appcompat.app.AlertDialog.Builder(requireContext())
				.setCancelable(false)
				.setTitle(R.string.deletion_requested)
				.setMessage(R.string.deletion_requested_alert_message)
				.setPositiveButton(R.string.ok) { _, _ ->
					loginManager.logout()
							.autoDisposable(this)
							.subscribe()
				}
				.show()
	}

	private fun showErrorSnackbar(e: Throwable) = showSnackbar(errors.getErrorMessage(e))

	private fun showProgress() {
		progressDialog = ProgressDialog(requireContext()).apply {
			setMessage("")
			setCancelable(false)
			setProgressStyle(ProgressDialog.STYLE_SPINNER)
			show()
		}
	}

	override fun inject(injector: Injector) = injector.inject(this)

	companion object {
		private const val REQUEST_IMPORT_IMAGE = 103
	}
}
