package app.actions

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.chat.Matter
import app.chat.Page
import app.model2.HttpMethod
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend
import stubs.backend.WorksRoutes
import testing.TestKeyStore
import testing.end
import testing.tap
import testing.nodes
import testing.texts
import testing.typeInto
import testing.waitFor

/** The river's cards on Home (ComposableLambda's river cards): a call's summary, a group, partners' exchange, the web. */
@RunWith(RobolectricTestRunner::class)
class RiverCardsTest {
    private val backend = MonoBackend()
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() {
        controller?.end()
        backend.stop()
    }

    @Test
    fun aTurnsCardsShowInTheRiverAndAnExchangeOpensItsMatter() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        backend.part<ChatRoutes>().queueCards(buildJsonObject {
            putJsonObject("talk") {
                put("minutes", 3); put("caller_name", "Dr. Lee"); putJsonArray("lines") { add("Moved the visit to Friday.") }
                putJsonObject("message") { put("who", "Dr. Lee"); put("about", "the visit"); put("callback", "+15550100") }
            }
            putJsonObject("group") { put("group_id", "g1"); put("state", "created"); put("name", "Book club"); putJsonArray("members") { add("ann"); add("bo") } }
            putJsonArray("partners") { addJsonObject { put("from", "mono"); put("from_name", "Mono"); put("to", "shop"); put("to_name", "Corner shop"); put("about", "the order"); put("result", "Ready at 5"); put("matter_id", "m1") } }
            putJsonArray("webs") { addJsonObject { put("original_id", "w1"); put("goal", "Find the opening hours"); put("outcome", "Open until 8") } }
        })
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive("any news?"))))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the cards", activity) { activity.texts().containsAll(listOf("Dr. Lee", "Book club", "Mono → Corner shop", "Find the opening hours")) }
        val texts = activity.texts()
        check("Moved the visit to Friday." in texts && "Dr. Lee: the visit" in texts && "ann, bo" in texts && "Ready at 5" in texts && "Open until 8" in texts) { texts }
        // The call's Call back (ContextActionLambda) opens the dialler on the number the caller left.
        activity.tap("Call back")
        assertEquals("tel:%2B15550100", org.robolectric.Shadows.shadowOf(activity).nextStartedActivity?.dataString)
        // The exchange's Open (the group's comes first, the web's after it).
        val opens = activity.nodes().filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Open" } }
        opens[1].config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the matter's page", activity) { activity.actionChannel.stack.lastOrNull()?.destination == Page(Matter("m1")) }
    }

    /** D13: a group a turn made opens from its card; the group's river sends to the group and shows the reply. */
    @Test
    fun aGroupCardOpensTheGroupsRiverWhichSendsToTheGroup() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val group = (runBlocking { app.bookServices.groups.createGroup(arrayListOf("mono", "ada")) } as app.chat.DoneState).group
        backend.part<stubs.backend.GroupRoutes>().groups.single().name = "Trip planning"
        backend.part<ChatRoutes>().queueCards(buildJsonObject {
            putJsonObject("group") { put("group_id", group.id); put("state", "created"); put("name", "Trip planning"); putJsonArray("members") { add("mono"); add("ada") } }
        })
        runBlocking { app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive("plan the trip")))) }
        backend.part<ChatRoutes>().queueReply("Ada and I are on it.")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the group's card", activity) { "Trip planning" in activity.texts() }
        activity.tap("Open")
        // The group's own river, under the group's name, without the card of Mono's river.
        waitFor("the group's river", activity) { app.bookServices.selectedBotId.value == group.id && "Group created" !in activity.texts() && "Trip planning" in activity.texts() }
        activity.typeInto("Friday or Saturday?")
        activity.tap("Send")
        waitFor("the reply", activity) { "Ada and I are on it." in activity.texts().map { it.trim() } }
        assertEquals(group.id to "Friday or Saturday?", synchronized(backend.lock) { backend.part<ChatRoutes>().turns.last().let { it.bot to it.said } })
    }

    @Test
    fun aWorksOfferInTheRiverIsStartedAtTheDesk() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        backend.part<ChatRoutes>().queueCards(buildJsonObject {
            putJsonArray("works_offers") {
                addJsonObject {
                    put("offer_id", "o1"); put("text", "Make a menu card from your recipes?")
                    putJsonArray("actions") { addJsonObject { put("id", "start"); put("label", "Start") }; addJsonObject { put("id", "decline"); put("label", "Not now") } }
                }
            }
        })
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            backend.part<WorksRoutes>().offer("ann@example.com", "o1", "menu card")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive("ideas?"))))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the offer", activity) { "Make a menu card from your recipes?" in activity.texts() }
        activity.tap("Start")
        waitFor("the offer started", activity) { "Started" in activity.texts() && "Not now" !in activity.texts() }
    }

    /** A bot's offer to connect a service shows in the river (ConnectionRow); Not now sets it aside and tells the bot. */
    @Test
    fun aConnectOfferInTheRiverIsSetAsideByNotNow() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        backend.part<ChatRoutes>().queueCards(buildJsonObject {
            putJsonObject("connect") { put("service", "calendar"); put("name", "Calendar"); put("why", "To see your week") }
        })
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive("my week?"))))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the offer", activity) { activity.texts().containsAll(listOf("Calendar", "To see your week", "Connect")) }
        activity.tap("Not now")
        waitFor("the offer set aside", activity) { "Connect" !in activity.texts() }
        waitFor("the bot told", activity) { synchronized(backend.lock) { backend.part<ChatRoutes>().turns.last().said } == "Not connecting Calendar for now" }
    }

    /** An inbound message in the river (MessageCard): its card, and Dismiss acts on it at the server (a refusal said). */
    @Test
    fun anInboundMessageInTheRiverIsDismissed() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        val token = backend.signIn("ann@example.com")
        val card = backend.part<stubs.backend.PushRoutes>().inboundCard("ann@example.com", "c1", "Can we move to 3pm?", party = "p1", via = "sms", title = "Dana")
        backend.part<ChatRoutes>().queueCards(buildJsonObject {
            putJsonObject("inbound") { put("original_id", "c1"); put("title", "Dana"); put("via", "sms"); put("body", "Can we move to 3pm?"); put("party_id", "p1") }
        })
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", token) }, "email")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive("anything?"))))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the message", activity) { activity.texts().containsAll(listOf("Dana", "Can we move to 3pm?", "Their thread")) }
        // A refused dismiss (SheetButtonAction, startLoading) says so under the card; the next one goes.
        backend.failNext("POST", "/api/mono/v1/comms/cards/c1", stubs.backend.Fail(503, "UNAVAILABLE"))
        activity.tap("Dismiss")
        waitFor("the refusal said", activity) { "That didn't go through. Try once more." in activity.texts() }
        activity.tap("Dismiss")
        waitFor("the card dismissed", activity) { synchronized(backend.lock) { card.outcome } == "dismissed" }
    }

    /** E13: a turn's morning brief shows under its reply, with the promise kept. */
    @Test
    fun aTurnsMorningBriefShowsWithItsKeptLine() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        backend.part<ChatRoutes>().queueBrief(buildJsonObject {
            putJsonArray("sentences") { addJsonObject { put("text", "Rain after four.") }; addJsonObject { put("kind", "plan"); put("text", "Dentist at ten.") } }
            putJsonObject("kept") { put("text", "Called the landlord"); put("promised_at_ms", 1); put("kept_at_ms", 2) }
        })
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the composer", activity) { "Send" in activity.texts() }
        activity.typeInto("good morning")
        activity.tap("Send")
        waitFor("the brief", activity) { activity.texts().containsAll(listOf("Rain after four.", "Dentist at ten.", "Kept: Called the landlord")) }
    }

    /** J04: a key a bot offers in the river is taken into the vault by Add key, and the vault page lists it. */
    @Test
    fun anOfferedKeyIsAddedToTheVault() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        backend.part<ChatRoutes>().queueCards(buildJsonObject {
            putJsonObject("vault") { put("service", "github.com"); put("label", "Work account"); put("why", "To open the pull request for you.") }
        })
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the composer", activity) { "Send" in activity.texts() }
        activity.typeInto("open the PR")
        activity.tap("Send")
        waitFor("the offer", activity) { activity.texts().containsAll(listOf("github.com", "To open the pull request for you.", "Add key")) }
        activity.tap("Add key")
        activity.tap("Vault")
        waitFor("the key in the vault", activity) { "github.com · Work account · to fill in" in activity.texts() }
    }
}
