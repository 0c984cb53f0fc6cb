/*
 * Retrofit endpoints that post a body to get an access ticket or to log in with a password.
 */
package com.tortezo.ydy.api.module

import retrofit2.http.Body
import retrofit2.http.POST

interface IAuth {
    @POST("app/auth/accessTicket")
    suspend fun getAccessTicket(@Body query: AccessTicketQuery): AccessTicket

    @POST("app/auth/login")
    suspend fun login(@Body info: PwdLoginInfo): LoginSession
}
