// Stand-in for Anko's internals: starts an activity with the given pairs as Intent extras.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            // A null value reaches else and throws here, whereas Anko stores null as a
            // Serializable extra.
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is ArrayList<*> -> intent.putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Extra $key has an unsupported type: $value")
            }
        }
        ctx.startActivity(intent)
    }
}
