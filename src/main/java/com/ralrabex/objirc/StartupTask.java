package com.ralrabex.objirc;

/**
 * Runs the context startup and prints any failure instead of propagating it.
 */
class StartupTask implements Runnable {

    final PropertiesLoader owner;

    /**
     * Catches everything, so a startup failure only prints and never stops the calling thread.
     */
    public void run() {
        try {
            Context.instance.buildGui();
        }
        catch(Throwable t) {
        	System.out.println (t);
        }
    }

    StartupTask(final PropertiesLoader tables) throws Throwable {
        this.owner = tables;
    }
}
