/*
 * Turns one server-sent event into a TalkEvent by switching on the event name and reading fields
 * from its JSON data, with readString as the shared field reader. The "seen" and "show" chart
 * branches validate their nested arrays item by item and drop anything malformed. A chart that
 * cannot be built falls back to a plain named turn event. The object holds no fields of its own,
 * so each call depends only on the event passed in and the parsers it calls.
 */
package app.talk

import app.model2.AppEvent
import app.model2.CallParser
import app.model2.NumberFieldReader
import app.model2.OtherNamed
import app.model2.SseEvent
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import java.util.UUID

internal object TalkEventParser {
    // Maps the Talk-specific SSE events (`talk.card`, `transcript`, `done`,
    // `seen`, `show`, `talk`) to their own [TalkEvent]s; every other event
    // type is parsed as a plain turn event and wrapped in [TurnEvent].
    fun parseEvent(sse: SseEvent): TalkEvent {
        val event = sse.event
        // When parseData returns null, an empty object stands in, so every field read below misses
        // and its default applies: a transcript event with no data becomes empty text and empty
        // id, not mine and not final.
        val c = sse.parseData() ?: JsonObject(emptyMap())
        return when (event) {
            "talk.card" -> TalkCard(CallParser.parseCall(c))
            "transcript" -> {
                // Only the exact value "you" marks the line as mine; a missing field or any other
                // value counts as the other side, and a final value that is not a boolean counts
                // as not final.
                val item = TranscriptUpdate(
                    readString("text", c) ?: "",
                    readString("item_id", c) ?: "",
                    readString("who", c) == "you",
                    (c["final"] as? JsonPrimitive)?.booleanOrNull ?: false,
                )
                item
            }
            "done" -> DraftRef
            "seen" -> {
                // The wire box is [top,left,bottom,right] on a 0..1000 grid;
                // drop incomplete annotations and scale to a normalized
                // top-left rect.
                val seq = (c["seq"] as? JsonPrimitive)?.intOrNull ?: 0
                // A missing or non-array items field leaves marks null, and the elvis after the
                // loop turns that into an empty list, so SeenUpdate always gets a list.
                val items = c["items"] as? JsonArray
                val marks = items?.mapNotNull { item ->
                    val o = item as? JsonObject ?: return@mapNotNull null
                    // Labels are trimmed first, so a label of only spaces counts as empty and its
                    // mark is dropped.
                    val label = readString("label", o)?.trim().orEmpty()
                    if (label.isEmpty()) return@mapNotNull null
                    val box = o["box"] as? JsonArray ?: return@mapNotNull null
                    if (box.size != 4) return@mapNotNull null
                    // Coordinates are parsed from the primitive's content, so numeric strings also
                    // count; non-numeric entries vanish here, and the size check below then
                    // rejects the whole box.
                    val v = box.mapNotNull { (it as? JsonPrimitive)?.content?.toDoubleOrNull() }
                    if (v.size != 4) return@mapNotNull null
                    // Example: box [100,200,600,700] gives top 0.1, left 0.2, bottom 0.6, right
                    // 0.7.
                    val top = (v[0] / 1000.0).toFloat()
                    val left = (v[1] / 1000.0).toFloat()
                    val bottom = (v[2] / 1000.0).toFloat()
                    val right = (v[3] / 1000.0).toFloat()
                    // Rejects boxes with zero or negative width or height and boxes outside the
                    // unit square; the upper bound allows a small margin above 1 so an edge at
                    // exactly 1000 still passes.
                    if (right <= left || bottom <= top || left < 0f || top < 0f || right > 1.001f || bottom > 1.001f) return@mapNotNull null
                    // NormRect takes left, top, width, height, so the example above becomes
                    // NormRect(0.2, 0.1, 0.5, 0.5).
                    TalkMark(label, NormRect(left, top, right - left, bottom - top))
                } ?: emptyList()
                SeenUpdate(seq, marks)
            }
            "show" -> when (readString("kind", c)) {
                "emergency" -> {
                    val item = EmergencyUpdate(NumberFieldReader.parseNumber(c))
                    item
                }
                "chart" -> {
                    // A malformed chart (missing content, unknown kind, no
                    // categories or no usable series) falls back to a plain
                    // named event rather than failing.
                    val content = c["content"] as? JsonObject
                    // Any return@let null inside this block leaves chart null, which sends control
                    // to the fallback at the end of the branch.
                    val chart = content?.let { cc ->
                        val chartType = when (readString("kind", cc)) {
                            "bar" -> ChartType.Bar
                            "line" -> ChartType.Line
                            "range" -> ChartType.Range
                            "score" -> ChartType.Score
                            else -> return@let null
                        }
                        val rawCategories = (cc["categories"] as? JsonArray).orEmpty()
                        // Categories without an id are dropped, and a missing label falls back to
                        // the id.
                        val categories = rawCategories.mapNotNull { item ->
                            val o = item as? JsonObject ?: return@mapNotNull null
                            val id = readString("id", o) ?: return@mapNotNull null
                            Category(id, readString("label", o) ?: id)
                        }
                        val series = ((cc["series"] as? JsonArray).orEmpty()).mapNotNull { item ->
                            val o = item as? JsonObject ?: return@mapNotNull null
                            val id = readString("id", o) ?: return@mapNotNull null
                            val rawValues = o["values"] as? JsonArray ?: return@mapNotNull null
                            // map rather than mapNotNull keeps one slot per entry, with null for
                            // unusable values, so positions stay aligned with categories.
                            val values = rawValues.map { v ->
                                when (v) {
                                    is JsonPrimitive -> if (v.booleanOrNull == null) {
                                        v.content.toDoubleOrNull()?.let { NumberValue(it) }
                                    } else null
                                    is JsonObject -> {
                                        val low = (v["low"] as? JsonPrimitive)?.content?.toDoubleOrNull()
                                        val high = (v["high"] as? JsonPrimitive)?.content?.toDoubleOrNull()
                                        // An object value becomes a RangeValue only when both low
                                        // and high parse as numbers.
                                        if (low != null && high != null) RangeValue(low, high) else null
                                    }
                                    else -> null
                                }
                            }
                            // The count is checked against categories that survived filtering, so
                            // three usable categories with two values drops that series.
                            if (values.size != categories.size) return@mapNotNull null
                            Series(id, readString("label", o) ?: id, ArrayList(values))
                        }
                        if (categories.isEmpty() || series.isEmpty()) return@let null
                        // chart_id is read from the outer event data, not from content; when it is
                        // missing or empty a fresh random UUID is used, so each parse of such a
                        // chart gets a different id.
                        TalkChart(
                            chartId = readString("chart_id", c)?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString(),
                            kind = chartType,
                            title = readString("title", cc).orEmpty(),
                            summary = readString("summary", cc)?.takeIf { it.isNotEmpty() },
                            unit = readString("unit", cc)?.takeIf { it.isNotEmpty() },
                            dataStatus = readString("data_status", cc)?.takeIf { it.isNotEmpty() },
                            categories = categories,
                            series = series,
                        )
                    }
                    // Both a missing or malformed chart and an unknown show kind end as OtherNamed
                    // carrying the event name.
                    chart?.let { ChartUpdate(it) } ?: TurnEvent(OtherNamed(event))
                }
                else -> TurnEvent(OtherNamed(event))
            }
            "talk" -> StateUpdate(readString("state", c).orEmpty())
            // A turn's own events (page read, matter, step, doing, written…) are read by the turn's parser.
            else -> TurnEvent(AppEvent.Companion.parseEvent(sse))
        }
    }

    // The string content of a primitive field, or null when absent, not a primitive, or JSON null.
    fun readString(key: String, obj: JsonObject): String? =
        (obj[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
}
