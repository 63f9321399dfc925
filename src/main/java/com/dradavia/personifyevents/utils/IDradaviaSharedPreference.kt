/*
 * Key-value storage of JSON strings, with helpers for saving and reading string lists.
 */
package com.dradavia.personifyevents.utils

interface IDradaviaSharedPreference {
    fun saveObjectToSharedPreference(key: String, value: Any)

    fun contains(key: String): Boolean

    fun getSharedPref(key: String): String

    fun removeKey(key: String)

    fun getList(key: String): ArrayList<String>

    fun setList(key: String, list: ArrayList<String>)
}
