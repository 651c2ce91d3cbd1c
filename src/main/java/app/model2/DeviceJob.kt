package app.model2

/** A `device.job` event: a job for device [deviceId] is waiting. */
data class DeviceJob(val deviceId: String?) : ChatState()
