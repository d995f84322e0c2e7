/*
 * Exposes user settings as typed properties backed by SharedPreferenceUtil, each stored under its
 * own companion key. Getters read storage on every access and fall back to a companion default
 * when nothing is stored. Setters write straight through, so no in-memory copy has to be kept in
 * sync. Live TV categories go to LiveTvCategoryDaoHelper instead of preferences.
 */
package io.norvaza.core.datasource.repository

import io.norvaza.core.datasource.db.helper.LiveTvCategoryDaoHelper
import io.norvaza.core.datasource.utils.SharedPreferenceUtil
import io.norvaza.core.utils.TimeUtils
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.norvaza.data.enumes.AspectRatioType
import io.norvaza.data.enumes.PlayerType

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SettingsRepository @Inject constructor(
    private val sharedPreferenceUtil: SharedPreferenceUtil,
    private val liveTvCategoryDaoHelper: LiveTvCategoryDaoHelper
) {

    /**
     * The fallback is computed by TimeUtils.getLocalTimeZone() at each read, so an unset value
     * follows the device's current zone instead of a fixed number.
     */
    var timeZone : Int
        get() = sharedPreferenceUtil.loadInt(TIME_ZONE_ID, TimeUtils.getLocalTimeZone())
        set(value) {
            sharedPreferenceUtil.insertObject(TIME_ZONE_ID, value)
        }

    var saveLogin : Boolean
        get() = sharedPreferenceUtil.loadBoolean(SAVE_LOGIN_ID, DEFAULT_SAVE_LOGIN)
        set(value) {
            sharedPreferenceUtil.insertObject(SAVE_LOGIN_ID, value)
        }

    var useSdCard : Boolean
        get() = sharedPreferenceUtil.loadBoolean(USE_SDCARD_ID, DEFAULT_USE_SDCARD)
        set(value) {
            sharedPreferenceUtil.insertObject(USE_SDCARD_ID, value)
        }

    /**
     * Returns null if SUBTITLES_LANGUAGE_ID was never stored, to distinguish it
     * from a stored empty string
     */
    var subtitlesLanguage : String?
        get() = sharedPreferenceUtil.loadObject(SUBTITLES_LANGUAGE_ID, String::class.java)
        set(value) {
            // Null is stored as an empty string, so once any value has been written the getter
            // returns a string; null then only means the key was never written.
            sharedPreferenceUtil.insertObject(SUBTITLES_LANGUAGE_ID, value ?: "")
         }

    var subtitlesFontSize : Int
        get() = sharedPreferenceUtil.loadInt(SUBTITLES_FONT_SIZE_ID, DEFAULT_SUBTITLES_FONT_SIZE)
        set(value) {
            sharedPreferenceUtil.insertObject(SUBTITLES_FONT_SIZE_ID, value)
        }

    var subtitlesPosition : Int
        get() = sharedPreferenceUtil.loadInt(SUBTITLES_POSITION_ID, DEFAULT_SUBTITLES_POSITION)
        set(value) {
            sharedPreferenceUtil.insertObject(SUBTITLES_POSITION_ID, value)
        }

    var subtitlesBgOpacity : Int
        get() = sharedPreferenceUtil.loadInt(SUBTITLES_BG_OPACITY_ID, DEFAULT_SUBTITLES_OPACITY)
        set(value) {
            sharedPreferenceUtil.insertObject(SUBTITLES_BG_OPACITY_ID, value)
        }

    /**
     * Enum settings are stored and loaded as objects of their own class; a missing or unreadable
     * value gives the companion default.
     */
    var liveTvPlayerType : PlayerType
        get() = sharedPreferenceUtil.loadObject(LIVE_TV_PLAYER_TYPE_ID, PlayerType::class.java) ?:
                DEFAULT_LIVE_TV_PLAYER_TYPE
        set(value) {
            sharedPreferenceUtil.insertObject(LIVE_TV_PLAYER_TYPE_ID, value)
        }

    var vodPlayerType : PlayerType
        get() = sharedPreferenceUtil.loadObject(VOD_PLAYER_TYPE_ID, PlayerType::class.java) ?:
                DEFAULT_VOD_PLAYER_TYPE
        set(value) {
            sharedPreferenceUtil.insertObject(VOD_PLAYER_TYPE_ID, value)
        }

    var aspectRatioType : AspectRatioType
        get() = sharedPreferenceUtil.loadObject(ASPECT_RATIO_TYPE_ID, AspectRatioType::class.java) ?:
                DEFAULT_ASPECT_RATIO_TYPE
        set(value) {
            sharedPreferenceUtil.insertObject(ASPECT_RATIO_TYPE_ID, value)
        }

    /**
     * Both helpers map a null from loadObject to the given default, so callers never see null for
     * Int or Boolean settings.
     */
    private fun SharedPreferenceUtil.loadInt(id: String, default: Int) = loadObject(id, Int::class.java) ?: default

    private fun SharedPreferenceUtil.loadBoolean(id: String, default: Boolean) = loadObject(id, Boolean::class.java) ?: default

    fun saveLiveTvCategories(categories: List<Category<LiveTv>>) = liveTvCategoryDaoHelper.insert(categories)

    /**
     * Returns whatever the DAO helper's all property yields, as written by saveLiveTvCategories;
     * nothing here touches preferences.
     */
    fun loadLiveTvCategories() = liveTvCategoryDaoHelper.all

    companion object {
        private const val TIME_ZONE_ID = "TIME_ZONE_ID"
        private const val SAVE_LOGIN_ID = "SAVE_LOGIN_ID"
        private const val USE_SDCARD_ID = "USE_SDCARD_ID"
        private const val SUBTITLES_LANGUAGE_ID = "SUBTITLES_LANGUAGE_ID"
        private const val SUBTITLES_FONT_SIZE_ID = "SUBTITLES_FONT_SIZE_ID"
        private const val SUBTITLES_POSITION_ID = "SUBTITLES_POSITION_ID"
        private const val SUBTITLES_BG_OPACITY_ID = "SUBTITLES_BG_OPACITY_ID"
        private const val LIVE_TV_PLAYER_TYPE_ID = "LIVE_TV_PLAYER_TYPE_ID"
        private const val VOD_PLAYER_TYPE_ID = "VOD_PLAYER_TYPE_ID"
        private const val ASPECT_RATIO_TYPE_ID = "ASPECT_RATIO_TYPE_ID"

        /**
         * Unlike the other defaults, these two are public, so code outside this class can read
         * them.
         */
        const val DEFAULT_SAVE_LOGIN = true
        const val DEFAULT_USE_SDCARD = false
        private const val DEFAULT_SUBTITLES_FONT_SIZE = 18
        private const val DEFAULT_SUBTITLES_OPACITY = 0
        private const val DEFAULT_SUBTITLES_POSITION = 0
        /**
         * The live TV and VOD player types are stored under separate keys, so setting one leaves
         * the other at its own value or default.
         */
        private val DEFAULT_LIVE_TV_PLAYER_TYPE = PlayerType.VLC
        private val DEFAULT_VOD_PLAYER_TYPE = PlayerType.VLC
        private val DEFAULT_ASPECT_RATIO_TYPE = AspectRatioType.ORIGIN
    }

}
