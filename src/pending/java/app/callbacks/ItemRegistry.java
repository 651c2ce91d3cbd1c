/*
 * Collects lazy-list entries into a NodeTable. The constructor runs the caller's builder function
 * against the new registry, so every entry is added while the registry is being constructed.
 */
package app.callbacks;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.actions.InputConnectionRequest;

import app.imageloader.NodeTable;

import kotlin.jvm.functions.Function1;

public final class ItemRegistry {
    public final NodeTable nodes;

    public ItemRegistry(Function1 function1) {
        NodeTable nodeTable = new NodeTable();
        this.nodes = nodeTable;
        // The table has to be assigned before this call, because the builder adds entries through
        // nodes.
        function1.invoke(this);
    }

    /**
     * Adds one entry of count 1. Its key function always returns the given key, its content-type
     * function returns null, and its content is wrapped so the index argument is dropped.
     */
    public static final void addItem(ItemRegistry itemRegistry, String key, ComposableLambdaImpl content) {
        ElementDescriptorFormatter elementDescriptorFormatter = new ElementDescriptorFormatter(key, 0);
        TextFunction textFunction = new TextFunction(0);
        RenderFunction renderFunction = new RenderFunction(content, 0);
        itemRegistry.nodes.add(1, new InputConnectionRequest(elementDescriptorFormatter, textFunction, new ComposableLambdaImpl(-857469575, true, renderFunction), 1));
    }

    /**
     * Adds count entries that share one key function, one content-type function and one content
     * lambda.
     */
    public final void addEntry(int count, Function1 key, Function1 contentType, ComposableLambdaImpl content) {
        this.nodes.add(count, new InputConnectionRequest(key, contentType, content, 1));
    }
}
