package com.navercorp.nid.nelo.data.repository;

import android.content.pm.PackageManager;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.core.ext.JSONObjectExtKt;
import com.navercorp.nid.core.ext.StringExtKt;
import com.navercorp.nid.login.NaverLoginSdk;
import com.navercorp.nid.nelo.NeloException;
import com.navercorp.nid.nelo.NeloProject;
import com.navercorp.nid.nelo.data.local.NeloLocalSource;
import com.navercorp.nid.nelo.data.remote.NeloRemoteSource;
import com.navercorp.nid.nelo.domain.repository.NeloLogRepository;
import com.navercorp.nid.utils.AppUtil;
import com.navercorp.nid.utils.NidNetworkUtil;
import com.navercorp.nid.utils.NidSystemInfo;
import com.navercorp.nid.utils.NidTimestamp;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class NeloLogRepositoryImpl implements NeloLogRepository {
    private final NeloLocalSource localSource;
    private final NeloRemoteSource remoteSource;

    public NeloLogRepositoryImpl(NeloLocalSource local, NeloRemoteSource remote) {
        Intrinsics.checkNotNullParameter(local, "local");
        Intrinsics.checkNotNullParameter(remote, "remote");
        this.localSource = local;
        this.remoteSource = remote;
    }

    /**
     * Builds a new JSONObject on every call, so callers can add level and project keys without
     * touching other logs. No time is stored here; it goes in the body.
     */
    private final JSONObject buildLogHeader() throws PackageManager.NameNotFoundException, JSONException {
        JSONObject timestamp = new JSONObject();
        AppUtil.Companion companion = AppUtil.Companion;
        timestamp.put("Platform", "Android " + companion.getRelease());
        timestamp.put("DeviceModel", StringExtKt.refine(companion.getModel()));
        timestamp.put("NetworkType", NidNetworkUtil.INSTANCE.state());
        timestamp.put("DeviceLocked", NidSystemInfo.isDeviceLocked());
        timestamp.put("BiometricEnrolled", NidSystemInfo.isBiometricEnrolled());
        timestamp.put("PowerSaveMode", NidSystemInfo.isPowerSaveMode());
        timestamp.put("DozeMode", NidSystemInfo.isDozeMode());
        // Gets the string "null" rather than a missing key when no idNo is known.
        timestamp.put("idNo", this.localSource.getIdNo());
        timestamp.put("ServiceCode", NaverLoginSdk.INSTANCE.getServiceCode());
        timestamp.put("ApplicationId", companion.getPackageName(NidAppContext.Companion.getCtx()));
        timestamp.put("ApplicationVersion", companion.getApplicationVersion());
        return timestamp;
    }

    @Override
    public Object logError(String msg, NeloException neloException, Continuation<? super Unit> continuation) {
        try {
            StringBuilder sbAppend = new StringBuilder().append("timestamp: " + NidTimestamp.Companion.current() + ", ");
            StringBuilder sbAppend2 = sbAppend.append("msg: " + msg + ", ");
            sbAppend2.append("exception: " + (neloException != null ? neloException.getExceptionMessage() : null) + ", ");
            sbAppend2.append("stackTrace: " + (neloException != null ? neloException.getStackTrace() : null));
            String string = sbAppend2.toString();
            Intrinsics.checkNotNullExpressionValue(string, "StringBuilder().apply(builderAction).toString()");
            // Built after the body string, so a failure reading device or app info aborts before
            // anything is sent.
            JSONObject jSONObjectBuildLogHeader = buildLogHeader();
            jSONObjectBuildLogHeader.put("logLevel", "ERROR");
            this.localSource.getClass();
            jSONObjectBuildLogHeader.put("projectName", NeloLocalSource.getProject().getId());
            this.localSource.getClass();
            jSONObjectBuildLogHeader.put("projectVersion", NeloLocalSource.getProject().toModuleVersion());
            jSONObjectBuildLogHeader.put("body", string);
            Object objSendRequest = this.remoteSource.sendRequest(JSONObjectExtKt.toRequestBody(jSONObjectBuildLogHeader), continuation);
            // A result identical to COROUTINE_SUSPENDED passes through; otherwise the call reports Unit.
            return objSendRequest == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objSendRequest : Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Object log(String msg, Continuation<? super Unit> continuation) {
        Object objLogInfo = logInfo(msg, continuation);
        return objLogInfo == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objLogInfo : Unit.INSTANCE;
    }

    @Override
    public Object logInfo(String msg, Continuation<? super Unit> continuation) {
        try {
            StringBuilder sbAppend = new StringBuilder().append("timestamp: " + NidTimestamp.Companion.current() + ", ");
            StringBuilder sbAppend2 = sbAppend.append("msg: " + msg);
            String string = sbAppend2.toString();
            Intrinsics.checkNotNullExpressionValue(string, "StringBuilder().apply(builderAction).toString()");
            JSONObject jSONObjectBuildLogHeader = buildLogHeader();
            jSONObjectBuildLogHeader.put("logLevel", "INFO");
            this.localSource.getClass();
            jSONObjectBuildLogHeader.put("projectName", NeloLocalSource.getProject().getId());
            this.localSource.getClass();
            jSONObjectBuildLogHeader.put("projectVersion", NeloLocalSource.getProject().toModuleVersion());
            jSONObjectBuildLogHeader.put("body", string);
            Object objSendRequest = this.remoteSource.sendRequest(JSONObjectExtKt.toRequestBody(jSONObjectBuildLogHeader), continuation);
            return objSendRequest == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objSendRequest : Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Object logDebug(String msg, Continuation<? super Unit> continuation) {
        try {
            this.localSource.getClass();
            // Checked before any header is built, so REAL skips device and app lookups entirely.
            if (NeloLocalSource.getProject() == NeloProject.NID_SDK_ANDROID_REAL) {
                return Unit.INSTANCE;
            }
            StringBuilder sbAppend = new StringBuilder().append("timestamp: " + NidTimestamp.Companion.current() + ", ");
            StringBuilder sbAppend2 = sbAppend.append("msg: " + msg);
            String string = sbAppend2.toString();
            Intrinsics.checkNotNullExpressionValue(string, "StringBuilder().apply(builderAction).toString()");
            JSONObject jSONObjectBuildLogHeader = buildLogHeader();
            jSONObjectBuildLogHeader.put("logLevel", "DEBUG");
            this.localSource.getClass();
            jSONObjectBuildLogHeader.put("projectName", NeloLocalSource.getProject().getId());
            this.localSource.getClass();
            jSONObjectBuildLogHeader.put("projectVersion", NeloLocalSource.getProject().toModuleVersion());
            jSONObjectBuildLogHeader.put("body", string);
            Object objSendRequest = this.remoteSource.sendRequest(JSONObjectExtKt.toRequestBody(jSONObjectBuildLogHeader), continuation);
            return objSendRequest == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objSendRequest : Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
