/*
 * Holds a user's name, account name, registration and expiration dates as strings, nullable IP and
 * country, and labelled info pairs.
 */
package io.norvaza.data.entity

data class User(val name: String,
                val accountName: String,
                val registrationDate: String,
                val expirationDate: String,
                val ip: String?,
                val country: String?,
                val info: List<Pair<String, String>>)
