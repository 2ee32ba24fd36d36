package com.prineno.data

/**
 * Shares the downloads/ prefix used by the packaged asset names.
 */
private const val SVGS_PATH = "downloads/svgs"
