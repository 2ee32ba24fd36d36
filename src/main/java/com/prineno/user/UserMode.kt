/*
 * Lists user modes, each paired with an event code string.
 */
package com.prineno.user

enum class UserMode(val eventCode: String) {
  NONE(eventCode = ""),
  PREGNANT(eventCode = "preg"),
  BABY(eventCode = "baby");
}
