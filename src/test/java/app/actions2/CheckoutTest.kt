package app.actions2

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.chat.SyncManager
import app.model2.DeviceKeyStore
import app.model2.KeyVault
import app.model2.MonoApiClient
import app.model2.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.garrobex.ServerUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.MonoBackend
import testing.TestKeyStore

/** Membership and web checkout through the services object's navigator, against the stand-in (billing unpaid). */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend()
    private lateinit var services: SyncManager

    @Before
    fun setUp() {
        TestKeyStore.install()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        val vault = KeyVault(context)
        val api = MonoApiClient(SessionStore(vault, null), DeviceKeyStore(vault), { null }, ServerUrl(context), OkHttpClient(), {})
        api.auth.save(backend.signIn("fay@example.com"), SignedIn("Fay", "", "email"))
        services = SyncManager(context, api)
    }

    @After
    fun tearDown() = backend.stop()

    /** Runs [block] off the main thread, letting the main looper run what it hands there (the browser start). */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> withMainLooper(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { job.await() }
    }

    @Test
    fun plansTakeTheServersPricesAndCheckoutOpensItsLink() = runBlocking {
        val checkout = services.navigator
        assertTrue(checkout.fetchMembership())
        assertEquals("$9", checkout.plans.value.first { it.productId == "mono.membership.monthly" }.formattedPrice)
        assertFalse(backend.accountByEmail("fay@example.com")!!.paid)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        withMainLooper { checkout.openThinkingCheckout(activity, "mono.thinking.small") }
        assertEquals(CheckoutState.Idle, checkout.state.value)
        val opened = shadowOf(activity).nextStartedActivity.data.toString()
        assertTrue(opened, opened.startsWith("https://checkout.stub.invalid/checkout/thinking.small"))
    }

    @Test
    fun anUnknownPlanOpensNothingAndAFailedFetchShowsANotice() = runBlocking {
        val checkout = services.navigator
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        checkout.openCheckout(activity, "mono.unknown")
        assertEquals(CheckoutState.Idle, checkout.state.value)
        backend.failNext("GET", "/api/mono/v1/account/web-checkout", stubs.backend.Fail(503, "UNAVAILABLE"))
        withMainLooper { checkout.openCheckout(activity, "mono.membership.yearly") }
        assertTrue(checkout.state.value is CheckoutState.Notice)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
