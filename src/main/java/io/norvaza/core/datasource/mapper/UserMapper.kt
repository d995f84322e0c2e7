/*
 * Converts a nullable UserResponse into a User entity. Missing names and dates become "", while ip
 * and country stay null when absent. Both dates are reformatted through getDate, and the display
 * maps are flattened into key/value pairs.
 */
package io.norvaza.core.datasource.mapper

import io.norvaza.core.utils.TimeUtils
import io.norvaza.data.entity.User
import io.norvaza.data.response.UserResponse

object UserMapper : IMapper<User, UserResponse> {
    override fun fromRequestToResult(data: UserResponse?): User {
        val username = data?.data?.username ?: ""
        val accountName = data?.data?.accountName ?: ""
        val registeredDate = getDate(data?.data?.registeredDate)
        val expirationDate = getDate(data?.data?.expirationDate)
        // Unlike the fields above, these have no "" fallback, so the User may carry null ip or
        // country.
        val ip = data?.data?.geo?.ip
        val country = data?.data?.geo?.country
        // Each display map contributes only its first entry; null or empty maps are skipped and a
        // null value becomes "".
        val displays = data?.data?.display?.mapNotNull { map -> map?.entries?.firstOrNull()
            ?.run { key to (this.value ?: "") }
        } ?: emptyList()

        return User(
            username,
            accountName,
            registeredDate,
            expirationDate,
            ip,
            country,
            displays
        )
    }

    private fun getDate(date: String?): String {
        return if (!date.isNullOrBlank()) {
            // The input is parsed with the pattern "yyyy-MM-dd" and then re-rendered by TimeUtils.
            // Null or blank input skips parsing and yields "".
            TimeUtils.getDateString(TimeUtils.getDate(date, "yyyy-MM-dd")).toString()
        } else {
            ""
        }
    }
}
