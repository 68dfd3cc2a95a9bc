/*
 * Maps the app's channel string resource to a fixed integer code.
 */
package com.torteren.clone.clone.entity

import com.torteren.clone.clone.App
import com.torteren.clone.clone.R

object ChannelIdConfig {

    private val values = hashMapOf(
        "huawei" to 8, "vivo" to 9, "xiaomi" to 11, "oppo" to 12,
        "tecent" to 13, "wandoujia" to 14, "three" to 15, "baidu" to 16,
        "meizu" to 17
    )

    @JvmStatic
    fun getValue(): Int? {
        val key = App.getContext().getString(R.string.channel)
        // Yields null when the resource text matches none of the nine keys.
        return values[key]
    }
}
