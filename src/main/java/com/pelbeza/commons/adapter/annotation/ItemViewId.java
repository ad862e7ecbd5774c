/*
 * Annotation for a type that carries one layout resource id.
 */
package com.pelbeza.commons.adapter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The row layout of a ModelAdapter.ViewHolder, read by the ModelAdapter constructors that take no
 * layout id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ItemViewId {
    /**
     * Kept at run time so it can be read back through reflection.
     */
    int value();
}
