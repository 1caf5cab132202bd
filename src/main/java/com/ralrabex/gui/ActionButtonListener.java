/*
 * Mirrors property changes of an ObjexcelAbstractAction onto one AbstractButton. propertyChange
 * switches on the property name and copies the new value into the button's text, enabled state,
 * icon, tooltip, mnemonic or accelerator. A JMenuItem gets its accelerator set directly. Any other
 * button binds the key stroke as a window-wide keyboard action, so the previous stroke is kept to
 * be unregistered later.
 */
package com.ralrabex.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

final class ActionButtonListener implements PropertyChangeListener {

	final ObjexcelAbstractAction action;
	AbstractButton button;
	/**
	 * Last key stroke registered on a non-menu button. It is null until updateAccelerator binds
	 * one and is kept so that a later change can unregister it.
	 */
	KeyStroke accelerator;
	
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		if (e.getPropertyName().equals(Action.NAME)) {
			String text = (String) e.getNewValue();
			button.setText(text);
			button.repaint();
		} else if (propertyName.equals("enabled")) {
			Boolean enabledState = (Boolean) e.getNewValue();
			button.setEnabled(enabledState.booleanValue());
			button.repaint();
		} else if (e.getPropertyName().equals(Action.SMALL_ICON)) {
			Icon icon = (Icon) e.getNewValue();
			button.setIcon(icon);
			button.invalidate();
			button.repaint();
		} else if (e.getPropertyName().equals("ToolTipText")) {
			String text = (String) e.getNewValue();
			button.setToolTipText(text);
		} else if (e.getPropertyName().equals(ObjexcelAbstractAction.MNEMONIC)) {
			// The new value is cast to Character, so a MNEMONIC value of another type throws
			// ClassCastException, and a null value throws NullPointerException at charValue.
			Character mnemonic = (Character) e.getNewValue();
			button.setMnemonic(mnemonic.charValue());
			button.invalidate();
			button.repaint();
		} else if (e.getPropertyName().equals(ObjexcelAbstractAction.ACCELERATOR)){
        	updateAccelerator((KeyStroke)e.getNewValue());			
		}
	}

	ActionButtonListener(ObjexcelAbstractAction action, AbstractButton b) {
		this.action = action;
		button = b;
	}

	void updateAccelerator(KeyStroke newAccelerator) {
		if (button instanceof JMenuItem) {
			((JMenuItem)button).setAccelerator(newAccelerator);
		}
		else {
			// Unregistering the old stroke first stops it from still firing after the accelerator
			// is changed or cleared with null.
			if (accelerator != null) {
				button.unregisterKeyboardAction(accelerator);
			}
			if (newAccelerator != null) {
				button.registerKeyboardAction(new MenuClickListener(this), newAccelerator, JComponent.WHEN_IN_FOCUSED_WINDOW);
			}
			accelerator = newAccelerator;
		}
        
	}

}
