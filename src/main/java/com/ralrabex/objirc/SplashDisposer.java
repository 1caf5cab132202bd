package com.ralrabex.objirc;

/** Simply closes the splash window */
class SplashDisposer implements Runnable {
    final SplashRemover splash;

    public void run() {
        splash.window.dispose();
    }

    SplashDisposer(SplashRemover splash) {
        super();
        this.splash=splash;
    }
}
