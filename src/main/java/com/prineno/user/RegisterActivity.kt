/*
 * Runs the LoginActivity screen in REGISTER mode.
 */
package com.prineno.user

import com.prineno.LoginFlow
import com.prineno.PurchaseFlow

@PurchaseFlow
@LoginFlow
class RegisterActivity : LoginActivity() {

  override val type: Type
    get() = Type.REGISTER
}
