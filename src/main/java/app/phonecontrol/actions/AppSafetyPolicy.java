/*
 * Sorts an app into one of three SafetyTier levels from its package name and, failing that, its
 * visible label. The static block builds the fixed package sets and keyword lists, then stores
 * trimmed, lower-cased copies of both package sets so classify can match with an exact lookup.
 * classify runs its checks in a fixed order and returns at the first hit: never-touch rules before
 * payment rules, and package name before label. isNeverTouch only compares that result with
 * Tier1NeverTouch. All lookup data is built once, at class load.
 */
package app.phonecontrol.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public abstract class AppSafetyPolicy {
    /**
     * These substrings put a package in Tier1NeverTouch. Entries must stay lower-case, because
     * contains is called case-sensitively against the lower-cased package name.
     */
    public static final List securityLabelKeywords;
    public static final Set paymentPackages;
    /**
     * These substrings put a package in Tier2PerUseOnly. Like securityLabelKeywords they must stay
     * lower-case, and they are checked only after every tier-1 rule has missed.
     */
    public static final List paymentKeywords;
    /**
     * Trimmed, lower-cased copy of the local never-touch set. classify looks packages up here,
     * never in the raw list.
     */
    public static final Set normalizedNeverTouchPackages;
    public static final Set normalizedPaymentPackages;
    public static volatile java.util.List extraBlockedKeywords;
    public static volatile java.util.List extraPaymentKeywords;

    static {
        // The never-touch package list lives only in this local set and reaches classify through
        // normalizedNeverTouchPackages.
        Set set = SetsKt.setOf(new String[]{"com.agilebits.onepassword", "com.onepassword.android", "com.x8bit.bitwarden", "com.bitwarden.authenticator", "keepass2android.keepass2android", "keepass2android.keepass2android_nonet", "com.kunzisoft.keepass.free", "com.kunzisoft.keepass.libre", "com.kunzisoft.keepass.pro", "com.dashlane", "com.lastpass.lpandroid", "io.enpass.app", "com.nordpass.android.app.password.manager", "proton.android.pass", "com.callpod.android_apps.keeper", "com.roboform.android", "com.zoho.vault", "com.google.android.gms.credential.manager", "com.google.android.apps.authenticator2", "com.authy.authy", "com.azure.authenticator", "com.twofasapp", "com.beemdevelopment.aegis", "com.duosecurity.duomobile", "org.fedorahosted.freeotp", "org.liberty.android.freeotpplus", "org.shadowice.flocke.andotp", "me.jmh.authenticatorpro", "com.yubico.yubioath", "com.okta.android.auth", "com.android.settings", "com.android.systemui", "com.google.android.permissioncontroller", "com.android.permissioncontroller", "com.google.android.packageinstaller", "com.android.packageinstaller", "com.miui.securitycenter", "com.coloros.safecenter", "com.oplus.safecenter", "com.huawei.systemmanager", "com.samsung.android.biometrics.app.setting", "com.samsung.android.lool", "com.android.vending.billing"});
        securityLabelKeywords = CollectionsKt.listOf(new String[]{"1password", "bitwarden", "keepass", "dashlane", "lastpass", "nordpass", "authenticator", "twofas", "permissioncontroller", "biometric", "keyguard"});
        paymentPackages = SetsKt.setOf(new String[]{"cmb.pb", "com.cmbchina.ccd.pluto.cmbactivity", "com.icbc", "com.chinamworld.main", "com.android.bankabc", "com.chinamworld.bocmbci", "com.bankcomm.bankcomm", "com.pingan.paces.ccms", "com.spdbccc.app", "com.cib.cibmb", "com.ecitic.bank.mobile", "com.eg.android.alipaygphone", "com.unionpay", "cn.gov.pbc.dcep", "cn.futu.trader", "com.futunn.android", "com.moomoo.trade", "com.itiger.trade", "com.eastmoney.android.berlin", "com.hexin.plat.android", "com.lphtsccft", "com.xueqiu.android", "at.interactivebrokers.ibkr", "com.paypal.android.p2pmobile", "com.google.android.apps.walletnfcrel", "com.google.android.apps.nbu.paisa.user", "com.venmo", "com.squareup.cash", "com.chase.sig.android", "com.infonow.bofa", "com.wf.wellsfargomobile", "com.citi.citimobile", "com.usaa.mobile.android.usaa", "com.konylabs.capitalone", "com.americanexpress.android.acctsvcs.us", "com.hsbc.hsbcukmobilebanking", "com.htsu.hsbcpersonalbanking", "com.dbs.hk.dbsmbanking", "com.revolut.revolut", "com.transferwise.android", "com.robinhood.android", "com.schwab.mobile", "com.fidelity.android", "com.vanguard", "com.webull.trade", "com.coinbase.android", "com.binance.dev", "com.okinc.okex.gp", "io.metamask", "com.wallet.crypto.trustapp", "com.stripe.android.dashboard"});
        paymentKeywords = CollectionsKt.listOf(new String[]{"bank", "wallet", "alipay", "paypal", "unionpay", "broker", "securities", "trader", "trading", "crypto", "metamask", "coinbase", "binance", "futu", "moomoo", "ibkr", "revolut", "venmo", "cashapp"});
        // Package names are compared trimmed and lower-cased.
        Iterable neverTouchPackages = (Iterable) set;
        // The list is sized to the set's size, or 10 if no size is available. Entries that become
        // equal after trimming and lower-casing collapse into one in toSet.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(neverTouchPackages, 10));
        for (String packageName : (Iterable<String>) neverTouchPackages) {
            String lowerCase = StringsKt.trim(packageName).toString().toLowerCase(Locale.ROOT);
            list.add(lowerCase);
        }
        normalizedNeverTouchPackages = CollectionsKt.toSet(list);
        Iterable payment = (Iterable) paymentPackages;
        ArrayList list2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(payment, 10));
        for (String packageName : (Iterable<String>) payment) {
            String lowerCase2 = StringsKt.trim(packageName).toString().toLowerCase(Locale.ROOT);
            list2.add(lowerCase2);
        }
        normalizedPaymentPackages = CollectionsKt.toSet(list2);
        // Both extra lists start as empty lists, so a read never sees null.
        extraPaymentKeywords = extraBlockedKeywords = CollectionsKt.emptyList();
    }

    /**
     * Order of checks: exact never-touch package, never-touch keyword in package, exact payment
     * package, payment keyword in package, then label terms, otherwise Tier3Standard. Example: "
     * Com.Example.MyBank " becomes "com.example.mybank", misses both sets and every security
     * keyword, contains "bank", and returns Tier2PerUseOnly.
     */
    public static SafetyTier classify(String packageName, String appLabel) {
        String lower = packageName != null ? StringsKt.trim(packageName).toString().toLowerCase(Locale.ROOT) : null;
        if (lower == null) {
            lower = "";
        }
        // A null or blank package name returns Tier3Standard at once. The label is not examined,
        // even if it holds a tier-1 or tier-2 term.
        if (lower.length() == 0) {
            return SafetyTier.Tier3Standard;
        }
        if (normalizedNeverTouchPackages.contains(lower)) {
            return SafetyTier.Tier1NeverTouch;
        }
        Iterator it = securityLabelKeywords.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // This is a substring match. A package containing any security keyword is tier 1 even
            // if it also sits in the payment set, because this loop runs first.
            if (StringsKt.contains(lower, key, false)) {
                return SafetyTier.Tier1NeverTouch;
            }
        }
        if (normalizedPaymentPackages.contains(lower)) {
            return SafetyTier.Tier2PerUseOnly;
        }
        Iterator it2 = paymentKeywords.iterator();
        while (it2.hasNext()) {
            String paidKey = (String) it2.next();
            if (StringsKt.contains(lower, paidKey, false)) {
                return SafetyTier.Tier2PerUseOnly;
            }
        }
        // Fall back to the visible app label for apps not matched by package name.
        String labelLower = appLabel != null ? StringsKt.trim(appLabel).toString().toLowerCase(Locale.ROOT) : null;
        // A null or blank label skips both label checks and falls through to Tier3Standard.
        String lowerLabel = labelLower != null ? labelLower : "";
        if (lowerLabel.length() > 0) {
            // The three tier-1 label terms are "authenticator" and two Chinese terms. They are
            // tested before the tier-2 terms, so a label matching both groups is tier 1.
            if (StringsKt.contains(lowerLabel, "authenticator", false) || StringsKt.contains(lowerLabel, "验证器", false) || StringsKt.contains(lowerLabel, "密码管理", false)) {
                return SafetyTier.Tier1NeverTouch;
            }
            // There are seven tier-2 label terms: five Chinese, plus "bank" and "wallet".
            if (StringsKt.contains(lowerLabel, "银行", false) || StringsKt.contains(lowerLabel, "证券", false) || StringsKt.contains(lowerLabel, "掌上生活", false) || StringsKt.contains(lowerLabel, "支付宝", false) || StringsKt.contains(lowerLabel, "云闪付", false) || StringsKt.contains(lowerLabel, "bank", false) || StringsKt.contains(lowerLabel, "wallet", false)) {
                return SafetyTier.Tier2PerUseOnly;
            }
        }
        return SafetyTier.Tier3Standard;
    }

    /**
     * True only for Tier1NeverTouch. A Tier2PerUseOnly app returns false.
     */
    public static boolean isNeverTouch(String packageName, String appLabel) {
        return classify(packageName, appLabel) == SafetyTier.Tier1NeverTouch;
    }
}
