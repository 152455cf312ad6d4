package app.order.message;

import app.apply.EventBusHelper;

/**
 * 将值投递到事件总线
 *
 */
public class ValueRunnable<T> implements Runnable{
    public T value;
    public ValueRunnable(T value){
        this.value = value;
    }
    @Override
    public void run() {
        // Posts on whichever thread runs this; runOrDefer hands it to the main thread.
        EventBusHelper.post(value);
    }
}
