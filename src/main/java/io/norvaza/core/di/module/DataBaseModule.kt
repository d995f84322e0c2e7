/*
 * Builds one Room database for the component and gives out each DAO from it, so every DAO uses
 * that same database instance.
 */
package io.norvaza.core.di.module

import android.app.Application

import androidx.room.Room

import dagger.Module
import dagger.Provides

import io.norvaza.core.datasource.db.AppDatabase
import io.norvaza.core.datasource.db.dao.HistoryMovieDao
import io.norvaza.core.datasource.db.dao.HistoryTvShowEpisodeDao
import io.norvaza.core.datasource.db.dao.JsonDao
import io.norvaza.core.datasource.db.dao.LiveTvCategoryDao

import javax.inject.Singleton

@Module
class DataBaseModule {
    @Provides
    @Singleton
    fun provideDb(app: Application): AppDatabase {
        // When the schema version changes and no migration matches, Room drops and recreates all
        // tables, so data stored in "startup.db", such as history rows, is lost instead of causing
        // a crash.
        return Room.databaseBuilder(app, AppDatabase::class.java, "startup.db")
            .fallbackToDestructiveMigration().build()
    }

    @Singleton
    @Provides
    fun jsonDao(db: AppDatabase): JsonDao = db.jsonDao()

    @Singleton
    @Provides
    fun historyMovieDao(db: AppDatabase): HistoryMovieDao = db.historyMovieDao()

    @Singleton
    @Provides
    fun historyTvShowEpisodeDao(db: AppDatabase): HistoryTvShowEpisodeDao =
        db.historyTvShowEpisodeDao()

    @Singleton
    @Provides
    fun liveTvCategoryDao(db: AppDatabase): LiveTvCategoryDao = db.liveTvCategoryDao()
}
