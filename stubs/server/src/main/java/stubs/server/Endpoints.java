package stubs.server;

/** Registers each group of endpoints; a group keeps the state its endpoints change. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(Api api, Store store) {
    }
}
