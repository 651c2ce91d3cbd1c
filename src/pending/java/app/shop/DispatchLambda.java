package app.shop;

import android.content.Context;
import android.view.View;

import actions.ChatAction;
import actions.RemoveDraftAction;
import app.card.CardSession;
import app.chat.SyncManager;
import geometry.Offset;
import gestures.DragConfig;
import gestures.DragDelta;
import gestures.DragHandler;
import gestures.DragState;
import gestures.FlingState;
import gestures.Orientation;
import app.path.PathBuilder;
import graphics.ShapePainter;
import app.imageloader.DisposableAction;
import imageloader.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import layout.FillModifier;
import layout.PlaceModifier;
import layout.SizeModifier;
import layout.ViewAttacher;
import app.model.Quote;
import node.DrawScope;
import placement.DrawOps;
import placement.DrawTarget;
import runtime.ZoomState;
import app.model2.TakeoverCoroutine;
import app.model2.TakeoverSession;
import app.ui.TimedSource;
import unit.PackedIntSize;
import values.ValueMap;
import app.vault.VaultSlot;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.ui.graphics.Brush;

/**
 * One Function1 shared by many small callbacks. caseIndex picks the body, and capturedA and
 * capturedB hold that body's two captured values, each cast to the type its case expects. Any
 * index not listed below, including negatives, runs the default body.
 */
public final class DispatchLambda implements Function1 {
    public final int caseIndex;
    public final Object capturedA;
    public final Object capturedB;

    public DispatchLambda(final int caseIndex, final Object capturedA, final Object capturedB) {
        this.caseIndex = caseIndex;
        this.capturedA = capturedA;
        this.capturedB = capturedB;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.caseIndex) {
            // Attaches the view now and returns a DisposableAction that carries the same attacher
            // and view.
            default: {
                final ViewAttacher viewAttacher = (ViewAttacher)this.capturedA;
                final View view = (View)this.capturedB;
                viewAttacher.attach(view);
                return new DisposableAction(17, viewAttacher, view);
            }
            case 20: {
                final FillModifier fillModifier = (FillModifier)this.capturedA;
                final DrawTarget drawTarget3 = (DrawTarget)this.capturedB;
                final DrawOps drawOps3 = (DrawOps)o;
                final boolean fillBounds2 = fillModifier.fillBounds;
                final float widthFraction2 = fillModifier.widthFraction;
                if (fillBounds2) {
                    // Cases 20 and 18 have the same body and differ only in the modifier type they
                    // read. fillBounds chooses strokeSized over fillSized, and both receive the
                    // width and height fractions converted to pixels.
                    DrawOps.strokeSized(drawOps3, drawTarget3, drawOps3.toPx(widthFraction2), drawOps3.toPx(fillModifier.heightFraction));
                }
                else {
                    DrawOps.fillSized(drawOps3, drawTarget3, drawOps3.toPx(widthFraction2), drawOps3.toPx(fillModifier.heightFraction));
                }
                return Unit.INSTANCE;
            }
            case 19: {
                final PlaceModifier placeModifier = (PlaceModifier)this.capturedA;
                final DrawTarget drawTarget = (DrawTarget)this.capturedB;
                final DrawOps drawOps = (DrawOps)o;
                final long packed = ((PackedIntSize)placeModifier.offsetFn.invoke(drawOps)).packed;
                // The packed size holds x in the high 32 bits and y in the low 32. For example,
                // 0x0000000A_00000014 gives x=10 and y=20. Masking and then casting to int keeps a
                // negative y, because bit 31 becomes the sign bit again.
                final int x = (int)(packed >> 32);
                final int y = (int)(4294967295L & packed);
                if (placeModifier.useOffset) {
                    DrawOps.drawAt(drawOps, drawTarget, x, y);
                }
                else {
                    DrawOps.drawAtDefault(drawOps, drawTarget, x, y, null, 12);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                final SizeModifier sizeModifier = (SizeModifier)this.capturedA;
                final DrawTarget drawTarget2 = (DrawTarget)this.capturedB;
                final DrawOps drawOps2 = (DrawOps)o;
                final boolean fillBounds = sizeModifier.fillBounds;
                final float widthFraction = sizeModifier.widthFraction;
                if (fillBounds) {
                    DrawOps.strokeSized(drawOps2, drawTarget2, drawOps2.toPx(widthFraction), drawOps2.toPx(sizeModifier.heightFraction));
                }
                else {
                    DrawOps.fillSized(drawOps2, drawTarget2, drawOps2.toPx(widthFraction), drawOps2.toPx(sizeModifier.heightFraction));
                }
                return Unit.INSTANCE;
            }
            case 17: {
                final ValueMap valueMap = (ValueMap)this.capturedA;
                final VaultSlot vaultSlot = (VaultSlot)this.capturedB;
                final String value = (String)o;
                valueMap.put(vaultSlot.key, value);
                return Unit.INSTANCE;
            }
            case 16: {
                final FlingState flingState = (FlingState)this.capturedA;
                final Function1 function1 = (Function1)this.capturedB;
                final float pending = flingState.pending;
                // Pending is cleared before the callback runs. Anything the callback adds to
                // pending is kept for the next run, and the value passed here is delivered once.
                flingState.pending = 0.0f;
                function1.invoke(pending);
                return Unit.INSTANCE;
            }
            case 15: {
                final DragHandler dragHandler = (DragHandler)this.capturedA;
                final DragConfig dragConfig = (DragConfig)this.capturedB;
                final DragDelta dragDelta = (DragDelta)o;
                float reversed;
                // A reversed delta flips the sign of the offset. Orientation decides which
                // Offset.copy variant places the amount.
                if (dragDelta.reversed) {
                    reversed = -1.0f;
                }
                else {
                    reversed = 1.0f;
                }
                final long amount = dragDelta.amount;
                dragHandler.dispatch(1, Offset.times(dragConfig.orientation == Orientation.Horizontal ? Offset.copy(amount, 0.0f, 1) : Offset.copy(amount, 0.0f, 2), reversed));
                return Unit.INSTANCE;
            }
            case 14: {
                final ImageRequest imageRequest = (ImageRequest)this.capturedA;
                final DragState dragState = (DragState)this.capturedB;
                imageRequest.loader.cancel(dragState);
                return Unit.INSTANCE;
            }
            case 13: {
                final ZoomState zoomState = (ZoomState)this.capturedA;
                final MutableState mutableState = (MutableState)this.capturedB;
                // The 1.01 threshold leaves room for float drift, so a scale of 1.005 still counts
                // as unzoomed and jumps to 2. Zooming out also resets the stored offset to zero.
                if (zoomState.getScale() > 1.01f) {
                    zoomState.setScale(1.0f);
                    mutableState.setValue(new Offset(0L));
                }
                else {
                    zoomState.setScale(2.0f);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                final CoroutineScope coroutineScope = (CoroutineScope)this.capturedA;
                final TakeoverSession takeoverSession = (TakeoverSession)this.capturedB;
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TakeoverCoroutine(takeoverSession, null, 1));
                return Unit.INSTANCE;
            }
            case 11: {
                final String requestKey = (String)this.capturedA;
                final MutableState mutableState2 = (MutableState)this.capturedB;
                return new DisposableAction(15, requestKey, mutableState2);
            }
            case 10: {
                final Function2 function2 = (Function2)this.capturedA;
                final SyncManager syncManager = (SyncManager)this.capturedB;
                String s = (String)o;
                String riverId = null;
                // Only a case-sensitive "river:" prefix followed by at least one character gives
                // an id. "river:abc" gives "abc", while "river:", "River:x", other text and null
                // all give null. The callback runs in every case, with resolveName(null) when
                // there is no id.
                if (s != null) {
                    if (!StringsKt.startsWith(s, "river:", false)) {
                        s = null;
                    }
                    if (s != null) {
                        final String stripped = StringsKt.removePrefix(s, "river:");
                        if (stripped.length() > 0) {
                            riverId = stripped;
                        }
                    }
                }
                function2.invoke(syncManager.resolveName(riverId), riverId);
                return Unit.INSTANCE;
            }
            case 9: {
                final ZoneId zoneId = (ZoneId)this.capturedA;
                LocalDate localDate = (LocalDate)this.capturedB;
                final TimedSource timedSource = (TimedSource)o;
                // A timestamp of zero or less counts as missing, and the captured fallback date is
                // returned. Otherwise the day is taken in the captured zone, so an instant near
                // midnight can land on different dates in different zones.
                if (timedSource.getTimestamp() > 0L) {
                    localDate = Instant.ofEpochMilli(timedSource.getTimestamp()).atZone(zoneId).toLocalDate();
                }
                return localDate;
            }
            case 8: {
                final Context context = (Context)this.capturedA;
                final MutableState mutableState3 = (MutableState)this.capturedB;
                final Context applicationContext = context.getApplicationContext();
                // Marks the notification prompt as asked under "asked_notifications" in
                // "mono.phone.perms", then hides it. apply() writes in the background, so a read
                // right after may not see the change yet.
                applicationContext.getSharedPreferences("mono.phone.perms", 0).edit().putBoolean("asked_".concat("notifications"), true).apply();
                mutableState3.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 7: {
                final Function2 function3 = (Function2)this.capturedA;
                final ArrayList list = (ArrayList)this.capturedB;
                final Integer index = (Integer)o;
                function3.invoke(list, index);
                return Unit.INSTANCE;
            }
            case 6: {
                final Quote quote = (Quote)o;
                ((Function2)this.capturedA).invoke((String)this.capturedB, quote);
                return Unit.INSTANCE;
            }
            case 5: {
                final CardSession cardSession = (CardSession)this.capturedA;
                return new DisposableAction(14, cardSession, this.capturedB);
            }
            case 4: {
                final Density density2 = (Density)this.capturedA;
                final ChatAction chatAction = (ChatAction)this.capturedB;
                density2.remove(chatAction);
                return Unit.INSTANCE;
            }
            case 3: {
                final ShapePainter shapePainter = (ShapePainter)this.capturedA;
                final Brush brush = (Brush)this.capturedB;
                final DrawScope drawScope = (DrawScope)o;
                // begin() runs on the scope before the path is drawn. Case 2 keeps the same order.
                drawScope.begin();
                androidx.compose.ui.graphics.drawscope.DrawScope.drawPath(drawScope, shapePainter.path, brush, 0.0f, null, 60);
                return Unit.INSTANCE;
            }
            case 2: {
                final PathBuilder pathBuilder = (PathBuilder)this.capturedA;
                final Brush brush2 = (Brush)this.capturedB;
                final DrawScope drawScope2 = (DrawScope)o;
                drawScope2.begin();
                androidx.compose.ui.graphics.drawscope.DrawScope.drawPath(drawScope2, pathBuilder, brush2, 0.0f, null, 60);
                return Unit.INSTANCE;
            }
            case 1: {
                final Density density3 = (Density)this.capturedA;
                final RemoveDraftAction removeDraftAction = (RemoveDraftAction)this.capturedB;
                density3.remove(removeDraftAction);
                return Unit.INSTANCE;
            }
            case 0: {
                final Function2 function4 = (Function2)this.capturedA;
                final MutableState mutableState4 = (MutableState)this.capturedB;
                final String input = (String)o;
                // Input that is empty or whitespace only is ignored, and the field keeps its text.
                // Otherwise the field is cleared before the trimmed text is sent under "host".
                final String trim = StringsKt.trim(input).toString();
                if (trim.length() > 0) {
                    mutableState4.setValue("");
                    function4.invoke("host", trim);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
