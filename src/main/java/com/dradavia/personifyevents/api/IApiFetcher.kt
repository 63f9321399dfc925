/*
 * Declares the HTTP client contract. Each verb has a blocking variant that returns the OkHttp
 * Response, and GET, POST and PUT also have callback variants that report a status code with
 * either a body string or a Throwable. Headers and query parameters default to empty maps, bodies
 * to an empty string, and withAuth to true.
 */
package com.dradavia.personifyevents.api

import okhttp3.Response

interface IApiFetcher {
    /**
     * An OkHttp Response keeps its body open until closed, so callers of every Sync variant must
     * close it.
     */
    fun getSync(
        headers: Map<String, String> = emptyMap(),
        url: String,
        queryParams: Map<String, String> = emptyMap(),
        withAuth: Boolean = true
    ): Response

    /**
     * Results arrive only through onSuccess or onFail, and each callback receives a status code
     * alongside the body or error.
     */
    fun get(
        headers: Map<String, String> = emptyMap(),
        url: String, queryParams: Map<String, String> = emptyMap(),
        onSuccess: ((code: Int, response: String) -> Unit),
        onFail: ((code: Int, error: Throwable) -> Unit),
        withAuth: Boolean = true
    )

    fun post(
        headers: Map<String, String> = emptyMap(),
        url: String, json: String = "",
        queryParams: Map<String, String> = emptyMap(),
        onSuccess: ((code: Int, response: String) -> Unit),
        onFail: ((code: Int, error: Throwable) -> Unit),
        withAuth: Boolean = true
    )

    fun postSync(
        headers: Map<String, String> = emptyMap(),
        url: String, json: String = "",
        queryParams: Map<String, String> = emptyMap(),
        withAuth: Boolean = true
    ): Response

    fun put(
        headers: Map<String, String> = emptyMap(),
        url: String,
        json: String = "",
        queryParams: Map<String, String> = emptyMap(),
        onSuccess: ((code: Int, response: String) -> Unit),
        onFail: ((code: Int, error: Throwable) -> Unit),
        withAuth: Boolean = true
    )

    fun putSync(
        headers: Map<String, String> = emptyMap(),
        url: String, json: String = "",
        queryParams: Map<String, String> = emptyMap(),
        withAuth: Boolean = true
    ): Response

    /**
     * Unlike getSync, deleteSync accepts a json body.
     */
    fun deleteSync(
        headers: Map<String, String> = emptyMap(),
        url: String, json: String = "",
        queryParams: Map<String, String> = emptyMap(),
        withAuth: Boolean = true
    ): Response
}
