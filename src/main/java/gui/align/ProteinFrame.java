package gui.align;

import javax.swing.JInternalFrame;

/**
 * Window for the protein view of a document.
 */
public class ProteinFrame extends JInternalFrame {
}
