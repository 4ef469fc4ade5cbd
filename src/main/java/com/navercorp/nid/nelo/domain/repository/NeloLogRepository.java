package com.navercorp.nid.nelo.domain.repository;

import com.navercorp.nid.nelo.NeloException;

import t3.a0_2;

import x3.d_2;

/**
 * Log calls by level; each takes a continuation as its last argument.
 */
public interface NeloLogRepository {
    Object log(String str, d_2<? super a0_2> continuation);

    Object logDebug(String str, d_2<? super a0_2> continuation);

    /**
     * neloException may be null.
     */
    Object logError(String str, NeloException neloException, d_2<? super a0_2> continuation);

    Object logInfo(String str, d_2<? super a0_2> continuation);
}
