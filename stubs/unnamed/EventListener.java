// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): a
// listener of the video view's event bus for one event class.
package unnamed;

public interface EventListener<T extends VideoEvent> {

    Class<T> getEventClass();

    void handleEvent(T event);
}
