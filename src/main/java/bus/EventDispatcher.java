/*
 * Single shared dispatcher that passes each BusEvent to the default EventBus, so subscribers
 * receive it by the BusEvent type.
 */
package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用内事件分发，交给 EventBus
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(BusEvent event) {
        EventBus.getDefault().post(event);
    }
}
