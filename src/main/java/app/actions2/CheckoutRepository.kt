package app.actions2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.model2.HttpMethod
import app.model2.MonoApiClient
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

class CheckoutRepository(
    context: Context,
    private val api: MonoApiClient,
    @Suppress("UNUSED_PARAMETER") serviceCoroutine: Any?,
    @Suppress("UNUSED_PARAMETER") sessionLoop: Any?,
    private val launcher: suspend () -> Unit,
) {
    /**
     * Holds the application context so the repository never keeps an Activity alive.
     */
    private val context = context.applicationContext
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope's other jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Fallback plans shown before the endpoint responds.
    private val plansState = MutableStateFlow(ProductCatalog.membershipPlans())
    val plans: StateFlow<List<PlanOffer>> = plansState.asStateFlow()
    private val thinkingState = MutableStateFlow(ProductCatalog.thinkingPacks())
    val thinkingPlans: StateFlow<List<PlayTopupOffer>> = thinkingState.asStateFlow()
    private val pendingPlan = MutableStateFlow<String?>(null)
    val pendingPlanId: StateFlow<String?> = pendingPlan.asStateFlow()

    private val checkoutState = MutableStateFlow<CheckoutState>(CheckoutState.Idle)
    val state: StateFlow<CheckoutState> = checkoutState.asStateFlow()

    // Membership state returned by the checkout endpoint.
    @Volatile private var isMember: Boolean = false

    /** Whether the last membership check found a member (the talk's failure footer offers membership otherwise). */
    val member: Boolean get() = isMember
    @Volatile private var source: String? = null
    private val links = ConcurrentHashMap<String, String>()
    private val changeUrls = ConcurrentHashMap<String, String>()

    suspend fun fetchMembership(): Boolean {
        // A failed request or a non-object response returns false before anything is cleared, so
        // the previous links, change URLs and displayed plans stay as they were.
        val obj = (runCatching {
            api.requestJson(HttpMethod.GET, "/api/mono/v1/account/web-checkout") as JsonObject
        }.getOrNull())
            ?: return false
        // Counts as a member only when "member" is a JSON boolean true; a missing, null or
        // non-boolean value leaves it false.
        isMember = (obj["member"] as? JsonPrimitive)?.booleanOrNull == true
        source = (obj["source"] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
        links.clear()
        (obj["links"] as? JsonObject)?.let { el ->
            el.forEach { (k, v) ->
                (v as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
                    ?.takeIf { it.startsWith("https://") }
                    ?.let { links[k] = it }
            }
        }
        // Prices come first; a "change" entry only fills a short name that has no price, so
        // "prices" wins when both list the same key.
        val liveProducts = linkedMapOf<String, String>().apply {
            (obj["prices"] as? JsonObject)?.let { el ->
                el.forEach { (k, v) ->
                    (v as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
                        ?.let { put(k, ProductCatalog.stripZeroCents(it)) }
                }
            }
            (obj["change"] as? JsonObject)?.let { el ->
                el.forEach { (k, v) ->
                    (v as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
                        ?.let { putIfAbsent(k, ProductCatalog.stripZeroCents(it)) }
                }
            }
        }
        // These entries are only checked for emptiness in openCheckout, to decide whether a fetch
        // is needed.
        changeUrls.clear()
        (obj["change"] as? JsonObject)?.let { el ->
            el.forEach { (k, v) ->
                (v as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
                    ?.let { changeUrls[k] = ProductCatalog.stripZeroCents(it) }
            }
        }
        // Refresh the displayed plans with whatever live
        // pricing the endpoint provided.
        plansState.value = ProductCatalog.membershipPlans().map { p ->
            val short = ProductCatalog.shortProductKey(p.productId)
            // Falls back to the catalog price when the product has no short name or the endpoint
            // sent no price for it.
            val price = short?.let(liveProducts::get) ?: p.formattedPrice
            PlanOffer(
                productId = p.productId,
                tier = p.tier,
                period = p.period,
                formattedPrice = price,
            )
        }
        thinkingState.value = ProductCatalog.thinkingPacks().map { p ->
            val short = ProductCatalog.shortProductKey(p.productId)
            val price = short?.let(liveProducts::get) ?: p.formattedPrice
            PlayTopupOffer(
                productId = p.productId,
                title = p.title,
                subtitle = p.subtitle,
                formattedPrice = price,
            )
        }
        return true
    }

    suspend fun checkMembership(): Pair<Boolean, String> {
        launcher.invoke()
        return true to "Membership checked."
    }

    suspend fun openCheckout(activity: Activity, planId: String) {
        // An unknown plan id returns without touching the checkout state.
        val short = ProductCatalog.shortProductKey(planId) ?: return
        checkoutState.value = CheckoutState.Loading
        // Fetches only when nothing is cached; if the fetch fails, both lookups below miss and the
        // notice is shown.
        if (links.isEmpty() && changeUrls.isEmpty()) {
            fetchMembership()
        }
        val upgrade = links[short]
        if (!upgrade.isNullOrBlank()) {
            openUrl(activity, upgrade)
            checkoutState.value = CheckoutState.Idle
            return
        }
        // Fall back to the Manage link for the requested target plan.
        if (isMember && source == "stripe_web") {
            val response = runCatching {
                api.requestJson(HttpMethod.GET, "/api/mono/v1/account/web-manage?return=app&to=$short") as JsonObject
            }.getOrNull()
            val portal = (response?.get("url") as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
            if (!portal.isNullOrBlank() && portal.startsWith("https://")) {
                openUrl(activity, portal)
                checkoutState.value = CheckoutState.Idle
                return
            }
        }
        checkoutState.value = CheckoutState.Notice(
            "Couldn't open checkout right now. Try again in a moment.",
        )
    }

    suspend fun openThinkingCheckout(activity: Activity, planId: String) {
        val short = ProductCatalog.shortProductKey(planId) ?: return
        pendingPlan.value = planId
        checkoutState.value = CheckoutState.Loading
        try {
            // Refetches only when this pack's link is missing, so cached links are reused.
            if (!links.containsKey(short)) {
                fetchMembership()
            }
            val link = links[short]
            if (link.isNullOrBlank()) {
                checkoutState.value = CheckoutState.Notice(
                    "Extra thinking checkout isn't available right now.",
                )
            } else {
                openUrl(activity, link)
                checkoutState.value = CheckoutState.Idle
            }
        } finally {
            // Cleared in finally so the pending marker does not stay set after an exception or
            // cancellation.
            pendingPlan.value = null
        }
    }

    /** Buys the membership [productId] through Google Play; the server verifies the purchase and the membership is read again. */
    suspend fun startGoogleCheckout(activity: Activity, productId: String) = playCheckout(activity, productId)

    /** Buys the thinking top-up [productId] through Google Play, as [startGoogleCheckout] does a membership. */
    suspend fun startThinkingCheckout(activity: Activity, productId: String) = playCheckout(activity, productId)

    /**
     * Changes a member's plan to [productId] (MonoCoroutine kind 4, the hub's plan-change card). A membership billed on
     * the web changes on its portal, as [openCheckout] opens it for that plan; one billed by Google Play changes by the
     * Play purchase of the new plan, which the server verifies and puts in place of the current one (state [CheckoutState.Done]).
     * The membership is read first when it hasn't been yet.
     */
    suspend fun changePlan(activity: Activity, productId: String) {
        if (source == null) fetchMembership()
        if (source == "stripe_web") openCheckout(activity, productId) else playCheckout(activity, productId, CheckoutState.Done)
    }

    /**
     * A Play purchase: its token goes to the server (POST …/account/play-purchase `{product_id, purchase_token}`),
     * which verifies it, and the state becomes [verifiedState]; a purchase that didn't go through, or that the server
     * refused, leaves a notice.
     */
    private suspend fun playCheckout(activity: Activity, productId: String, verifiedState: CheckoutState = CheckoutState.Idle) {
        pendingPlan.value = productId
        checkoutState.value = CheckoutState.Loading
        try {
            val token = withContext(Dispatchers.Main) { stubs.billing.PlayBilling.purchase(activity, productId) }
            if (token == null) {
                checkoutState.value = CheckoutState.Notice("The purchase didn't go through.")
                return
            }
            val verified = runCatching {
                api.request(HttpMethod.POST, "/api/mono/v1/account/play-purchase", body = JsonObject(mapOf(
                    "product_id" to JsonPrimitive(productId), "purchase_token" to JsonPrimitive(token))))
            }.isSuccess
            if (verified) {
                fetchMembership()
                checkoutState.value = verifiedState
            } else {
                checkoutState.value = CheckoutState.Notice("Couldn't confirm the purchase. Try again in a moment.")
            }
        } finally {
            pendingPlan.value = null
        }
    }

    /** Opens the web portal where a member manages the subscription; a notice when the server gives no portal. */
    suspend fun openManage(activity: Activity) {
        val response = runCatching {
            api.requestJson(HttpMethod.GET, "/api/mono/v1/account/web-manage?return=app") as JsonObject
        }.getOrNull()
        val url = (response?.get("url") as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
        if (url.isNullOrBlank() || !url.startsWith("https://")) {
            checkoutState.value = CheckoutState.Notice("Couldn't open billing portal right now.")
        } else {
            openUrl(activity, url)
        }
    }

    private suspend fun openUrl(context: Context, url: String) {
        withContext(Dispatchers.Main) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Lets this helper start the browser from a non-Activity context as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun reset() {
        checkoutState.value = CheckoutState.Idle
        pendingPlan.value = null
    }

    fun refresh(context: Context) {
        // The result is discarded; a failed fetch leaves the previous state in place.
        scope.launch { fetchMembership() }
    }

    /**
     * Opens where the membership is managed (ContextInitializer: the membership card's Manage membership, the
     * deletion's Cancel in Google Play): the web portal for a membership billed on the web, Google Play's
     * subscriptions otherwise. The membership is read first when it hasn't been yet.
     */
    fun open(context: Context) {
        scope.launch {
            if (source == null) fetchMembership()
            val activity = context as? Activity
            if (source == "stripe_web" && activity != null) openManage(activity) else openUrl(context, PLAY_SUBSCRIPTIONS)
        }
    }

    /** A plan sheet closes (FlagResetAction). */
    fun dismiss() = reset()

    companion object {
        /** Google Play's page of the account's subscriptions. */
        const val PLAY_SUBSCRIPTIONS = "https://play.google.com/store/account/subscriptions"

        val membershipPlanIds = listOf(
            "mono.membership.monthly",
            "mono.membership.yearly",
            "mono.membership.plus.monthly",
            "mono.membership.plus.yearly",
        )
        val thinkingPlanIds = listOf(
            "mono.thinking.small",
            "mono.thinking.medium",
            "mono.thinking.large",
        )
    }
}
