/*
 * Lists the subscription sources; parse maps the known lowercase strings to constants, and null or
 * any other string to UNKNOWN.
 */
package com.prineno.user

/**
 * The various types of user subscriptions.
 */
enum class SubscriptionType {
  GOOGLE,
  IOS,
  STRIPE_CANCELLED,
  STRIPE_ACTIVE,
  UNKNOWN;

  companion object {
    fun parse(value: String?) = when (value) {
      "google" -> GOOGLE
      "ios" -> IOS
      "stripe_cancelled" -> STRIPE_CANCELLED
      "stripe_active" -> STRIPE_ACTIVE
      else -> UNKNOWN
    }
  }
}
