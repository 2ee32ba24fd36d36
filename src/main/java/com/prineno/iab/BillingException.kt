/*
 * Billing failure that keeps its response code, with the code's readable name as the message.
 */
package com.prineno.iab

class BillingException(val code: Int) : RuntimeException(billingCodeToString(code))
