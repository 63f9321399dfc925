/*
 * Stores values under string keys in one private SharedPreferences file, written as Gson JSON.
 * setList and getList form a pair: a list saved by setList reads back as strings through getList.
 * getSharedPref instead gives the raw JSON text.
 */
package com.dradavia.personifyevents.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Values are kept as Gson JSON
class DradaviaSharedPreference(context: Context) : IDradaviaSharedPreference {

    private val preferences = context.getSharedPreferences("DradaviaSharedPreference", Context.MODE_PRIVATE)

    override fun saveObjectToSharedPreference(key: String, value: Any) {
        // apply writes to disk in the background, but reads see the new value at once.
        preferences.edit().putString(key, Gson().toJson(value)).apply()
    }

    override fun contains(key: String): Boolean = preferences.contains(key)

    /**
     * An absent key reads as "".
     */
    override fun getSharedPref(key: String): String = preferences.getString(key, null) ?: ""

    override fun removeKey(key: String) {
        preferences.edit().remove(key).apply()
    }

    // Throws NullPointerException when the key is absent (EventDetailsActivity catches it)
    override fun getList(key: String): ArrayList<String> =
        Gson().fromJson<ArrayList<String>>(
            preferences.getString(key, null),
            object : TypeToken<ArrayList<String>>() {}.type
        )!!

    override fun setList(key: String, list: ArrayList<String>) = saveObjectToSharedPreference(key, list)
}
