// Stand-in for Mono's server (it can't be had): work a bot did on one of the account's Macs, as steps of a matter
// (a test's own call: doOnMac), and its undo and redo through that Mac (POST …/local/undo), which needs it awake.
package stubs.backend

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class MacRoutes(private val backend: MonoBackend) : Routes {
    /** One step of [matter] done on [device]: its [line], "done" until undone. */
    class MacStep(val id: String, val device: Device, val line: String, val originalId: String?) {
        var state = "done"

        fun json(n: Int? = null) = obj(
            "step_id" to id, "n" to n, "hand" to "mac", "state" to state, "line" to line, "original_id" to originalId,
            "meta" to obj("device" to device.name, "device_id" to device.id),
        )
    }

    /** A test's own call: the bot did [line] on Mac [deviceId] for matter [matterId]; gives the step id (its undo id). */
    fun doOnMac(matterId: String, deviceId: String, line: String, originalId: String? = null): String = synchronized(backend.lock) {
        val matter = backend.part<ChatRoutes>().matters.first { it.id == matterId }
        MacStep(backend.state.newId("step"), backend.state.devices.getValue(deviceId), line, originalId).also { matter.steps += it }.id
    }

    override fun register(router: Router) {
        // POST …/local/undo {device_id, matter_id?, original_id, undo_ids[], action: undo|redo, force} →
        // {results: [{undo_id, ok, reason?}]}; 404 DEVICE_NOT_FOUND, 400 ACTION_INVALID, 409 MAC_ASLEEP while it sleeps.
        router.post("$API/local/undo") { c ->
            val body = c.body()
            val device = backend.state.devices[body.str("device_id")]?.takeIf { it.account === c.account } ?: throw Fail(404, "DEVICE_NOT_FOUND")
            val undo = when (body.str("action")) { "undo" -> true; "redo" -> false; else -> throw Fail(400, "ACTION_INVALID") }
            if (!device.online) throw Fail(409, "MAC_ASLEEP")
            val steps = backend.part<ChatRoutes>().matters.filter { it.account === c.account }.flatMap { it.steps }
            val ids = body.arr("undo_ids").orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            c.send(obj("results" to ids.map { id ->
                val step = steps.firstOrNull { it.id == id && it.device === device }
                when {
                    step == null -> obj("undo_id" to id, "ok" to false, "reason" to "not done on this Mac")
                    step.state == (if (undo) "undone" else "done") -> obj("undo_id" to id, "ok" to false, "reason" to if (undo) "already undone" else "not undone")
                    else -> {
                        step.state = if (undo) "undone" else "done"
                        obj("undo_id" to id, "ok" to true)
                    }
                }
            }))
        }
    }
}
