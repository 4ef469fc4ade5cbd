package com.navercorp.nid.nelo.base.network

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface NeloApi {
    /**
     * Posts one log to the log server's URL itself (NidCoreFeatureModule.NELO_URL).
     */
    @POST(".")
    suspend fun sendLog(@Body body: RequestBody)
}
