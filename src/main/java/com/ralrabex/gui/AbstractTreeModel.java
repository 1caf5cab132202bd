/*
 * Declares the TreeModel query and edit methods as abstract, so a concrete subclass must supply
 * the tree's structure while inheriting whatever TreeModelSupport provides.
 */
package com.ralrabex.gui;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

abstract class AbstractTreeModel extends TreeModelSupport implements TreeModel {

	public abstract void valueForPathChanged(TreePath treepath, Object obj);

	public abstract boolean isLeaf(Object obj);

	public abstract int getChildCount(Object obj);

	public abstract Object getRoot();

	public abstract int getIndexOfChild(Object obj, Object obj1);

	public abstract Object getChild(Object obj, int i);

}
