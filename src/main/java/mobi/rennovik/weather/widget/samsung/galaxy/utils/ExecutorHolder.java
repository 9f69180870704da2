/*
 * Exposes AppEnv's executor as an ExecutorService.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import java.util.concurrent.ExecutorService;

import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;

/**
 * The shared background pool, AppEnv.executor.
 */
public class ExecutorHolder {
    public static ExecutorService getExecutor() {
        // Throws ClassCastException if AppEnv.executor is not an ExecutorService.
        return (ExecutorService) AppEnv.executor;
    }
}
