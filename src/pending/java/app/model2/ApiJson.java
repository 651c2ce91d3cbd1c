package app.model2;

import app.model.ValueMapper;
import app.util.UiUtils;
import json.EventSink;

public abstract class ApiJson {
   /**
    * A single shared printer, built once when the class loads.
    */
   public static final EventSink json = UiUtils.createPrettyPrinter(new ValueMapper(14));
}
