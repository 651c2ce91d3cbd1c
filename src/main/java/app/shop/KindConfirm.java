/*
 * Immutable set of three string keys for a yes/no prompt (question, yes answer and no answer),
 * with value equality and a field-by-field toString; the fields are public and have no getters.
 */
package app.shop;

import app.dispatch.ComposeHelpers;

public final class KindConfirm {
    public final String questionKey;
    public final String yesKey;
    public final String noKey;

    public KindConfirm(String questionKey, String yesKey, String noKey) {
        this.questionKey = questionKey;
        this.yesKey = yesKey;
        this.noKey = noKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KindConfirm)) {
            return false;
        }
        KindConfirm kindConfirm = (KindConfirm) obj;
        // All three keys are dereferenced here and in hashCode, so none may be null.
        return this.questionKey.equals(kindConfirm.questionKey) && this.yesKey.equals(kindConfirm.yesKey) && this.noKey.equals(kindConfirm.noKey);
    }

    @Override
    public final int hashCode() {
        // Folds questionKey and yesKey with multiplier 31 and adds noKey, matching the fields
        // equals compares.
        return this.noKey.hashCode() + ComposeHelpers.combineString(this.questionKey.hashCode() * 31, this.yesKey, 31);
    }

    @Override
    public final String toString() {
        String questionKey = this.questionKey;
        String yesKey = this.yesKey;
        String noKey = this.noKey;
        StringBuilder builder = ComposeHelpers.newBuilderFive("KindConfirm(questionKey=", questionKey, ", yesKey=", yesKey, ", noKey=");
        return ComposeHelpers.appendTwo(builder, noKey, ")");
    }
}
