/*
 * Displays a text file in a fixed-size internal frame with SaveAs and Close buttons. The
 * constructor reads the file once into a text area. SaveAs writes whatever the area holds at that
 * moment to a path the user picks, leaving the source file untouched. The frame closes only after
 * that write succeeds. Both buttons share one listener, actionPerformed, which tells them apart by
 * their label text.
 */
package gui;

import gui.align.AlignSetup;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ShowOutputFrame extends JInternalFrame implements ActionListener
{
  private static final long serialVersionUID = 1L;
  
  private JTextArea resultTextArea;
  private JPanel buttonPanel;
  private JScrollPane scrollPane;
  private JButton save,cancel;
  /**
   * Fixed frame size; the frame is made non-resizable, so this is the size the user always sees.
   */
  Dimension dim = new Dimension(1000,500);
  File f;
  BufferedReader br;
  String szFileName = null;
  
	public ShowOutputFrame(File file, String title)
  {
		super(title);
    Container cont = getContentPane();
    String line = null;
    cont.setLayout(new BorderLayout());
    f = file;
    szFileName = f.getName();
    
    resultTextArea = new JTextArea();
    // The style comes from the shared AlignSetup.fontStyle value, so it follows whatever that
    // field holds when the frame is built.
    resultTextArea.setFont(new Font("verdana",AlignSetup.fontStyle,10));
    buttonPanel = new JPanel();
    //add save button
    save = new JButton("SaveAs");
    save.addActionListener(this);
    //add cancel button
    cancel = new JButton("Close");
    cancel.addActionListener(this);

    buttonPanel.add(save);
    buttonPanel.add(cancel);

    // Each line is appended followed by \n, so any original line terminator becomes \n and the
    // text ends with a newline; a file holding "a\r\nb" shows as "a\nb\n".
    try
    {
      br = new BufferedReader(new FileReader(file));
      while ((line = br.readLine()) != null)
      { 
        resultTextArea.append(line);
        resultTextArea.append("\n");
      }
      br.close();
    }
    catch(FileNotFoundException ex)
    {
      System.out.println("No such file");
    }
    catch(IOException ioEx)
    {
      System.out.println("io exception");
    }
    // Place where the file has to be displayed
    scrollPane = new JScrollPane(resultTextArea);
    cont.add(scrollPane, "Center");
    cont.add(buttonPanel, "South");
    setResizable(false);
    setSize(dim);
    setVisible(true);
	}
  /**
   * Writes the area's current text to a chosen path, not the source file. Returns the chosen
   * absolute path, or null on cancel, a dialog error, a refused overwrite, or a failed write.
   */
  public String saveAsFile() {

    String newFileName = null;
    // The chooser starts in the output folder relative to the working directory. The FASTA filter
    // only narrows the listing; the chosen name is used as typed, with no extension added.
    JFileChooser chooser = new JFileChooser("./output");
    String szExtension = null;
    File f = null;
    String szData = resultTextArea.getText();
    JFileFilter filter = new JFileFilter();
    filter.addType("fasta");
    filter.addType("fa");
    filter.addType("fas");
    filter.setDescription("FASTA file");
    chooser.addChoosableFileFilter(filter);

    int result = chooser.showSaveDialog(this);
    
    try {
     switch (result) {
      case JFileChooser.APPROVE_OPTION:
        f = chooser.getSelectedFile();
        newFileName = f.getAbsolutePath();
        f = new File(newFileName);

        // Both branches write the same way, and FileWriter truncates an existing file, so the
        // confirm dialog is the only guard against losing its content.
        if(f.exists()) {
          int questionResult = JOptionPane.showInternalConfirmDialog(this,"File exist, Overwrite?", "File exist.", JOptionPane.YES_NO_OPTION);
          if(questionResult != JOptionPane.YES_OPTION) {
            return null;
          }
          else {
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)), true);
            out.write(szData);
            out.flush();
            out.close();
          }
        }
        else {
          PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)), true);
          out.write(szData);
          out.flush();
          out.close();
        }
        break;
      case JFileChooser.CANCEL_OPTION:
        return null;
      case JFileChooser.ERROR_OPTION:
        return null;
     }
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
    return newFileName;
  }
  public void actionPerformed(ActionEvent ae) {
    String szCommand = null;
    szCommand = ae.getActionCommand();
    // Dispatch relies on the default action command, which is the button text; renaming a button
    // label without changing these strings stops that button from working.
    if(szCommand.equals("Close")) {
      this.dispose();
    }
    else if(szCommand.equals("SaveAs")) {
      String newFileName = saveAsFile();
      // Null means nothing was written, so the frame stays open and the user can try again.
      if(newFileName != null) {
        JOptionPane.showInternalMessageDialog(this,"Saved as " + newFileName);
        this.dispose();
      }
    }
  }



}
