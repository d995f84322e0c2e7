/*
 * Runs the app's user, movie, favourite and history repositories, as the app component injects
 * them into its background services, against the StubServer, and blocks on their Rx streams to
 * read final results. Tests that need a session call login(), which resets the server, stores the
 * first account and returns the bearer token that every later repository call takes. final()
 * reduces an Observable of Resource to its last non-loading emission, and get() unwraps a Single;
 * both subscribe on the io scheduler. The last two tests cover MoviePositionalDataSource on a
 * category the server lacks, and HttpErrorInterceptor on 404 responses.
 */
package io.norvaza.core.datasource.repository

import androidx.paging.PositionalDataSource
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.utils.HttpErrorInterceptor
import io.norvaza.core.paging.datasource.MoviePositionalDataSource
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.category.Category
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.background.HistoryService
import io.norvaza.startupshow.background.StartupDownloadService
import io.norvaza.startupshow.di.injector.AppInjector
import io.norvaza.stub.StubServer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The app's repositories, as its own component wires them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesAgainstServerTest {

    private val server = StubServer.startOnce()
    // Services are the app's injection targets that hold these repositories.
    private val download = StartupDownloadService().also { AppInjector.appComponent.inject(it) }
    /**
     * Each service is only constructed and filled by the app component; the tests read its
     * repository fields and never run the service itself.
     */
    private val favorite = FavoriteService().also { AppInjector.appComponent.inject(it) }
    private val history = HistoryService().also { AppInjector.appComponent.inject(it) }

    /**
     * Skips LOADING emissions and blocks until the stream completes, returning the last SUCCESS or
     * ERROR; a stream that completes with only LOADING items makes blockingLast throw
     * NoSuchElementException.
     */
    private fun <T> Observable<Resource<T>>.final(): Resource<T> =
        subscribeOn(Schedulers.io()).filter { it.status != Resource.Status.LOADING }.blockingLast()

    /**
     * Blocks the test thread until the Single emits; an error from the Single is rethrown here and
     * fails the test.
     */
    private fun <T> Single<T>.get(): T = subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Resets the server before saving credentials, so favourites and progress left by an earlier
     * test can't leak into this one. The returned token is the one the user repository stored
     * after a successful login.
     */
    private fun login(): String {
        server.reset()
        val user = server.users().first()
        val users = download.userRepository
        users.save(user.username, user.password, server.host())
        // Only a SUCCESS resource carries data, so an ERROR leaves success null and fails this
        // check.
        assertEquals(true, users.login(user.username, user.password, true).final().data?.success)
        return users.authorizationToken!!
    }

    @Test
    fun loginThenBrowseSearchFavouriteAndSaveProgress() {
        val user = server.users().first()
        val token = login()
        // Later calls pass this whole string, prefix included, as the authorization value.
        assertTrue(token.startsWith("Bearer "))

        val movies = download.movieRepository
        val category = movies.getMovieCategories(token, true, 0).final().data!!.first()
        // Limit 2 at offset 0, then limit 2 at offset 2: the second page must share no id with the
        // first, so the offset really skips the rows already returned.
        val page = movies.getCategoryMovieRange(token, category, 2, 0, true).final().data!!
        assertEquals(2, page.size)
        val next = movies.getCategoryMovieRange(token, category, 2, 2, true).final().data!!
        assertTrue(next.none { it.id in page.map { first -> first.id } })

        val movie = page.first()
        // Takes characters 1 to 4 of the name and upper-cases them, so the search has to match
        // inside a name and ignore case; a name shorter than five characters makes substring
        // throw.
        val found = movies.search(token, movie.name.substring(1, 5).uppercase(), true).final().data!!
        assertTrue(found.any { it.id == movie.id })

        val favorites = favorite.favoriteRepository
        favorites.addToFavorite(token, movie).get()
        // After adding, both the repository's list and the server's "movie" favourites for this
        // user hold exactly this id; after removing, the repository's list is empty.
        assertEquals(listOf(movie.id), favorites.getFavoriteMovies(token, true).final().data)
        assertEquals(setOf(movie.id), server.favourites(user.username, "movie"))
        favorites.removeFromFavorite(token, movie).get()
        assertEquals(emptyList<String>(), favorites.getFavoriteMovies(token, true).final().data)

        // Playback time is in milliseconds and the server stores whole seconds, so 42_000 ms is
        // read back as 42.
        history.historyRepository.saveProgress(token, movie.copy(playbackTime = 42_000)).get()
        assertEquals(42, server.moviePosition(user.username, movie.id))
        // With the local history cleared, the 42_000 below can only come from the server's stored
        // 42 seconds.
        history.historyRepository.cleanLocalHistory().subscribeOn(Schedulers.io()).blockingSubscribe()
        val loaded = history.historyRepository.loadProgressForMovies(token, listOf(movie.copy(playbackTime = 0)), 0).final()
        assertEquals(42_000L, loaded.data!!.single().playbackTime)
    }

    @Test
    fun wrongPasswordIsRefusedWithoutToken() {
        val user = server.users().first()
        val users = download.userRepository
        users.save(user.username, "not-the-password", server.host())
        // A refused login ends in ERROR and leaves authorizationToken null, not holding a stale or
        // partial value.
        assertEquals(Resource.Status.ERROR, users.login(user.username, "not-the-password", true).final().status)
        assertEquals(null, users.authorizationToken)
    }

    @Test
    fun aProgressLoadWaitsForTheSaveBeforeIt() {
        val token = login()
        val movies = download.movieRepository
        val category = movies.getMovieCategories(token, true, 0).final().data!!.first()
        val movie = movies.getCategoryMovieRange(token, category, 1, 0, true).final().data!!.single()
        history.historyRepository.cleanLocalHistory().subscribeOn(Schedulers.io()).blockingSubscribe()

        // The save is handed out but not yet run when the load starts.
        val save = history.historyRepository.saveProgress(token, movie.copy(playbackTime = 42_000))
        // The load runs to completion before save.get() subscribes to the Single, yet it must
        // report 42_000; the repository therefore has to let a requested save come before a later
        // load.
        val loaded = history.historyRepository.loadProgressForMovies(token, listOf(movie.copy(playbackTime = 0)), 0).final()
        save.get()
        assertEquals(42_000L, loaded.data!!.single().playbackTime)
        assertEquals(42, server.moviePosition(server.users().first().username, movie.id))
    }

    @Test
    fun aCategoryPageThatFailsGivesAnEmptyPage() {
        // Category 999 is absent on the server, so its page request fails; loadRange must still
        // call onResult, with an empty list, and not leave the callback unanswered.
        login()
        val source = MoviePositionalDataSource(download.movieRepository, history.historyRepository, download.userRepository,
            favorite.favoriteRepository, Category(999, "Gone", 0), true, 0)
        val done = CountDownLatch(1)
        // Written on the data source's thread; countDown before await makes the value visible to
        // the test thread.
        var page: List<Movie>? = null
        source.loadRange(PositionalDataSource.LoadRangeParams(0, 20), object : PositionalDataSource.LoadRangeCallback<Movie>() {
            override fun onResult(data: MutableList<Movie>) {
                page = data
                done.countDown()
            }
        })
        // Fails after ten seconds if onResult is never called.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(emptyList<Movie>(), page)
    }

    @Test
    fun anErrorResponseKeepsItsBodyAndIsSentOnce() {
        // Counts how often the request reaches the innermost interceptor, which stands for the
        // network.
        var sent = 0
        // Interceptors run in the order added, so HttpErrorInterceptor wraps the second one and
        // sees its 404 reply without any real connection.
        fun client(type: String, body: String) = OkHttpClient.Builder()
            .addInterceptor(HttpErrorInterceptor(RuntimeEnvironment.getApplication()))
            .addInterceptor { chain ->
                sent++
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(404).message("Not Found")
                    .body(body.toResponseBody(type.toMediaType())).build()
            }.build()
        val request = Request.Builder().url("http://localhost/api/nothing").build()
        val json = """{"message":"No route"}"""
        // The JSON error body must still be readable after HttpErrorInterceptor has handled the
        // response.
        assertEquals(json, client("application/json", json).newCall(request).execute().body!!.string())
        sent = 0
        // An HTML error page must not make the request go out a second time.
        client("text/html", "<html>down</html>").newCall(request).execute().close()
        assertEquals(1, sent)
    }
}
