/*
 * Hosts the reset-password layout as a login-flow screen and has the injector fill in its
 * dependencies.
 */
package com.prineno.resetpassword

import com.lorlano.daggie.Injector
import com.prineno.BaseActivity
import com.prineno.LoginFlow
import com.prineno.R

@LoginFlow
class ResetPasswordActivity : BaseActivity(R.layout.reset_password_activity) {

  override fun inject(injector: Injector) {
    injector.inject(this)
  }

}
