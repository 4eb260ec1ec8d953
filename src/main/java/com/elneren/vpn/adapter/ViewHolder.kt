/*
 * Keeps an inflated server-row binding so the adapter can reach its views.
 */
package com.elneren.vpn.adapter

import androidx.recyclerview.widget.RecyclerView
import com.elneren.vpn.databinding.ItemServerBinding

class ViewHolder(item: ItemServerBinding) : RecyclerView.ViewHolder(item.root) {
    val binding: ItemServerBinding = item
}
