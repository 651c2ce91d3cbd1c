/*
 * Four-argument function object whose behaviour is chosen by id. With id 0 it fetches the mono
 * river from a SyncManager, selects the mono bot, sets a story RegardingContext and a title on
 * that river, then calls a captured three-argument function with mono. Any other id makes it a
 * composable that draws one PDF page from two captured states and skips the work when Compose
 * reports nothing changed.
 */
package app.chat;

import android.graphics.pdf.PdfRenderer;
import app.callbacks.Bounds;
import app.files3.AttachmentPicker;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Pair;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class RenderLambda implements Function4
{
    public final int id;
    public final Object first;
    public final Object second;

    public RenderLambda(final int id, final Object first, final Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3, final Object o4) {
        switch (this.id) {
            case 0: {
                // first must be a SyncManager and second an e9.q_2. firstText, thirdText and
                // title must be non-null; secondText may be null.
                final SyncManager chatRepository = (SyncManager)this.first;
                final Function3 composeRender = (Function3)this.second;
                final String firstText = (String)o;
                final String secondText = (String)o2;
                final String thirdText = (String)o3;
                final String title = (String)o4;
                firstText.getClass();
                thirdText.getClass();
                title.getClass();
                chatRepository.getClass();
                // Status and title are set on this same MessageJson object after selectBot runs.
                final MessageJson messageJson = chatRepository.getRiver("mono");
                chatRepository.selectBot("mono", null);
                // The arguments are placed as thirdText, firstText, secondText, so the invoke
                // argument order differs from the RegardingContext argument order.
                messageJson.setStatus(new RegardingContext("story", thirdText, firstText, secondText, null));
                messageJson.setTitle(title);
                composeRender.invoke("mono", null, null);
                return Unit.INSTANCE;
            }
            default: {
                // first holds a nullable Pair whose second element is the PdfRenderer; second
                // holds a Number used as an int.
                final State rendererState = (MutableState)this.first;
                final State valueState = (MutableState)this.second;
                final Bounds bounds = (Bounds)o;
                final int index = (Integer)o2;
                final Composer composer = (Composer)o3;
                int changed = (Integer)o4;
                bounds.getClass();
                // When neither bit 0x10 nor bit 0x20 is set, exactly one is added: 32 if
                // composer.changed(index) is true, else 16.
                if ((changed & 0x30) == 0x0) {
                    changed |= composer.changed(index) ? 32 : 16;
                }
                // Execution is required unless bits 0x80 and 0x10 are set while 0x1 is clear. For
                // example, changed 0x90 masks to 144 and lets the composer skip, while 0x91 or
                // 0xA0 forces the draw.
                if (composer.shouldExecute((changed & 0x91) != 144, changed & 0x1)) {
                    final Pair pair = (Pair)rendererState.getValue();
                    // A null pair gives PdfPage a null renderer. The 0x70 mask passes on only the
                    // bits set above from index's change check.
                    AttachmentPicker.PdfPage(pair != null ? (PdfRenderer)pair.getSecond() : null, index, ((Number)valueState.getValue()).intValue(), composer, changed & 0x70);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
