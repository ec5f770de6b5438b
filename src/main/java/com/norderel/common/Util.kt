/*
 * Turns values from a React Native prop map into the plain Kotlin types that the ad views take,
 * with fallbacks for missing entries.
 */
package com.norderel.common

import com.facebook.react.bridge.ReadableMap

object Util {
    /**
     * Copies the nested "customParameters" map and stringifies each value, so numbers, which
     * arrive as Double, become strings such as "5.0". With no such entry the result is an empty
     * map.
     */
    fun getCustomParametersMap(readableMap: ReadableMap): HashMap<String, String> {
        val customParametersMap = HashMap<String, String>()
        if (readableMap.getMap("customParameters") != null) {
            val readableCustomParameters = readableMap.getMap("customParameters")
            val customParametersHashmap = readableCustomParameters?.toHashMap() ?: hashMapOf()

            for ((key, value) in customParametersHashmap) {
                customParametersMap[key] = value.toString()
            }
        }
        return customParametersMap
    }

    /**
     * A null value gives -1, while "250" gives 250; a non-numeric string throws
     * NumberFormatException from toInt.
     */
    fun getAnchorViewMaxHeight(value: String?): Int {
        return value?.toInt() ?: -1
    }

    /**
     * A null value gives 0; a non-numeric string throws in the same way.
     */
    fun getOffset(value: String?): Int {
        return value?.toInt() ?: 0
    }

    /**
     * A missing key or a non-boolean value lands in the catch and counts as false.
     */
    fun getHeaderBidding(readableMap: ReadableMap): Boolean {
        return try {
            readableMap.getBoolean("headerBidding")
        } catch (e: java.lang.Exception) {
            false
        }
    }
}
