package app.model

import kotlinx.serialization.json.JsonObject

/** Reads an envelope's cap (`cap_each`, `cap_period`): `{amount, currency, interval}`, null when absent. */
object CapParser {
    fun parse(f: JsonFields, key: String): Money? {
        val cap = f.obj[key] as? JsonObject ?: return null
        val c = JsonFields(cap, "${f.path}.$key")
        return Money(c.requiredString("amount"), c.optionalString("currency"), c.optionalString("interval"))
    }
}
