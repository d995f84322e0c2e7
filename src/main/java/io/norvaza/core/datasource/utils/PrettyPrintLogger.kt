/*
 * Sends HTTP log lines to Timber and re-indents lines that start with { or [ as formatted JSON.
 * Lines that fail to parse are logged as they are.
 */
package io.norvaza.core.datasource.utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

import okhttp3.logging.HttpLoggingInterceptor

import timber.log.Timber

class PrettyPrintLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        // Status and header lines do not start with a bracket, so they skip parsing.
        if (!(message.startsWith("{") || message.startsWith("["))) {
            Timber.d(message)
        } else {
            try {
                Timber.d(GsonBuilder().setPrettyPrinting().create().toJson(JsonParser().parse(message)))
            } catch (e: JsonSyntaxException) {
                Timber.d(message)
            }
        }

    }
}
