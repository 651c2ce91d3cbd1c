/*
 * Holds a single static Json instance, created once at class load through
 * UiUtils.createPrettyPrinter from a ValueMapper.
 */
package app.model2;

import app.model.ValueMapper;
import app.util.UiUtils;
import kotlinx.serialization.json.Json;

public abstract class ApiJson {
   public static final Json json = UiUtils.createPrettyPrinter(new ValueMapper(14));
}
