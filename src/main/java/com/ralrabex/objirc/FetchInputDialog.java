/*
 * A modal dialog that asks the user for one value per title and shows the command being filled in
 * above the fields. The dialog and button panel are built once in the constructor. Each getInput
 * call rebuilds the content, shows it and blocks until it closes, then returns the typed values in
 * title order, or null when not confirmed.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.images.Images;
import com.ralrabex.util.Alias.IFetchInput;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
This dialog collects data from the user and returns it to
 the caller.
*/
class FetchInputDialog
implements
        IFetchInput
{
    public String[] getInput(String caption, String command, String[] titles)
    {
        //--construct the UI fields
        JTextField[] fields = new JTextField[titles.length];
        // Row 0 holds the read-only command text, and row i+1 holds the label and field for
        // titles[i]; for example, two titles give a 3 by 2 grid.
        JComponent[][] uis = new JComponent[titles.length+1][2];

        //--build the labels
        uis[0][0] = commandLabel;
        JTextArea commandArea;
        uis[0][1] = commandArea = new JTextArea(command);
        commandLabel.setRequestFocusEnabled(false);
        commandArea.setEditable(false);
        commandArea.setEnabled(false);
        commandArea.setBackground(commandLabel.getBackground());

        //--build the text fields
        for (int i = 0; i < titles.length; i++)
        {
            JLabel label = new JLabel(titles[i]);
            label.setRequestFocusEnabled(false);
            uis[i+1][0] = label;
            uis[i+1][1] = fields[i] = new JTextField(20);
            // firstField keeps the first entry field. With no titles it is left as it was after
            // the previous call.
            if (i == 0)
                firstField = fields[i];
        }

        //--construct the dialog
        dialog.getContentPane().removeAll();
        dialog.getContentPane().add(buttonPanel, "South");
        dialog.getContentPane().add(ArrayLayout.createLayout(uis, null, null, "Enter argument values"), "Center");
        dialog.pack();
        ArrayLayout.centerComponent(dialog, Context.instance.frame);

        //--show it
        dialogState.confirmed = false;
        dialog.setTitle(caption != null ? caption : "Fill in the message details");
        dialog.show();
        if (!dialogState.confirmed)
            return null;

        //--collect the values
        String[] values = new String[titles.length];
        for (int i = 0; i < titles.length; i++)
            values[i] = ((JTextField)uis[i+1][1]).getText();

        return values;
    }


    JPanel buttonPanel;
    ConfirmAction dialogState;
    JLabel commandLabel;
    JComponent firstField;
    JDialog dialog;
    final CommandHandler owner;

    FetchInputDialog(CommandHandler owner)
    {
        this.owner = owner;
        commandLabel = new JLabel("Command",Images.instance.iCommand,SwingConstants.RIGHT);
        dialog = new JDialog(Context.instance.frame, true);
        dialogState = new ConfirmAction(dialog);
        buttonPanel = new DialogButtonPanel(dialogState, dialog);
        dialog.setTitle("Fill in the message details");
        dialog.addWindowListener(new WindowFocusListener(this));
    }
}
