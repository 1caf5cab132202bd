package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.IRCColorText;
import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.gui.ObjexcelTableCellRenderer;
import com.ralrabex.gui.ObjexcelTableModel;
import com.ralrabex.images.Images;
import com.ralrabex.irc.DCCConnection;
import com.ralrabex.irc.DCCEventListener;
import com.ralrabex.irc.IRCMessageListener;
import com.ralrabex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

final class FileTransferPanel extends JPanel 
{
	// Indexes into a transfer row; 7 and above are not displayed
	static int ANNOTATION_COLUMN = 10;
	/**
	 * Columns 7 to 10 hold the connection, listener, a spare slot and an annotation; columnNames
	 * covers only 0 to 6, so they stay hidden.
	 */
	static int SPARE_COLUMN = 9;
	static int LISTENER_COLUMN = 8;	
	static int CONNECTION_COLUMN = 7;	
	static int MESSAGE_COLUMN = 6;
	static int STATUS_COLUMN = 5;
	static int SIZE_COLUMN = 4;
	static int PROGRESS_COLUMN = 3;
	static int FILE_COLUMN = 2;
	static int DIR_COLUMN = 1;
	static int WHO_COLUMN = 0;

	// The columns we display in the transfer table
	static final String[] columnNames =
		new String[] { "Who", "Dir", "File", "Progress", "Size", "Status", "Message" };

	/**
	 * Spare progress model, separate from the per-row models created for each transfer.
	 */
	BoundedRangeModel defaultProgressModel;

	ObjexcelAbstractAction resumeAction;
	ObjexcelAbstractAction cancelAction;
	ObjexcelAbstractAction openFolderAction;
	ObjexcelAbstractAction clearCompletedAction;

	// The array of DCC transfers
	Vector transfers = new Vector(30, 10);
	TransferTableListener listener = new TransferTableListener(this);;
	ObjexcelTableModel transferTableModel;
	JTable transferTable;
	JScrollPane tableScroll;
	IRCMessageListener messageListener;
	// The Swing version of a context menu
	JPopupMenu contextMenu;

	/**
	 * Flag shared with the listeners that refresh the header panel.
	 */
	boolean pendingUpdate;

	// Buttons
	JButton cancelButton;
	JButton openButton;
	JButton clearButton;
	JButton menuButton;
		
	// Labels
	JLabel nickLabel;
	JLabel fileLabel;
	JLabel statusLabel;
	JLabel messagesLabel;
	JLabel progressLabel;

	// Label Values
	JLabel nickValue;
	JLabel fileValue;
	JLabel statusValue;
	JLabel messagesValue;
	JLabel progressValue;
	JProgressBar progressBar;

	JPanel headerPanel = new JPanel();

	// Tells whether the file resolves to a location within the given folder
	private static boolean isWithinFolder(File folder, File file) {
		// Both paths are canonicalized, so ".." segments and symbolic links are resolved before
		// the prefix test.
		try {
			String base = folder.getCanonicalPath();
			// The trailing separator keeps a sibling such as "downloads2" from matching a folder
			// "downloads".
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException e) {
			// A path that cannot be resolved counts as outside the folder.
			return false;
		}
	}

	// The classes of the displayed columns
	final static Class[] columnClasses = new Class[] { 
		String.class,
		String.class,
		String.class,
		BoundedRangeModel.class,
		String.class,
		String.class,
		String.class
	};

	/**
	* Builds the panel; use getInstance() to obtain the shared one.
	*/
	private FileTransferPanel()
	{
		defaultProgressModel = new DefaultBoundedRangeModel();

		// Rows of the model are the transfers vector itself, so adding to the vector must be
		// followed by a rowAdded notification.
		transferTable = new NoBackingStoreModelTable(this, transferTableModel = new ObjexcelTableModel(columnNames, transfers, columnClasses));

		cancelAction = new RemoveAction(this);
		openFolderAction = new SaveAsAction(this);
		clearCompletedAction = new ClearTransfersAction(this);

		ArrayLayout.applyContainerStyles(this);
		// Registered for the panel's lifetime so incoming DCC offers reach this panel.
		Context.getInstance().controller.addIRCMessageListener(
			messageListener = new TransferMessageListener(this)
		);

		nickLabel = new JLabel("Nick", Images.instance.iUser, JLabel.LEFT);
		fileLabel = new JLabel("File", Images.instance.iFolder, JLabel.LEFT);
		statusLabel = new JLabel("Status", Images.instance.iComputer, JLabel.LEFT);
		messagesLabel = new JLabel("Messages", Images.instance.iInform, JLabel.LEFT);
		progressLabel = new JLabel("Progress");

		nickValue = new JLabel();
		fileValue = new JLabel();
		statusValue = new JLabel();
		messagesValue = new JLabel();
		progressValue = new JLabel();
		progressBar = new JProgressBar();

		tableScroll = new JScrollPane(transferTable);

		cancelButton = cancelAction.createButton();
		openButton = openFolderAction.createButton();
		clearButton = clearCompletedAction.createButton();
		ToolbarManager toolbar = ToolbarManager.getInstance();
		menuButton = toolbar.sendFileAction.createButton();


		// Create popup menu
		final JPopupMenu menu = contextMenu = new JPopupMenu("File Transfer Menu");
		menu.add(cancelAction.createMenuItem());
		menu.add(openFolderAction.createMenuItem());
		menu.add(clearCompletedAction.createMenuItem());
		menu.add(toolbar.sendFileAction.createMenuItem());

		transferTable.setDefaultRenderer(BoundedRangeModel.class, 
			ObjexcelTableCellRenderer.getInstance(ObjexcelTableCellRenderer.PROGRESSBAR)
		);

		// Sorting is added after the renderer setup but before listeners so selections refer to
		// the sorted view.
		transferTableModel.addSorting(transferTable);
		transferTable.getSelectionModel().addListSelectionListener(listener);
		transferTableModel.addTableModelListener(listener);

		tableScroll.getViewport().setBackingStoreEnabled(false);
		transferTable.setBackground(IRCColorText.lightyellow);

		ArrayLayout layout = new ArrayLayout(headerPanel);

		Component[][] layoutSpecs = new Component[][] {
			{ nickLabel, nickValue, cancelButton },
			{ fileLabel, fileValue, openButton },
			{ statusLabel, statusValue, clearButton },
			{ messagesLabel, messagesValue, menuButton },
			{ progressLabel, progressValue, null },
			{ null, progressBar, null }
		};

		// These components take the spare width; labels and buttons keep their preferred size.
		Component[] xToFill = new Component[] {
			nickValue, fileValue, statusValue, messagesValue, progressValue, progressBar	
		};

		layout.add(layoutSpecs, null, null);
		layout.setWeightXValues(xToFill, 1);
		layout.setFillValues(xToFill, GridBagConstraints.HORIZONTAL);

		add(headerPanel, BorderLayout.NORTH);
		add(tableScroll, BorderLayout.CENTER);

		transferTable.setShowVerticalLines(false);
		// Context menu
		transferTable.setRowSelectionAllowed(true);
		TableColumnModel cm = transferTable.getColumnModel();

		// Auto resize is off so the preferred widths below are used as given and the table scrolls
		// horizontally.
		transferTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Who column
		cm.getColumn(WHO_COLUMN).setPreferredWidth(80);

		// Dir is the direction the file is going
		cm.getColumn(DIR_COLUMN).setPreferredWidth(25);

		// File is used to hold the filename
		cm.getColumn(FILE_COLUMN).setPreferredWidth(100);

		// Progress column
		cm.getColumn(PROGRESS_COLUMN).setPreferredWidth(60);

		// Size column
		cm.getColumn(SIZE_COLUMN).setPreferredWidth(70);

		// Status column
		cm.getColumn(STATUS_COLUMN).setPreferredWidth(85);

		// Message column
		cm.getColumn(MESSAGE_COLUMN).setPreferredWidth(250);

		transferTable.getTableHeader().setToolTipText("Click on the columns to sort them");
		transferTable.setToolTipText("Right click on a file for actions");
		// Keeps the table usable when the header panel competes for space.
		tableScroll.setMinimumSize(new Dimension(500, 200));

		TablePopupListener popupListener = new TablePopupListener(this);
		transferTable.addMouseListener(popupListener);
	}

	// Returns the single panel, creating and registering it on first use
	static FileTransferPanel getInstance()
	{
		// The panel is created once and cached on the context; later calls return that same panel.
		Context c = Context.getInstance();
		final FileTransferPanel instance;
		if (c.transfers != null)
			return c.transfers;
		else {
			instance = new FileTransferPanel();
			c.desktop.addComponent(instance, "File Transfer", Images.instance.iFolder, 
				"Status of files being transfered with other users", true
			);
			// Close listeners are attached here so every created panel gets them exactly once.
			instance.addPropertyChangeListener(
				new TransferWindowCloseListener(instance)
			);
			instance.addPropertyChangeListener(Context.instance.messageArea.statusHandler);
			c.transfers = instance;
			return instance;
		}
	}

	/**
	* Send a file to the user by prompting for the name
	* 
	* @param nick the user to send it too
	*/
	void chooseAndSendFiles(String nick)
	{
		// Get the last path used for sending files
		File lastPath = (File) Context.instance.getOption("ak");
		// Selection of multiple files allowed
		File[] files = Util.getInstance().selectFiles(this,
			"Choose a File to Send " + nick,
			lastPath,
			0,
			true,
			"Send"
		);

		// An empty selection, such as a cancelled dialog, changes nothing, including the
		// remembered path.
		if (files.length < 1)
			return;

		// Set the last one as the current sent path
		Context.instance.setOption("ak", new File(files[0].getParent()), true);

		// Offer the files over DCC - send in backwards order
		for (int i = files.length - 1; i > -1; i--)
		{
			// Files are offered last to first; files that vanished since selection are skipped
			// silently.
			File f = files[i];
			if (f.exists())
				getInstance().offerFile(nick, f);
		}
	}

	/**
	* Finds the row of the transfers list holding the given listener, or -1
	*/
	int indexOfListener(DCCEventListener listener)
	{
		// Searches from the end, so if a listener occurs twice the newest row wins; falls through
		// to -1 when absent.
		int newIndex = transfers.size() - 1;
		while (newIndex >= 0)
		{
			if (listener.equals(((Object[]) transfers.elementAt(newIndex))[LISTENER_COLUMN]))
				return newIndex;
			// Decrease the index
			newIndex--;
		}
		// Not found, the value is -1 at this point
		return newIndex;
	}

	/**
	* offers a file for DCC transfer to the named recipient.
	*/
	void offerFile(String nick, File file)
	{
		// A name that does not exist as given is retried inside the download folder.
		File f = file;
		// Make sure its valid
		if (!f.exists())
		{
			// Download is where we place all downloaded files
			File download = (File) Context.instance.getOption("aj");
			f = new File(download, file.getName());
			if (!f.exists())
			{
				String err = "Could not find '" + file.getAbsolutePath() + "' or '" +
					f.getAbsolutePath() + "', check the name or enter the full path";
				Context.instance.controller.postMessage(err, 5);
				return;
			}
		}
		long sz = f.length();
		// Empty files are never offered and no error is shown.
		if (sz == 0)
			return;

		// If the open failed, return since we have no connection
		DCCConnection c = com.ralrabex.irc.DCCConnection.startDCCSend(f, Context.instance.getLocalHostName());
		if (c == null)
			return;
		// The transferListener
		final DCCEventListener transferListener = new DccTransferListener(this);
		c.addDCCEventListener(transferListener);

		// Offer the file to the user over CTCP
		StringBuffer msgText = new StringBuffer();
		// The advertised size is read again here; it matches sz unless the file changed in
		// between.
		msgText.append("DCC SEND ").append(f.getName().replace(' ', '_'))
			.append(" ").append(c.getAddress())
			.append(" ").append(c.getPort())
			.append(" ").append(f.length());
		Context.instance.controller.getSender().sendCtcp(false, nick, msgText.toString());

		// Shown size uses integer kilobytes, so a 1536 byte file reads "0/1Kb".
		msgText = new StringBuffer().append(0).append("/").append(sz/1024).append("Kb");
		String totalSize = msgText.toString();
		// Progress maximum is the byte count cast to int, so files above about 2 GB overflow it.
		DefaultBoundedRangeModel prog = new DefaultBoundedRangeModel(0, 0, 0, (int)sz);
		String note = "";
		String status = "Connecting...";
		transfers.addElement(
			// ToUSer/FromUser, Filename, fraction complete, total file sz, comments
			new Object[] { nick, "<-", f.getName(), prog, totalSize, status, note, c, transferListener, null, "" }
		);

		// Tell the transferTableModel to update itself
		int row_no = transferTableModel.getRowCount() - 1;
		// The new row is always the last, since it was just appended to the shared vector.
		transferTableModel.rowAdded(row_no);
	}

	/**
	* Adds a file offered by another user to the transfer list
	*/
	void receiveFile(String nick, String canonFilename, long address, int port, int totalSize)
	{
		// Highlight the panel's tab if it isn't selected
		int originalComponent = Context.instance.desktop.getComponentIndex(this);
		// Only flags the tab; it does not switch to it.
		if (Context.instance.desktop.getSelectedIndex() != originalComponent)
		{
			Context.instance.desktop.highlightComponent(originalComponent, true);
		}

		File download = (File) Context.instance.getOption("aj");
		// Accept with progress monitor to update status and
		//  progress on the line
		String sizeText = "0/" + (totalSize/1024) + "Kb";
		// Progress runs from 0 to the offered size in bytes.
		DefaultBoundedRangeModel prog =
						new DefaultBoundedRangeModel(0, 0, 0, totalSize);
		// Starts from the auto-accept option; the checks below can only turn it off, never on.
		boolean accepted = ((Boolean) Context.instance.getOption("ai")).booleanValue();

		File transferStream;

		if (download == null)
			transferStream = new File(canonFilename);
		else
			transferStream = new File(download, canonFilename);
		String note = "";
		// With no download folder the name is checked against the working directory, so names
		// using ".." to leave the folder are refused.
		if (!isWithinFolder(download == null ? new File(".") : download, transferStream))
		{
			accepted = false;
			note = "Invalid file name";
		}
		else if (transferStream.exists())
		{
			// Existing files are never overwritten; the offer is declined instead.
			accepted = false;
			note = "File already exists";
		}
		String status =  accepted ? "Connecting..." : "Not Accepted";

		// Called even when declined so the row records the outcome with its connection.
		DCCConnection c = com.ralrabex.irc.DCCConnection.acceptDCCSend(address, port, 
			transferStream, accepted, Context.instance.getLocalHostName()
		);
		final DCCEventListener listener = new DccTransferListener(this);
		c.addDCCEventListener(listener);

		transfers.addElement(
			// ToUSer/FromUser, Filename, fraction complete, total file sz, comments
			new Object[] { nick, "->", canonFilename, prog, sizeText, status, note, c, listener, null, "" }
		);

		// Tell the transferTableModel to update itself
		int row_no = transferTableModel.getRowCount() - 1;
		transferTableModel.rowAdded(row_no);
	}
}
