/*
 * Builds a command console tab with a message panel named after the tab, placed above a command
 * input line. The tab registers itself in the active chats list on creation. ClosedFrameListener
 * removes it from that list again when the tab is closed.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.MessagePanel;
import com.ralrabex.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tab with a message panel and a command input line, registered
 * with the active chats list.
 */

final class ConsoleTab extends JPanel {
    String name;
    InputPanel inputPanel;
    MessagePanel messagePanel;
    JLabel iconLabel;

    ConsoleTab(String name) {
        super(false); //not double-buffered
        this.name = name;
        iconLabel = new JLabel(Images.instance.iCommand);

        messagePanel = new MessagePanel(this.name);

        // The second argument is the input line's hint text. For the name "Status" it reads
        // 'Status' processes all commands sent in this window.
        inputPanel = new InputPanel(
                messagePanel,
                new StringBuffer()
                        .append('\'')
                        .append(this.name)
                        .append(
                                "' processes all commands sent in this window")
                        .toString());

        inputPanel.buildLayout(null);

        ArrayLayout.applyContainerStyles(this);

        add(messagePanel, BorderLayout.CENTER);
        messagePanel.setPreferredSize(new Dimension(500, 400));
        add(inputPanel.panel, BorderLayout.SOUTH);

        ClosedFrameListener listener = new ClosedFrameListener(this);
        addPropertyChangeListener(listener);
        // Property changes also go to the shared status handler of the message area, in addition
        // to the close listener.
        addPropertyChangeListener(Context.instance.messageArea.statusHandler);
        // The lowercased name serves as the row key, so "Status" and "status" give the same key.
        // The tab itself is stored with the row and is the value ClosedFrameListener later passes
        // to removeRow.
        ChatRegistry.instance.activeChats.addRow(this.name, this.name
                .toLowerCase(), Images.instance.iCommand, this);

    }
}
