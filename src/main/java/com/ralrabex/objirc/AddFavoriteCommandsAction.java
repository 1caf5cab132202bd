/*
 * Menu action that collects a named block of commands and saves it as a favorite. The modal dialog
 * is built once on first use and reused; performAction shows it, waits, and reads the fields only
 * if ConfirmAction recorded a confirm. The radio group decides whether the favorite runs the
 * commands or loads them as an alias under the entered name.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

final class AddFavoriteCommandsAction extends ObjexcelAbstractAction
{
    final ToolbarManager owner;
    /**
     * Called only while details is null, so the dialog and its fields are created once and keep
     * their last text between uses.
     */
    void buildDialog()
    {
        // Modal dialog, so show() in performAction blocks until the user confirms or cancels.
        dialog = new JDialog(Context.instance.frame, true);
        // The ConfirmAction kept in details carries the confirmed flag that performAction reads
        // after the dialog closes.
        DialogButtonPanel dialogButtons = new DialogButtonPanel(details = new ConfirmAction(dialog), dialog);
       dialog.setTitle("Fill in the message details");
       JLabel nameLabel = new JLabel("Menu/alias name");
       nameField = new JTextField(40);
       JLabel commandsLabel = new JLabel("Commands");
        commandsArea = new JTextArea(5,40);
        JScrollPane commandsPane = new JScrollPane(commandsArea);

       nameField.setText("Cmd");
       JLabel modeLabel = new JLabel("When this menu item is selected:");
       runButton = new JRadioButton("Run the commands");
       aliasButton = new JRadioButton("Load the commands as an alias");
      // Grouping the two radio buttons makes them exclusive; run is preselected, so a new favorite
      // runs its commands unless alias is chosen.
      modeGroup = new ButtonGroup();
      modeGroup.add(runButton);
      modeGroup.add(aliasButton);
      modeGroup.setSelected(runButton.getModel(), true);

       JLabel aliasTip = new JLabel("Tip: Once an alias command is loaded, run it by typing '/<name> [any arguments...]",Images.instance.iBulb,JLabel.RIGHT);
       JLabel parameterTip = new JLabel("Tip: You can get the command to prompt for text when run by inserting parameters",Images.instance.iBulb,JLabel.RIGHT);
       JLabel parameterTip2 = new JLabel("into your commands.  E.g.");
       JLabel parameterExample = new JLabel("/query $$1=\"target\" Hi there, it's $$2=\"me\".  $$3=\"Enter a greeting\"");
       JLabel favoritesTip = new JLabel("Tip: This command will create a new file in the Favorites menu.  If you move it to",Images.instance.iBulb,JLabel.RIGHT);
       JLabel favoritesTip2 = new JLabel("the User menu, it will appear when you right click on a user's name.  You can");
       JLabel favoritesTip3 = new JLabel("also put the file/command in the Room, Command or Startup directories.");

       runButton.setToolTipText("Execute the commands when the menu item is selected");
       aliasButton.setToolTipText("Load the commands as an alias when the menu item is selected");
       nameField.setToolTipText("This will be the menu item name");
       commandsArea.setToolTipText("Enter your commands here.  You can enter more than one line.  You can use parameters like $1 (for an optional parameter) or $$1=\"Mandatory parameter\"");
       runButton.setMnemonic('R');
       aliasButton.setMnemonic('A');

       // The name and commands rows pair a label with its field, and the two
       // ArrayLayout.setMnemonic calls below tie each label's mnemonic to that field.
       Component[][] controls =
       {
           { modeLabel, modeLabel },
              { runButton, runButton },
              { aliasButton, aliasButton },
        { nameLabel, nameField },
        { commandsLabel, commandsPane },
        { aliasTip, aliasTip },
        { parameterTip, parameterTip },
        { parameterTip2, parameterTip2 },
        { parameterExample, parameterExample },
        { favoritesTip, favoritesTip },
        { favoritesTip2, favoritesTip2 },
        { favoritesTip3, favoritesTip3 },
        };

       ArrayLayout.setMnemonic(nameField, nameLabel, 'M');
       ArrayLayout.setMnemonic(commandsArea, commandsLabel, 'd');

       dialog.getContentPane().add(dialogButtons, BorderLayout.SOUTH);
       dialog.getContentPane().add(ArrayLayout.createLayout(controls, null, null, "Enter argument values"), BorderLayout.CENTER);
       dialog.setResizable(false);
       dialog.pack();
       dialog.addWindowListener(new FocusWindowListener(this));

    }

    /**
     * Widgets are kept as fields because performAction reads them after the modal show returns.
     */
    JRadioButton runButton;
    JRadioButton aliasButton;
    JDialog dialog;
    JTextArea commandsArea;
    JTextField nameField;
    ConfirmAction details;
    ButtonGroup modeGroup;


    AddFavoriteCommandsAction(ToolbarManager owner)
    {
        super("Add commands to favorites...", Images.instance.iCommand , "Enter commands for replay later", 'c', null);
        this.owner = owner;
    }

    public void performAction(ActionEvent e)
    {
           // Lazy build: details stays null until the first call.
           if(details == null)
               buildDialog();
           ArrayLayout.centerComponent(dialog, Context.instance.frame);
           // Reset on each use, since the reused ConfirmAction would otherwise still hold the last
           // run's confirmation.
           details.confirmed = false;
           dialog.show();
           if(!details.confirmed)
               return;
           String commands = commandsArea.getText();
           // Empty commands save nothing; an empty name falls back to "Command Name".
           if(commands.length() == 0)
               return;
           String annotation = nameField.getText();
           if(annotation.length() == 0)
               annotation = "Command Name";
           // Alias name is the menu name when the alias button is selected and empty otherwise;
           // e.g. name "greet" with alias selected gives addCommandFavorite("greet", "greet",
           // commands), with run selected ("greet", "", commands).
           String asAlias = modeGroup.getSelection() == aliasButton.getModel() ? annotation : "";
           FavoritesManager.getInstance().addCommandFavorite(annotation, asAlias, commands);
     }


    public boolean isEnabled()
    {
        return true;
    }
}
