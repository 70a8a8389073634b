/*
 * Tracks the editor's caret as a point plus an optional selection rectangle. The flag decides
 * whether the rectangle counts. getLocation and getSelectedArea return the live objects, so
 * callers that change them move the caret or selection.
 */
package gui.align;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class JphyditCaret implements Serializable {
	private boolean areaSelected;
	private Point currentPosition;
	private Rectangle selectedArea = new Rectangle();

	public JphyditCaret() {
		areaSelected = false;
		currentPosition = new Point();
	}

	/**
	 * Copies the coordinates, so later changes to p do not move the caret.
	 */
	public void setLocation(Point p) {
		currentPosition.x = p.x;
		currentPosition.y = p.y;
	}

	public void setLocation(int x, int y) {
		currentPosition.x = x;
		currentPosition.y = y;
	}

	public Point getLocation() {
		return currentPosition;
	}

	public Rectangle getSelectedArea() {
		return selectedArea;
	}

	public boolean isAreaSelected() {
		return areaSelected;
	}

	public void setSelectedArea(int x, int y, int width, int height) {
		selectedArea.setBounds(x, y, width, height);
		areaSelected = true;
	}

	/**
	 * Orders the two corners. For start (5,3) and end (2,7), the area is x=2, y=3, w=3, h=4. The
	 * caret then moves to the end point (2,7).
	 */
	public void setSelectedArea(Point start, Point end) {
		int x = 0, y = 0, w = 0, h = 0;
		if (start.x <= end.x) {
			x = start.x;
			w = end.x - start.x;
		} else {
			x = end.x;
			w = start.x - end.x;
		}
		if (start.y <= end.y) {
			y = start.y;
			h = end.y - start.y;
		} else {
			y = end.y;
			h = start.y - end.y;
		}
		setSelectedArea(x, y, w, h);
		setLocation(end);
	}
	
	/**
	 * Only clears the flag. The old rectangle is kept but ignored.
	 */
	public void deselect() {
		areaSelected = false;
	}

	/**
	 * Without a selection, only the caret's own point matches.
	 */
	public boolean isPointOnSelectedArea(Point p) {
		if (areaSelected)
			return selectedArea.contains(p);
		else {
			if (p.x == currentPosition.x && p.y == currentPosition.y)
				return true;
		}
		return false;
	}
}
