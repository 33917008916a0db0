// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): the
// video view's event bus, which hands each published event to the listeners of its class.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private final List<EventListener> listeners = new ArrayList<>();

    /** Registers a listener. */
    public void a(EventListener listener) {
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public void publish(VideoEvent event) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            if (listener.getEventClass() == event.getClass()) {
                listener.handleEvent(event);
            }
        }
    }
}
