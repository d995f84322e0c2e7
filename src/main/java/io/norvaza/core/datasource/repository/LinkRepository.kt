/*
 * Stores the M3U playlist and EPG links in shared preferences and loads channel categories and
 * programme guide data through loaders. getM3u uses a SmartResourceLoader that keeps the raw
 * playlist text in the JSON store and parses it when mapping. getEpg uses a database loader that
 * turns the XML response into LiveTv objects and stores each one under the EPG key. logout clears
 * the cache, both links and, once subscribed, every database table.
 */
package io.norvaza.core.datasource.repository

import io.norvaza.core.datasource.db.AppDatabase
import io.norvaza.core.datasource.db.helper.JsonDaoHelper
import io.norvaza.core.datasource.loaders.AbsDatabaseLoader
import io.norvaza.core.datasource.loaders.SmartResourceLoader
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.mapper.EpgMapper
import io.norvaza.core.datasource.parser.M3uParser
import io.norvaza.core.datasource.utils.SharedPreferenceUtil
import io.norvaza.core.datasource.ws.api.PlainApi
import io.norvaza.core.datasource.ws.api.XmlApi
import io.norvaza.core.utils.CacheUtils
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.LiveTv.LiveTvCategory
import io.norvaza.data.response.EpgXmlResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class LinkRepository
@Inject constructor(private val jsonDaoHelper: JsonDaoHelper,
                    internal val plainApi: PlainApi,
                    private val xmlApi: XmlApi,
                    private val sharedPreferenceUtil: SharedPreferenceUtil,
                    private val cacheUtils: CacheUtils,
                    private val appDatabase: AppDatabase) {

    // These keys name the shared-preference entries, and EPG also groups the guide objects in the
    // JSON store.
    companion object {
        private const val M3U = "M3U"
        private const val EPG = "EPG"
        private const val EPG_UPDATE = "EPG_UPDATE"
    }

    // Both links are overwritten on every save, and a null EPG link is stored as an empty string
    // rather than removed.
    fun save(m3uLink: String, epgLink: String?) {
        setM3uLink(m3uLink)
        setEpgLink(epgLink)
    }

    // The raw playlist string is what gets cached, so parsing with M3uParser happens again on
    // every map, whether the data came from storage or the network.
    fun getM3u(url: String, fetch: Boolean): Observable<Resource<List<LiveTvCategory>>> {
        return object : SmartResourceLoader<List<LiveTvCategory>, String>(fetch, M3U, null, String::class.java, jsonDaoHelper) {
            override fun map(data: String?): List<LiveTvCategory>? {
                return M3uParser.parse(data)
            }

            override fun createCall(): Single<String> {
                return plainApi.getM3u(url)
            }
        }.load()
    }

    // Fetches when the caller asks or when the stored guide is missing or empty, so the first load
    // with nothing stored always requests the guide.
    fun getEpg(url: String, fetch: Boolean): Observable<Resource<List<LiveTv>>> {
        return object : AbsDatabaseLoader<List<LiveTv>, EpgXmlResponse>() {

            /**
             * Each channel is stored separately under the EPG key, keyed by its own id.
             */
            override fun saveCallResult(item: List<LiveTv>) {
                item.forEach { jsonDaoHelper.insertObject(EPG, it, it.id) }
            }

            override fun loadFromDb(): Single<List<LiveTv>> {
                return jsonDaoHelper.loadObjects(EPG, LiveTv::class.java)
            }

            override fun map(data: EpgXmlResponse?): List<LiveTv>? {
                return EpgMapper.fromRequestToResult(data)
            }

            override fun shouldFetch(data: List<LiveTv>?): Boolean {
                return fetch || (data == null || data.isEmpty())
            }

            override fun createCall(): Single<EpgXmlResponse> {
                return xmlApi.getEpg(url)
            }

        }.load()
    }

    // The cache and both preference links are cleared as soon as logout is called, while the
    // tables are cleared only when the returned Completable runs.
    fun logout(): Completable {
        cacheUtils.clearCache()
        sharedPreferenceUtil.remove(M3U)
        sharedPreferenceUtil.remove(EPG)
        return Completable.fromAction { appDatabase.clearAllTables() }
    }

    private fun setM3uLink(value: String?) {
        sharedPreferenceUtil.insertObject(M3U, value.orEmpty())
    }

    val m3uLink: String?
        get() = sharedPreferenceUtil.loadObject(M3U, String::class.java)

    private fun setEpgLink(value: String?) {
        sharedPreferenceUtil.insertObject(EPG, value.orEmpty())
    }

    val epgLink: String?
        get() = sharedPreferenceUtil.loadObject(EPG, String::class.java)

    // Reads 0 when no value has been saved.
    var epgUpdateTime: Long
        set(value) {
            sharedPreferenceUtil.insertObject(EPG_UPDATE, value)
        }
        get() = sharedPreferenceUtil.loadObject(EPG_UPDATE, java.lang.Long.TYPE) ?:0L


}
