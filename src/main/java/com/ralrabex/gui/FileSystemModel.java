/*
 * Presents a directory tree as a Swing tree model whose nodes are File objects, rooted at the path
 * given to the constructor. Each query lists the directory again, so changes on disk show on the
 * next call, and unreadable directories count as empty. getChild and getIndexOfChild index into
 * the order File.list returns, while getChildren returns the children sorted with
 * FileNameComparer.
 */
package com.ralrabex.gui;

import com.ralrabex.util.Sorting;

import java.io.File;
import java.io.Serializable;

import javax.swing.tree.TreePath;

public final class FileSystemModel extends AbstractTreeModel implements
        Serializable {

    File root;

    /**
     * Edits made in the tree are ignored, and nothing on disk is renamed.
     */
    public void valueForPathChanged(TreePath tp, Object o) {

    }

    /**
     * Only regular files are leaves, so a missing path is not a leaf yet reports no children.
     */
    public boolean isLeaf(Object node) {
        File f = (File) node;

        if (f.isFile())
            return true;

        return false;
    }

    public int getChildCount(Object parent) {
        File f = (File) parent;

        if (!f.isDirectory())
            return 0;

        // File.list() returns null for unreadable directories, which count as empty.
        String[] children = f.list();
        return children == null ? 0 : children.length;
    }

    public Object[] getChildren(Object parent) {
        File curRoot = (File) parent;

        String[] fsArray = curRoot.list();
        if (fsArray == null) fsArray = new String[0];
        File[] results = new File[fsArray.length];

        for (int m = 0; m < results.length; m++)
            results[m] = new File(curRoot, fsArray[m]);

        Sorting.sort(results, FileNameComparer.INSTANCE);
        return results;
    }

    public Object getRoot() {
        return root;
    }

    public FileSystemModel(String roots) {
        root = new File(roots);
    }

    public int getIndexOfChild(Object parent, Object child) {
        File f = (File) parent;
        File ch = (File) child;
        int result = -1;

        // Get children and determine which index matches
        String[] children = f.list();
        if (children == null) return result;

        for (int k = 0; k < children.length; k++) {
            // The match is by name only, so any File with that name counts as this child.
            if (ch.getName().equals(children[k])) {
                result = k;
                break;
            }

        }

        return result;
    }

    public Object getChild(Object parent, int index) {
        File f = (File) parent;
        String[] children = f.list();
        if (children == null) return null;

        // An index outside the listing throws ArrayIndexOutOfBoundsException.
        return new File(f, children[index]);
    }

}
