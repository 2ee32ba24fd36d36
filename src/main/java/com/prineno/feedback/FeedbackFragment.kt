package com.prineno.feedback

/**
 * Identifies the feedback image result among activity-result callbacks.
 */
private const val REQUEST_CODE_FEEDBACK_IMAGE = 103
