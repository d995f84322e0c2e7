/*
 * Builds four HTTP stacks for Dagger and hands out Retrofit API interfaces backed by them. Each
 * stack is an OkHttpClient and a Retrofit instance joined by matching @Named qualifiers. The main
 * stack uses logging, error and URL interceptors with Gson. The side stack is the same without the
 * URL interceptor. The plain stack has only logging and uses a scalars converter. The XML stack
 * has only the gzip interceptor and uses SimpleXML. Every provider is @Singleton, so the component
 * builds each client, converter and API once and shares it.
 */
package io.norvaza.core.di.module

import dagger.Module
import dagger.Provides
import io.norvaza.core.datasource.utils.HttpErrorInterceptor
import io.norvaza.core.datasource.utils.HttpEventListener
import io.norvaza.core.datasource.utils.HttpGZipInterceptor
import io.norvaza.core.datasource.utils.HttpUrlInterceptor
import io.norvaza.core.datasource.utils.PrettyPrintLogger
import io.norvaza.core.datasource.ws.api.EpgApi
import io.norvaza.core.datasource.ws.api.FavoriteApi
import io.norvaza.core.datasource.ws.api.HistoryApi
import io.norvaza.core.datasource.ws.api.InfoApi
import io.norvaza.core.datasource.ws.api.PlainApi
import io.norvaza.core.datasource.ws.api.PlayApi
import io.norvaza.core.datasource.ws.api.SearchApi
import io.norvaza.core.datasource.ws.api.SideLinkApi
import io.norvaza.core.datasource.ws.api.SubtitlesApi
import io.norvaza.core.datasource.ws.api.UserApi
import io.norvaza.core.datasource.ws.api.XmlApi
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

@Module
object WebServiceModule {

    /**
     * Seconds, used only as the connect timeout on all four clients. Read, write and call timeouts
     * stay at OkHttp's defaults.
     */
    private const val CONNECTION_TIMEOUT = 10L

    private const val MAIN_HTTP_CLIENT = "MAIN_HTTP_CLIENT"
    private const val SIDE_HTTP_CLIENT = "SIDE_HTTP_CLIENT"
    private const val PLAIN_HTTP_CLIENT = "PLAIN_HTTP_CLIENT"
    private const val XML_HTTP_CLIENT = "XML_HTTP_CLIENT"

    private const val MAIN_RETROFIT = "MAIN_RETROFIT"
    private const val SIDE_RETROFIT = "SIDE_RETROFIT"
    private const val PLAIN_RETROFIT = "PLAIN_RETROFIT"
    private const val XML_RETROFIT = "XML_RETROFIT"

    /**
     * These are public mutable fields on a process-wide object, with no volatile or locking. A
     * write is visible to every reader of the object, starting from "https" and an empty host.
     */
    var scheme: String = "https"
    var host: String = ""

    @Provides
    @Singleton
    fun providePrettyPrintLogger(): HttpLoggingInterceptor.Logger {
        return PrettyPrintLogger()
    }

    @Provides
    @Singleton
    fun provideLoggingInterceptor(logger: HttpLoggingInterceptor.Logger): HttpLoggingInterceptor {
        // BODY logs headers and full request and response bodies and buffers each body in memory.
        // This single interceptor instance is shared by the main, side and plain clients.
        return HttpLoggingInterceptor(logger).apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    @Provides
    @Singleton
    fun provideEventListener(): HttpEventListener {
        return HttpEventListener()
    }

    @Provides
    @Singleton
    @Named(MAIN_HTTP_CLIENT)
    fun provideOkHttpClient(loggingInterceptor: HttpLoggingInterceptor,
                            errorInterceptor: HttpErrorInterceptor,
                            urlInterceptor: HttpUrlInterceptor,
                            eventListener: HttpEventListener): OkHttpClient {
        // Application interceptors handle requests in the order they are added and responses in
        // reverse. Logging therefore records the request before the error and URL interceptors
        // run, and records the response after they return. Reordering these calls changes what
        // gets logged.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(errorInterceptor)
        builder.addInterceptor(urlInterceptor)
        builder.eventListener(eventListener)
        return builder.build()
    }

    @Provides
    @Singleton
    @Named(SIDE_HTTP_CLIENT)
    fun provideSideOkHttpClient(loggingInterceptor: HttpLoggingInterceptor,
                            errorInterceptor: HttpErrorInterceptor,
                            eventListener: HttpEventListener): OkHttpClient {
        // Same chain as the main client but without HttpUrlInterceptor. This builder is separate,
        // so this client gets its own connection pool and dispatcher.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(errorInterceptor)
        builder.eventListener(eventListener)
        return builder.build()
    }

    @Provides
    @Singleton
    @Named(PLAIN_HTTP_CLIENT)
    fun providePlainOkHttpClient(loggingInterceptor: HttpLoggingInterceptor,
                                  eventListener: HttpEventListener): OkHttpClient {
        // No error interceptor here, so responses reach PlainApi callers without
        // HttpErrorInterceptor seeing them.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        builder.addInterceptor(loggingInterceptor)
        builder.eventListener(eventListener)
        return builder.build()
    }

    @Provides
    @Singleton
    @Named(XML_HTTP_CLIENT)
    fun provideXmlOkHttpClient(gzipInterceptor: HttpGZipInterceptor): OkHttpClient {
        // Only the gzip interceptor is added. Traffic on this client is not logged and is not
        // reported to the event listener.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        builder.addInterceptor(gzipInterceptor)
        return builder.build()
    }

    @Provides
    @Singleton
    fun provideGsonConverterFactory(): GsonConverterFactory {
        // A single default-configured factory is shared by the main and side Retrofit instances.
        return GsonConverterFactory.create()
    }

    @Provides
    @Singleton
    fun provideScalarsConverterFactory(): ScalarsConverterFactory {
        // Converts bodies to and from String and primitive or boxed types only.
        return ScalarsConverterFactory.create()
    }

    @Provides
    @Singleton
    fun provideXmlConverterFactory(): SimpleXmlConverterFactory {
        return SimpleXmlConverterFactory.create()
    }

    @Provides
    @Singleton
    fun provideRxJava2CallAdapterFactory(): RxJava2CallAdapterFactory {
        return RxJava2CallAdapterFactory.create()
    }

    @Provides
    @Singleton
    @Named(MAIN_RETROFIT)
    fun provideApi(@Named(MAIN_HTTP_CLIENT) client: OkHttpClient,
                   converterFactory: GsonConverterFactory,
                   rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): Retrofit {
        // Retrofit requires a base URL ending in "/". Relative endpoint paths resolve against this
        // localhost address unless a call passes an absolute URL or an interceptor rewrites the
        // request.
        return Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    @Named(SIDE_RETROFIT)
    fun provideSideApi(@Named(SIDE_HTTP_CLIENT) client: OkHttpClient,
                   converterFactory: GsonConverterFactory,
                   rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): Retrofit {
        // The side client has no URL interceptor, so a relative path resolves to localhost. Only
        // absolute URLs given at call time reach another host.
        return Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    @Named(PLAIN_RETROFIT)
    fun providePlainApi(@Named(PLAIN_HTTP_CLIENT) client: OkHttpClient,
                  converterFactory: ScalarsConverterFactory,
                  rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): Retrofit {
        // Because this instance uses only the scalars converter, PlainApi methods can declare only
        // String or primitive body types.
        return Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    @Named(XML_RETROFIT)
    fun provideZippedApi(@Named(XML_HTTP_CLIENT) client: OkHttpClient,
                         converterFactory: SimpleXmlConverterFactory,
                         rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): Retrofit {
        // Only the SimpleXML converter is registered, and the client supplies gzip handling.
        return Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideUserApi(@Named(MAIN_RETROFIT) retrofit: Retrofit): UserApi {
        // retrofit.create returns a proxy implementing the interface. The eight APIs built from
        // MAIN_RETROFIT share one client and its interceptor chain.
        return retrofit.create(UserApi::class.java)
    }

    @Provides
    @Singleton
    fun provideFavoriteApi(@Named(MAIN_RETROFIT) retrofit: Retrofit): FavoriteApi {
        return retrofit.create(FavoriteApi::class.java)
    }

    @Provides
    @Singleton
    fun provideHistoryApi(@Named(MAIN_RETROFIT) retrofit: Retrofit): HistoryApi {
        return retrofit.create(HistoryApi::class.java)
    }

    @Provides
    @Singleton
    fun provideInfoApi(@Named(MAIN_RETROFIT) retrofit: Retrofit): InfoApi {
        return retrofit.create(InfoApi::class.java)
    }

    @Provides
    @Singleton
    fun providePlayApi(@Named(MAIN_RETROFIT) retrofit: Retrofit): PlayApi {
        return retrofit.create(PlayApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSearchApi(@Named(MAIN_RETROFIT) retrofit: Retrofit): SearchApi {
        return retrofit.create(SearchApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSubtitlesApi(@Named(MAIN_RETROFIT) retrofit: Retrofit): SubtitlesApi {
        return retrofit.create(SubtitlesApi::class.java)
    }

    @Provides
    @Singleton
    fun provideEpgApi(@Named(MAIN_RETROFIT) retrofit: Retrofit): EpgApi {
        return retrofit.create(EpgApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSideLinkApi(@Named(SIDE_RETROFIT) retrofit: Retrofit): SideLinkApi {
        // SideLinkApi is the only interface created from the side stack.
        return retrofit.create(SideLinkApi::class.java)
    }

    @Provides
    @Singleton
    fun providePlainResponseApi(@Named(PLAIN_RETROFIT) retrofit: Retrofit): PlainApi {
        // Built on the plain stack, so responses come back as raw text through the scalars
        // converter.
        return retrofit.create(PlainApi::class.java)
    }

    @Provides
    @Singleton
    fun provideXmlResponseApi(@Named(XML_RETROFIT) retrofit: Retrofit): XmlApi {
        // Built on the XML stack, so these calls get gzip handling and no logging or event
        // reporting.
        return retrofit.create(XmlApi::class.java)
    }
}
