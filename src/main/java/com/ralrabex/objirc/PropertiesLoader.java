/*
 * Startup job: sets defaults and reads the saved options as a serialized Hashtable from the
 * resolved "Objirc.properties" file. If that fails, it falls back to a copy of the defaults with
 * the login prompt enabled. It then applies system properties, loads chat window settings and runs
 * a StartupTask on the same thread.
 */
package com.ralrabex.objirc;

import com.ralrabex.util.Debug;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

final class PropertiesLoader
    implements Runnable
{
    public void run()
    {
        try
        {
            context.initDefaults(  );
            try
            {
                FileInputStream fis = 
                    new FileInputStream( 
                        Context.getInstance(  ).resolveFile( 
                            "Objirc.properties" ) );
                ObjectInputStream ois = new ObjectInputStream( fis );
                // Any read or cast failure is caught below and only logged, leaving
                // context.properties as it was.
                context.properties = ( Hashtable ) ois.readObject(  );
                fis.close(  );
                ois.close(  );
                
            }catch( Exception e )
            {
                System.out.println( e );
                Debug.msg( 8, "Failed Reading Properties", e );
            }
            
            if( context.properties == null )
            {
                // The defaults table is cloned so later option changes don't write into it.
                Hashtable h = ( Hashtable ) context.defaults.clone(  );
                context.setProperties( h, true );
                context.showLogin = true;
            }
            
            context.applySystemProperties(  );
            ChatWindow.loadSettings(  );
            // Run directly rather than on a new thread; its exceptions are printed and dropped.
            Runnable task = new StartupTask(this);
            try
            {
                task.run();
            }catch( Exception e )
            {
                System.out.println( e );
            }
            return ;
        }
        catch( Throwable t )
        {
            System.out.println( t );
        }
        return ;
    }
    
    final Context context;
    
    PropertiesLoader( Context context )
    {
        this.context = context;
    }
}
