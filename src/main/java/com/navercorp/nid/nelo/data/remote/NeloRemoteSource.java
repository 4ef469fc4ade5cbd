/*
 * Sends a prepared request body through NeloApi.sendLog under the Kotlin suspend calling
 * convention, where the caller's continuation travels with the call.
 */
package com.navercorp.nid.nelo.data.remote;

import okhttp3.RequestBody;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class NeloRemoteSource {
    private final com.navercorp.nid.nelo.base.network.NeloApi neloApi;

    public NeloRemoteSource(com.navercorp.nid.nelo.base.network.NeloApi neloApi) {
        // Throws at once, naming neloApi, if null is passed, as a Kotlin non-null parameter
        // requires.
        Intrinsics.checkNotNullParameter(neloApi, "neloApi");
        this.neloApi = neloApi;
    }

    /**
     * A result identical to COROUTINE_SUSPENDED is handed back unchanged; any other result becomes Unit.
     */
    public final Object sendRequest(RequestBody requestBody, Continuation<? super Unit> continuation) {
        // The caller's continuation is passed straight through, so if sendLog suspends, it resumes
        // the caller of sendRequest directly.
        Object result = this.neloApi.sendLog(requestBody, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
