import com.ralrabex.objirc.Context;

/**
 * Program entry point. Starts the irc client.
 */
public final class Objirc {
    /**
     * Hands control to the context; nothing else runs here.
     */
    public static void main(String[] args) throws Exception {

		// Start the context.
		Context.start();
	}
}
