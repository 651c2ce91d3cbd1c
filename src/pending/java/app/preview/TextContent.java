package app.preview;

import app.ui.AnswerViewsKt;

import functions.SuspendFunction2;

import lang.Unit;

import runtime.Composer;
import runtime.ComposerKt;

public final class TextContent implements SuspendFunction2 {
    public final int classId;
    public final String $text;
    public final int $document;

    public TextContent(String str, int i, int i2) {
        this.classId = i2;
        this.$text = str;
        this.$document = i;
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = ComposerKt.updateChangedFlags(this.$document | 1);
                ContractPreviews.drawCaption(this.$text, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = ComposerKt.updateChangedFlags(this.$document | 1);
                AnswerViewsKt.renderFaintText(this.$text, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
