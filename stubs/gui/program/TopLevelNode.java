// Stand-in for the host program's TopLevelNode.
package gui.program;

/** Marks a tree node shown at the top level of the installation tree. */
public interface TopLevelNode {
}
