/*
 * Builds one shared LifecycleDispatcher when the class loads, using neutral values: a zero-size
 * measure result, an empty list, vertical orientation and a coroutine scope on the default
 * dispatcher.
 */
package app.callbacks;

import app.coro.core.CoroutineDispatchers;
import app.util.UiUtils;


import foundation.Orientation;

import launch.Coroutines;

import units.ConstraintsUtil;
import collections.EmptyList;

public abstract class DefaultTextStyles {
    public static final LifecycleDispatcher DefaultTextStyle;

    static {
        DefaultTextStyle = new LifecycleDispatcher(null, 0, false, 0.0F, new EmptyMeasureResult(), 0.0F, false, Coroutines.createScope(CoroutineDispatchers.DEFAULT), UiUtils.unitScale(), ConstraintsUtil.create(0, 0, 15), EmptyList.EMPTY, 0, 0, 0, false, Orientation.Vertical, 0, 0);
    }
}
