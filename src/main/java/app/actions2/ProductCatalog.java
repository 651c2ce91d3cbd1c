/*
 * Static table of store products: short keys for known ids, the fixed membership and top-up offer
 * lists, and a price-text cleanup.
 */
package app.actions2;


import java.util.List;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ProductCatalog {

	// Short key for a store product id; null for unknown ids.
	public static String shortProductKey(String productId) {
		// A null id throws NullPointerException from the string switch, and any other unknown id
		// returns null; e.g. "mono.thinking.small" gives "thinking.small".
		switch (productId) {
			case "mono.membership.monthly":
				return "member.monthly";
			case "mono.membership.yearly":
				return "member.yearly";
			case "mono.membership.plus.monthly":
				return "plus.monthly";
			case "mono.membership.plus.yearly":
				return "plus.yearly";
			case "mono.thinking.small":
				return "thinking.small";
			case "mono.thinking.medium":
				return "thinking.medium";
			case "mono.thinking.large":
				return "thinking.large";
			default:
				return null;
		}
	}

	// Drops a ".00" that is followed by a slash, whitespace or the end of the text.
	public static String stripZeroCents(String value) {
		// Trimming first lets a trailing ".00" followed by spaces match the end anchor: " 9.00 "
		// becomes "9", "9.00/mo" becomes "9/mo", and "9.005" stays as is.
		value = StringsKt.trim(value).toString();
		return Pattern.compile("(\\.00)(?=/|$|\\s)").matcher(value).replaceAll("");
	}

	public static List<PlanOffer> membershipPlans() {
		// Four plans, one per tier and period pair, each id matching a key in shortProductKey.
		return CollectionsKt.listOf(new PlanOffer[]{
				new PlanOffer("mono.membership.monthly", "member", "monthly", null),
				new PlanOffer("mono.membership.yearly", "member", "yearly", null),
				new PlanOffer("mono.membership.plus.monthly", "plus", "monthly", null),
				new PlanOffer("mono.membership.plus.yearly", "plus", "yearly", null)
		});
	}

	public static List<PlayTopupOffer> thinkingPacks() {
		// Three packs in small, medium, large order; their ids match the thinking keys above.
		return CollectionsKt.listOf(new PlayTopupOffer[]{
				new PlayTopupOffer("mono.thinking.small", "A little more", "Good for a few extra conversations", null),
				new PlayTopupOffer("mono.thinking.medium", "A month's worth", "Enough for busy weeks ahead", null),
				new PlayTopupOffer("mono.thinking.large", "Plenty of room", "Stays until you use it \u2014 never expires", null)
		});
	}
}
