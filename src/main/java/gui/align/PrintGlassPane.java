package gui.align;

/**
 * The modal glass pane of ralvivik.PrintGlassPane, for Clustal.
 */
public class PrintGlassPane extends ralvivik.PrintGlassPane {
}
