/*
 * Immutable holder that carries one value, of any type, through the event bus.
 */
package bus;

/**
 * 事件总线上传递的事件，包装一份数据
 */
public class BusEvent<T> {
    private final T data;

    public BusEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
