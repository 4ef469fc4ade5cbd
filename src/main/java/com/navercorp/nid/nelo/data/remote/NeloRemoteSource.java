package com.navercorp.nid.nelo.data.remote;

import d7.d0_2;

import f4.k_2;

import t3.a0_2;

import x3.d_2;

import y3.b_2;

public final class NeloRemoteSource {
    private final com.navercorp.nid.nelo.base.network.NeloApi neloApi;

    public NeloRemoteSource(com.navercorp.nid.nelo.base.network.NeloApi neloApi) {
        k_2.e(neloApi, "neloApi");
        this.neloApi = neloApi;
    }

    /**
     * A result identical to b_2.c() is handed back unchanged; any other result becomes a0_2.a.
     */
    public final Object sendRequest(d0_2 requestBody, d_2<? super a0_2> continuation) {
        Object r = this.neloApi.sendLog(requestBody, continuation);
        return r == b_2.c() ? r : a0_2.a;
    }
}
