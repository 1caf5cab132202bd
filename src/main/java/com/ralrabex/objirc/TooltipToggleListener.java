/*
 * Turns Swing tooltips on or off across the application from a checkbox menu item and saves the
 * choice as option "n".
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.ToolTipManager;

class TooltipToggleListener implements ActionListener{

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {

        // The event source must be a JCheckBoxMenuItem, otherwise the cast throws
        // ClassCastException.
        boolean enabled =
            ( ( JCheckBoxMenuItem )ae.getSource(  ) ).isSelected(  );
            ToolTipManager.sharedInstance(  ).setEnabled( enabled );
            Context.instance.setOption( "n", enabled ? Boolean.TRUE : Boolean.FALSE, false );

		
	}
    final MainMenu owner;
    
    TooltipToggleListener( MainMenu owner )
    {
        this.owner = owner;
    }
	

}
