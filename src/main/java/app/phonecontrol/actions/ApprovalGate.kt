package app.phonecontrol.actions

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import ai.pellaro.mono.phonecontrol.PhoneControlSessionRecord
import ai.pellaro.mono.phonecontrol.PhoneControlStepRecord
import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import app.model2.HttpMethod
import app.model2.MonoApiClient
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * Runs one phone-control job from the server through the accessibility service, after the
 * approval checks: phone control must be switched on, and the app a job opens is classified by
 * [AppSafetyPolicy] — never-touch apps are refused, per-use apps and apps not yet allowed ask the
 * user (Deny, Once or Always). Every job ends with [submitJobResult].
 */
object ApprovalGate {
    /** Why the running job was stopped ("capsule_stop", "volume_down", …); null while none is. */
    @JvmField @Volatile var interruptReason: String? = null
    /** What paused the running job ("user_touch"); null while it runs. */
    @JvmField @Volatile var interruptSource: String? = null
    /** Tools the user allowed once for the running job ("open_app:<package>"). */
    @JvmField val allowedTools: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** The job being performed, cancelled by the stop controls. */
    @JvmField @Volatile var activeJob: Job? = null
    /** Completed with "resume" when the user lets a job paused by a touch go on (app.lambda.LambdaDispatcher's selector 7). */
    @JvmField @Volatile var activeScope: CompletableDeferred<String>? = null
    /** The question waiting for the user (job id, app label, package), or null. */
    @JvmField val pendingAsk = MutableStateFlow<Triple<String, String, String>?>(null)
    private val answers = ConcurrentHashMap<String, CompletableDeferred<String>>()

    /**
     * Performs job [jobId] (tool and args in [args]) on [service]; [onStep] hears each step
     * (step, action, detail), [isCancelled] is asked between steps. Returns the result object.
     */
    suspend fun executeAction(
        context: Context?,
        api: MonoApiClient?,
        jobId: String?,
        args: JsonObject?,
        onStep: Function3<Any?, Any?, Any?, Any?>?,
        isCancelled: Function0<Any?>?,
        service: MonoPhoneControlAccessibilityService?,
    ): JsonObject {
        val ctx = context ?: service ?: return fail("NO_CONTEXT")
        val tool = args?.string("tool") ?: return fail("BAD_ARGS")
        if (service == null || !service.serviceEnabled.get()) return fail("SERVICE_OFF")
        if (!PhoneControlManager.refreshState(ctx).masterEnabled) return fail("PHONE_CONTROL_OFF")
        if (service.stopRequested.get() || isCancelled?.invoke() == true) return fail("STOPPED", interruptReason)
        val pkg = args.string("package")
        if (pkg != null) {
            val label = args.string("label") ?: pkg
            when (AppSafetyPolicy.classify(pkg, label)) {
                SafetyTier.Tier1NeverTouch -> return fail("APP_BLOCKED")
                SafetyTier.Tier2PerUseOnly ->
                    if (askUser(ctx, api, service, jobId, args, pkg, label, "per_use") == "deny") return fail("DENIED")
                else ->
                    if (PhoneControlManager.loadAllowedApps(ctx).none { it.packageName == pkg } && !allowedTools.contains("open_app:$pkg") &&
                        askUser(ctx, api, service, jobId, args, pkg, label, "standard") == "deny"
                    ) return fail("DENIED")
            }
        }
        onStep?.invoke(1, tool, args.string("doing") ?: tool)
        val ok = when (tool) {
            "tap" -> service.tap(args.float("x"), args.float("y"))
            "swipe" -> service.swipe(args.float("x1"), args.float("y1"), args.float("x2"), args.float("y2"), args["duration_ms"]?.let { (it as? JsonPrimitive)?.longOrNull } ?: 300L)
            "type" -> service.typeText(args.string("text"), null, null, args.bool("append"), args.bool("submit"))
            "click_text" -> service.clickText(args.string("text") ?: return fail("BAD_ARGS"))
            "back" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            "home" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME)
            "open_app" -> {
                val launch = pkg?.let { ctx.packageManager.getLaunchIntentForPackage(it) } ?: return fail("APP_NOT_FOUND")
                runCatching { ctx.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }.isSuccess
            }
            "screenshot" -> {
                val shot = service.takeScreenshotWithRetry(2)
                val bitmap = shot.first ?: return fail(if (shot.second) "SCREEN_SECURE" else "SCREENSHOT_FAILED")
                return buildJsonObject {
                    put("ok", true); put("width", bitmap.width); put("height", bitmap.height)
                }.also { bitmap.recycle() }
            }
            else -> return fail("UNKNOWN_TOOL")
        }
        if (service.stopRequested.get()) return fail("STOPPED", interruptReason)
        return if (ok) buildJsonObject { put("ok", true) } else fail("ACTION_FAILED")
    }

    /**
     * Asks the user whether job [jobId] may act in [label] ([pkg]); waits up to a minute for
     * [answer]. "always" adds the app to the allowed apps, "once" allows it for this job only.
     * No answer counts as "deny".
     */
    suspend fun askUser(
        context: Context?,
        api: MonoApiClient?,
        service: MonoPhoneControlAccessibilityService?,
        jobId: String?,
        args: JsonObject?,
        pkg: String?,
        label: String?,
        tier: String?,
    ): String {
        val id = jobId ?: return "deny"
        val waiting = CompletableDeferred<String>()
        answers[id] = waiting
        pendingAsk.value = Triple(id, label ?: pkg.orEmpty(), pkg.orEmpty())
        // The pill asks for the user's OK; Open Mono opens the This phone page, where the question waits.
        service?.let { s ->
            s.controller?.scheduleShow(NeedsApproval {
                s.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("mono://page/this-phone"))
                    .setPackage(s.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            })
        }
        val answer = try {
            withTimeoutOrNull(60_000L) { waiting.await() } ?: "deny"
        } finally {
            answers.remove(id)
            pendingAsk.value = null
            service?.controller?.scheduleShow(Working(label ?: pkg.orEmpty()))
        }
        if (pkg != null) {
            // A per-use app is never kept: "always" counts as once for it.
            if (answer == "always" && tier != "per_use" && context != null) PhoneControlManager.allowApp(context, pkg, label ?: pkg)
            if (answer != "deny") allowedTools.add("open_app:$pkg")
        }
        return answer
    }

    /** The user's answer to the question of job [jobId]: "deny", "once" or "always". */
    @JvmStatic
    fun answer(jobId: String, answer: String) {
        answers[jobId]?.complete(answer)
    }

    /**
     * Runs job [jobId] ([args]) under approval and reports its result; the job is recorded as a
     * session of [appName]. [attempt] counts reruns; [quiet] skips the session record.
     */
    suspend fun runApproval(
        context: Context?,
        api: MonoApiClient?,
        service: MonoPhoneControlAccessibilityService?,
        jobId: String?,
        appName: String?,
        attempt: Int,
        doing: String?,
        args: JsonObject?,
        onStep: Function3<Any?, Any?, Any?, Any?>?,
        quiet: Boolean,
        role: String?,
    ): JsonObject {
        val startedAt = System.currentTimeMillis()
        val steps = ArrayList<PhoneControlStepRecord>()
        interruptReason = null
        interruptSource = null
        service?.stopRequested?.set(false)
        // The floating pill shows the job while it runs, with its stop control.
        service?.controller?.scheduleShow(Working(doing ?: appName ?: args?.string("tool") ?: ""))
        val result = try {
            // The job runs as its own child, so that a stop cancels the job and not the caller,
            // which still reports the result.
            coroutineScope {
                val running = async {
                    executeAction(context, api, jobId, args, { step, action, what ->
                        steps.add(PhoneControlStepRecord(step as Int, System.currentTimeMillis(), action.toString(), what.toString(), appName ?: ""))
                        onStep?.invoke(step, action, what)
                    }, { service?.stopRequested?.get() == true }, service)
                }
                activeJob = running
                running.await()
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            currentCoroutineContext().ensureActive()
            fail("STOPPED", interruptReason)
        } finally {
            activeJob = null
            allowedTools.clear()
            service?.controller?.let { it.handler.post(DelayedViewRunnable(it, 0)) }
        }
        val ctx = context ?: service
        if (!quiet && ctx != null && jobId != null) {
            SessionStore.add(ctx, PhoneControlSessionRecord(jobId, appName ?: "", args?.string("package"), startedAt, System.currentTimeMillis(),
                steps.map { s -> buildJsonObject { put("step", s.step); put("action", s.action); put("doing", s.doing); put("at_ms", s.atMs) } }))
        }
        return result
    }

    /** Ends job [jobId] because of [reason] and reports it stopped. */
    suspend fun handleStop(
        context: Context?,
        api: MonoApiClient?,
        service: MonoPhoneControlAccessibilityService?,
        jobId: String?,
        reason: String?,
        attempt: Int,
        doing: String?,
        args: JsonObject?,
        onStep: Function3<Any?, Any?, Any?, Any?>?,
        quiet: Boolean,
        role: String?,
    ): Any? {
        service?.requestStop(reason ?: "stop")
        return if (api != null && jobId != null) submitJobResult(api, jobId, "stopped", fail("STOPPED", reason), reason) else null
    }

    /** Sends job [jobId]'s [status] and [result] (or [error]) to the server. */
    @JvmStatic
    suspend fun submitJobResult(api: MonoApiClient?, jobId: String?, status: String?, result: JsonObject?, error: String?): Any? {
        if (api == null || jobId == null) return null
        return api.requestJson(
            HttpMethod.POST,
            "/api/mono/v1/local/jobs/$jobId/result",
            body = buildJsonObject {
                put("status", status ?: "done")
                if (result != null) put("result", result)
                if (error != null) put("error", error)
            },
        )
    }

    private fun fail(code: String, reason: String? = null): JsonObject = buildJsonObject {
        put("ok", false); put("error", code); if (reason != null) put("reason", reason)
    }

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
    private fun JsonObject.float(key: String): Float = (this[key] as? JsonPrimitive)?.floatOrNull ?: 0f
    private fun JsonObject.bool(key: String): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false
}
