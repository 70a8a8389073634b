/*
 * Supplies the fixed foreground and background colours for table cells, chosen by whether a row is
 * tagged and whether it is selected, for renderers that implement it.
 */
package gui.tag;

import java.awt.Color;
import java.awt.Component;

interface CellColor {
	// Table Cell Color Setting
    Color taggedFg = Color.white;
    Color taggedBg = 
    	Color.getHSBColor((float)0.5, (float)0.708, (float)0.283);
    Color taggedSelectedFg = Color.YELLOW;
    Color taggedSelectedBg = 
    	Color.getHSBColor((float) 0, (float) 0.8, (float) 0.325); 
    
    Color untaggedFg = Color.black;
    Color untaggedBg = Color.white;
    
    Color untaggedSelectedFg = Color.white;
    /**
     * Selected rows share one background whatever their tag state; only the foreground, yellow or
     * white, tells them apart.
     */
    Color untaggedSelectedBg = taggedSelectedBg;

    /** Colours a renderer cell by its row's tag state and selection. */
    default void paintColors(Component cell, boolean tagged, boolean isSelected) {
        if (tagged) {
            cell.setForeground(isSelected ? taggedSelectedFg : taggedFg);
            cell.setBackground(isSelected ? taggedSelectedBg : taggedBg);
        } else {
            cell.setForeground(isSelected ? untaggedSelectedFg : untaggedFg);
            cell.setBackground(isSelected ? untaggedSelectedBg : untaggedBg);
        }
    }
}
