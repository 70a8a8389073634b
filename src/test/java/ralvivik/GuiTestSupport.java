package ralvivik;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import structure.PhyditDoc;

/**
 * Starts the program as main() does and answers its dialogs, so the window tests can call the
 * handlers that the menus call. Queue an answer with answer(...) before the call that asks:
 * a File for a file chooser, a String for an input dialog, an Integer option for a confirm
 * dialog (message dialogs are closed with OK). A chooser with no queued File is cancelled.
 */
public class GuiTestSupport {
	public static final ConcurrentLinkedDeque<Object> answers = new ConcurrentLinkedDeque<Object>();
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	private static EditorMain main;

	public static synchronized EditorMain start() throws Exception {
		if (main == null) {
			EditorMain.main(new String[0]);
			main = EditorMain.ralviVik;
			Thread answering = new Thread(() -> {
				while (true) {
					try {
						Thread.sleep(100);
						SwingUtilities.invokeLater(GuiTestSupport::answerDialogs);
					} catch (InterruptedException e) {
						return;
					}
				}
			});
			answering.setDaemon(true);
			answering.start();
		}
		return main;
	}

	public static void answer(Object... values) {
		for (Object v : values)
			answers.add(v);
	}

	private static void answerDialogs() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog)
				answerIn(w);
		if (EditorMain.desktopPane != null)
			for (JInternalFrame f : EditorMain.desktopPane.getAllFrames())
				if (f.isShowing())
					for (JOptionPane p : find(f, JOptionPane.class))
						answerPane(p);
	}

	private static void answerIn(Container c) {
		for (JFileChooser ch : find(c, JFileChooser.class)) {
			Object a = answers.peek();
			if (a instanceof File) {
				answers.poll();
				ch.setSelectedFile((File) a);
				ch.approveSelection();
			} else
				ch.cancelSelection();
		}
		for (JOptionPane p : find(c, JOptionPane.class))
			answerPane(p);
	}

	private static void answerPane(JOptionPane p) {
		if (p.getValue() != JOptionPane.UNINITIALIZED_VALUE && p.getValue() != null)
			return;
		messages.add(String.valueOf(p.getMessage()));
		Object a = answers.peek();
		if (p.getWantsInput()) {
			if (a instanceof String) {
				answers.poll();
				p.setInputValue(a);
			}
			p.setValue(JOptionPane.OK_OPTION);
		} else if (a instanceof Integer) {
			answers.poll();
			p.setValue(a);
		} else
			p.setValue(p.getOptions() != null ? p.getOptions()[0] : JOptionPane.OK_OPTION);
	}

	public static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(find(child, type));
		if (c instanceof javax.swing.JMenu)
			for (Component child : ((javax.swing.JMenu) c).getMenuComponents())
				found.addAll(find(child, type));
		return found;
	}

	/** The button (or radio button, check box) in the component with this text. */
	public static javax.swing.AbstractButton button(Component in, String text) {
		for (javax.swing.AbstractButton b : find(in, javax.swing.AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Clicks the button with this text, on the event thread. */
	public static void press(Component in, String text) throws Exception {
		edt(() -> button(in, text).doClick(0));
	}

	/** Closes every document without a save prompt, and every other frame. */
	public static void closeAll() throws Exception {
		edt(() -> {
			for (JInternalFrame f : EditorMain.desktopPane.getAllFrames())
				if (f instanceof gui.tag.TagFrame) {
					PhyditDoc d = ((gui.tag.TagFrame) f).doc;
					d.isDocumentChanged = d.needUpdate = d.entryManager.isDNAEditted = false;
					f.doDefaultCloseAction();
				} else
					f.dispose();
		});
	}

	/** Selects the internal frame, as a click on it does. */
	public static void select(JInternalFrame frame) throws Exception {
		edt(() -> {
			frame.setSelected(true);
			return null;
		});
	}

	/** Runs the call on the event thread and waits for it (a modal dialog is answered meanwhile). */
	public static <T> T edt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	public static void edt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	/** Presses and releases a key on the component (typed too, for a character), as the keyboard does. */
	public static void key(Component c, int code, int mods, char ch) throws Exception {
		edt(() -> {
			long now = System.currentTimeMillis();
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, mods, code, ch));
			if (ch != KeyEvent.CHAR_UNDEFINED)
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, now, mods, KeyEvent.VK_UNDEFINED, ch));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, mods, code, ch));
		});
	}

	public static void key(Component c, int code, int mods) throws Exception {
		key(c, code, mods, KeyEvent.CHAR_UNDEFINED);
	}

	/** Waits up to 20 s for the condition, checked on the event thread. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(edt(condition))) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(100);
		}
	}

	/** Clicks the menu item found by its path of texts, e.g. click("File", "Save"). */
	public static void click(String... path) throws Exception {
		start();
		edt(() -> {
			javax.swing.MenuElement menu = main.getJMenuBar();
			for (String text : path) {
				javax.swing.MenuElement next = null;
				for (javax.swing.JMenuItem item : find(menu.getComponent(), javax.swing.JMenuItem.class))
					if (next == null && text.equals(item.getText()))
						next = item;
				if (next == null)
					throw new AssertionError("no menu item " + text);
				menu = next;
			}
			((javax.swing.JMenuItem) menu).doClick(0);
		});
	}

	/** Runs the registered action, as its toolbar button does. */
	public static void action(String name) throws Exception {
		start();
		edt(() -> EditorMain.defaultActionMap.get(name).actionPerformed(
				new java.awt.event.ActionEvent(main, java.awt.event.ActionEvent.ACTION_PERFORMED, name)));
	}

	/** Presses the main window's toolbar button with this tooltip. */
	public static void toolbar(String tip) throws Exception {
		start();
		edt(() -> {
			for (javax.swing.JButton b : find(main.getContentPane(), javax.swing.JButton.class))
				if (tip.equals(b.getToolTipText())) {
					b.doClick(0);
					return;
				}
			throw new AssertionError("no toolbar button " + tip);
		});
	}

	/** Opens a data file as File > Open does, and returns its document once both windows are up. */
	public static PhyditDoc open(File file) throws Exception {
		answer(file);
		click("File", "Open");
		return docOf(file);
	}

	/**
	 * Copies data/example/&lt;example&gt; to target, opens the copy through File > Open and selects
	 * its Select window.
	 */
	public static PhyditDoc openCopy(File target, String example) throws Exception {
		java.nio.file.Files.copy(new File("data/example", example).toPath(), target.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		PhyditDoc doc = open(target);
		select(doc.tagFrame);
		return doc;
	}

	/** Opens example i (0 to 3) through its File > Examples item. */
	public static PhyditDoc openExample(int i) throws Exception {
		String[] names = { "Example - SSU Bacteria", "Example - SSU Archaea", "Example- rpoB",
				"Example- rpoB-unalign" };
		String[] files = { "Example_Bacteria_SSU.eze", "Example_Archaea_SSU.eze",
				"Example_Bacteria_rpoB.eze", "Example_Bacteria_rpoB-unalign.eze" };
		click("File", "Examples", names[i]);
		return docOf(new File("data/example", files[i]));
	}

	/** The document of the file, once its Select and Align windows are both on the desktop. */
	public static PhyditDoc docOf(File file) throws Exception {
		String path = file.getAbsolutePath();
		AtomicReference<PhyditDoc> doc = new AtomicReference<PhyditDoc>();
		waitFor(() -> {
			for (JInternalFrame f : EditorMain.desktopPane.getAllFrames())
				if (f instanceof gui.tag.TagFrame) {
					PhyditDoc d = ((gui.tag.TagFrame) f).doc;
					if (d.alignFrame != null && path.equals(d.getDataFileName()))
						doc.set(d);
				}
			return doc.get() != null;
		});
		return doc.get();
	}
}
