/*
 * Submits a channel topic typed into a dialog: it sends a TOPIC command, echoes it to the message
 * area, hides the popup and refocuses the field.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopicSubmitListener implements ActionListener
{
    final SetTopicAction topicDialog;
    public void actionPerformed(ActionEvent e)
    {
        String newTopic = topicDialog.topicField.getText();
        // Room #java with field text "hi" gives "TOPIC #java :hi"; an empty field sends "TOPIC
        // #java :".
        String topic = "TOPIC " + topicDialog.roomName + " :" + newTopic;
        Context.instance.controller.getSender().sendMsg(topic);
        Context.instance.messageArea.messagePanel.addMsg(topic, 5);
        topicDialog.topicPopup.setVisible(false);
        topicDialog.topicField.requestFocus();
    }
TopicSubmitListener(SetTopicAction topicDialog)
{
  this.topicDialog = topicDialog;
}
}
