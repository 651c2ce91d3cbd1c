// Stand-in for Mono's server (it can't be had): the phone part's calls — a phone-control job's
// result, device events (geofence enter/exit) with their dedup key, and the phone's capability
// list. Jobs reach the phone through the local inbox in EventRoutes.
package stubs.backend

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class PhoneRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    /** A job's reported result: status (done|failed|stopped), result object, error code. */
    class JobResult(val account: Account, val jobId: String, val status: String, val result: JsonObject?, val error: String?)

    /** A device event as the phone sent it. */
    class DeviceEvent(val account: Account, val type: String, val payload: JsonObject?, val dedupKey: String?)

    /** A phone ask set aside: the sense, its matter, and whether for good. */
    class AskDecline(val account: Account, val sense: String, val matterId: String?, val forGood: Boolean)

    val results = ArrayList<JobResult>()
    val declines = ArrayList<AskDecline>()
    val events = ArrayList<DeviceEvent>()

    /** Queues a phone-control job for [email]'s phone, as the agent does; returns its id. */
    fun queueJob(email: String, tool: String, args: JsonObject = JsonObject(emptyMap())): String = synchronized(backend.lock) {
        val account = backend.accountByEmail(email) ?: error("no account $email")
        val id = state.newId("job")
        backend.part<EventRoutes>().queueLocal(account, "phone_control", obj("job_id" to id, "tool" to tool, "args" to args))
        backend.lock.notifyAll()
        id
    }

    override fun register(router: Router) {
        // POST …/local/jobs/{jobId}/result {status, result?, error?}
        router.post("$API/local/jobs/{jobId}/result") { c ->
            val body = c.body()
            val status = body.str("status") ?: throw Fail(400, "STATUS_REQUIRED")
            results += JobResult(c.account, c.param("jobId"), status, body.obj("result"), body.str("error"))
            c.send(obj("ok" to true))
        }
        // POST …/local/events {type, payload, dedup_key, at_ms}
        router.post("$API/local/events") { c ->
            val body = c.body()
            val type = body.str("type") ?: throw Fail(400, "TYPE_REQUIRED")
            val key = body.str("dedup_key")
            // A key names a region and a transition ("home|location.enter"): the same transition
            // twice in a row for one region is a repeat.
            val last = events.lastOrNull { it.account === c.account && it.dedupKey?.substringBefore('|') == key?.substringBefore('|') }
            val repeat = key != null && last?.dedupKey == key
            if (!repeat) events += DeviceEvent(c.account, type, body.obj("payload"), key)
            c.send(obj("accepted" to !repeat))
        }
        // POST …/local/phone-asks/decline {sense, matter_id?, for_good}
        router.post("$API/local/phone-asks/decline") { c ->
            val body = c.body()
            val sense = body.str("sense") ?: throw Fail(400, "SENSE_REQUIRED")
            declines += AskDecline(c.account, sense, body.str("matter_id"), body["for_good"]?.let { (it as? JsonPrimitive)?.content == "true" } ?: false)
            c.send(obj("ok" to true))
        }
        // PUT …/device/capabilities {capabilities:[s]}: the calling session's device.
        router.put("$API/device/capabilities") { c ->
            val caps = c.body().arr("capabilities")?.mapNotNull { (it as? JsonPrimitive)?.content } ?: throw Fail(400, "CAPABILITIES_REQUIRED")
            val device = c.session.deviceId?.let { state.devices[it] } ?: throw Fail(409, "DEVICE_NOT_REGISTERED")
            device.capabilities = caps
            c.send(obj("capabilities" to caps))
        }
    }
}
