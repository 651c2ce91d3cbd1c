package app.chat;

import java.util.ArrayList;
import java.util.Iterator;

import app.card.AppCard;
import kotlin.jvm.functions.Function1;

public final class ChoiceFilter implements Function1 {
  public final int kind;
  public final AppCard choice;

  public ChoiceFilter(AppCard choice, int kind) {
    this.kind = kind;
    this.choice = choice;
  }

  @Override
  public final Object invoke(Object p1) {
    // Kind 0 maps a RiverLine. Any other kind is an AppCard predicate.
    switch (kind) {
      case 0:
        {
          RiverLine line = (RiverLine) p1;
          Iterable appCards = line.getAppCards();
          ArrayList collection = new ArrayList<>();
          Iterator iterator = appCards.iterator();
          // The loop collects appCards without every card whose id equals choice.id. It then
          // returns a copy of line built from that list and choice.
          while (true) {
            boolean hasNext = iterator.hasNext();
            AppCard choice = this.choice;
            if (!hasNext) {
              return RiverLine.withAppCards(line, kotlin.collections.CollectionsKt.plus(collection, choice));
            }
            Object item = iterator.next();
            if (!((AppCard) item).getCardId().equals(choice.getCardId())) {
              collection.add(item);
            }
          }
        }
      default:
        {
          AppCard card = (AppCard) p1;
          // True when the card shares choice's id, even if its other fields differ.
          return card.getCardId().equals(this.choice.getCardId());
        }
    }
  }
}
