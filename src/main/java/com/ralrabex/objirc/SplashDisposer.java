/*
 * Runs on the Swing event thread once SplashTimer's delay ends and disposes the window that timer
 * holds.
 */
package com.ralrabex.objirc;

/** Simply closes the splash window */
class SplashDisposer implements Runnable {
    final SplashTimer splash;

    public void run() {
        splash.window.dispose();
    }

    SplashDisposer(SplashTimer splash) {
        super();
        this.splash=splash;
    }
}
