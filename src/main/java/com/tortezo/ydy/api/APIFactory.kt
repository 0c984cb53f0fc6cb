/*
 * Builds a Retrofit client for one base URL and hands out, per service interface, a dynamic proxy
 * that forwards each suspend call to Retrofit's generated implementation. The proxy substitutes
 * its own Continuation, so the outcome of the real call passes through it before reaching the
 * caller. Successes are passed on untouched, while failures are logged with a label naming the
 * interface, method, HTTP verb and full URL, then turned into ApiException. create caches one
 * proxy per interface in a map guarded by its own lock.
 */
package com.tortezo.ydy.api

import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.Http
import com.tortezo.ydy.utils.ResourceUtils
import com.tortezo.ydy.utils.Serializer
import java.io.IOException
import java.lang.reflect.Proxy
import kotlin.KotlinNullPointerException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT

class APIFactory(baseURL: String) {
    /**
     * The response cache is dropped on a new builder copied from the shared client, so the shared
     * client keeps its own settings; the null-on-empty converter is added before Gson, so Retrofit
     * asks it first.
     */
    private val mRetrofit: Retrofit = Retrofit.Builder()
        .client(Http.defaultClient.newBuilder().cache(null).build()) // disable cache
        .baseUrl(baseURL)
        .addConverterFactory(NullOnEmptyConverterFactory())
        .addConverterFactory(GsonConverterFactory.create(Serializer.gson))
        .build()

    /**
     * Keyed by interface class, holding the proxies from makeProxy; read and written only inside
     * create's lock.
     */
    private val interfaces = mutableMapOf<Class<*>, Any>()

    private fun <T> makeProxy(inst: T, clazz: Class<T>): T {
        return Proxy.newProxyInstance(
            APIFactory::class.java.classLoader,
            arrayOf<Class<*>>(clazz)
        ) { _, methodOriginal, os ->
            var address = "${clazz.name}::${methodOriginal.name}"

            // Label used only in the error logs below. If several verb annotations are present,
            // the first matching branch of the when wins, and with none the label stays
            // "Interface::method". For example, @GET("user") on method load gives "...::load ->
            // GET: " followed by the base URL and "user".
            val postAnno = methodOriginal.getAnnotation(POST::class.java)
            val getAnno = methodOriginal.getAnnotation(GET::class.java)
            val putAnno = methodOriginal.getAnnotation(PUT::class.java)
            val headAnno = methodOriginal.getAnnotation(HEAD::class.java)
            val deleteAnno = methodOriginal.getAnnotation(DELETE::class.java)
            val patchAnno = methodOriginal.getAnnotation(PATCH::class.java)

            when {
                postAnno != null -> {
                    address += " -> POST: ${mRetrofit.baseUrl()}${postAnno.value}"
                }
                getAnno != null -> {
                    address += " -> GET: ${mRetrofit.baseUrl()}${getAnno.value}"
                }
                putAnno != null -> {
                    address += " -> PUT: ${mRetrofit.baseUrl()}${putAnno.value}"
                }
                headAnno != null -> {
                    address += " -> HEAD: ${mRetrofit.baseUrl()}${headAnno.value}"
                }
                deleteAnno != null -> {
                    address += " -> DELETE: ${mRetrofit.baseUrl()}${deleteAnno.value}"
                }
                patchAnno != null -> {
                    address += " -> PATCH: ${mRetrofit.baseUrl()}${patchAnno.value}"
                }
            }
            // Each proxied method is expected to be a suspend function, whose compiled form always
            // passes the caller's Continuation as the last argument, so os is never empty.
            os!!

            val c = os.last() as Continuation<Any?>
            // Wraps the caller's continuation and reuses its context, so the Retrofit call resumes
            // in the caller's coroutine context.
            val o3 = object : Continuation<Any?> {
                override val context: CoroutineContext
                    get() = c.context

                override fun resumeWith(result: Result<Any?>) {
                    val e = result.exceptionOrNull()

                    when {
                        // A KotlinNullPointerException is reported to the caller as a successful
                        // null result rather than as an error.
                        result.isFailure && e is KotlinNullPointerException -> {
                            c.resumeWith(Result.success(null))
                        }
                        result.isFailure && e is HttpException -> {
                            System.err.println("[ $address ] HTTP ERROR: $e")
                            c.resumeWith(Result.failure(ApiException.from(e)))
                        }
                        // IOException covers transport failures; code 0 marks that no HTTP status
                        // exists.
                        result.isFailure && e is IOException -> {
                            System.err.println("[ $address ] NETWORK ERROR: $e")
                            c.resumeWith(Result.failure(ApiException(
                                0,
                                ResourceUtils.getString(app, R.string.ydy_error_network_error),
                                e
                            )))
                        }
                        result.isFailure -> {
                            System.err.println("[ $address ] UNKNOWN ERROR: $e")
                            c.resumeWith(Result.failure(ApiException(
                                0,
                                ResourceUtils.getString(app, R.string.ydy_error_unknown_error),
                                e
                            )))
                        }
                        else -> {
                            c.resumeWith(result)
                        }
                    }
                }
            }
            // Drops the caller's Continuation from the argument array and passes the wrapper in
            // its place; whatever invoke returns, a result or the suspension marker, goes back to
            // the caller unchanged.
            methodOriginal.invoke(inst, *os.copyOf(os.size - 1), o3)
        } as T
    }

    fun <T> create(clazz: Class<T>): T {
        synchronized(interfaces) {
            if (!interfaces.containsKey(clazz)) {
                // Built once per interface, so later calls with the same class return the same
                // proxy.
                interfaces[clazz] = makeProxy(mRetrofit.create(clazz), clazz) as Any
            }
            return interfaces[clazz] as T
        }
    }
}
