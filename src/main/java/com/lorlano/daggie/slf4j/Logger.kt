/*
 * Returns the SLF4J logger that LoggerFactory gives for the name.
 */
package com.lorlano.daggie.slf4j

import org.slf4j.Logger
import org.slf4j.LoggerFactory

fun logger(name: String): Logger = LoggerFactory.getLogger(name)
