/*
 * Every service built here shares one OkHttp client whose interceptor reads authToken and language
 * on each request, so later changes reach services created earlier. getSwimApi has to run first,
 * because it stores the server address and language that the interceptor and getCustomApi read
 * afterwards.
 */
package app.api2

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the Retrofit clients of the app's REST server. Every request carries the app language and,
 * once signed in, the Basic auth token; an HTTP 401 answer is passed on to [listener]. Callbacks run
 * on the main thread.
 */
object ApiClient {
    @JvmStatic
    var listener: UnauthorizedListener? = null

    @JvmStatic
    var authToken: String? = null

    private var baseUrl = ""
    private var language = ""

    /**
     * Built on first use and then shared by every Retrofit instance, so all services share this
     * one interceptor and its connection pool.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder().header("language", language)
            authToken?.let { request.header("Authorization", it) }
            val response = chain.proceed(request.build())
            // The 401 response still goes back to the caller unchanged, and the listener only gets
            // a notice of it.
            if (response.code == 401) listener?.onUnauthorized()
            response
        }.build()
    }

    /**
     * Retrofit needs a base URL that ends in a slash, so a missing one is added, e.g. "api"
     * becomes "api/". The scalars converter comes before Gson, so String results are read as raw
     * text.
     */
    private fun retrofit(url: String): Retrofit = Retrofit.Builder()
        .baseUrl(if (url.endsWith("/")) url else "$url/")
        .client(httpClient)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /** [apiUrl], when given and not empty, replaces [baseUrl] as the server address. */
    @JvmStatic
    fun getSwimApi(baseUrl: String, apiUrl: String? = null, language: String): SwimApi {
        this.baseUrl = apiUrl?.takeIf { it.isNotEmpty() } ?: baseUrl
        this.language = language
        return retrofit(this.baseUrl).create(SwimApi::class.java)
    }

    @JvmStatic
    fun getCustomApi(): CustomApi = retrofit(baseUrl).create(CustomApi::class.java)

    interface UnauthorizedListener {
        fun onUnauthorized()
    }
}
