/*
 * Compose content lambda that draws a task header: a list-dots indicator, the label "Tasks" and
 * the captured count as text. The first argument is ignored, the second is the Composer and the
 * third is its change flags.
 */
package app.ui;

import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.ButtonVariant;
import app.paint.PaperType;
import app.paint.TextStyle;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class TasksPanel implements Function3 {
    public final int index;

    public TasksPanel(int count) {
        this.index = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Composer composer = (Composer) p2;
        int flags = (Integer) p3;
        // The body runs unless the flags mark the call as skippable with unchanged inputs. In that
        // case skipToGroupEnd keeps the previously drawn output.
        if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
            AttachmentPicker.drawIndicator(ButtonVariant.ListDots, null, 16, PaperType.Ink2, null, false, composer, 200070, 18);
            AgentLinkSheet.textLabel("Tasks", TextStyle.fonts.uiPrimary(500), null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer, 3078, 2036);
            // The count is converted with String.valueOf. For example, 3 shows as "3" in the faint
            // colour beside the label.
            AgentLinkSheet.textLabel(String.valueOf(this.index), TextStyle.baseStyle(TextStyle.bodyStyle), null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer,
                    805309440, 1524);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
