/*
 * Stand-in for ExoPlayer 1's ExoPlaybackException, which no registry here serves: the app only names
 * the class (com.lorlano.logging.ExceptionFilter), and plays no video through ExoPlayer here.
 */
package com.google.android.exoplayer

class ExoPlaybackException(message: String?) : Exception(message)
