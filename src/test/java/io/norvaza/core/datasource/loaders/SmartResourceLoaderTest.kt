/*
 * Checks the loader's cache-then-network order with a real JSON cache in an in-memory database and
 * a createCall that counts its runs. Each load collects every emitted Resource and compares status
 * and data, so the whole sequence is checked and not just the end state. calls and the database
 * persist through one test method, so each step of the first test depends on the steps before it.
 */
package io.norvaza.core.datasource.loaders

import androidx.room.Room
import io.norvaza.core.datasource.db.AppDatabase
import io.norvaza.core.datasource.db.helper.JsonDaoHelper
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.mapper.IMapper
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmartResourceLoaderTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val jsonDaoHelper = JsonDaoHelper(db.jsonDao())
    /**
     * Counts createCall runs across the loads of one test.
     */
    private var calls = 0

    @After
    fun close() = db.close()

    /**
     * Maps the fetched string to its length, so the data shows which answer is in use: 5 for
     * hello, 2 for hi.
     */
    private object Length : IMapper<Int, String> {
        // Null input gives null.
        override fun fromRequestToResult(data: String?) = data?.length
    }

    private fun load(fetch: Boolean, answer: Single<String>) =
        object : SmartResourceLoader<Int, String>(fetch, "KEY", Length, String::class.java, jsonDaoHelper) {
            override fun createCall(): Single<String> {
                calls++
                return answer
            }
        }.load().toList().blockingGet().map { it.status to it.data }

    @Test
    fun cacheFirstThenNetworkOnlyWhenEmptyOrForced() {
        // Nothing cached: the call runs and its result is stored.
        assertEquals(listOf(Resource.Status.LOADING to null, Resource.Status.SUCCESS to 5), load(false, Single.just("hello")))
        assertEquals(1, calls)

        // Cached and not forced: answered from the cache without a call.
        assertEquals(listOf(Resource.Status.LOADING to null, Resource.Status.SUCCESS to 5), load(false, Single.just("other")))
        // other would also map to 5, so the call count, not the data, shows that the cache
        // answered.
        assertEquals(1, calls)

        // Forced: the cached value shows while loading, then the new one.
        assertEquals(
            listOf(Resource.Status.LOADING to null, Resource.Status.LOADING to 5, Resource.Status.SUCCESS to 2),
            load(true, Single.just("hi"))
        )

        // A failing call keeps the cached value with the error.
        assertEquals(
            listOf(Resource.Status.LOADING to null, Resource.Status.LOADING to 2, Resource.Status.ERROR to 2),
            load(true, Single.error(RuntimeException("offline")))
        )
        // Three calls: the first load and the two forced ones.
        assertEquals(3, calls)
    }

    @Test
    fun aLoaderWithoutMapperJustCompletes() {
        // With a null mapper, only LOADING is emitted before completion.
        val statuses = object : SmartResourceLoader<Int, String>(false, "NO_MAPPER", null, String::class.java, jsonDaoHelper) {
            override fun createCall(): Single<String> = Single.just("hello")
        }.load().toList().blockingGet().map { it.status }
        assertEquals(listOf(Resource.Status.LOADING), statuses)
    }
}
