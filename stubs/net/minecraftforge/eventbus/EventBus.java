/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The event type a listener takes is erased from its Consumer, so a listener is found not to take
 * an event type when handing it one fails at the listener's own parameter cast; that pair is then
 * skipped from there on.
 */
public class EventBus implements IEventBus {
    private record Listener(Consumer<Event> consumer, Set<Class<?>> refused) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener((Consumer<Event>) listener, new HashSet<>()));
    }

    @Override
    public boolean post(Event event) {
        String refusal = "class " + event.getClass().getName() + " cannot be cast to class ";
        for (Listener l : new ArrayList<>(listeners)) {
            if (l.refused().contains(event.getClass())) continue;
            try {
                l.consumer().accept(event);
            } catch (ClassCastException e) {
                if (e.getMessage() == null || !e.getMessage().startsWith(refusal)) throw e;
                l.refused().add(event.getClass());
            }
        }
        return event.isCanceled();
    }
}
