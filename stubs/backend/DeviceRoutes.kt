// Stand-in for Mono's server (it can't be had): the account's devices — registration (the body
// DeviceInfoFactory builds), the list …/brain/devices, sign-out of one device, and the push token.
package stubs.backend

class DeviceRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    override fun register(router: Router) {
        // POST …/brain/devices {public_key, name, model, platform, capabilities[]} → {device_id, state}
        router.post("$API/brain/devices") { c ->
            val body = c.body()
            val key = body.str("public_key")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "PUBLIC_KEY_REQUIRED")
            val account = c.account
            // The same key registers the same device again.
            val device = state.devicesOf(account).firstOrNull { it.publicKey == key }
                ?: Device(state.newId("dev"), account, "Device", "", "android", key).also { state.devices[it.id] = it }
            device.name = body.str("name") ?: device.name
            device.model = body.str("model") ?: device.model
            device.platform = body.str("platform") ?: device.platform
            device.capabilities = body.arr("capabilities")?.mapNotNull { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }.orEmpty()
            device.state = "active"
            device.lastSeenMs = System.currentTimeMillis()
            c.session.deviceId = device.id
            c.send(obj("device_id" to device.id, "state" to device.state, "device" to device.json()))
        }
        router.get("$API/brain/devices") { c ->
            c.send(obj("devices" to state.devicesOf(c.account).filter { it.state != "signed_out" }.map { it.json() }))
        }
        // POST …/brain/devices/{id}/sign-out: the device's sessions end.
        router.post("$API/brain/devices/{deviceId}/sign-out") { c ->
            val device = device(c)
            device.state = "signed_out"
            state.sessions.values.filter { it.deviceId == device.id }.forEach { it.revoked = true }
            c.send(obj("signed_out" to true, "device_id" to device.id))
        }
        // PUT …/brain/devices/{id}/push {token}: the Firebase messaging token (registerInstance).
        router.put("$API/brain/devices/{deviceId}/push") { c ->
            val device = device(c)
            device.pushToken = c.body().str("token")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "TOKEN_REQUIRED")
            c.send(obj("ok" to true))
        }
    }

    private fun device(c: Call): Device =
        state.devices[c.param("deviceId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "DEVICE_NOT_FOUND")
}
