package com.lorlano.daggie.logback

import ch.qos.logback.classic.Level

/**
 * @property rootLevel events below it are dropped before any appender sees them.
 */
class LogbackConfig(val rootLevel: Level = Level.DEBUG)
