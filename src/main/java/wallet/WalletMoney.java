/*
 * An amount kept as text plus a currency code. Its formatter turns the pair into a localized
 * currency string when both parse and falls back to "amount currency" otherwise. Equality and
 * hashing use the raw strings, so "1.0" and "1.00" in the same currency are different values.
 */
package wallet;

import app.actions2.CommonUtils;
import app.dispatch.ComposeHelpers;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import kotlin.Result;

public final class WalletMoney {

    public static final WalletMoneyFactory Companion = new WalletMoneyFactory();

    public final String amount;
    public final String currency;

    public WalletMoney(String amount, String currency) {
        super();
        this.amount = amount;
        this.currency = currency;
    }

    public final String format() {
        String value = this.amount;
        BigDecimal b = null;
        try {
            // Only text that toBigDecimalOrNull accepts is converted; anything else leaves b null
            // and takes the plain-text path.
            if (kotlin.text.StringsKt.toBigDecimalOrNull(value) != null) {
                b = new BigDecimal(value);
            }
        } catch (NumberFormatException ex) {
            // unparsable amounts fall back to the plain text below
        }

        String currency = this.currency;
        if (b == null) {
            return ComposeHelpers.concatStrings(value, " ", currency);
        }

        Object format;
        try {
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
            currencyFormat.setCurrency(Currency.getInstance(currency));
            int decimals = 2;
            // Whole amounts print without decimals and others with two: "12.00" strips to "12"
            // with scale 0 and prints with no fraction, while "12.5" has scale 1 and prints as
            // 12.50 in the default locale's currency style.
            if (b.stripTrailingZeros().scale() <= 0) {
                decimals = 0;
            }
            currencyFormat.setMinimumFractionDigits(decimals);
            currencyFormat.setMaximumFractionDigits(2);
            format = currencyFormat.format(b);
        } catch (Throwable e) {
            format = kotlin.ResultKt.createFailure(e);
        }

        Throwable failure = format instanceof Result.Failure ? ((Result.Failure) format).exception : null;
        if (failure != null) {
            format = ComposeHelpers.concatStrings(value, " ", currency);
        }

        return (String) format;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WalletMoney) {
                WalletMoney money = (WalletMoney) other;
                if (this.amount.equals(money.amount) && this.currency.equals(money.currency)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.amount.hashCode() * 31;
        return this.currency.hashCode() + result;
    }

    @Override
    public final String toString() {
        return CommonUtils.concatQuint("WalletMoney(amount=", this.amount, ", currency=", this.currency, ")");
    }

}
