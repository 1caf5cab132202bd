/*
 * The registration action of the register dialog. performAction records registration in the
 * options when the user is not yet registered, then hides the dialog. isEnabled keeps the action
 * disabled, with the dialog's reason as its status, unless the user is already registered or the
 * number in the unlock field matches a code derived from one of 37 recent dates.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

final class ResetSettingsAction
extends
        ObjexcelAbstractAction
{

    public void performAction(ActionEvent e)
    {
        //--if they havent registered yet, record the registration
        if (!owner.registered)
        {
            Context c = Context.getInstance();
            // Option b takes the value of option e and option c the current time. Only the
            // registered flag is set with true as its third argument.
            c.setOption("b", c.getOption("e"), false);
            c.setOption("c", new Date(), false);
            c.setOption("PROPREGISTERED", Boolean.TRUE, true);
            c.dialogManager = null;
            c.optionsPanel = null;
        }
        owner.registerDialog.setVisible(false);
    }
    final RegisterDialog owner;
    ResetSettingsAction(RegisterDialog owner)
    {
        super(owner.registerTitle,
                owner.lockIcon,
                owner.helpText,
                ToolbarManager.mnemonicChars[ToolbarManager.SLOT_25],
                ToolbarManager.keyStrokes[ToolbarManager.SLOT_25]
        );
        this.owner = owner;
        putValue("m", Character.valueOf('R'));
    }

    public boolean isEnabled()
    {
        try
        {
            //--they have a real registration, present nothing
            if (owner.registered)
                return resetTooltip();

            Calendar calendar = Calendar.getInstance();
            // The check starts two days ahead and steps back one day per try, so the 37 tries
            // cover two days after today back to 34 days before it.
            calendar.add(Calendar.DATE, 2);

            //--if there is no unlock text to test it against, there is no reason to unlock
            int length = owner.unlockField.getText().length();
            // Empty text is rejected without parsing. Non-numeric text makes parseInt throw, and
            // the catch swallows it, so the action stays disabled.
            if (length != 0)
            {
                //--test the text they gave us against the unlock algorithm
                int key = Integer.parseInt(owner.unlockField.getText());
                for (int z = 0; z < 37; z++)
                {
                    //--create a test unlock
                    int d = calendar.get(Calendar.DATE);
                    int m = calendar.get(Calendar.MONTH);
                    int y = calendar.get(Calendar.YEAR);

                    int test = (y+m*100+d*10000);
                    double div = (test-88d)/(test+30d);
                    int unlock = (int)((double)test * div);

                    if (key == unlock)
                        return resetTooltip();
                    calendar.add(Calendar.DATE, -1);
                }
            }
        }
        catch (Exception e) {}

        // Reached when no date matched or the parse failed.
        updateStatus(false, owner.disabledReason);
        return false;
    }
}
