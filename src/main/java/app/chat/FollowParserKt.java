/*
 * Turns a follow's JSON object into a ScheduledFollow and orders lists of them. parseFollow
 * requires follow_id and fills defaults for missing fields. It builds the nested FollowWhen,
 * RunningState, Instructions and LastRun parts only when their JSON objects are present. sortDays
 * then sorts parsed follows by four keys.
 */
package app.chat;

import app.call.ui.AppUtilsKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class FollowParserKt {
    /**
     * Returns null when no follow_id string can be read. Every other absent field gets a default
     * or stays null, so a follow is dropped only for a missing id.
     */
    public static ScheduledFollow parseFollow(JsonObject jsonObject) {
        jsonObject.getClass();
        String id = AppUtilsKt.getStringOrNull("follow_id", jsonObject);
        // Stays null unless a "last" object carries an "ok" primitive.
        Boolean ok = null;
        if (id == null) {
            return null;
        }
        Object value = jsonObject.get("when");
        // A missing or non-object "when" is replaced by a JsonObject built from MapsKt.emptyMap(), so the
        // "when" lookups below still run.
        JsonObject whenObject = value instanceof JsonObject ? (JsonObject) value : null;
        if (whenObject == null) {
            whenObject = new JsonObject(MapsKt.emptyMap());
        }
        // Defaults are: bot "mono", title "", state "on" and when.kind "". about, next_at, count
        // and created_at stay null when absent.
        String bot = AppUtilsKt.getStringOrNull("bot", jsonObject);
        if (bot == null) {
            bot = "mono";
        }
        String title = AppUtilsKt.getStringOrNull("title", jsonObject);
        if (title == null) {
            title = "";
        }
        String about = AppUtilsKt.getStringOrNull("about", jsonObject);
        FollowWhen.Companion.getClass();
        Object daysValue = whenObject.get("days");
        JsonArray daysArray = daysValue instanceof JsonArray ? (JsonArray) daysValue : null;
        List days = null;
        if (daysArray != null) {
            ArrayList dayList = new ArrayList();
            // An entry is kept only if it is a primitive other than JSON null, and its text
            // content is what gets stored. Objects, arrays and null are skipped, so ["mon", null,
            // {}, 2] yields ["mon", "2"].
            for (JsonElement element : (List<JsonElement>) daysArray) {
                JsonPrimitive primitive = element instanceof JsonPrimitive ? (JsonPrimitive) element : null;
                String day = null;
                if (primitive != null) {
                    if (!(primitive instanceof JsonNull)) {
                        day = primitive.getContent();
                    }
                }
                if (day != null) {
                    dayList.add(day);
                }
            }
            days = dayList;
        }
        if (days == null) {
            // An absent or non-array "days" becomes CollectionsKt.emptyList(). A present but empty array stays an
            // empty list.
            days = CollectionsKt.emptyList();
        }
        String kind = AppUtilsKt.getStringOrNull("kind", whenObject);
        // Apart from kind, each FollowWhen field is passed exactly as its lookup returned it, null
        // included.
        FollowWhen followWhen = new FollowWhen(kind == null ? "" : kind, AppUtilsKt.getStringOrNull("at", whenObject), days, AppUtilsKt.getIntOrNull("seconds", whenObject), AppUtilsKt.getStringOrNull("date", whenObject), AppUtilsKt.getStringOrNull("compare", whenObject), AppUtilsKt.getStringOrNull("shown", whenObject), AppUtilsKt.getStringOrNull("event", whenObject), AppUtilsKt.getStringOrNull("place", whenObject), AppUtilsKt.getStringOrNull("until", whenObject), AppUtilsKt.getStringOrNull("text", whenObject));
        String state = AppUtilsKt.getStringOrNull("state", jsonObject);
        if (state == null) {
            state = "on";
        }
        Long nextAt = AppUtilsKt.getLongOrNull("next_at", jsonObject);
        Object runningValue = jsonObject.get("running");
        JsonObject runningObject = runningValue instanceof JsonObject ? (JsonObject) runningValue : null;
        RunningState running = null;
        // A running object without run_id is ignored, and running stays null.
        if (runningObject != null) {
            RunningState.Companion.getClass();
            String runId = AppUtilsKt.getStringOrNull("run_id", runningObject);
            if (runId != null) {
                String doing = AppUtilsKt.getStringOrNull("doing", runningObject);
                String waitingOnMac = AppUtilsKt.getStringOrNull("waiting_on_mac", runningObject);
                running = new RunningState(runId, doing, waitingOnMac);
            }
        }
        Object instructionsValue = jsonObject.get("instructions");
        JsonObject instructionsObject = instructionsValue instanceof JsonObject ? (JsonObject) instructionsValue : null;
        Instructions instructions = null;
        // parseInstructions returns null when text is absent, so instructions can be null even
        // when the object exists.
        if (instructionsObject != null) {
            Instructions.Companion.getClass();
            instructions = InstructionsParserKt.parseInstructions(instructionsObject);
        }
        Object lastValue = jsonObject.get("last");
        JsonObject lastObject = lastValue instanceof JsonObject ? (JsonObject) lastValue : null;
        LastRun lastRun = null;
        if (lastObject != null) {
            LastRun.Companion.getClass();
            String runId = AppUtilsKt.getStringOrNull("run_id", lastObject);
            Long at = AppUtilsKt.getLongOrNull("at", lastObject);
            Object okValue = lastObject.get("ok");
            JsonPrimitive okPrimitive = okValue instanceof JsonPrimitive ? (JsonPrimitive) okValue : null;
            if (okPrimitive != null) {
                // getBooleanOrNull gives null for content that is not a boolean, such as a number,
                // and that case falls back to true below.
                ok = kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(okPrimitive);
            }
            // A missing or unreadable "ok" counts as success
            boolean succeeded = ok != null ? ok.booleanValue() : true;
            String summary = AppUtilsKt.getStringOrNull("summary", lastObject);
            String reason = AppUtilsKt.getStringOrNull("reason", lastObject);
            // LastRun takes at before runId, which is a different order from the reads above.
            lastRun = new LastRun(at, runId, summary, reason, succeeded);
        }
        Integer count = AppUtilsKt.getIntOrNull("count", jsonObject);
        Long createdAt = AppUtilsKt.getLongOrNull("created_at", jsonObject);
        return new ScheduledFollow(id, bot, title, about, followWhen, state, nextAt, running, instructions, lastRun, count, createdAt);
    }

    /**
     * Returns a new sorted list and leaves the input unchanged. The sort is stable, so follows
     * that tie on all four keys keep their input order.
     */
    public static List sortDays(List list) {
        list.getClass();
        // Four selectors, in this order: follows that are on first, then the next one due, the one made first, the title.
        Function1<ScheduledFollow, Comparable<?>> on = f -> !f.isOn();
        // A missing next or created time becomes Long.MAX_VALUE and sorts after any real time. Two
        // on-follows due at 100 and with no next_at come out in the order 100 first.
        Function1<ScheduledFollow, Comparable<?>> next = f -> f.getNextAtMs() != null ? f.getNextAtMs() : Long.MAX_VALUE;
        Function1<ScheduledFollow, Comparable<?>> made = f -> f.getCreatedAtMs() != null ? f.getCreatedAtMs() : Long.MAX_VALUE;
        Function1<ScheduledFollow, Comparable<?>> title = ScheduledFollow::getTitle;
        Function1[] selectors = {on, next, made, title};
        return CollectionsKt.sortedWith((Iterable<ScheduledFollow>) list, kotlin.comparisons.ComparisonsKt.compareBy(selectors));
    }
}
