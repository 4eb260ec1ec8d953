/*
 * Stores and retrieves server nodes in PrefsHelper, and every stored JSON string goes through a
 * position-based character shift (encode) that is reversed on read (decode). Nodes are cached as a
 * JSON object keyed by country code, with each value an array sorted by speed. getCountryServers
 * supplies this map to the other readers and falls back to the bundled local_server.json asset
 * when the cache is empty. The last used node and the user-selected node live under separate keys,
 * and the last used one is read first.
 */
package app.core

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.elneren.httplibrary.entity.NodeEntity
import com.alibaba.fastjson.JSON
import java.util.Collections

/**
 * 节点管理工具
 */
object ServerNodeManager {

    /**
     * 按速度对节点进行排序
     * @param nodes 节点列表
     */
    fun sortBySpeed(nodes: List<NodeEntity>): List<NodeEntity> {
        // Sorts the given list in place in ascending speed order and returns the same object. A
        // null element or a non-mutable list throws inside the sort, and that exception is only
        // logged.
        try {
            Collections.sort(nodes, object : Comparator<NodeEntity?> {
                override fun compare(o1: NodeEntity?, o2: NodeEntity?): Int = o1!!.speed - o2!!.speed
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return nodes
    }

    fun getNodesByKey(key: String): List<NodeEntity?>? { //获取节点
        return try {
            val serverObj = getCountryServers()
            val nodeArray = serverObj.getJSONArray(key)
            // Any failure, such as a missing country key, yields null instead of an exception.
            ArrayList(JSON.parseArray(nodeArray.toJSONString(), NodeEntity::class.java))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 解析所有节点
     */
    fun parseAllNodes(servers: JSONObject?): MutableList<NodeEntity> {
        val nodes: MutableList<NodeEntity> = ArrayList<NodeEntity>()
        if (servers == null) {
            return nodes
        } else {
            // Each entry value is expected to be a JSON array of nodes. All countries' nodes are
            // merged into one unsorted list.
            for (entry in servers.entries) {
                val serverNodes = entry.value
                nodes.addAll(ArrayList(JSON.parseArray(serverNodes.toString(), NodeEntity::class.java)))
            }
            return nodes
        }
    }

    fun getCountryServers(): JSONObject { //获取节点
        // The cached string is stored encoded, so it is decoded before the emptiness check.
        val local = PrefsHelper.get("un_nodes", "") as String
        val select = decode(local)
        // An empty or "{}" cache falls back to the bundled asset, which is also handed to
        // NodeLatencyTester.
        return if (TextUtils.isEmpty(select) || "{}" == select) {
            // The !! throws if readAssetJson returned null. The fallback is not written into
            // "un_nodes", so every call made while the cache is empty rereads the asset.
            val res = AppUtils.readAssetJson("local_server.json")!!
            saveLocalServers(res)
            res.getJSONObject("data").getJSONObject("country_servers")
        } else {
            JSON.parseObject(select)
        }
    }

    fun getAllNodes(): MutableList<NodeEntity> {
        val servers = getCountryServers()
        val nodes: MutableList<NodeEntity> = ArrayList<NodeEntity>()
        for (entry in servers.entries) {
            val serverNodes = entry.value.toString()
            val nodeList: List<NodeEntity> = JSON.parseArray(serverNodes, NodeEntity::class.java)
            nodes.addAll(nodeList)
        }
        // The merged list is sorted in place, which orders nodes by speed across all countries.
        sortBySpeed(nodes)
        return nodes
    }

    fun getLastNode(): NodeEntity? {
        var lastNode: String = PrefsHelper.get("last_node", "") as String
        lastNode = decode(lastNode)
        // The last connected node takes priority, and the selected node is consulted only when no
        // last node is stored.
        return if (lastNode.isEmpty()) {
            var lastSelect = PrefsHelper.get("select_server", "") as String
            lastSelect = decode(lastSelect)
            if (lastSelect.isEmpty()) {
                null
            } else {
                JSON.parseObject(lastSelect, NodeEntity::class.java)
            }
        } else {
            JSON.parseObject(lastNode, NodeEntity::class.java)
        }
    }

    fun saveLastNode(node: NodeEntity?) {
        var json = JSON.toJSONString(node)
        json = encode(json)
        PrefsHelper.put("last_node", json)
    }

    fun saveSelectedNode(node: NodeEntity?) {
        // A null node is stored as an empty string, which getLastNode treats as no selection.
        var selectJson: String = if (node == null) {
            ""
        } else {
            JSON.toJSONString(node)
        }
        selectJson = encode(selectJson)
        PrefsHelper.put("select_server", selectJson)
    }

    fun saveNodes(nodes: List<NodeEntity>?) { //保存节点
        val countryMap = HashMap<String, Any?>()
        // Throws on a null list. Grouping happens after sorting, so each country's array stays in
        // ascending speed order.
        val nodesSort = sortBySpeed(nodes!!)
        for (node in nodesSort) {
            val id = node.countryCode
            var array: JSONArray? = null
            // A node for a known country is appended to that country's array, and the first node
            // of a country starts a new array; either way the map entry is reassigned.
            if (countryMap.containsKey(id)) {
                array = countryMap[id] as JSONArray?
                if (array != null) {
                    array.add(node)
                }
            } else {
                array = JSONArray()
                array.add(node)
            }
            countryMap[id] = array
        }
        var serversStr = JSON.toJSONString(JSONObject(countryMap))
        serversStr = encode(serversStr)
        // Replaces the whole cached node map, which getCountryServers reads from then on instead
        // of the asset.
        PrefsHelper.put("un_nodes", serversStr)
    }

    fun encode(`val`: String): String {
        val builderVal = StringBuilder()
        val oldLen = `val`.length
        for (i in 0 until oldLen) {
            // Raises each character's code by its index modulo 7, cycling 0 to 6, so "aaa" becomes
            // "abc".
            builderVal.append((`val`.get(i).code + i % 7).toChar()) //每一位加index的7的余数
        }
        return builderVal.toString()
    }

    fun decode(`val`: String): String {
        val builderVal = StringBuilder()
        val oldLen = `val`.length
        for (i in 0 until oldLen) {
            // This is the exact inverse of encode, including Char wraparound, so decode(encode(s))
            // returns s.
            builderVal.append((`val`.get(i).code - i % 7).toChar()) //每一位减index的7的余数
        }
        return builderVal.toString()
    }

    fun saveLocalServers(res: JSONObject) { //保存节点
        try {
            val object1 = res.getJSONObject("data")
            // Hands the asset's country_servers object to NodeLatencyTester. Any failure,
            // including a missing key or an absent tester instance, is only logged.
            NodeLatencyTester.getInstance()!!.loadNodes(object1.getJSONObject("country_servers"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
