/*
 * Stand-in: obfuscated name of greenrobot EventBus' EventBus (a() = getDefault, a(o) = register,
 * b(o) = unregister, c(event) = post). Hands on to the real EventBus 2.4.0 (de.greenrobot.event).
 */
package b.a.a;

import de.greenrobot.event.EventBus;

public class c_2 {
    private static final c_2 DEFAULT = new c_2(EventBus.getDefault());

    private final EventBus real;

    private c_2(EventBus real) {
        this.real = real;
    }

    /** getDefault */
    public static c_2 a() {
        return DEFAULT;
    }

    /** register */
    public void a(Object subscriber) {
        real.register(subscriber);
    }

    /** unregister */
    public void b(Object subscriber) {
        real.unregister(subscriber);
    }

    /** post */
    public void c(Object event) {
        real.post(event);
    }
}
