/*
 * Annotation kept at run time on activity fields: each use binds one view by its id and names the
 * activity methods to call for that view's click, long click, item click, item long click and item
 * selection events.
 */
package com.bravilia.xinwowalletsalesman.view.cycleview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field to be bound to the view with the given id by AbActivity, and names the
 * activity's methods to call on the view's events. An empty name binds no listener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    String clickMethod() default "";

    String longClickMethod() default "";

    String itemClickMethod() default "";

    String itemLongClickMethod() default "";

    ItemSelectEvent selectEvent() default @ItemSelectEvent;
}
