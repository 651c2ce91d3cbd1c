package wallet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class WalletMoneyFactory {


    /**
     * Returns null when obj is null or when amount is absent, not a JSON primitive, or JSON null.
     * A string, number or boolean amount is kept as its raw content, so 12.5 and "12.5" give the
     * same amount.
     */
    public static WalletMoney fromJson(JsonObject obj) {
        JsonPrimitive amtEl;
        WalletMoney money;
        found:
        {
            if (obj != null) {
                Object amountElement = obj.get("amount");
                if (amountElement instanceof JsonPrimitive) {
                    amtEl = (JsonPrimitive) amountElement;
                } else {
                    amtEl = null;
                }

                if (amtEl != null) {
                    kotlinx.serialization.json.Json json = kotlinx.serialization.json.Json.Default;
                    String amount;
                    if (amtEl instanceof JsonNull) {
                        amount = null;
                    } else {
                        amount = amtEl.getContent();
                    }
                    if (amount != null) {
                        JsonPrimitive ccyEl;
                        String currency;
                        resolved:
                        {
                            Object currencyElement = obj.get("currency");
                            if (currencyElement instanceof JsonPrimitive) {
                                ccyEl = (JsonPrimitive) currencyElement;
                            } else {
                                ccyEl = null;
                            }

                            // Currency falls back to USD when the field is absent, not a
                            // primitive, or JSON null; for example {"amount": "5"} yields
                            // WalletMoney("5", "USD").
                            if (ccyEl != null) {
                                String content;
                                if (ccyEl instanceof JsonNull) {
                                    content = null;
                                } else {
                                    content = ccyEl.getContent();
                                }

                                if (content != null) {
                                    currency = content;
                                } else {
                                    currency = "USD";
                                }
                                break resolved;
                            }

                            currency = "USD";
                        }

                        Locale locale = Locale.US;
                        String upperCurrency = currency.toUpperCase(locale);

                        money = new WalletMoney(amount, upperCurrency);
                        break found;
                    }
                }
            }

            money = null;
        }

        return money;
    }

    public static WalletMoney ofMinorUnits(int cents, String currency) {
        // Dividing by 100 at scale 2 is exact for any int, and stripping trailing zeros before
        // printing plainly turns 1250 into "12.5", 1000 into "10" rather than "1E+1", and -5 into
        // "-0.05".
        String amount = (new BigDecimal(cents)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        Locale locale = Locale.US;
        return new WalletMoney(amount, currency.toUpperCase(locale));
    }

}
