package ai.pellaro.mono.phone

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import androidx.core.content.ContextCompat
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.float
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The watched places (geofence regions) whose enter and exit events the phone reports. The server's agent asks for one
 * with a device job (`add_geofence {region_id, lat, lng, radius_m}`, `remove_geofence {region_id}`, through
 * app.local.LocalInbox), for instance for a follow that runs "when you get to" a place. Each region is a platform
 * proximity alert whose broadcast, ai.pellaro.mono.ACTION_GEOFENCE_TRANSITION with the region in its data and extra
 * and the platform's "entering" flag, reaches [GeofenceTransitionReceiver]. The regions are kept, so the app's start
 * registers them again (the platform forgets its alerts when the phone restarts).
 */
object EventWatchManager {
    const val ACTION = "ai.pellaro.mono.ACTION_GEOFENCE_TRANSITION"
    private const val PREFS = "mono.device.fences"
    private const val KEY = "regions"

    /** A watched place: a circle of [radiusM] metres around [lat], [lng]. */
    data class Region(val id: String, val lat: Double, val lng: Double, val radiusM: Float)

    /** The regions the phone watches, as kept. */
    fun regions(context: Context): List<Region> {
        val kept = prefs(context).getStringSet(KEY, emptySet()) ?: emptySet()
        return kept.mapNotNull { raw ->
            runCatching {
                val o = Json.parseToJsonElement(raw).jsonObject
                Region(o["id"]!!.jsonPrimitive.content, o["lat"]!!.jsonPrimitive.double, o["lng"]!!.jsonPrimitive.double,
                    o["radius_m"]!!.jsonPrimitive.float)
            }.getOrNull()
        }.sortedBy { it.id }
    }

    /**
     * Watches [region] (a region of the same id is replaced): `{ok, region_id}`, or `{error}`: BadArgs for a blank id,
     * a latitude or longitude out of range or a radius not above zero, PermissionOff without the location permission.
     */
    fun watch(context: Context, region: Region): JsonObject {
        if (region.id.isBlank() || region.lat !in -90.0..90.0 || region.lng !in -180.0..180.0 || !(region.radiusM > 0f)) {
            return buildJsonObject { put("error", "BadArgs") }
        }
        if (!canLocate(context)) return buildJsonObject { put("error", "PermissionOff") }
        register(context, region)
        val others = regions(context).filter { it.id != region.id }
        keep(context, others + region)
        return buildJsonObject { put("ok", true); put("region_id", region.id) }
    }

    /** Stops watching region [id]; `{ok, region_id, removed}` (removed false when it wasn't watched). */
    fun unwatch(context: Context, id: String): JsonObject {
        val kept = regions(context)
        locationManager(context)?.removeProximityAlert(transitionIntent(context, id))
        keep(context, kept.filter { it.id != id })
        // A place no longer watched is no longer one the phone is inside.
        val inside = prefs(context).getStringSet("inside", emptySet()).orEmpty() - id
        prefs(context).edit().putStringSet("inside", inside).apply()
        return buildJsonObject { put("ok", true); put("region_id", id); put("removed", kept.any { it.id == id }) }
    }

    /** A device job's `add_geofence` arguments (region_id, lat, lng, radius_m) as a region; BadArgs when one is missing. */
    fun watch(context: Context, args: Map<String, String>): JsonObject {
        val id = args["region_id"]?.trim()
        val lat = args["lat"]?.toDoubleOrNull()
        val lng = args["lng"]?.toDoubleOrNull()
        val radius = args["radius_m"]?.toFloatOrNull()
        if (id == null || lat == null || lng == null || radius == null) return buildJsonObject { put("error", "BadArgs") }
        return watch(context, Region(id, lat, lng, radius))
    }

    /** At the app's start: every kept region is registered again (nothing while the location permission is off). */
    fun rewatchAll(context: Context) {
        if (!canLocate(context)) return
        for (region in regions(context)) runCatching { register(context, region) }
    }

    private fun register(context: Context, region: Region) {
        val manager = locationManager(context) ?: return
        val intent = transitionIntent(context, region.id)
        // The platform keeps an alert per intent and place, so a region moved would be watched at both: the old one goes.
        manager.removeProximityAlert(intent)
        // No expiry (-1): the alert stands until the region is removed.
        manager.addProximityAlert(region.lat, region.lng, region.radiusM, -1L, intent)
    }

    /**
     * The broadcast of region [id]'s transitions, to [GeofenceTransitionReceiver] by name. The data keeps each region's intent apart; it is mutable, since the
     * platform adds its "entering" extra when it sends it.
     */
    fun transitionIntent(context: Context, id: String): PendingIntent {
        val intent = Intent(ACTION).setClass(context, GeofenceTransitionReceiver::class.java)
            .setData(Uri.Builder().scheme("mono-fence").authority("region").appendPath(id).build())
            .putExtra("region_id", id)
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    private fun canLocate(context: Context) =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    private fun locationManager(context: Context) = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun keep(context: Context, regions: List<Region>) {
        val set = regions.map { r ->
            buildJsonObject { put("id", r.id); put("lat", r.lat); put("lng", r.lng); put("radius_m", r.radiusM) }.toString()
        }.toSet()
        prefs(context).edit().putStringSet(KEY, set).apply()
    }

    /** The payload of a region's event: its id and when the transition was seen. */
    fun regionPayload(regionId: String): JsonObject = buildJsonObject {
        put("region_id", regionId)
        put("at_ms", System.currentTimeMillis())
    }
}
