/*
 * Stand-in for com.alibaba.android.arouter.facade.annotation.Route of ARouter (the served
 * arouter-api finds no routes under Robolectric: it scans dex files, shared/BUILD-NOTES.md).
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity as the target of a route path. Kept at run time: the stand-in ARouter reads
 * it from the activities that the manifest declares.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /** The path, e.g. "/app/MainActivity". */
    String path();
}
