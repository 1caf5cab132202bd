/*
 * Lazily created single set of text styles that every MessageText document shares through one
 * StyleContext. There is a base text style, an italic blue quote style derived from it, and one
 * icon style per message kind, indexed by the InfoListener constants. Icons come from
 * Images.instance and are attached only when loaded, so a missing image leaves that style with no
 * icon.
 */
package com.ralrabex.gui;

import com.ralrabex.images.Images;
import com.ralrabex.irc.InfoListener;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

final class MessageStyles {

	/**
	 * Sized from MessageText.iconTags, so every InfoListener index assigned below must be below
	 * that array's length, or the constructor throws ArrayIndexOutOfBoundsException.
	 */
	Style iconStyles[];
	Style textStyle;
	Style quoteStyle;
	/**
	 * Each MessageText document is built on this context, which is what makes these styles usable
	 * in it.
	 */
	StyleContext styleContext = new StyleContext();
	
	private static MessageStyles instance;

	static MessageStyles getInstance() {
		if (instance == null) {
			instance = new MessageStyles();
		}
		return instance;
	}
	
	MessageStyles() {
			iconStyles = new Style[MessageText.iconTags.length];
			textStyle = styleContext.addStyle("text", null);
			StyleConstants.setLeftIndent(textStyle, 10F);
			StyleConstants.setRightIndent(textStyle, 10F);
			StyleConstants.setFontFamily(textStyle, "Helvetica");
			StyleConstants.setFontSize(textStyle, 12);
			// Quote inherits the indents, font family and size from text and adds only italic and
			// blue.
			quoteStyle = styleContext.addStyle("quote", textStyle);
			StyleConstants.setItalic(quoteStyle, true);
			StyleConstants.setForeground(quoteStyle, Color.blue);
	
			// Unnamed styles cannot be fetched from the context by name, so this array is the only
			// way to reach them.
			iconStyles[InfoListener.SERVERINFO] = styleContext.addStyle(null, null);
			if (Images.instance.iServer != null) {
				StyleConstants.setIcon(iconStyles[InfoListener.SERVERINFO], Images.instance.iServer);
			}
	
			iconStyles[InfoListener.ACTION] = styleContext.addStyle(null, null);
			if (Images.instance.iCommand != null) {
				StyleConstants.setIcon(iconStyles[InfoListener.ACTION], Images.instance.iCommand);
			}
	
			iconStyles[InfoListener.OBJIRCINFO] = styleContext.addStyle(null, null);
			if (Images.instance.iInfo != null) {
				StyleConstants.setIcon(iconStyles[InfoListener.OBJIRCINFO], Images.instance.iInfo);
			}
	
			iconStyles[InfoListener.ERROR] = styleContext.addStyle(null, null);
			if (Images.instance.iError != null) {
				StyleConstants.setIcon(iconStyles[InfoListener.ERROR], Images.instance.iError);
			}
			iconStyles[InfoListener.FATAL] = styleContext.addStyle(null, null);
			if (Images.instance.iFatal != null) {
				StyleConstants.setIcon(iconStyles[InfoListener.FATAL], Images.instance.iFatal);
			}
			iconStyles[InfoListener.MSG] = styleContext.addStyle(null, null);
			if (Images.instance.iText != null) {
				StyleConstants.setIcon(iconStyles[InfoListener.MSG], Images.instance.iText);
			}
			// OUTGOINGCOMMAND reuses the same icon as ACTION.
			iconStyles[InfoListener.OUTGOINGCOMMAND] = styleContext.addStyle(null, null);
			if (Images.instance.iCommand != null) {
				StyleConstants.setIcon(iconStyles[InfoListener.OUTGOINGCOMMAND], Images.instance.iCommand);
			}
			iconStyles[InfoListener.ENTER] = styleContext.addStyle(null, null);
			if (Images.instance.iSmallEnter != null) {
				StyleConstants.setIcon(iconStyles[InfoListener.ENTER], Images.instance.iSmallEnter);
			}
			iconStyles[InfoListener.EXIT] = styleContext.addStyle(null, null);
			if (Images.instance.iSmallExit != null) {
				StyleConstants.setIcon(iconStyles[InfoListener.EXIT], Images.instance.iSmallExit);
			}
		}

	
}
