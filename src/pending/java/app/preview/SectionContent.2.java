package app.preview;

// The rest of SectionContent (src/main/java/app/preview/SectionContent.java): the cases whose lines wait.
// - case 4: a library copy, foundation's private drawCursorHandle composed body (AndroidCursorHandle_androidKt,
//   group key -2126899193, checked with javap) under renamed names: LocalWindowSize/WindowSize.packed are
//   LocalTextSelectionColors and TextSelectionColors.getHandleColor-0d7_KjU, a hyphenated JVM name javac can't call;
//   clickable is drawWithCache over app.actions2.DrawingLambda kind 1 (the handle image), which waits in src/pending.
//   No caller builds SectionContent 4.

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.actions2.DrawingLambda;
import app.interop.ComposeFoundation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import windowinfo.LocalWindowSize;
import windowinfo.WindowSize;

public final class SectionContent {
    public final int classId;

    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.classId) {
            case 4:
                Modifier composed = (Modifier) obj;
                Composer composer5 = (Composer) obj2;
                ((Integer) obj3).intValue();
                // This group must be closed before returning, so the result is kept in a local and
                // returned after endGroup.
                composer5.startReplaceableGroup(-2126899193);
                WindowSize windowSize = (WindowSize) composer5.consume(LocalWindowSize.value);
                long packed = windowSize.packed;
                // The click lambda is rebuilt only when the packed window size changes or nothing
                // has been remembered yet. Otherwise the same instance is reused.
                boolean changed = composer5.changed(packed);
                Object rememberedValue8 = composer5.rememberedValue();
                if (changed || rememberedValue8 == Composer.Companion.getEmpty()) {
                    rememberedValue8 = new DrawingLambda(packed, 1);
                    composer5.updateRememberedValue(rememberedValue8);
                }
                Function1 function1 = (Function1) rememberedValue8;
                Modifier result = composed.then(ComposeFoundation.clickable(Modifier.Companion, true, function1));
                composer5.endReplaceGroup();
                return result;
        }
    }
}
