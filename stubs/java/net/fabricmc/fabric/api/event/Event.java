// Stand-in for Fabric API's Event: a list of listeners and one invoker that calls them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** invokerOf builds the one listener that calls every one of the given list. */
    public Event(Function<List<T>, T> invokerOf) {
        invoker = invokerOf.apply(listeners);
        ALL.add(this);
    }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }

    /** A new launch of the stand-in game starts with no listeners, as a new game process does. */
    public static void clearAll() {
        // Fabric API events have no such reset; their listeners stay registered.
        for (Event<?> e : ALL) e.listeners.clear();
    }
}
