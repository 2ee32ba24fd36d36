package com.prineno.feedback

import com.prineno.R

/**
 * The support spinner's entries, in this order. DUMMY is the placeholder row the spinner starts on:
 * it shows no form and sends nothing. The blurbs take the support address as their argument.
 */
internal enum class Option(
    val labelResource: Int,
    val titleResource: Int? = null,
    val blurbResource: Int? = null,
    val hintResource: Int? = null,
    val continueButtonLabelResource: Int? = null
) {
    DUMMY(R.string.feedback_option_select),
    FEEDBACK(R.string.feedback_option_feedback, R.string.feedback_title_feedback, R.string.feedback_blurb_feedback, R.string.feedback_hint_feedback, R.string.send),
    ISSUE(R.string.feedback_option_issue, R.string.feedback_title_issue, R.string.feedback_blurb_issue, R.string.feedback_hint_issue, R.string.send),
    SUBSCRIPTION(R.string.feedback_option_subscription, R.string.feedback_title_subscription, R.string.feedback_blurb_subscription, null, R.string.feedback_continue_subscription),
    DELETE_ACCOUNT(R.string.delete_account, R.string.delete_account, R.string.delete_account_blurb, null, R.string._continue),
    OTHER(R.string.feedback_option_other, R.string.contact_us, R.string.feedback_blurb_other, null, R.string.contact_us)
}
