/*
 * Creates a BucketListFragment whose arguments hold the list as an array under ARG_BUCKET_LIST.
 */
@file:JvmName("BucketListFragmentKt")

package com.prineno.images

import androidx.core.os.bundleOf

internal const val ARG_BUCKET_LIST = "bucketList"

internal fun bucketListFragment(bucketList: List<Bucket>) =
    BucketListFragment().apply {
        arguments = bundleOf(
            ARG_BUCKET_LIST to bucketList.toTypedArray()
        )
    }
