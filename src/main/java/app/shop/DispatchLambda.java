package app.shop;

import android.content.Context;
import android.view.View;

import actions.ChatAction;
import actions.RemoveDraftAction;
import app.card.CardSession;
import app.chat.SyncManager;
import app.interop.Geometry;
import app.interop.ComposeGraphics;
import gestures.DragConfig;
import gestures.DragDelta;
import gestures.DragHandler;
import gestures.DragState;
import gestures.FlingState;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.graphics.Path;
import graphics.ShapePainter;
import app.imageloader.DisposableAction;
import imageloader.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import layout.ViewAttacher;
import app.model.Quote;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.runtime.MutableFloatState;
import app.ui.TimedSource;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import app.vault.VaultSlot;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import androidx.compose.runtime.MutableState;
import java.util.Collection;
import androidx.compose.ui.graphics.Brush;
import app.model2.TakeoverCoroutine;
import app.model2.TakeoverSession;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Single-argument callback whose behavior depends on caseIndex. The two captured objects, and the
 * argument, are cast to different types in each case. Cases update Compose state, forward values
 * to captured functions, remove items from collections, launch a coroutine, draw a path over
 * content, or return a DisposableAction built from the captures. Most cases return Unit; case 9
 * returns a LocalDate, and cases 5, 11 and the default return a DisposableAction.
 */
public final class DispatchLambda implements Function1 {
    /**
     * Cases 0 through 17 are handled explicitly. Any other index takes the default branch, and a
     * capture of the wrong type throws ClassCastException at the cast.
     */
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
            default: {
                final ViewAttacher viewAttacher = (ViewAttacher)this.capturedA;
                final View view = (View)this.capturedB;
                // The view is attached right away, and the returned DisposableAction with code 17
                // holds both the attacher and the view.
                viewAttacher.attach(view);
                return new DisposableAction(17, viewAttacher, view);
            }
            case 17: {
                final SnapshotStateMap valueMap = (SnapshotStateMap)this.capturedA;
                final VaultSlot vaultSlot = (VaultSlot)this.capturedB;
                final String value = (String)o;
                // The incoming string is stored under the slot's key and replaces any earlier
                // value for that key.
                valueMap.put(vaultSlot.getKey(), value);
                return Unit.INSTANCE;
            }
            case 16: {
                final FlingState flingState = (FlingState)this.capturedA;
                final Function1 function1 = (Function1)this.capturedB;
                final float pending = flingState.pending;
                // Pending is read and reset before the callback runs, so the next call starts from
                // zero even if the callback adds more.
                flingState.pending = 0.0f;
                function1.invoke(pending);
                return Unit.INSTANCE;
            }
            case 15: {
                final DragHandler dragHandler = (DragHandler)this.capturedA;
                final DragConfig dragConfig = (DragConfig)this.capturedB;
                final DragDelta dragDelta = (DragDelta)o;
                float reversed;
                // A reversed drag flips the sign of the delta, for example turning 10 into -10.
                if (dragDelta.reversed) {
                    reversed = -1.0f;
                }
                else {
                    reversed = 1.0f;
                }
                final long amount = dragDelta.amount;
                // The offset is built one way for a horizontal orientation and another way
                // otherwise. It is scaled by the sign and dispatched with a first argument of 1.
                dragHandler.dispatch(1, Geometry.times(dragConfig.orientation == Orientation.Horizontal ? Geometry.copy(amount, 0.0f, 1) : Geometry.copy(amount, 0.0f, 2), reversed));
                return Unit.INSTANCE;
            }
            case 14: {
                final ImageRequest imageRequest = (ImageRequest)this.capturedA;
                final DragState dragState = (DragState)this.capturedB;
                imageRequest.loader.cancel(dragState);
                return Unit.INSTANCE;
            }
            case 13: {
                final MutableFloatState zoomState = (MutableFloatState)this.capturedA;
                final MutableState mutableState = (MutableState)this.capturedB;
                // The 1.01 threshold allows for float drift. A zoomed-in view resets to 1 and
                // clears the pan offset, while a view at about 1 zooms to 2 and keeps its offset.
                if (zoomState.getFloatValue() > 1.01f) {
                    zoomState.setFloatValue(1.0f);
                    mutableState.setValue(Geometry.offset(0L));
                }
                else {
                    zoomState.setFloatValue(2.0f);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                final CoroutineScope coroutineScope = (CoroutineScope)this.capturedA;
                final TakeoverSession takeoverSession = (TakeoverSession)this.capturedB;
                // The coroutine starts immediately in the captured scope, with no extra context
                // elements.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TakeoverCoroutine(takeoverSession, null, 1));
                return Unit.INSTANCE;
            }
            case 11: {
                final String requestKey = (String)this.capturedA;
                final MutableState mutableState2 = (MutableState)this.capturedB;
                // Nothing happens now; the key and state are only packed into a DisposableAction
                // with code 15.
                return new DisposableAction(15, requestKey, mutableState2);
            }
            case 10: {
                final Function2 function2 = (Function2)this.capturedA;
                final SyncManager syncManager = (SyncManager)this.capturedB;
                String s = (String)o;
                String riverId = null;
                if (s != null) {
                    // Only ids prefixed "river:" are accepted. "river:abc" yields "abc", while
                    // "river:" alone, other strings and null yield null. resolveName is still
                    // called in every case, and its result is passed along with the id.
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
                // A timestamp of zero or less keeps the captured fallback date. Otherwise the
                // epoch milliseconds are converted to a date in the captured zone.
                if (timedSource.getTimestamp() > 0L) {
                    localDate = Instant.ofEpochMilli(timedSource.getTimestamp()).atZone(zoneId).toLocalDate();
                }
                return localDate;
            }
            case 8: {
                final Context context = (Context)this.capturedA;
                final MutableState mutableState3 = (MutableState)this.capturedB;
                final Context applicationContext = context.getApplicationContext();
                // The preference "asked_notifications" is set to true and written asynchronously
                // by apply(). The visibility state is then cleared.
                applicationContext.getSharedPreferences("mono.phone.perms", 0).edit().putBoolean("asked_".concat("notifications"), true).apply();
                mutableState3.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 7: {
                final Function2 function3 = (Function2)this.capturedA;
                final ArrayList list = (ArrayList)this.capturedB;
                final Integer index = (Integer)o;
                // Both the captured list and the chosen index go to the callback, which gets the
                // whole list rather than one item.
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
                // The session and second capture are wrapped into a DisposableAction with code 14.
                return new DisposableAction(14, cardSession, this.capturedB);
            }
            case 4: {
                final Collection density2 = (Collection)this.capturedA;
                final ChatAction chatAction = (ChatAction)this.capturedB;
                // Collection.remove drops a single matching element, so duplicates beyond the
                // first remain.
                density2.remove(chatAction);
                return Unit.INSTANCE;
            }
            case 3: {
                final ShapePainter shapePainter = (ShapePainter)this.capturedA;
                final Brush brush = (Brush)this.capturedB;
                final ContentDrawScope drawScope = (ContentDrawScope)o;
                // Drawing the content first puts the path on top of it. Case 2 does the same with
                // a path captured directly instead of one read from a painter.
                drawScope.drawContent();
                ComposeGraphics.drawPath(drawScope, shapePainter.path, brush, 0.0f, null, 60);
                return Unit.INSTANCE;
            }
            case 2: {
                final Path pathBuilder = (Path)this.capturedA;
                final Brush brush2 = (Brush)this.capturedB;
                final ContentDrawScope drawScope2 = (ContentDrawScope)o;
                drawScope2.drawContent();
                ComposeGraphics.drawPath(drawScope2, pathBuilder, brush2, 0.0f, null, 60);
                return Unit.INSTANCE;
            }
            case 1: {
                final Collection density3 = (Collection)this.capturedA;
                final RemoveDraftAction removeDraftAction = (RemoveDraftAction)this.capturedB;
                density3.remove(removeDraftAction);
                return Unit.INSTANCE;
            }
            case 0: {
                final Function2 function4 = (Function2)this.capturedA;
                final MutableState mutableState4 = (MutableState)this.capturedB;
                final String input = (String)o;
                // Input that is blank after trimming is ignored and the field is left unchanged.
                // Otherwise the field is cleared and the trimmed text is sent with "host".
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
