/*
 * Builds the single registration dialog, stored on Context.dialogManager and reused by later
 * getInstance calls. Its content is fixed at construction from the "PROPREGISTERED" option.
 * Registered users see a thank-you layout with one Close action; others see an unlock-code field,
 * a hint label and two actions in the button bar. The dialog is modal, so showing it blocks the
 * caller until it is hidden.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.IRCColorText;
import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

final class RegisterDialog {
    /**
     * Later calls reshow the existing dialog; since it is modal, this also blocks until it is
     * hidden again.
     */
    static RegisterDialog getInstance(  )
    {
        Context context = Context.getInstance(  );
        RegisterDialog rd = context.dialogManager;
        
        if( rd != null )
        {
            rd.registerDialog.setVisible( true );
            return rd;
        }
        
        rd = new RegisterDialog(  );
        // Stored before show, because the modal show does not return until the dialog is hidden.
        context.dialogManager = rd;
        rd.registerDialog.show(  );
        return rd;
    }
    
    String registerTitle = "Register";
    ActionButtonPanel buttonBar;
    ObjexcelAbstractAction skipAction;
    ObjexcelAbstractAction registerOnlineAction;
    ObjexcelAbstractAction orderingInfoAction;
    JFrame registerFrame;
    JPanel formPanel;
    JTextArea messageArea;
    ImageIcon lockIcon;
    JButton feedbackButton, orderingButton;
    JButton registerButton;
    JTextField unlockField;
    
    JLabel emailLabel;
    JLabel iconLabel;
    JLabel sentByEmailLabel;
    JLabel thankYouLabel;
    JLabel unlockCodeLabel;
    JLabel copyrightLabel;
    JLabel versionLabel;
    JLabel sidebarLabel;
    JDialog registerDialog;
    /**
     * Read once in the constructor; later changes to the option do not rebuild the layout.
     */
    boolean registered;
    String helpText;
    
    private RegisterDialog(  )
    {
        lockIcon = Images.instance.iOpenlock;
        helpText = "This dialog will not appear on startup after you register";
        disabledReason = "Disabled: correct registration code not entered";
        Context c = Context.getInstance(  );
        registerOnlineAction = new ShowWebsiteAction(
            this,
            "Register Online",
            Images.instance.iUnlock,
            "Go to the Objirc Chat registration page"
        );
        orderingInfoAction = new HelpAction(
            this,
            "Ordering Info",
            Images.instance.iInform,
            "Go to a web page with more ordering options"
        );
        ReviewAction fa = new ReviewAction(
            this,
            "Give Feedback",
            Images.instance.iFavorite,
            "Help us improve Objirc Chat by filling out an online review."
        );
        feedbackButton = fa.createButton(  );
        // Built from option "k"; a null value is appended as the text "null".
        String version = 
            new StringBuffer(  ).
            append( "Objirc Chat " ).
            append( c.getOption( "k" ) ).
            toString(  );
        versionLabel = new JLabel( version );
        copyrightLabel = new JLabel( 
            "Copyright 1998-1999 Northwind Software Ltd (http://vendor.example)" );
        sidebarLabel = new JLabel( Images.instance.iSidebar );
        iconLabel = new JLabel( "Icons Copyright(c) 1998 Alex Morgan" );
        emailLabel = new JLabel( "icons@artist.example www.artist.example/icons.htm" );
        registerDialog = 
            new JDialog( Context.instance.frame, "Register Objirc Chat",true  );
        unlockCodeLabel = 
            new JLabel( "Unlock Code", Images.instance.iKey, JLabel.RIGHT );
        sentByEmailLabel = 
            new JLabel( 
                "(Sent by email after you register)", 
                Images.instance.iInform, 
                JLabel.RIGHT
            );
        thankYouLabel = 
            new JLabel( "Thank you for registering!" ); 
        // The 6 sets the field's preferred width in columns, not a limit on input length.
        unlockField = new JTextField( 6 );
        registerButton = registerOnlineAction.createButton(  );
        orderingButton = orderingInfoAction.createButton(  );
        messageArea = new JTextArea( 7, 35 );
        formPanel = new JPanel(  );
        // The option must be present as a Boolean; a null value makes booleanValue throw
        // NullPointerException.
        registered = 
            ( ( Boolean ) c.getOption( "PROPREGISTERED" ) ).booleanValue(  );
        sidebarLabel.setBorder( BorderFactory.createEtchedBorder(  ) );
        unlockField.setToolTipText( 
            "Type the key that was emailed to you after you registered" );
        messageArea.setLineWrap( true );
        messageArea.setText(
            new StringBuffer(  ).
                append( "Register Objirc Chat for only $14.95 from \n" ).
                append( "http://www.reseller.example/1010.htm.\n\n" ).
                append( "You are allowed to use Objirc Chat without " ).
                append( "registering, but \nonly the registered version " ).
                append( "lets you change your nickname\nor turn off the ad " ).
                append( "banner.\n\nFor more information, press the Ordering " ).
                append( "Info button.").
                toString(  )
        );
        messageArea.setEditable( false );
        messageArea.setBackground( IRCColorText.lightyellow );
        // The listener is told of every insert and removal in the unlock field's document.
        StatusDocumentListener sdl = new StatusDocumentListener( this );
        unlockField.getDocument(  ).addDocumentListener( sdl );
        // Registered layout: rows of four cells, with the sidebar label in the first cell of every
        // row and each other component repeated across the remaining three.
        Component[][] comps = 
        {
            { sidebarLabel, versionLabel, versionLabel, versionLabel },
            { sidebarLabel, copyrightLabel, copyrightLabel, copyrightLabel },
            { sidebarLabel, thankYouLabel, thankYouLabel, thankYouLabel },
            { sidebarLabel, registerButton, registerButton, registerButton },
            { sidebarLabel, orderingButton, orderingButton, orderingButton },
            { sidebarLabel, feedbackButton, feedbackButton, feedbackButton },
            { sidebarLabel, messageArea, messageArea, messageArea },
            { sidebarLabel, iconLabel, iconLabel, iconLabel },
            { sidebarLabel, emailLabel, emailLabel, emailLabel }
        };
        
        // Unregistered layout: adds the unlock code row and the email hint, and puts null in the
        // label column of the button rows.
        Component[][] compsBackup = 
        {
            { sidebarLabel, versionLabel, versionLabel, versionLabel },
            { sidebarLabel, copyrightLabel, copyrightLabel, copyrightLabel },
            { sidebarLabel, unlockCodeLabel, unlockField, unlockField },
            { sidebarLabel, null, sentByEmailLabel, sentByEmailLabel },
            { sidebarLabel, null, registerButton, registerButton },
            { sidebarLabel, null, orderingButton, orderingButton },
            { sidebarLabel, null, feedbackButton, feedbackButton },
            { sidebarLabel, messageArea, messageArea, messageArea },
            { sidebarLabel, iconLabel, iconLabel, iconLabel },
            { sidebarLabel, emailLabel, emailLabel, emailLabel }
        };
        ArrayLayout al = new ArrayLayout( formPanel );
        al.add( registered ? comps : compsBackup );
        
        if( !registered )
        {
            // skipAction is assigned inside the array initializer, so it refers to the
            // ResetSettingsAction here and to the HideWindowAction in the registered branch.
            ObjexcelAbstractAction[] buttons = 
            {
                skipAction = 
                    new ResetSettingsAction( this ), 
                new UnregisteredContinueAction( this )
            };
            buttonBar = new ActionButtonPanel( this, buttons );
        }else
        {
            skipAction = new HideWindowAction( this, "Close", Images.instance.iCheck );
            ObjexcelAbstractAction[] ols = { skipAction };
            buttonBar = new ActionButtonPanel( this, ols );
        }
        registerDialog.getContentPane(  ).add( buttonBar, BorderLayout.SOUTH );
        registerDialog.getContentPane(  ).add( formPanel, BorderLayout.CENTER );
        // The title bar close button does nothing, leaving the button bar actions to dismiss the
        // dialog.
        registerDialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        // Packing first gives the dialog its final size, which centering on screen needs.
        registerDialog.pack(  );
        ArrayLayout.centerComponentOnScreen( registerDialog );
        ArrayLayout.setMnemonic( unlockField, unlockCodeLabel, 'K' );
        registerButton.setMnemonic( 'R' );
        orderingButton.setMnemonic( 'I' );
        registerButton.requestDefaultFocus(  );
        feedbackButton.setMnemonic( 'R' );
        registerButton.requestFocus(  );
    }
    
    String disabledReason;
}
