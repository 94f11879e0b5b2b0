/*
 * Forwards View and AdapterView callbacks to named methods on any handler object. The setters
 * return this, so several names for one view can be set in a chain. Each callback passes its own
 * arguments, with a fixed list of parameter types, to invoke, which searches the handler's class
 * hierarchy for a matching declared method. The long-click callbacks report an event as handled
 * only when the method returns Boolean.TRUE; any other return, or no name set, gives false.
 */
package com.bravilia.xinwowalletsalesman.view.cycleview;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Listener that AbActivity binds for a ViewInject field: each event calls the handler's method of
 * the name set for it, by reflection, with the event's own arguments. Events with no name set do
 * nothing.
 */
public class ViewEventListener implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Object whose methods are called; when it is null every event does nothing.
     */
    private Object handler;
    private String clickMethod;
    private String longClickMethod;
    private String itemClickMethod;
    private String itemLongClickMethod;
    private String selectedMethod;
    private String nothingSelectedMethod;

    public ViewEventListener(Object handler) {
        this.handler = handler;
    }

    public ViewEventListener setClickMethod(String name) {
        clickMethod = name;
        return this;
    }

    public ViewEventListener setLongClickMethod(String name) {
        longClickMethod = name;
        return this;
    }

    public ViewEventListener setItemClickMethod(String name) {
        itemClickMethod = name;
        return this;
    }

    public ViewEventListener setItemLongClickMethod(String name) {
        itemLongClickMethod = name;
        return this;
    }

    public ViewEventListener setSelectedMethod(String name) {
        selectedMethod = name;
        return this;
    }

    public ViewEventListener setNothingSelectedMethod(String name) {
        nothingSelectedMethod = name;
        return this;
    }

    @Override
    public void onClick(View view) {
        invoke(clickMethod, new Class[]{View.class}, view);
    }

    @Override
    public boolean onLongClick(View view) {
        return Boolean.TRUE.equals(invoke(longClickMethod, new Class[]{View.class}, view));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Parameter types must match exactly: a handler method taking (AdapterView, View, int,
        // long) is found, but one taking ListView or Integer is not.
        invoke(itemClickMethod, new Class[]{AdapterView.class, View.class, int.class, long.class}, parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return Boolean.TRUE.equals(invoke(itemLongClickMethod, new Class[]{AdapterView.class, View.class, int.class, long.class}, parent, view, position, id));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        invoke(selectedMethod, new Class[]{AdapterView.class, View.class, int.class, long.class}, parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        invoke(nothingSelectedMethod, new Class[]{AdapterView.class}, parent);
    }

    /**
     * Looks the method up on the handler's class and its superclasses, private ones included.
     */
    private Object invoke(String name, Class<?>[] types, Object... args) {
        // A null, empty or whitespace-only name means the event is not bound.
        if (handler == null || name == null || name.trim().length() == 0) {
            return null;
        }
        // Searches from the handler's own class upward, and the first class declaring a match
        // wins, so a subclass method hides a superclass one with the same signature.
        for (Class<?> clazz = handler.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Method method;
            try {
                method = clazz.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            // setAccessible lets private handler methods be called.
            method.setAccessible(true);
            try {
                return method.invoke(handler, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Exceptions thrown by the handler are rethrown unchecked, with the handler's
                // exception as the cause.
                throw new RuntimeException(e.getCause());
            }
        }
        // A name with no matching method anywhere in the hierarchy throws when the event fires,
        // not when the name is set.
        throw new IllegalStateException("no method " + name + " in " + handler.getClass().getName());
    }
}
