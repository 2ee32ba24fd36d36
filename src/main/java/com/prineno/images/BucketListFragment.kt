/*
 * Shows the Bucket list from its arguments as RecyclerView rows and publishes the Bucket of a
 * tapped row. The list is unpacked lazily on view creation and wrapped once as data for both the
 * data layout and the adapter. Each bound row's click pushes its Bucket into the relay that
 * selectedBucket exposes.
 */
package com.prineno.images

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.daggie.Injector
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.data.DataBindingAdapter
import com.lorlano.poweradapters.data.toData
import com.lorlano.poweradapters.recyclerview.toDebugRecyclerAdapter
import com.prineno.BaseFragment
import com.prineno.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.data_layout.*

class BucketListFragment : BaseFragment() {
    // The cast is needed because getParcelableArray returns Parcelable, and the !! throws if the
    // arguments lack the key.
    private val buckets by lazy {
        requireArguments().getParcelableArray(ARG_BUCKET_LIST)!!.map {
            it as Bucket
        }
    }
    private val selectedBucketRelay: PublishRelay<Bucket> = PublishRelay.create()
    private val binder = binder<Bucket, BucketView>(R.layout.bucket_item_row) { _, bucket, _ ->
        this.bucket = bucket
        setOnClickListener {
            selectedBucketRelay.accept(bucket)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.data_layout, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val data = buckets.toData()
        dataLayout.setData(data)
        recyclerView.adapter = DataBindingAdapter(binder, data).toDebugRecyclerAdapter()
    }

    override fun onDestroyView() {
        // Detaches the data before the view is torn down.
        dataLayout.setData(null)
        super.onDestroyView()
    }

    override fun inject(injector: Injector) {
        injector.inject(this)
    }

    // hide() hands out only an Observable, so callers cannot push values into the relay.
    internal fun selectedBucket(): Observable<Bucket> = selectedBucketRelay.hide()
}
