/*
 * Lists server nodes in a RecyclerView behind a first row that stands for the fastest server.
 * Positions are shifted by one, so row n shows nodes[n - 1]. A click hands the row's node to the
 * listener set through setOnItemClickListener, or null for row 0. A row is checked when its node's
 * ip matches currentNode, and row 0 is checked when currentNode is null.
 */
package com.elneren.vpn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.CountryFlagResolver
import app.core.ServerNodeManager
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.R
import com.elneren.vpn.databinding.ItemServerBinding

class NoteAdapter(val context: Context, val currentNode: NodeEntity?) :
    RecyclerView.Adapter<ViewHolder>() {


    /**
     * Read once when the adapter is built; the adapter never reloads it.
     */
    val nodes: MutableList<NodeEntity> = ServerNodeManager.getAllNodes()
    private var onItemClickListener: ((NodeEntity?) -> Unit)? = null
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        if (position == 0) {
            binding.flagImage.setImageResource(R.drawable.server)
            binding.cityText.setText(R.string.Fastest)
            // Every branch sets the signal visibility and the click listener, because recycled
            // holders would otherwise keep the previous row's state.
            binding.signalImage.visibility = View.VISIBLE
            binding.signalImage.setImageResource(R.drawable.ic_server_con)
            binding.checkImage.setImageResource(
                if (currentNode == null)
                    R.drawable.ic_checked
                else
                    R.drawable.ic_unchecked
            )
            binding.root.setOnClickListener {
                onItemClickListener?.invoke(null)
            }
        } else {
            val node = nodes[position - 1]
            binding.flagImage.setImageResource(CountryFlagResolver.getFlagResId(node.countryCode))
            binding.cityText.text = node.city
            // A speed of -3 or less hides the signal icon.
            if (node.speed > -3) {
                binding.signalImage.visibility = View.VISIBLE

                // Example: a speed of 600 halves to 300, which reaches 299 and shows the weak
                // icon.
                binding.signalImage.setImageResource(if ((node.speed / 2) >= 299) R.drawable.ic_server_con_weak else R.drawable.ic_server_con)
            } else {
                binding.signalImage.visibility = View.GONE
            }
            binding.checkImage.setImageResource(if (currentNode?.ip != node.ip) R.drawable.ic_unchecked else R.drawable.ic_checked)
            binding.root.setOnClickListener {
                onItemClickListener?.invoke(node)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemServerBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    fun setOnItemClickListener(listener: ((NodeEntity?) -> Unit)?) {
        this.onItemClickListener = listener
    }

    /**
     * One more than the node count for the fastest row, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = nodes.size + 1

}
