/*
 * Annotation kept at runtime with an empty target list, so Java allows it only as a member value
 * inside another annotation, never directly on a declaration.
 */
package com.bravilia.xinwowalletsalesman.view.cycleview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The activity methods ViewInject binds to a list's item selection events. An empty name binds
 * nothing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ItemSelectEvent {
    String selectedMethod() default "";

    String nothingSelectedMethod() default "";
}
