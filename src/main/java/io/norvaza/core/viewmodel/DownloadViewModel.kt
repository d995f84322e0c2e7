/*
 * Collects the locally cached TV shows and movies and counts the downloads that are pending or in
 * progress. update() starts two cache reads on IO threads. Each callback tallies its active items,
 * merges its results into the shared localData and posts a snapshot. Both callbacks share local
 * counters guarded by the localData lock, and whichever finishes second posts the combined count.
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.MutableLiveData

import io.norvaza.core.datasource.repository.MovieRepository
import io.norvaza.core.datasource.repository.TvShowRepository
import io.norvaza.core.utils.UniqueIdList
import io.norvaza.core.viewmodel.base.AbsDisposableViewModel
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.data.interfaces.Identifiable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class DownloadViewModel @Inject constructor(
	private val tvShowRepository: TvShowRepository,
	private val movieRepository: MovieRepository) : AbsDisposableViewModel() {
	
	val localLiveData: MutableLiveData<List<Identifiable>> by lazy { MutableLiveData<List<Identifiable>>() }
	val downloadingCountLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
	/**
	 * This list persists across update() calls, so each call adds to what earlier calls stored.
	 */
	private val localData: UniqueIdList = UniqueIdList()
	
	fun update() {
		var downloadingCount = 0
		var readyCount = 0
		
		disposableContainer.add(tvShowRepository.getTvShowsFromCache()
			.subscribeOn(Schedulers.io())
			.subscribe { tvShows, _ ->
				tvShows?.forEach {
					it.allEpisodes().forEach { episode ->
						synchronized(localData) {
							// This callback can run at the same time as the movie callback on
							// another IO thread, so the shared counter is updated under the lock.
							if (episode.status == IDownloadable.Status.IN_PROGRESS || episode.status == IDownloadable.Status.PENDING) {
								++downloadingCount
							}
						}
					}
				}
				
				synchronized(localData) {
					// A failed read delivers null, which orEmpty turns into no additions. The
					// callback still bumps readyCount, so the count is published anyway.
					localData.addAll(tvShows.orEmpty())
					localLiveData.postValue(localData.toList())
				}
				
				// The count is published once both the shows and the movies are loaded
				if (synchronized(localData) { ++readyCount >= 2 }) {
					downloadingCountLiveData.postValue(downloadingCount)
				}
			})
		
		disposableContainer.add(movieRepository.getMoviesFromCache()
			.subscribeOn(Schedulers.io())
			.subscribe { movies, _ ->
				movies?.forEach {
					synchronized(localData) {
						if (it.status == IDownloadable.Status.IN_PROGRESS || it.status == IDownloadable.Status.PENDING) {
							++downloadingCount
						}
					}
				}
				
				synchronized(localData) {
					localData.addAll(movies.orEmpty())
					// toList copies the list, so observers don't see later additions made by the
					// other callback.
					localLiveData.postValue(localData.toList())
				}
				
				if (synchronized(localData) { ++readyCount >= 2 }) {
					downloadingCountLiveData.postValue(downloadingCount)
				}
			})
	}
}
