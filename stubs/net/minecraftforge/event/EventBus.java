/*
 * Stand-in for the Forge API's event bus. post calls each registered @ForgeSubscribe method whose
 * parameter fits the event, in priority order, and skips a cancelled event unless the method
 * receives cancelled ones.
 */
package net.minecraftforge.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object[]> listeners = new ArrayList<Object[]>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(ForgeSubscribe.class) && method.getParameterTypes().length == 1)
                listeners.add(new Object[]{target, method});
        }
        listeners.sort((a, b) -> priority(a).compareTo(priority(b)));
    }

    /** Returns whether the event ended cancelled. */
    public boolean post(Event event) {
        for (Object[] listener : listeners) {
            Method method = (Method) listener[1];
            if (!method.getParameterTypes()[0].isInstance(event) || event.isCanceled() && !method.getAnnotation(ForgeSubscribe.class).receiveCanceled())
                continue;
            try {
                method.invoke(listener[0], event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }

    private static EventPriority priority(Object[] listener) {
        return ((Method) listener[1]).getAnnotation(ForgeSubscribe.class).priority();
    }
}
