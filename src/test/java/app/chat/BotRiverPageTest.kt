package app.chat

import ai.pellaro.mono.MonoApp
import androidx.test.core.app.ApplicationProvider
import app.model2.HttpMethod
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.add
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.nodes
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import testing.end
import testing.startAt
import testing.canTap
import testing.tap
import testing.texts
import testing.typeInto
import stubs.backend.ChatRoutes
import stubs.backend.PushRoutes
import testing.waitFor

/** A bot's river page (mono://page/bot/<id>): it brings the bot's history from the server once signed in; Back leaves it. */
@RunWith(RobolectricTestRunner::class)
class BotRiverPageTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun theBotPageShowsItsRiverFromTheServer() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/scout/turns",
                body = JsonObject(mapOf("text" to JsonPrimitive("find me a flat"))))
        }
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("scout's history", activity) { "find me a flat" in activity.texts() }
            activity.tap("Back")
            waitFor("the page to leave", activity) { "find me a flat" !in activity.texts() }
            assertFalse("scout" in activity.texts())
        } finally {
            controller.end()
        }
    }

    @Test
    fun theWakeLineSendsToThePagesBot() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("the wake line", activity) { "Write to scout" in activity.texts() }
            // A blank draft can't be sent.
            assertFalse(activity.canTap("Send"))
            activity.typeInto("a flat near the park")
            activity.tap("Send")
            waitFor("the reply in scout's river", activity) { "You said: a flat near the park" in activity.texts() }
            assertEquals(listOf("scout" to "a flat near the park"), synchronized(backend.lock) { backend.part<ChatRoutes>().turns.map { it.bot to it.said } })
        } finally {
            controller.end()
        }
    }

    @Test
    fun anOpenChoiceOnTheBotsPageIsAnsweredThere() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        backend.part<ChatRoutes>().openChoice("ann@example.com", "Which evening?", listOf("Friday", "Saturday"), bot = "scout")
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("scout's choice", activity) { "Which evening?" in activity.texts() }
            activity.tap("Saturday")
            waitFor("the pick at the server", activity) { synchronized(backend.lock) { backend.part<ChatRoutes>().choices.single().picked } == listOf(1) }
        } finally {
            controller.end()
        }
    }

    @Test
    fun anOpenChoiceIsAnsweredInYourOwnWords() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        backend.part<ChatRoutes>().openChoice("ann@example.com", "Which evening?", listOf("Friday", "Saturday"), bot = "scout")
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("scout's choice", activity) { "Or in your own words" in activity.texts() }
            // The composer's field comes first, the choice's second; its Send is the page's last.
            activity.typeInto("Sunday", 1)
            activity.nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Send" } &&
                n.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
            waitFor("the answer at the server", activity) { synchronized(backend.lock) { backend.part<ChatRoutes>().choices.single().otherText } == "Sunday" }
            waitFor("the pick", activity) { "\u203a Sunday" in activity.texts() }
        } finally {
            controller.end()
        }
    }

    @Test
    fun aLocalAskTheBotWaitsOnIsAnsweredOnItsCard() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val ask = backend.part<PushRoutes>().ask("ann@example.com", "ask1", buildJsonObject {
            put("ask_id", "ask1"); put("kind", "app"); put("app", "Maps"); put("bot", "scout"); put("subject", "Open Maps for the route")
        })
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("the ask's card", activity) { "Open Maps for the route" in activity.texts() }
            activity.tap("Only this time")
            waitFor("the answer at the server", activity) { synchronized(backend.lock) { ask.decision } == "once" }
            waitFor("the card to go", activity) { "Open Maps for the route" !in activity.texts() }
        } finally {
            controller.end()
        }
    }

    @Test
    fun theShopCardsOfTheBotsTurnsShowInItsRiver() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        backend.part<ChatRoutes>().queueCards(buildJsonObject {
            put("shop_cards", kotlinx.serialization.json.buildJsonArray {
                add(buildJsonObject { put("card_kind", "price_baseline"); put("card_id", "c1"); put("item", "Flour"); put("price_minor", 250); put("unit", "kg") })
            })
        })
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/scout/turns",
                body = JsonObject(mapOf("text" to JsonPrimitive("what does flour cost"))))
        }
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("the turn's shop card", activity) { activity.texts().any { it.startsWith("Flour:") } }
        } finally {
            controller.end()
        }
    }

    @Test
    fun anInboundMessageTheBotTriagedShowsOnItsPageAndOpensItsOriginal() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        backend.part<PushRoutes>().inboundCard("ann@example.com", "in1", "Can we move Friday to 6?", via = "sms", title = "Dana")
        val controller = startAt("bot/mono")
        val activity = controller.get()
        try {
            waitFor("the inbound card", activity) { "Can we move Friday to 6?" in activity.texts() }
            activity.tap("Open")
            waitFor("its original", activity) { "Text · via sms" in activity.texts() }
        } finally {
            controller.end()
        }
    }

    @Test
    fun replyOnABotsLineQuotesItInTheNextTurn() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/scout/turns",
                body = JsonObject(mapOf("text" to JsonPrimitive("find me a flat"))))
        }
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("scout's line", activity) { "Reply" in activity.texts() }
            activity.tap("Reply")
            waitFor("the quote over the river", activity) { "Replying to scout: You said: find me a flat" in activity.texts() }
            activity.typeInto("with a garden")
            activity.tap("Send")
            waitFor("the quoted turn at the server", activity) {
                synchronized(backend.lock) { backend.part<ChatRoutes>().turns.lastOrNull()?.takeIf { it.said == "with a garden" }?.quote } != null
            }
            waitFor("the quote gone", activity) { activity.texts().none { it.startsWith("Replying to") } }
            // Don't reply (ClickHandler kind 1) drops a quote that Reply set.
            activity.tap("Reply")
            waitFor("a quote again", activity) { activity.texts().any { it.startsWith("Replying to") } }
            activity.tap("Don't reply")
            waitFor("the quote dropped", activity) { activity.texts().none { it.startsWith("Replying to") } }
        } finally {
            controller.end()
        }
    }

    @Test
    fun aFileThatDidNotUploadIsTriedAgain() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        backend.failNext("POST", "/api/mono/v1/files", stubs.backend.Fail(503, "UNAVAILABLE"))
        val notes = java.io.File(app.cacheDir, "notes.txt").apply { writeText("the flat's notes") }
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("the composer", activity) { "Attach" in activity.texts() }
            activity.tap("Attach")
            val pick = org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult.intent
            org.robolectric.Shadows.shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(notes)))
            waitFor("the failed file", activity) { "notes.txt · didn't upload" in activity.texts() }
            // A tap on it (ActionDispatcher2 case 11) uploads it again; it then waits in the draft like any other.
            activity.tap("notes.txt · didn't upload")
            waitFor("the file in the draft", activity) { "notes.txt" in activity.texts() }
            assertEquals(listOf("notes.txt"), synchronized(backend.lock) { backend.part<stubs.backend.FileRoutes>().files.values.map { it.name } })
        } finally {
            controller.end()
        }
    }
}
