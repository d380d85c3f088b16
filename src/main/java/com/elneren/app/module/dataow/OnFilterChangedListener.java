package com.elneren.app.module.dataow;

/**
 * The filter callback of the overwatch screens; the same type as herolist's.
 */
public interface OnFilterChangedListener<T> extends com.elneren.app.module.herolist.OnFilterChangedListener<T> {
}
