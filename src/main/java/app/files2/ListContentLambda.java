package app.files2;

import app.model.ValueMapper;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.ui.OutlineHeading;
import e2.EntryBuilder;
import java.text.NumberFormat;
import java.util.List;
import androidx.compose.foundation.lazy.LazyListScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds the lazy-list entries for items. Every captured value is handed unchanged to each row.
 */
public final class ListContentLambda implements Function1 {
    public final List items;
    public final int count;
    public final OutlineHeading theme;
    public final BookPaperScheme labels;
    public final Function1 itemKey;
    public final Function1 itemLabel;
    public final NumberFormat formatter;
    public final AppLanguage colors;

    public ListContentLambda(List list, int i, OutlineHeading outlineHeading, BookPaperScheme bookPaperScheme, Function1 function1, Function1 function12, NumberFormat numberFormat, AppLanguage appLanguage) {
        this.items = list;
        this.count = i;
        this.theme = outlineHeading;
        this.labels = bookPaperScheme;
        this.itemKey = function1;
        this.itemLabel = function12;
        this.formatter = numberFormat;
        this.colors = appLanguage;
    }

    @Override
    public final Object invoke(Object obj) {
        LazyListScope itemRegistry = (LazyListScope) obj;
        itemRegistry.getClass();
        ValueMapper valueMapper = new ValueMapper(5);
        List list = this.items;
        // Registers exactly list.size() entries, and an empty list registers none. The key builder
        // and row builder share the same list reference, so the list must not change size while
        // this registration is in use. DocumentSectionRow hands back the row's composable lambda
        // itself (the first commit's row class wrapped), so it is not wrapped a second time.
        itemRegistry.items(list.size(), new EntryBuilder(3, valueMapper, list), new LifecycleRunnable(0, list), DocumentSectionRowKt.DocumentSectionRow(list, this.count, this.theme, this.labels, this.itemKey, this.itemLabel, this.formatter, this.colors));
        return Unit.INSTANCE;
    }
}
