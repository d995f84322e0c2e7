/*
 * Ties the resource loader to one stored entry named by dbId. That entry is backed either by a
 * JSON store read with an explicit class or by a typed DAO. The public constructors choose the
 * backing and the refresh policy: fetch forces a call, while callDelay with trafficLightUtils lets
 * tryRun decide. createCall stays abstract.
 */
package io.norvaza.core.datasource.loaders

import io.norvaza.core.datasource.db.helper.IDaoHelper
import io.norvaza.core.datasource.db.helper.JsonDaoHelper
import io.norvaza.core.datasource.mapper.IMapper
import io.norvaza.core.datasource.utils.TrafficLightUtils
import io.norvaza.core.utils.isTrue
import io.reactivex.Single
import java.io.Serializable

/**
 * Every field is optional here, but loadFromDb needs jsonDaoHelper with type, or daoHelper, or it
 * throws.
 */
abstract class SmartResourceLoader<ResultType, RequestType: Serializable> private constructor(
    val dbId: String,
    val fetch: Boolean? = null,
    val mapper: IMapper<ResultType, RequestType>? = null,
    val type: Class<RequestType>? = null,
    val jsonDaoHelper: JsonDaoHelper? = null,
    val daoHelper: IDaoHelper<RequestType>? = null,
    val callDelay: Long? = null,
    val trafficLightUtils: TrafficLightUtils? = null
) : AbsResourceLoader<ResultType, RequestType>() {

    constructor(
        fetch: Boolean,
        dbId: String,
        mapper: IMapper<ResultType, RequestType>?,
        type: Class<RequestType>,
        jsonDaoHelper: JsonDaoHelper
    ) : this(
        dbId = dbId,
        fetch = fetch,
        mapper = mapper,
        type = type,
        jsonDaoHelper = jsonDaoHelper,
        daoHelper = null
    )

    constructor(
        fetch: Boolean,
        dbId: String,
        mapper: IMapper<ResultType, RequestType>?,
        daoHelper: IDaoHelper<RequestType>
    ) : this(
        dbId = dbId,
        fetch = fetch,
        mapper = mapper,
        daoHelper = daoHelper,
        type = null
    )

    /**
     * This is the throttled form: fetch defaults to null, so refreshing cached data depends on
     * tryRun with callDelay.
     */
    constructor(
        callDelay: Long?,
        dbId: String,
        mapper: IMapper<ResultType, RequestType>?,
        type: Class<RequestType>,
        jsonDaoHelper: JsonDaoHelper,
        trafficLightUtils: TrafficLightUtils,
        fetch: Boolean? = null
    ) : this(
        dbId = dbId,
        fetch = fetch,
        mapper = mapper,
        type = type,
        jsonDaoHelper = jsonDaoHelper,
        callDelay = callDelay,
        trafficLightUtils = trafficLightUtils,
        daoHelper = null
    )

    /**
     * Each helper call is null-safe, so only the configured backing receives the item.
     */
    override fun saveCallResult(item: RequestType) {
        jsonDaoHelper?.insertObject(dbId, item)
        daoHelper?.insert(item)
    }

    override fun loadFromDb(): Single<RequestType> {
        return when {
            jsonDaoHelper != null && type != null -> jsonDaoHelper.loadObject(dbId, type)
            daoHelper != null -> daoHelper.loadById(dbId)
            else -> throw Exception("can't loadFromDb")
        }
    }

    override fun map(data: RequestType?): ResultType? {
        // With no mapper the result is null, so shouldFetch sees null and a fetch follows.
        return mapper?.fromRequestToResult(data)
    }

    // Fetch when nothing is cached, when forced, or when the traffic light allows another call
    override fun shouldFetch(data: ResultType?): Boolean {
        return when {
            data == null -> true
            fetch.isTrue() -> true
            // This is reached only when data is cached and fetch is not true. If tryRun(dbId,
            // callDelay) does not return true, the cached value is emitted without a call.
            callDelay != null && trafficLightUtils != null -> trafficLightUtils.tryRun(dbId, callDelay).isTrue()
            else -> false
        }
    }
}
