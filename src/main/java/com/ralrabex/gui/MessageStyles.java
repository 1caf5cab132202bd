package com.ralrabex.gui;

import com.ralrabex.images.Images;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Lazy singleton holding the shared style context, the text and quote styles, and one icon style
 * per tag.
 */
final class MessageStyles {

	Style iconStyles[];
	Style textStyle;
	Style quoteStyle;
	StyleContext styleContext = new StyleContext();
	
	private static MessageStyles instance;

	/**
	 * Not synchronized; first use from two threads could build two instances.
	 */
	static MessageStyles getInstance() {
		if (instance == null) {
			instance = new MessageStyles();
		}
		return instance;
	}
	
	MessageStyles() {
			// Sized from iconTags so each tag index has a slot; every slot 0 through 8 is filled
			// below.
			iconStyles = new Style[MessageText.iconTags.length];
			textStyle = styleContext.addStyle("text", null);
			StyleConstants.setLeftIndent(textStyle, 10F);
			StyleConstants.setRightIndent(textStyle, 10F);
			StyleConstants.setFontFamily(textStyle, "Helvetica");
			StyleConstants.setFontSize(textStyle, 12);
			// Quote inherits the indents and font from text, adding only italic and blue.
			quoteStyle = styleContext.addStyle("quote", textStyle);
			StyleConstants.setItalic(quoteStyle, true);
			StyleConstants.setForeground(quoteStyle, Color.blue);
	
			// Unnamed styles; an icon is set only when the image loaded, otherwise the marker
			// space shows as plain text.
			iconStyles[0] = styleContext.addStyle(null, null);
			if (Images.instance.iServer != null) {
				StyleConstants.setIcon(iconStyles[0], Images.instance.iServer);
			}
	
			iconStyles[6] = styleContext.addStyle(null, null);
			if (Images.instance.iCommand != null) {
				StyleConstants.setIcon(iconStyles[6], Images.instance.iCommand);
			}
	
			iconStyles[1] = styleContext.addStyle(null, null);
			if (Images.instance.iInfo != null) {
				StyleConstants.setIcon(iconStyles[1], Images.instance.iInfo);
			}
	
			iconStyles[3] = styleContext.addStyle(null, null);
			if (Images.instance.iError != null) {
				StyleConstants.setIcon(iconStyles[3], Images.instance.iError);
			}
			iconStyles[4] = styleContext.addStyle(null, null);
			if (Images.instance.iFatal != null) {
				StyleConstants.setIcon(iconStyles[4], Images.instance.iFatal);
			}
			iconStyles[2] = styleContext.addStyle(null, null);
			if (Images.instance.iText != null) {
				StyleConstants.setIcon(iconStyles[2], Images.instance.iText);
			}
			// Slot 5 reuses the command icon also used by slot 6.
			iconStyles[5] = styleContext.addStyle(null, null);
			if (Images.instance.iCommand != null) {
				StyleConstants.setIcon(iconStyles[5], Images.instance.iCommand);
			}
			iconStyles[7] = styleContext.addStyle(null, null);
			if (Images.instance.iSmallEnter != null) {
				StyleConstants.setIcon(iconStyles[7], Images.instance.iSmallEnter);
			}
			iconStyles[8] = styleContext.addStyle(null, null);
			if (Images.instance.iSmallExit != null) {
				StyleConstants.setIcon(iconStyles[8], Images.instance.iSmallExit);
			}
		}

	
}
