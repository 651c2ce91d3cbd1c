/*
 * Posts an answer to a choice and parses the reply into a ChoiceAnswered. A closed-choice error
 * becomes ChoiceClosedException, which carries the choice's current state if fetchOpenChoices can
 * still find it.
 */
package app.chat

import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class ChoiceApi(private val client: MonoApiClient) {
    companion object {}

    suspend fun pickChoice(choiceId: String, answer: ChoiceAnswer): ChoiceAnswered {
        val body = buildJsonObject {
            // Picked indices [0, 2] give {"picked":[0,2]}, while OtherText gives {"other": text}.
            when (answer) {
                is ChoiceAnswer.Picked -> putJsonArray("picked") { for (i in answer.indices) add(i) }
                is ChoiceAnswer.OtherText -> put("other", answer.text)
            }
        }
        return try {
            val value = client.requestJson(
                method = HttpMethod.POST,
                path = "/api/mono/v1/choices/$choiceId",
                body = body,
            ) as JsonObject
            // A missing or unparseable "choice" throws ApiError.UNAVAILABLE into the catch below,
            // and a blank "run_id" becomes null.
            ChoiceAnswered(
                choice = PollParser.parsePoll(value["choice"]) ?: throw ApiError.UNAVAILABLE,
                runId = (value["run_id"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() },
            )
        } catch (error: ApiError) {
            // Either a CHOICE_CLOSED code or a 409 status alone is enough for conversion, and
            // every other ApiError propagates unchanged.
            if (error.code != "CHOICE_CLOSED" && error.status != 409) throw error
            // Look up the choice's current state; a failed lookup still reports it as closed.
            val current = runCatching { fetchOpenChoices().firstOrNull { it.choiceId == choiceId } }.getOrNull()
            // current is null when the lookup fails or the choice is no longer open.
            throw ChoiceClosedException(current)
        }
    }

    suspend fun fetchOpenChoices(): List<Choice> {
        val value = client.requestJson(
            method = HttpMethod.GET,
            path = "/api/mono/v1/choices",
            queryParams = mapOf("state" to "open"),
        ) as JsonObject
        // The cast does not check the list's elements.
        @Suppress("UNCHECKED_CAST")
        return PollParser.parsePolls(value["choices"]) as List<Choice>
    }
}
