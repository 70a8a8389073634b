/*
 * Internal frame that shows a color chooser starting at white above OK and Cancel buttons, keeping
 * the base name and ConfigureFrame it was given.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class ColorChooser extends JInternalFrame implements ActionListener
{
  JPanel chooserPanel;
  JPanel buttonPanel;
  JButton ok;
  JButton cancel;
  JColorChooser jColorChooser;
  String strBase;
  ConfigureFrame cf;
  public ColorChooser(JFrame jf, String szBase, ConfigureFrame cf)
  {
    strBase = szBase;
    this.cf = cf;
    chooserPanel = new JPanel();
    chooserPanel.setLayout(new BorderLayout());
    buttonPanel = new JPanel();
    Container cont = getContentPane();
    cont.setLayout(new BorderLayout());
    jColorChooser = new JColorChooser(Color.white);
    chooserPanel.add(jColorChooser,"Center");
    ok = new JButton("OK");
    ok.addActionListener(this);
    cancel = new JButton("Cancel");
    cancel.addActionListener(this);
    buttonPanel.add(ok);
    buttonPanel.add(cancel);
    cont.add(chooserPanel,"Center");
    cont.add(buttonPanel,"South");
    // The frame has a fixed 450 by 350 size and is made visible from the constructor.
    setSize(450,350);
    setResizable(false);
    setVisible(true);
  }
  /**
   * Both buttons land here and every command ends in dispose; OK reads the chooser's color first.
   */
  public void actionPerformed(ActionEvent ae)
  {
    String szCommand = ae.getActionCommand();
    if(szCommand.equals("OK"))
    {
	  jColorChooser.getColor();
	}
    dispose();
  }
}
