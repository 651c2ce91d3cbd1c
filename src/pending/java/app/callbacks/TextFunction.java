/*
 * A one-argument function that bundles many small, unrelated lambdas and picks one by kind. The
 * cases format bytes as hex, switch read flags on, register JSON element serializers, build JSON
 * member text, take text from page items, capitalize words, URL-decode strings, and copy RiverLine
 * records with an updated offer, prompt or sync status. Every case runs inside a catch that
 * rethrows the original throwable unwrapped, so checked exceptions escape without being declared.
 */
package app.callbacks;

import app.chat.ContentStyle;
import app.chat.LinkItem;
import app.chat.PageItem;
import app.chat.RiverLine;
import app.chat.SyncStatus;
import app.chat.TextItem;

import app.dispatch.ComposeHelpers;
import app.dispatch.DefaultValueProvider;

import app.imageloader.GroupChat;

import app.model2.ConnectOffer;
import app.model2.PhoneAsk;
import app.model2.VaultOffer;

import app.phonecontrol.action.ActionMap;

import app.serial.SerializersModuleBuilder;


import errors.ErrorUtils;



import json.ReadFlag;
import json.ValueSerializer;

import jsonutil.JsonStringUtil;

import kotlinx.serialization.json.JsonElement;

import textutil.Charsets;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.Color;

public final class TextFunction implements Function1 {
    public final int kind;

    public TextFunction(int kind, LifecycleDispatcher dispatcher) {
        // This constructor always produces kind 2, whatever its arguments.
        this.kind = 2;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            switch (this.kind) {
                case 0:
                    ((Integer) p1).getClass();
                    return null;
                case 1:
                    List list = (List) p1;
                    // Expects a list of at least two numbers, and the first two become the
                    // ApprovalTier's constructor arguments. A shorter list throws
                    // IndexOutOfBoundsException.
                    return new ApprovalTier(((Number) list.get(0)).intValue(), ((Number) list.get(1)).intValue());
                case 2:
                    GroupChat groupChat = (GroupChat) p1;
                    // Kind 2 takes a GroupChat and only returns Unit; an argument of another type
                    // throws ClassCastException.
                    return Unit.INSTANCE;
                case 3: {
                    Byte upperByte = (Byte) p1;
                    // Formats one byte as two upper-case hex digits. For example, 10 gives "0A",
                    // and -1 gives "FF", because %X on a Byte uses its unsigned value.
                    return String.format("%02X", upperByte);
                }
                case 4: {
                    ReadFlag readFlag = (ReadFlag) p1;
                    // Kinds 4, 6, 7, 14, 15, 17, 18 and 23 all do the same thing: switch the flag
                    // on and return Unit.
                    readFlag.enabled = true;
                    return Unit.INSTANCE;
                }
                case 5: {
                    Byte lowerByte = (Byte) p1;
                    // The lower-case twin of kind 3; for example, 10 gives "0a".
                    return String.format("%02x", lowerByte);
                }
                case 6: {
                    ReadFlag readFlag = (ReadFlag) p1;
                    readFlag.enabled = true;
                    return Unit.INSTANCE;
                }
                case 7: {
                    ReadFlag readFlag = (ReadFlag) p1;
                    readFlag.enabled = true;
                    return Unit.INSTANCE;
                }
                case 8:
                    Map map = (Map) p1;
                    return new ActionMap(map);
                case 9:
                    // The identity case, which returns its argument unchanged.
                    return p1;
                case 10:
                    SerializersModuleBuilder serializersModuleBuilder = (SerializersModuleBuilder) p1;
                    serializersModuleBuilder.getClass();
                    // Registers five JSON element serializers by name. Each wraps a
                    // DefaultValueProvider of its own kind, numbered 8 through 12 in the order
                    // JsonPrimitive, JsonNull, JsonLiteral, JsonObject and JsonArray.
                    DefaultValueProvider defaultValueProvider = new DefaultValueProvider(8);
                    SerializersModuleBuilder.register(serializersModuleBuilder, "JsonPrimitive", new ValueSerializer(defaultValueProvider));
                    DefaultValueProvider defaultValueProvider2 = new DefaultValueProvider(9);
                    SerializersModuleBuilder.register(serializersModuleBuilder, "JsonNull", new ValueSerializer(defaultValueProvider2));
                    DefaultValueProvider defaultValueProvider3 = new DefaultValueProvider(10);
                    SerializersModuleBuilder.register(serializersModuleBuilder, "JsonLiteral", new ValueSerializer(defaultValueProvider3));
                    DefaultValueProvider defaultValueProvider4 = new DefaultValueProvider(11);
                    SerializersModuleBuilder.register(serializersModuleBuilder, "JsonObject", new ValueSerializer(defaultValueProvider4));
                    DefaultValueProvider defaultValueProvider5 = new DefaultValueProvider(12);
                    SerializersModuleBuilder.register(serializersModuleBuilder, "JsonArray", new ValueSerializer(defaultValueProvider5));
                    return Unit.INSTANCE;
                case 11:
                    Map.Entry entry = (Map.Entry) p1;
                    entry.getClass();
                    // Builds one JSON object member: the key is written through printQuoted, then
                    // a colon, then the element's string form.
                    String key = (String) entry.getKey();
                    JsonElement element = (JsonElement) entry.getValue();
                    StringBuilder sb = new StringBuilder();
                    JsonStringUtil.printQuoted(sb, key);
                    sb.append(':');
                    sb.append(element);
                    return sb.toString();
                case 12:
                    // Text items give their value and link items their label. Any other item
                    // reaches ErrorUtils.fail, and if that call returns, null comes back.
                    String text = null;
                    PageItem pageItem = (PageItem) p1;
                    pageItem.getClass();
                    if (pageItem instanceof TextItem) {
                        text = ((TextItem) pageItem).value;
                    } else if (pageItem instanceof LinkItem) {
                        text = ((LinkItem) pageItem).label;
                    } else {
                        ErrorUtils.fail();
                    }
                    return text;
                case 13:
                    String word = (String) p1;
                    word.getClass();
                    // Upper-cases only the first character and keeps the rest, so "hello" becomes
                    // "Hello". An empty string is returned as it is.
                    return word.length() > 0 ? ComposeHelpers.prependChar(Character.toUpperCase(word.charAt(0)), word.substring(1)) : word;
                case 14: {
                    ReadFlag readFlag = (ReadFlag) p1;
                    readFlag.enabled = true;
                    return Unit.INSTANCE;
                }
                case 15: {
                    ReadFlag readFlag = (ReadFlag) p1;
                    readFlag.enabled = true;
                    return Unit.INSTANCE;
                }
                case 16:
                    Color color2 = (Color) p1;
                    // Kind 16 takes a Color and returns Unit without reading it.
                    return Unit.INSTANCE;
                case 17: {
                    ReadFlag readFlag = (ReadFlag) p1;
                    readFlag.enabled = true;
                    return Unit.INSTANCE;
                }
                case 18: {
                    ReadFlag readFlag = (ReadFlag) p1;
                    readFlag.enabled = true;
                    return Unit.INSTANCE;
                }
                case 19:
                    String encoded = (String) p1;
                    // Decodes percent escapes and plus signs using the default charset's name, so
                    // "a%20b+c" becomes "a b c". The checked exception that URLDecoder declares
                    // passes through the rethrow below.
                    return URLDecoder.decode(encoded, Charsets.DEFAULT.name());
                case 20:
                    RiverLine riverLine = (RiverLine) p1;
                    riverLine.getClass();
                    // The copy carries a rebuilt vault offer with every field kept and the final
                    // flag set to true; a missing offer is passed as null. The other fields follow
                    // the trailing mask arguments.
                    VaultOffer vaultOffer = riverLine.vaultOffer;
                    return RiverLine.copy$default(riverLine, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null, null,
                            vaultOffer != null ? new VaultOffer(vaultOffer.credId, vaultOffer.site, vaultOffer.label, vaultOffer.why, vaultOffer.kind, vaultOffer.matterId, vaultOffer.atMs, vaultOffer.slots, true) : null,
                            null, null, null, null, null, -1, 4087);
                case 21:
                    RiverLine riverLine2 = (RiverLine) p1;
                    riverLine2.getClass();
                    // The same pattern as kind 20, applied to the phone ask: it is rebuilt with
                    // its final flag set to true, or passed as null if absent.
                    PhoneAsk phoneAsk = riverLine2.phoneAsk;
                    return RiverLine.copy$default(riverLine2, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            phoneAsk != null ? new PhoneAsk(phoneAsk.sense, phoneAsk.name, phoneAsk.why, phoneAsk.matterId, true) : null,
                            null, null, null, null, null, null, -1, 4091);
                case 22:
                    RiverLine riverLine3 = (RiverLine) p1;
                    riverLine3.getClass();
                    // The same pattern again for the connect offer: it is rebuilt with its final
                    // flag set to true, or passed as null if absent.
                    ConnectOffer connectOffer = riverLine3.connectOffer;
                    return RiverLine.copy$default(riverLine3, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null,
                            connectOffer != null ? new ConnectOffer(connectOffer.service, connectOffer.name, connectOffer.why, connectOffer.line, connectOffer.matterId, true) : null,
                            null, null, null, null, null, null, null, -1, 4093);
                case 23: {
                    ReadFlag readFlag = (ReadFlag) p1;
                    readFlag.enabled = true;
                    return Unit.INSTANCE;
                }
                case 24:
                    // Kinds 24, 25, 27 and 28 each copy the line with a new sync status
                    // (Unreachable, Offline, Interrupted and Failed). Kind 26 passes null in that
                    // slot with the same masks.
                    return RiverLine.copy$default((RiverLine) p1, null, null, null, null, null, null, null, null, null, null, null, null,
                            SyncStatus.Unreachable, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, -8388609, 4095);
                case 25:
                    return RiverLine.copy$default((RiverLine) p1, null, null, null, null, null, null, null, null, null, null, null, null,
                            SyncStatus.Offline, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, -8388609, 4095);
                case 26:
                    return RiverLine.copy$default((RiverLine) p1, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, -8388609, 4095);
                case 27:
                    return RiverLine.copy$default((RiverLine) p1, null, null, null, null, null, null, null, null, null, null, null, null,
                            SyncStatus.Interrupted, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, -8388609, 4095);
                case 28:
                    return RiverLine.copy$default((RiverLine) p1, null, null, null, null, null, null, null, null, null, null, null, null,
                            SyncStatus.Failed, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, -8388609, 4095);
                default:
                    ContentStyle contentStyle = (ContentStyle) p1;
                    contentStyle.getClass();
                    // Any other kind maps a ContentStyle to 1 when it is off and to 0 when it is
                    // on.
                    return Integer.valueOf(!contentStyle.isOn() ? 1 : 0);
            }
        } catch (Throwable thrown) {
            // The caught throwable is rethrown as it is, so callers see the original exception
            // type rather than a wrapper.
            throw rethrow(thrown);
        }
    }

    public TextFunction(int kind) {
        this.kind = kind;
    }

    // Rethrows checked exceptions (such as the one URLDecoder declares) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
