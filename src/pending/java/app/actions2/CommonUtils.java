/*
 * Static helpers that work only on their arguments. They release a resource according to its
 * runtime type, map a status name to a number, build JSON and registry maps, and reset an input
 * request. closeQuietly picks a branch by instanceof and reports any value it cannot handle
 * through Logger2. toErrorCode scans a fixed table of names until one matches.
 */
package app.actions2;

import android.content.res.TypedArray;

import app.actions.InputConnectionRequest;
import app.io.bytes.Logger2;
import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.path.ContentBackground;
import checks.Validation;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonArray;
import registry.Factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.interop.ComposeFoundation;

public abstract class CommonUtils {
    /**
     * Exceptions thrown by close() are not caught and reach the caller. A null argument matches no
     * instanceof test and ends at Logger2.reportUnsupported.
     */
    public static void closeQuietly(AutoCloseable closeable) throws Exception {
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) closeable;
            // The common pool is left alone: ForkJoinPool.commonPool ignores shutdown, so waiting
            // for it to terminate would not end.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean isTerminated = executorService.isTerminated();
                if (!isTerminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    // Waits in steps of one day until the executor reports termination. The loop
                    // exits only on termination, so a task that never finishes blocks this thread.
                    while (!isTerminated) {
                        try {
                            isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // The first interrupt escalates to shutdownNow, which interrupts
                            // running tasks. Later interrupts are absorbed and the wait continues.
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Restores the interrupt flag that the catch swallowed, so callers further up
                    // the stack still see that an interrupt arrived.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else {
            Logger2.reportUnsupported();
        }
    }

    public static void resetAndSeek(InputConnectionRequest request, long j) {
        // The current element is reset before the seek; because seek comes last, the request ends
        // positioned at j.
        request.current().reset();
        request.seek(j);
    }

    // Maps a status name to its 1-based ordinal; names not found give 15 ("Unknown").
    public static int toErrorCode(String str) {
        // The switch turns each value from the loop into a name, and the first name equal to str
        // returns that value, so "NeedsBrowser" gives 14. Matching is exact and case-sensitive:
        // "ok" does not match "Ok" and gives 15, and a null str matches nothing. A value outside 1
        // to 61 reaches throw null, which raises NullPointerException.
        for (int i : androidx.fragment.app.y1_2.i(61)) {
            String name;
            switch (i) {
                case 1:
                    name = "ClientLoginDisabled";
                    break;
                case 2:
                    name = "SocketTimeout";
                    break;
                case 3:
                    name = "Ok";
                    break;
                case 4:
                    name = "UNKNOWN_ERR";
                    break;
                case 5:
                    name = "NetworkError";
                    break;
                case 6:
                    name = "ServiceUnavailable";
                    break;
                case 7:
                    name = "InternalError";
                    break;
                case 8:
                    name = "IllegalArgument";
                    break;
                case 9:
                    name = "BadAuthentication";
                    break;
                case 10:
                    name = "BAD_REQUEST";
                    break;
                case 11:
                    name = "EmptyConsumerPackageOrSig";
                    break;
                case 12:
                    name = "InvalidSecondFactor";
                    break;
                case 13:
                    name = "PostSignInFlowRequired";
                    break;
                case 14:
                    name = "NeedsBrowser";
                    break;
                case 15:
                    name = "Unknown";
                    break;
                case 16:
                    name = "NotVerified";
                    break;
                case 17:
                    name = "TermsNotAgreed";
                    break;
                case 18:
                    name = "AccountDisabled";
                    break;
                case 19:
                    name = "CaptchaRequired";
                    break;
                case 20:
                    name = "AccountDeleted";
                    break;
                case 21:
                    name = "ServiceDisabled";
                    break;
                case 22:
                    name = "ChallengeRequired";
                    break;
                case 23:
                    name = "NeedPermission";
                    break;
                case 24:
                    name = "NeedRemoteConsent";
                    break;
                case 25:
                    name = "INVALID_SCOPE";
                    break;
                case 26:
                    name = "UserCancel";
                    break;
                case 27:
                    name = "PermissionDenied";
                    break;
                case 28:
                    name = "RESTRICTED_CLIENT";
                    break;
                case 29:
                    name = "INVALID_AUDIENCE";
                    break;
                case 30:
                    name = "UNREGISTERED_ON_API_CONSOLE";
                    break;
                case 31:
                    name = "ThirdPartyDeviceManagementRequired";
                    break;
                case 32:
                    name = "DeviceManagementInternalError";
                    break;
                case 33:
                    name = "DeviceManagementSyncDisabled";
                    break;
                case 34:
                    name = "DeviceManagementAdminBlocked";
                    break;
                case 35:
                    name = "DeviceManagementAdminPendingApproval";
                    break;
                case 36:
                    name = "DeviceManagementStaleSyncRequired";
                    break;
                case 37:
                    name = "DeviceManagementDeactivated";
                    break;
                case 38:
                    name = "DeviceManagementScreenlockRequired";
                    break;
                case 39:
                    name = "DeviceManagementRequired";
                    break;
                case 40:
                    name = "DeviceManagementRequiredOrSyncDisabled";
                    break;
                case 41:
                    name = "ALREADY_HAS_GMAIL";
                    break;
                case 42:
                    name = "WeakPassword";
                    break;
                case 43:
                    name = "BadRequest";
                    break;
                case 44:
                    name = "BadUsername";
                    break;
                case 45:
                    name = "DeletedGmail";
                    break;
                case 46:
                    name = "ExistingUsername";
                    break;
                case 47:
                    name = "LoginFail";
                    break;
                case 48:
                    name = "NotLoggedIn";
                    break;
                case 49:
                    name = "NoGmail";
                    break;
                case 50:
                    name = "RequestDenied";
                    break;
                case 51:
                    name = "ServerError";
                    break;
                case 52:
                    name = "UsernameUnavailable";
                    break;
                case 53:
                    name = "GPlusOther";
                    break;
                case 54:
                    name = "GPlusNickname";
                    break;
                case 55:
                    name = "GPlusInvalidChar";
                    break;
                case 56:
                    name = "GPlusInterstitial";
                    break;
                case 57:
                    name = "ProfileUpgradeError";
                    break;
                case 58:
                    name = "AuthSecurityError";
                    break;
                case 59:
                    name = "AuthBindingError";
                    break;
                case 60:
                    name = "AccountNotPresent";
                    break;
                case 61:
                    name = "AppSuspended";
                    break;
                default:
                    throw null;
            }
            if (name.equals(str)) {
                return i;
            }
        }
        return 15;
    }

    public static androidx.fragment.app.a0_2 createEmpty(String str) {
        // str is only passed to Validation.check and does not reach the returned object, which is
        // always built from 0.
        Validation.check(str);
        return new androidx.fragment.app.a0_2(0);
    }


    public static void putJsonArray(ArrayList arrayList, JsonObjectBuilder json, String str) {
        // The whole list is wrapped as one JsonArray value under key str.
        json.put(str, new JsonArray(arrayList));
    }

    public static HashMap singletonMap(Class cls, Factory factory) {
        // Returns a mutable HashMap holding one class-to-factory entry, so callers can add more
        // entries to it.
        HashMap hashMap = new HashMap();
        hashMap.put(cls, factory);
        return hashMap;
    }

    public static void releaseStreaming(Object obj) {
        // A null argument returns without making the call below; any other value triggers it, and
        // the object itself is not passed on.
        if (obj == null) {
            return;
        }
        com.google.crypto.tink.streamingaead.a_2.a();
    }
}
