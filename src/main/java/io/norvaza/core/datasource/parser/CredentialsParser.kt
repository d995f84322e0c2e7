package io.norvaza.core.datasource.parser

object CredentialsParser {

    private const val URL_SAVE_PREFIX = "https://"
    private const val URL_PREFIX = "http://"
    private const val SPLIT_SEPARATOR = "/"
    private const val AT_SYMBOL = "@"
    private const val AT_CODE = "%40"

    private const val SERVICE_POSITION = 0
    private const val LOGIN_POSITION = 3
    private const val PASSWORD_POSITION = 4

    private fun addUrlPrefix(string: String) = when {
        string.startsWith(URL_PREFIX, true) -> string
        string.startsWith(URL_SAVE_PREFIX, true) -> string
        else -> "$URL_SAVE_PREFIX$string"
    }

    private fun parseString(string: String, position: Int): String? {
        return addUrlPrefix(string)
            .split("//")
            .getOrNull(1)
            ?.split(SPLIT_SEPARATOR)
            ?.getOrNull(position)
    }

    fun parseService(string: String) = parseString(string, SERVICE_POSITION)

    /**
     * An encoded "%40" in the login is turned back into "@".
     */
    fun parseLogin(string: String) = parseString(string, LOGIN_POSITION)
        ?.replace(AT_CODE, AT_SYMBOL)

    fun parsePassword(string: String) = parseString(string, PASSWORD_POSITION)
}
