package com.navercorp.nid

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.nelo.base.LoginInfoService
import com.navercorp.nid.nelo.base.network.NeloApi
import com.navercorp.nid.nelo.data.local.NeloLocalSource
import com.navercorp.nid.nelo.data.remote.NeloRemoteSource
import com.navercorp.nid.nelo.data.repository.NeloLogRepositoryImpl
import com.navercorp.nid.nelo.domain.repository.NeloLogRepository
import okhttp3.OkHttpClient

object NidCoreFeatureModule {
    /**
     * The log server's URL, without a trailing slash: the logs are posted to it.
     */
    @JvmField
    var NELO_URL = "https://log.example"

    private var loginInfoService: LoginInfoService? = null

    /**
     * Called by NaverLoginSdk.initialize; the repository reads the user's idNo through it.
     */
    fun init(loginInfoService: LoginInfoService) {
        this.loginInfoService = loginInfoService
    }

    /**
     * Each call builds a new client, API and repository with the URL set by then; the repository
     * reads the user through the service that init was last handed.
     */
    fun provideNeloRepository(): NeloLogRepository {
        val neloApi = NidRetrofit.create(NeloApi::class.java, OkHttpClient(), "$NELO_URL/")
        val currentService = object : LoginInfoService {
            override fun id(): String = loginInfoService?.id() ?: ""
            override fun idNo(): String? = loginInfoService?.idNo()
        }
        return NeloLogRepositoryImpl(NeloLocalSource(currentService), NeloRemoteSource(neloApi))
    }
}
