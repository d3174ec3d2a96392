/*
 * started is static, so the once-only rule covers every registry instance and initializer
 * together.
 */
package com.lorvelia.steward.module;

import android.app.Application;

/**
 * Runs an initializer's modules once per process, however often init is called.
 */
public class ModuleRegistry {

    private static boolean started;
    private final ModuleInitializer initializer;

    private ModuleRegistry(ModuleInitializer initializer) {
        this.initializer = initializer;
    }

    public static ModuleRegistry create(ModuleInitializer initializer) {
        return new ModuleRegistry(initializer);
    }

    public void init(Application app) {
        synchronized (ModuleRegistry.class) {
            if (started) {
                return;
            }
            // The flag is set inside the lock but init runs outside it, so a second caller returns
            // while the first is still starting, and a failed init is never tried again.
            started = true;
        }
        initializer.init(app);
    }
}
