/*
 * Holds the one Platform that the loader entry point installs; instance() throws
 * IllegalStateException until install has run, and the volatile field makes the installed value
 * visible across threads.
 */
package com.belmerex.platform;

final class PlatformHolder {

    private static volatile Platform instance;

    private PlatformHolder() {
    }

    static Platform instance() {
        Platform platform = instance;
        if (platform == null) {
            throw new IllegalStateException("Better Weaponry: the loader entry point has not run yet");
        }
        return platform;
    }

    static void install(Platform platform) {
        instance = platform;
    }
}
