package com.ralrabex.gui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Keeps a list of tree model listeners and forwards each kind of tree event to all of them.
 * Registration ignores null and duplicates, removal ignores null, and each fire method walks the
 * Vector in registration order, calling the matching listener method with the same event object.
 */
public class TreeModelSupport {

   /** Notification support. */
   private Vector listeners = new Vector();

   public void removeTreeModelListener(TreeModelListener listener) {
      if (listener != null) {
         listeners.removeElement(listener);
      }
   }

   public void fireTreeStructureChanged(TreeModelEvent e) {
      // Listeners are called in the order they were added, each receiving the caller's event
      // unchanged.
      Enumeration listenerList = listeners.elements();
      while (listenerList.hasMoreElements()) {
         TreeModelListener listener = (TreeModelListener)listenerList.nextElement();
         listener.treeStructureChanged(e);
      }
   }

   public void fireTreeNodesRemoved(TreeModelEvent e) {
      Enumeration listenerList = listeners.elements();
      while (listenerList.hasMoreElements()) {
         TreeModelListener listener = (TreeModelListener)listenerList.nextElement();
         listener.treeNodesRemoved(e);
      }
   }

   public void fireTreeNodesChanged(TreeModelEvent e) {
      Enumeration listenerList = listeners.elements();
      while (listenerList.hasMoreElements()) {
         TreeModelListener listener = (TreeModelListener)listenerList.nextElement();
         listener.treeNodesChanged(e);
      }
   }

   public void fireTreeNodesInserted(TreeModelEvent e) {
      Enumeration listenerList = listeners.elements();
      while (listenerList.hasMoreElements()) {
         TreeModelListener listener = (TreeModelListener)listenerList.nextElement();
         listener.treeNodesInserted(e);
      }
   }

   public void addTreeModelListener(TreeModelListener listener) {
      // The containment check uses equals, so a listener already present is not added a second
      // time and so is notified once per event.
      if (listener != null && !listeners.contains(listener)) {
         listeners.addElement(listener);
      }
   }
}
