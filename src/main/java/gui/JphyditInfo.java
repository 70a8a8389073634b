/*
 * The constructor builds a fixed layout: the program icon on the left, three text lines for
 * program version, data file version and home page in the centre, and an OK button that closes the
 * frame.
 */
package gui;

import ralvivik.Common;
import ralvivik.GlobalConfig;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help > About: program name, version, data file version and home page.
 */
public class JphyditInfo extends JInternalFrame {

	public JphyditInfo() {
		// Closable only; not resizable, maximizable or iconifiable.
		super("About " + Common.PROGRAM, false, true, false, false);
		Container cont = getContentPane();
		cont.setLayout(new BorderLayout());

		// The image is loaded from the classpath, not from a file path.
		JLabel icon = new JLabel(new ImageIcon(JphyditInfo.class.getResource("/ralvivik/images/ralvivik.png")));
		icon.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		cont.add(icon, BorderLayout.WEST);

		JPanel textPane = new JPanel();
		textPane.setLayout(new GridLayout(0, 1));
		textPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 20));
		textPane.add(new JLabel(Common.PROGRAM + " version " + Common.VERSION));
		textPane.add(new JLabel("Data file version " + GlobalConfig.CURRENT_EZE_VERSION));
		textPane.add(new JLabel("http://www.ezbiocloud.net/tools/ralvivik"));
		cont.add(textPane, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(ok);
		cont.add(buttonPane, BorderLayout.SOUTH);

		// pack sizes the frame to its contents; it is not made visible here.
		pack();
	}
}
