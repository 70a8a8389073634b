package ralvivik;

import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * Glass pane that makes a frame placed on it modal. It is transparent and has no layout manager,
 * so the frame keeps its own bounds, and it consumes mouse and key events so the window under it
 * cannot be used.
 */
public class PrintGlassPane extends JPanel {
	public PrintGlassPane() {
		setOpaque(false);
		setLayout(null);
		MouseAdapter swallow = new MouseAdapter() {};
		addMouseListener(swallow);
		addMouseMotionListener(swallow);
		addMouseWheelListener(swallow);
		addKeyListener(new KeyAdapter() {});
	}
}
