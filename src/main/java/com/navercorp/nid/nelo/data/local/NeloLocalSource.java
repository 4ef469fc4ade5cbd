/*
 * Supplies two local values for log records: the project, REAL or DEV, chosen by getProject, and
 * the idNo read from a LoginInfoService that may be null.
 */
package com.navercorp.nid.nelo.data.local;

import com.navercorp.nid.nelo.NeloProject;
import com.navercorp.nid.nelo.base.LoginInfoService;

import kotlin.jvm.internal.Intrinsics;

public final class NeloLocalSource {
    private final LoginInfoService loginInfoService;

    public NeloLocalSource(LoginInfoService loginInfoService) {
        this.loginInfoService = loginInfoService;
    }

    /**
     * Static, so it needs no instance. REAL when these literals are equal, otherwise
     * DEV.
     */
    public static NeloProject getProject() {
        return Intrinsics.areEqual("release", "release") ? NeloProject.NID_SDK_ANDROID_REAL : NeloProject.NID_SDK_ANDROID_DEV;
    }

    public final String getIdNo() {
        String idNo = this.loginInfoService == null ? null : this.loginInfoService.idNo();
        // A null service and a null idNo both give the four-letter text "null", so callers always
        // get a non-null String.
        return idNo == null ? "null" : idNo;
    }
}
