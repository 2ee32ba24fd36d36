package com.prineno.api.adapters

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class UriAdapter {
    @FromJson fun fromJson(uri: String): Uri = Uri.parse(uri)

    @ToJson fun toJson(uri: Uri): String = uri.toString()
}
