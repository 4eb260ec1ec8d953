/*
 * Lets the user pick a node from a list. A tap returns the chosen node as the "select" extra with
 * RESULT_OK. The current selection arrives in the same extra, and onPrepare reads it for the
 * adapter. AdRevenueLogger's listener replaces the list whenever it delivers non-null data.
 * Closing the screen first shows a "P9" ad over the loading view.
 */
package com.elneren.vpn.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.BaseActivity
import com.elneren.vpn.adapter.NoteAdapter
import com.elneren.vpn.databinding.ActivityListBinding
import logging.AdRevenueLogger

class ListActivity : BaseActivity() {
    lateinit var _binding: ActivityListBinding
    lateinit var adapter: NoteAdapter
    var node: NodeEntity? = null

    override fun getContentView(): View {
        val binding = ActivityListBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter gets node as it stands at this point, so onPrepare must already have run for
        // the current selection to reach it.
        adapter = NoteAdapter(this, node)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener {
            Intent().run {
                putExtra("select", it)
                setResult(RESULT_OK, this)
            }
            // This goes through the overridden finish below, so a chosen node still waits for the
            // "P9" ad.
            finish()
        }
        _binding = binding
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onPrepare() {
        node = intent.getSerializableExtra("select") as NodeEntity?
    }

    override fun initViews() {
        AdRevenueLogger.getInstance().setListener {
            // A null delivery is ignored, and the previous list stays.
            if (it != null) {
                // The list is cleared first, so each delivery replaces the nodes instead of
                // appending to them.
                adapter.nodes.apply { clear(); addAll(it) }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        // The listener holds this screen's adapter; a closed list no longer takes the reports.
        AdRevenueLogger.getInstance().setListener {}
        super.onDestroy()
    }

    override fun finish() {
        // The activity closes only when showAd calls back. _binding must already be assigned.
        showAd("P9", _binding.loadingBinding.root) { super.finish() }
    }
}
