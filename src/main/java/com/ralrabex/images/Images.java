/*
 * Loads a fixed set of GIF and JPEG resources, resolved relative to this class's package, into
 * public Swing ImageIcon fields on one lazily created shared object. The private constructor
 * builds a 69-row table pairing each resource URL with a description, asks the AWT toolkit for
 * every image, and registers each with a MediaTracker. It then blocks until the batch finishes or
 * a timeout passes, and wraps each image in an ImageIcon assigned to its field in table order.
 * After that the tracker is emptied, and callers read icons straight from the fields of the object
 * getInstance returns. A separate static helper builds one icon on demand without touching the
 * shared object.
 */
package com.ralrabex.images;

import java.awt.Toolkit;

/**
 * Final and with only a private constructor, so outside code can neither subclass nor construct
 * it; getInstance is the only shown place that creates an instance.
 */
public final class Images {
 
    /**
     * Null until the first getInstance call stores the built object here. Because the field is
     * public and writable, whatever value is stored in it is what the next getInstance call
     * returns.
     */
    public static Images instance;

    /**
     * Every field is null until the constructor's assignment run reaches it, and each one is
     * assigned once a constructor call completes. A field gets an ImageIcon even when its file
     * failed to load, because the icon wraps whatever Image the toolkit returned. Declaration
     * order here has no effect; only the row order in the constructor's table decides which image
     * each field receives.
     */
    public javax.swing.ImageIcon iRoomTopic, iRoomMode, iPlug, iModeUser, 
								 iMagnify, iKick, iDataStore, iConfigToolbar, 
								 iBan, iUsers, iUser, iUnderline,iTrafficyellow, 
								 iTrafficred, iTrafficgreen, iTileVertical, iTileHorizontal, 
								 iTileCascade, iSpeechAction, iSpeech, iSave,
								 iSmallExit, iSmallEnter, iRight, iOpenlock, iNewFavourite,
								 iUnlock, iLock, iLittleX, iLittleRight, iLittleLeft, iLeft,
								 iKey, iInform, iHome, iHammer, iHelp, iForwardall, iForward,
								 iFolderIn, iFolder, iFavorite, iExit, iEnter, iDirectChat,
								 iCut, iComputer, iCaution, iBulb, iBox, iBomb, iBold,
								 iClockGo, iCross, iCheck, iUnplug, iNewPlug, iClose,
								 iSidebar, iFile, iError, iInfo, iFatal, iCommand,
								 iNick, iText, iServer, ilServer, iTopic;

	/**
	 * Builds the icon set on the first call and returns that same object on later calls while the
	 * field stays non-null. The first call blocks for as long as the constructor's load wait
	 * takes. If the constructor throws, nothing is stored and the next call tries again.
	 */
	public static Images getInstance() {
		if (instance == null) {
				instance = new Images();
		}
		
		return instance;
	}

	/**
	 * Builds a single icon from a path given to Class.getResource. A relative path such as
	 * images/topic.gif is looked up under this class's package, while a leading slash makes it
	 * absolute on the class path. It neither reads nor changes the shared instance or its fields.
	 */
	public static javax.swing.ImageIcon loadImageIcon(String file, String description) {
		try {
			return new javax.swing.ImageIcon(Images.class.getResource(file),
			   								  description);
		} catch (Exception e) {
			// Any exception raised while resolving the resource or constructing the icon turns
			// into a null return, so callers must test the result for null instead of catching an
			// exception.
			return null;
		}
	}

	/**
	 * Works in three passes over one table: request every image and register it with the tracker,
	 * wait once for the whole batch, then wrap each image in an icon and unregister it. Requesting
	 * all images before waiting lets the toolkit load them side by side rather than one after
	 * another.
	 */
	private Images() {
		Object imageArray[][];
		// MediaTracker needs a Component to observe loading; TrackerComponent, built with this
		// object, is the component passed to it.
		TrackerComponent trackercomponent = new TrackerComponent(this);
		java.awt.MediaTracker mediatracker = new java.awt.MediaTracker(trackercomponent);

  		// The try has only an empty finally block, so any runtime exception thrown inside it, such
  		// as a failed cast or an out-of-range index, leaves the constructor, and getInstance then
  		// stores nothing.
  		try {		 			  
			// Each row: { icon field, resource URL, description, loaded image }
 			imageArray = new Object[69][];

			// Row order is a contract with the assignment run further down: row k supplies the
			// image and description for the k-th assignment line. A row added, removed or moved
			// here needs the same change there. The array size must also equal the row count: an
			// extra empty slot makes the first loop fail on a null row, and a short array fails on
			// assignment.
			imageArray[0] = (new Object[] {
							iTopic, Images.class.getResource("images/topic.gif"), "Topic icon", null
						});
			imageArray[1] = (new Object[] {
								iServer, Images.class.getResource("images/server.gif"), "Server icon", null
							});

			imageArray[2] = (new Object[] {
								ilServer, Images.class.getResource("images/lServer.gif"), "Lg Server icon", null
							});

			imageArray[3] = (new Object[] {
								iText, Images.class.getResource("images/text.gif"), "Text icon", null
							});
			imageArray[4] = (new Object[] {
								iNick, Images.class.getResource("images/nick.gif"), "Nickname icon", null
							});
			imageArray[5] = (new Object[] {
								iFile, Images.class.getResource("images/file.gif"), "File icon", null
							});
			imageArray[6] = (new Object[] {
								iCommand, Images.class.getResource("images/command.gif"), "Command icon", null
							});
			imageArray[7] = (new Object[] {
								iFatal, Images.class.getResource("images/fatal.gif"), "Fatal Msg icon", null
							});
			imageArray[8] = (new Object[] {
								iInfo, Images.class.getResource("images/info.gif"), "Info icon", null
							});
			imageArray[9] = (new Object[] {
								iError, Images.class.getResource("images/error.gif"), "Error Msg icon", null
							});											
			// The only JPEG in the table; the toolkit requests, tracks and wraps it exactly like
			// the GIF rows.
			imageArray[10] = (new Object[] {
								iSidebar, Images.class.getResource("images/objirc_sidebar.jpg"), "Objirc Sidebar", null
							});
			imageArray[11] = (new Object[] {
								iClose, Images.class.getResource("images/close.gif"), "Close icon", null
							});
			imageArray[12] = (new Object[] {
								iNewPlug, Images.class.getResource("images/newplug.gif"), "New plug icon", null
							});
			imageArray[13] = (new Object[] {
								iUnplug, Images.class.getResource("images/unplug.gif"), "Unplug icon", null
							});
			imageArray[14] = (new Object[] {
								iCheck, Images.class.getResource("images/check.gif"), "Tickicon", null
							});
			imageArray[15] = (new Object[] {
								iCross, Images.class.getResource("images/cross.gif"), "cross icon", null
							});											
			imageArray[16] = (new Object[] {
								iBold, Images.class.getResource("images/bold.gif"), "bold icon", null
							});
			imageArray[17] = (new Object[] {
								iBomb, Images.class.getResource("images/bomb.gif"), "bomb icon", null
							});
			imageArray[18] = (new Object[] {
								iBox, Images.class.getResource("images/box.gif"), "box icon", null
							});
			imageArray[19] = (new Object[] {
								iBulb, Images.class.getResource("images/bulb.gif"), "bulb icon", null
							});
			imageArray[20] = (new Object[] {
								iCaution, Images.class.getResource("images/caution.gif"), "caution icon", null
							});
			imageArray[21] = (new Object[] {
								iClockGo, Images.class.getResource("images/clockgo.gif"), "clockgo icon", null
							});
			imageArray[22] = (new Object[] {
								iComputer, Images.class.getResource("images/computer.gif"), "computer icon", null
							});												
			imageArray[23] = (new Object[] {
								iCut, Images.class.getResource("images/cut.gif"), "cut icon", null
							});
			imageArray[24] = (new Object[] {
								iDirectChat, Images.class.getResource("images/directchat.gif"), "direct chat icon", null
							});
			imageArray[25] = (new Object[] {
								iEnter, Images.class.getResource("images/enter.gif"), "enter icon", null
							});
			imageArray[26] = (new Object[] {
								iExit, Images.class.getResource("images/exit.gif"), "exit icon", null
							});
			imageArray[27] = (new Object[] {
								iFavorite, Images.class.getResource("images/favorite.gif"), "favorite icon", null
							});																											
			imageArray[28] = (new Object[] {
								iFolder, Images.class.getResource("images/folder.gif"), "folder icon", null
							});
			imageArray[29] = (new Object[] {
								iFolderIn, Images.class.getResource("images/folderin.gif"), "folderin icon", null
			});
			imageArray[30] = (new Object[] {
								iForward, Images.class.getResource("images/forward.gif"), "forward icon", null
			});
			imageArray[31] = (new Object[] {
								iForwardall, Images.class.getResource("images/forwardall.gif"), "forwardall icon", null
			});
			imageArray[32] = (new Object[] {
								iHammer, Images.class.getResource("images/hammer.gif"), "hammer icon", null
			});
			imageArray[33] = (new Object[] {
								iHelp, Images.class.getResource("images/help.gif"), "help icon", null
			});												
			imageArray[34] = (new Object[] {
								iHome, Images.class.getResource("images/home.gif"), "home icon", null
			});
			imageArray[35] = (new Object[] {
								iInform, Images.class.getResource("images/inform.gif"), "inform icon", null
			});
			imageArray[36] = (new Object[] {
								iKey, Images.class.getResource("images/key.gif"), "key icon", null
							});
			imageArray[37] = (new Object[] {
								iLeft, Images.class.getResource("images/left.gif"), "left icon", null
							});
			imageArray[38] = (new Object[] {
								iLittleLeft, Images.class.getResource("images/littleleft.gif"), "left icon", null
							});
			imageArray[39] = (new Object[] {
								iLittleRight, Images.class.getResource("images/littleright.gif"), "littleright icon", null
							});
			imageArray[40] = (new Object[] {
								iLittleX, Images.class.getResource("images/littlex.gif"), "littlex icon", null
							});																
			imageArray[41] = (new Object[] {
								iLock, Images.class.getResource("images/lock.gif"), "locked icon", null
							});
			imageArray[42] = (new Object[] {
								iUnlock, Images.class.getResource("images/unlock.gif"), "unlocked icon", null
							});
			imageArray[43] = (new Object[] {
								iNewFavourite, Images.class.getResource("images/newfavourite.gif"), "new favourite icon", null
							});
			imageArray[44] = (new Object[] {
								iOpenlock, Images.class.getResource("images/openlock.gif"), "openlock icon", null
							});
			imageArray[45] = (new Object[] {
								iRight, Images.class.getResource("images/right.gif"), "right icon", null
							});
			imageArray[46] = (new Object[] {
								iSave, Images.class.getResource("images/save.gif"), "save icon", null
			});
			imageArray[47] = (new Object[] {
								iSmallEnter, Images.class.getResource("images/senter.gif"), "senter icon", null
			});
			imageArray[48] = (new Object[] {
								iSmallExit, Images.class.getResource("images/sexit.gif"), "sexit icon", null
			});
			imageArray[49] = (new Object[] {
								iSpeech, Images.class.getResource("images/speech.gif"), "speech icon", null
			});
			imageArray[50] = (new Object[] {
								iSpeechAction, Images.class.getResource("images/speechaction.gif"), "speechaction icon", null
			});
			imageArray[51] = (new Object[] {
								iTileCascade, Images.class.getResource("images/tilecascade.gif"), "tilecascade icon", null
			});
			imageArray[52] = (new Object[] {
								iTileHorizontal, Images.class.getResource("images/tilehorizontal.gif"), "tilehorizontal icon", null
			});
			imageArray[53] = (new Object[] {
								iTileVertical, Images.class.getResource("images/tilevertical.gif"), "tilevertical icon", null
			});
			imageArray[54] = (new Object[] {
								iTrafficgreen, Images.class.getResource("images/trafficgreen.gif"), "trafficgreen icon", null
			});
			imageArray[55] = (new Object[] {
								iTrafficred, Images.class.getResource("images/trafficred.gif"), "trafficred icon", null
			});
			imageArray[56] = (new Object[] {
								iTrafficyellow, Images.class.getResource("images/trafficyellow.gif"), "trafficyellow icon", null
			});																																							
			imageArray[57] = (new Object[] {
								iUnderline, Images.class.getResource("images/underline.gif"), "underline icon", null
			});
			imageArray[58] = (new Object[] {
								iUser, Images.class.getResource("images/user.gif"), "user icon", null
			});
			imageArray[59] = (new Object[] {
								iUsers, Images.class.getResource("images/users.gif"), "users icon", null
			});
			imageArray[60] = (new Object[] {
								iBan, Images.class.getResource("images/ban.gif"), "ban icon", null
			});
			imageArray[61] = (new Object[] {
								iConfigToolbar, Images.class.getResource("images/configtoolbar.gif"), "configtoolbar icon", null
			});
			imageArray[62] = (new Object[] {
								iDataStore, Images.class.getResource("images/datastore.gif"), "datastore icon", null
			});												
			imageArray[63] = (new Object[] {
								iKick, Images.class.getResource("images/kick.gif"), "kick icon", null
			});
			imageArray[64] = (new Object[] {
								iMagnify, Images.class.getResource("images/magnify.gif"), "magnify icon", null
							});
			imageArray[65] = (new Object[] {
								iModeUser, Images.class.getResource("images/modeuser.gif"), "modeuser icon", null
							});
			imageArray[66] = (new Object[] {
								iPlug, Images.class.getResource("images/plug.gif"), "plug icon", null
							});
			imageArray[67] = (new Object[] {
								iRoomMode, Images.class.getResource("images/roommode.gif"), "roommode icon", null
							});
			imageArray[68] = (new Object[] {
								iRoomTopic, Images.class.getResource("images/roomtopic.gif"), "roomtopic icon", null
							});																																																														
								
			// Pass one: each row's image is registered under its row index as the tracker ID.
			// Index 3 of the row keeps the Image so the later passes can reach it by the same
			// index.
			for (int i = 0; i < imageArray.length; i++) {
				// Toolkit.getImage returns at once and may hand back a cached Image for a URL
				// requested before; decoding happens in the background. The cast relies on index 1
				// holding the URL, which is null when the resource file is not found.
				java.awt.Image image = Toolkit.getDefaultToolkit().getImage((java.net.URL)imageArray[i][1]);
				mediatracker.addImage(image, i);
				imageArray[i][3] = image;
			}
			
			int j;
        	// An interrupt only ends the wait early; construction carries on with whatever has
        	// loaded so far.
        	try {
            	// Blocks until every registered image has finished loading, failed or been
            	// aborted, or until 40000 milliseconds (40 seconds) pass, whichever comes first.
            	// Images still loading at the timeout are handed to ImageIcon below all the same.
            	mediatracker.waitForAll(40000L);
         	} catch(InterruptedException interruptedexception) { }
			
			// j walks the rows from the first one, so the assignment lines below must appear in
			// exactly the table's row order, one line per row.
			j = 0;
			// Java evaluates the arguments left to right, so both reads use the same row, and j
			// only advances after the description is read. With j at 0, iTopic gets row 0's image
			// and the text Topic icon, and j becomes 1 for iServer.
			iTopic = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iServer = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			ilServer = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iText = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iNick = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iFile = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iCommand = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iFatal = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iInfo = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iError = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			// j is 10 here, so iSidebar takes the JPEG row. A missing or extra line anywhere above
			// would shift this field and every later one onto a neighbouring row's image.
			iSidebar = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iClose = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iNewPlug = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iUnplug = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iCheck = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iCross = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iBold = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iBomb = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iBox = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iBulb = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iCaution = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iClockGo = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iComputer = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iCut = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iDirectChat = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iEnter = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iExit = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iFavorite = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iFolder = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iFolderIn = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iForward= new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iForwardall = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iHammer = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iHelp = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iHome = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iInform = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iKey = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iLeft = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iLittleLeft = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iLittleRight = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iLittleX = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iLock = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iUnlock = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iNewFavourite = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iOpenlock = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iRight = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iSave = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iSmallEnter = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iSmallExit = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iSpeech = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iSpeechAction = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iTileCascade = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iTileHorizontal = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iTileVertical = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iTrafficgreen = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iTrafficred = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iTrafficyellow = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iUnderline = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iUser = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iUsers = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iBan = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iConfigToolbar = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iDataStore = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iKick = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iMagnify = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iModeUser = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iPlug = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			iRoomMode = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);
			// Last of the 69 assignments: j enters as 68 and leaves as 69, which equals
			// imageArray.length, so every row has been consumed.
			iRoomTopic = new javax.swing.ImageIcon((java.awt.Image)imageArray[j][3], (String)imageArray[j++][2]);

			// Pass three: each image is unregistered so the tracker no longer lists it, while the
			// icons built above keep their own references to the same images.
			j = 0;
			while (j < imageArray.length) {
				// The j++ inside the index advances the loop. The cast reads index 3 of each row,
				// which pass one filled with the Image returned by the toolkit.
				mediatracker.removeImage((java.awt.Image)imageArray[j++][3]);
			}
		} finally {
		}
	}			
}
