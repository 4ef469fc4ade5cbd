/*
 * Builds JSON log records and sends them to a remote log service. Each level method writes a text
 * body that starts with a timestamp, takes a fresh header of device and app facts from
 * buildLogHeader, and adds the level, project id, project version and body. It then passes the
 * JSON as a request body to NeloRemoteSource. A COROUTINE_SUSPENDED result passes up unchanged and
 * any other result becomes Unit. log forwards to logInfo, and logDebug drops records when the
 * project is REAL.
 */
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

    /**
     * Both sources are required; a null argument throws before any field is set.
     */
    public NeloLogRepositoryImpl(NeloLocalSource local, NeloRemoteSource remote) {
        Intrinsics.checkNotNullParameter(local, "local");
        Intrinsics.checkNotNullParameter(remote, "remote");
        this.localSource = local;
        this.remoteSource = remote;
    }

    /**
     * A new object is built on every call, so each record shows device, network and power state at
     * the moment of logging. Checked exceptions from the package lookup or from put are declared
     * here and caught by the calling log method.
     */
    private final JSONObject buildLogHeader() throws PackageManager.NameNotFoundException, JSONException {
        JSONObject header = new JSONObject();
        AppUtil.Companion appUtil = AppUtil.Companion;
        header.put("Platform", "Android " + appUtil.getRelease());
        header.put("DeviceModel", StringExtKt.refine(appUtil.getModel()));
        header.put("NetworkType", NidNetworkUtil.INSTANCE.state());
        header.put("DeviceLocked", NidSystemInfo.isDeviceLocked());
        header.put("BiometricEnrolled", NidSystemInfo.isBiometricEnrolled());
        header.put("PowerSaveMode", NidSystemInfo.isPowerSaveMode());
        header.put("DozeMode", NidSystemInfo.isDozeMode());
        header.put("idNo", this.localSource.getIdNo());
        header.put("ServiceCode", NaverLoginSdk.INSTANCE.getServiceCode());
        header.put("ApplicationId", appUtil.getPackageName(NidAppContext.Companion.getCtx()));
        header.put("ApplicationVersion", appUtil.getApplicationVersion());
        return header;
    }

    @Override
    public Object logError(String msg, NeloException neloException, Continuation<? super Unit> continuation) {
        try {
            // Error body example: "timestamp: T, msg: M, exception: E, stackTrace: S". When
            // neloException is null, E and S both become the word null through string
            // concatenation.
            StringBuilder builder = new StringBuilder().append("timestamp: " + NidTimestamp.Companion.current() + ", ");
            builder.append("msg: " + msg + ", ");
            builder.append("exception: " + (neloException != null ? neloException.getExceptionMessage() : null) + ", ");
            builder.append("stackTrace: " + (neloException != null ? neloException.getStackTrace() : null));
            String body = builder.toString();
            JSONObject log = buildLogHeader();
            log.put("logLevel", "ERROR");
            // getProject is called again for the id and again for the version, so both values come
            // from the same REAL or DEV choice.
            log.put("projectName", NeloLocalSource.getProject().getId());
            log.put("projectVersion", NeloLocalSource.getProject().toModuleVersion());
            log.put("body", body);
            // The same continuation goes on to the remote source, so this method suspends whenever
            // the network call does.
            Object result = this.remoteSource.sendRequest(JSONObjectExtKt.toRequestBody(log), continuation);
            // A result identical to COROUTINE_SUSPENDED passes through; otherwise the call reports Unit.
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Any failure, including a checked NameNotFoundException or JSONException, reaches the
            // caller as the original throwable, not wrapped. A failure before sendRequest means
            // nothing is sent.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Object log(String msg, Continuation<? super Unit> continuation) {
        // Same result as logInfo. The identity check keeps a suspended logInfo suspended and turns
        // a finished one into Unit.
        Object result = logInfo(msg, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object logInfo(String msg, Continuation<? super Unit> continuation) {
        try {
            StringBuilder builder = new StringBuilder().append("timestamp: " + NidTimestamp.Companion.current() + ", ");
            // Unlike the error body, this has no exception or stackTrace parts, only "timestamp:
            // T, msg: M".
            builder.append("msg: " + msg);
            String body = builder.toString();
            JSONObject log = buildLogHeader();
            log.put("logLevel", "INFO");
            log.put("projectName", NeloLocalSource.getProject().getId());
            log.put("projectVersion", NeloLocalSource.getProject().toModuleVersion());
            log.put("body", body);
            Object result = this.remoteSource.sendRequest(JSONObjectExtKt.toRequestBody(log), continuation);
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Object logDebug(String msg, Continuation<? super Unit> continuation) {
        try {
            // For REAL the method returns Unit before building the header or touching the network.
            // The debug level therefore only reaches the server when getProject gives DEV.
            if (NeloLocalSource.getProject() == NeloProject.NID_SDK_ANDROID_REAL) {
                return Unit.INSTANCE;
            }
            StringBuilder builder = new StringBuilder().append("timestamp: " + NidTimestamp.Companion.current() + ", ");
            builder.append("msg: " + msg);
            String body = builder.toString();
            JSONObject log = buildLogHeader();
            log.put("logLevel", "DEBUG");
            log.put("projectName", NeloLocalSource.getProject().getId());
            log.put("projectVersion", NeloLocalSource.getProject().toModuleVersion());
            log.put("body", body);
            Object result = this.remoteSource.sendRequest(JSONObjectExtKt.toRequestBody(log), continuation);
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable is thrown as it
        // is. The RuntimeException return type only lets callers write throw sneakyThrow(t), and
        // no value is ever returned.
        throw (T) thrown;
    }
}
