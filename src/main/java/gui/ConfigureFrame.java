/*
 * Builds a fixed-size dialog where the user edits three program paths: the browser, mega and
 * clustalo paths. Each path has a Select button that fills its text field from a file chooser. The
 * fields start from the static GlobalConfig paths and are written back only when OK is pressed;
 * Cancel, Escape and any unmatched command close the frame without saving. The Download buttons
 * launch a browser on a download page through Runtime.exec, using the saved browser path or, for
 * the mega page only, the browser field text. All button handling runs through one actionPerformed
 * that dispatches on the action command string.
 */
package gui;

import ralvivik.EditorMain;
import ralvivik.GlobalConfig;

import gui.align.AlignFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ConfigureFrame extends JInternalFrame implements ActionListener
{
	public static  int SHOW_DISPLAY			= 0;
	public static  int SHOW_PROGRAM			= 1;
	private JPanel mainPanel;
	private JPanel contPane;
	private JPanel buttonPane;
	private JPanel componentPanel2;
	private JPanel browserPanel;
	private JPanel browseInfoPanel;
	private JPanel megaURLPanel;
	private JPanel clustaloURLPanel;
	private JButton ok;
	private JButton cancel;
	private JButton def;
	private JButton defBg;
	private JButton adenine;
	private JButton guanine;
	private JButton cytosine;
	private JButton thymine;
	private JButton general;
	private JButton loop;
	private JButton align;
	private JButton name;
	private JPanel megaPanel;
	private JPanel clustaloPanel;
	private JLabel megaLabel;
	private JLabel browserLabel;
	private JLabel clustaloLabel;
	private JLabel megaURLLabel;
	private JLabel clustaloURLLabel;
	private JLabel browseInfoLabel;
	
	private JTextField megaField;
	private JTextField phylipField;
	private JTextField browserField;
	private JTextField clustaloField;
	private JTextField clustalField;
	
	private JButton megaButton;
	private JButton browserButton;
	private JButton clustaloButton;
	private JButton megaDownButton;
	private JButton clustaloDownButton;
	
	/**
	 * When set, the matching Select dialog opens in the parent folder of this path instead of the
	 * current directory.
	 */
	private String browsePath =null;
	private String megaPath =null;
	
	/**
	 * Field texts copied on OK just before they are stored in GlobalConfig.
	 */
	private String szMeg	=null;
	private String szBrowser	=null;
	private String szClustalo	=null;
	
	private JDesktopPane dPane;
	private AlignFrame af;
	
	/**
	 * Lowered etched titled border that frames the grid of utility path rows.
	 */
	private final TitledBorder programBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Paths for Utilities"); 
	private final TitledBorder browserBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Path for default browser");
	private final TitledBorder paupBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Paths for PAUP");
	private final TitledBorder megaBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Paths for MEGA");
			
	public ConfigureFrame(JDesktopPane dPane, int tabIdx)
	{
		// The four false flags make the frame not resizable, not closable, not maximizable and not
		// iconifiable.
		super("EzRNAEditor configuration",false,false,false,false);
		
		
		
		this.dPane = dPane;
		Container cont = getContentPane();
		cont.setLayout(new BorderLayout());
		mainPanel = new JPanel( new BorderLayout() );
		mainPanel.setBackground( Color.white);
		mainPanel.setLayout( new BorderLayout());
		
		// Without an explicit action command a button reports its label, so A, G, C, T, N and L
		// reach actionPerformed under those names and fall to the final else, which disposes the
		// frame.
		adenine = new JButton("A");
		adenine.addActionListener(this);
		guanine = new JButton("G");
		guanine.addActionListener(this);
		cytosine = new JButton("C");
		cytosine.addActionListener(this);
		thymine = new JButton("T");
		thymine.addActionListener(this);
		general = new JButton("N");
		general.addActionListener(this);
		loop = new JButton("L");
		loop.addActionListener(this);
		// DEFAULT, AP, NP and DFBG match no branch in actionPerformed, so they also end in
		// dispose.
		def = new JButton("Set to Default");
		def.setActionCommand("DEFAULT");
		def.addActionListener(this);
		align =  new JButton("Align Panel");
		align.addActionListener(this);
		align.setActionCommand("AP");
		name =  new JButton("Name Panel");
		name.addActionListener(this);
		name.setActionCommand("NP");
		defBg = new JButton("Set to Default");
		defBg.addActionListener(this);
		defBg.setActionCommand("DFBG");

		
		Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		contPane = new JPanel();
		contPane.setLayout(new BorderLayout());
		contPane.setBorder(border);
		megaPanel = new JPanel();
		megaURLPanel = new JPanel();
		browseInfoPanel = new JPanel();
		clustaloPanel = new JPanel();
		clustaloURLPanel = new JPanel();
		browserPanel = new JPanel();
		
		// Each path row is a horizontal BoxLayout, so components sit left to right in the order
		// they are added.
		megaPanel.setLayout(new BoxLayout(megaPanel,BoxLayout.LINE_AXIS));
		clustaloPanel.setLayout(new BoxLayout(clustaloPanel,BoxLayout.LINE_AXIS));
		browserPanel.setLayout(new BoxLayout(browserPanel,BoxLayout.LINE_AXIS));
		megaLabel = new JLabel("MEGA    : ");
		clustaloLabel = new JLabel("CLUSTALO :");
		browserLabel = new JLabel("Web Browser : ");
		
		megaURLPanel.setLayout(new BoxLayout(megaURLPanel,BoxLayout.LINE_AXIS));
		clustaloURLPanel.setLayout(new BoxLayout(clustaloURLPanel,BoxLayout.LINE_AXIS));
		browseInfoPanel.setLayout(new BoxLayout(browseInfoPanel,BoxLayout.LINE_AXIS));
		browseInfoLabel = new JLabel("We recommend Google's chrome");
		megaURLLabel = new JLabel("Download and install MEGA5 at http://www.megasoftware.net/");
		clustaloURLLabel = new JLabel("Download Clustalo at http://www.clustal.org/omega/");
		
	
		megaField = new JTextField(30);	
		
		clustaloField = new JTextField(30);
		browserField = new JTextField(30);
		clustalField = new JTextField(30);
		
		// Seeding the fields from GlobalConfig shows the current settings; Cancel leaves
		// GlobalConfig untouched.
		megaField.setText(GlobalConfig.MEGA_PATH);
		browserField.setText(GlobalConfig.BROWSER_PATH);
		clustaloField.setText(GlobalConfig.CLUSTALO_PATH);
		
	
		megaButton = new JButton("Select");
		megaButton.setActionCommand("MEGAFIND");
		megaButton.addActionListener(this);
		// The 90 by 30 preferred size keeps the Select and Download buttons the same width in
		// every row.
		megaButton.setPreferredSize(new Dimension(90,30));
		megaButton.setBackground( Color.white);
		megaDownButton = new JButton("Download");
		megaDownButton.addActionListener(this);
		megaDownButton.setActionCommand("MEGADOWN");
		megaDownButton.setPreferredSize(new Dimension(90,30));
		// Fixed-width spacers set each row's pixel alignment, and their widths differ per row
		// because the label texts differ in length; changing a label's text shifts its row.
		megaURLPanel.add( Box.createRigidArea(new Dimension(93,0)));
		megaURLPanel.add(megaURLLabel);
		megaURLPanel.add( Box.createRigidArea(new Dimension(168,0)));
		megaURLPanel.add(megaDownButton);
		
		clustaloButton = new JButton("Select");
		clustaloButton.setActionCommand("CLUSTALO_FIND");
		clustaloButton.addActionListener(this);
		clustaloButton.setPreferredSize(new Dimension(90,30));
		clustaloButton.setBackground( Color.white);
		clustaloDownButton = new JButton("Download");
		clustaloDownButton.addActionListener(this);
		clustaloDownButton.setActionCommand("CLUSTALO_DOWN");
		clustaloDownButton.setPreferredSize(new Dimension(90,30));
		clustaloURLPanel.add( Box.createRigidArea(new Dimension(93,0)));
		clustaloURLPanel.add(clustaloURLLabel);
		clustaloURLPanel.add(Box.createRigidArea(new Dimension(7,0)));
		clustaloURLPanel.add(clustaloDownButton);
		
		
		browserButton = new JButton("Select");
		browserButton.addActionListener(this);
		browserButton.setActionCommand("BROFIND");
		browserButton.setPreferredSize(new Dimension(90,30));
		browserButton.setBackground( Color.white);
		browseInfoPanel.add( Box.createRigidArea(new Dimension(93,0)));
		browseInfoPanel.add(browseInfoLabel);
		browseInfoPanel.add( Box.createRigidArea(new Dimension(165,0)));
		

		megaPanel.add(megaLabel);
		megaPanel.add( Box.createRigidArea(new Dimension(39,0)));
		megaPanel.add(megaField);
		megaPanel.add(megaButton);	
		
		browserPanel.add(browserLabel);
		browserPanel.add( Box.createRigidArea(new Dimension(3,0)));
		browserPanel.add(browserField);		
		browserPanel.add(browserButton);	
		
		
		// clustaloPanel uses BoxLayout, which ignores the BorderLayout constraints, so the label,
		// spacer, field and button line up in the order added.
		clustaloPanel.add(clustaloLabel, BorderLayout.WEST);
		clustaloPanel.add(Box.createRigidArea(new Dimension(40,0)));
		clustaloPanel.add( clustaloField, BorderLayout.CENTER);		
		clustaloPanel.add(clustaloButton, BorderLayout.EAST);	
		
			
		componentPanel2 = new JPanel();
		// Zero rows with one column lets the grid grow to any number of rows, here six, stacked
		// top to bottom with a 7-pixel vertical gap.
		componentPanel2.setLayout(new GridLayout(0,1,0,7));
		componentPanel2.setBorder(programBorder);
		componentPanel2.add(browserPanel);
		componentPanel2.add(browseInfoPanel);
		componentPanel2.add(megaPanel);
		componentPanel2.add(megaURLPanel);
		componentPanel2.add(clustaloPanel);
		componentPanel2.add(clustaloURLPanel);
		
		contPane.add(componentPanel2, BorderLayout.CENTER);
		
		buttonPane = new JPanel();
		ok = new JButton("OK");
		ok.addActionListener(this);
		cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		buttonPane.add(ok);
		buttonPane.add(cancel);	
		
		mainPanel.add(contPane, BorderLayout.CENTER);
		mainPanel.add( buttonPane, BorderLayout.SOUTH);	
		cont.add( mainPanel, BorderLayout.CENTER);
		// The frame is built not closable, so it is closed through OK, Cancel or Escape, each of
		// which calls dispose.
		setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
		setSize(725,340);
		setResizable(false);
		
		// Escape closes the frame
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		// The Escape binding calls dispose directly and does not pass through actionPerformed.
		getRootPane().getActionMap().put("Cancel", new AbstractAction() { public void actionPerformed(ActionEvent e) { dispose(); } });
	}
	
	public void actionPerformed(ActionEvent ae)
	{
	    String szActionCommand  =null;
	    szActionCommand = ae.getActionCommand();
	    File file = null;
	    String szFileName = null;
	    // The chooser starts in the working directory and is replaced only when a remembered path
	    // exists for the branch.
	    JFileChooser fileChooser = new JFileChooser(".");
	    // OK is the only branch that writes the three fields back to GlobalConfig, which the
	    // download branches then read.
	    if(szActionCommand.equals("OK"))
	    {
	    	szBrowser  = browserField.getText();
	    	szMeg  = megaField.getText();
	    	szClustalo  = clustaloField.getText();
	    	GlobalConfig.MEGA_PATH = szMeg;
	    	GlobalConfig.BROWSER_PATH = szBrowser;
	    	GlobalConfig.CLUSTALO_PATH = szClustalo;
	    	dispose();
	   	}
	    else if (szActionCommand.equals("MEGAFIND"))
	    {
	    	// The chooser opens next to the previously remembered executable.
	    	if( megaPath != null)
	    		fileChooser = new JFileChooser( (new File(megaPath)).getParentFile().getAbsolutePath());
	    	// Select is the approve button text; cancelling the chooser leaves the field
	    	// unchanged.
	    	int result = fileChooser.showDialog(this, "Select");
	    	if( result == JFileChooser.APPROVE_OPTION )
	    	{
	    		file = fileChooser.getSelectedFile();
	    		szFileName = file.getPath();
	    		megaField.setText( szFileName);
	    	}
	    }
	    else if (szActionCommand.equals("PHYLIPFIND"))
	    {
	    	int result = fileChooser.showDialog(this, "Select");
	    	if( result == JFileChooser.APPROVE_OPTION )
	    	{
	    		file = fileChooser.getSelectedFile();
	    		szFileName = file.getPath();
	    		phylipField.setText( szFileName);
	    	}
	    }
	    else if (szActionCommand.equals("BROFIND"))
	    {
	    	if( browsePath != null)
	    		fileChooser = new JFileChooser( (new File(browsePath)).getParentFile().getAbsolutePath());
	    	// Same pattern as the mega branch, but for the browser field and its remembered path.
	    	int result = fileChooser.showDialog(this, "Select");
	    	if( result == JFileChooser.APPROVE_OPTION )
	    	{
	    		file = fileChooser.getSelectedFile();
	    		szFileName = file.getPath();
	    		browserField.setText( szFileName);
	    	}
	    }
	    else if (szActionCommand.equals("CLUSTALO_FIND"))
	    {
	    	// This chooser always starts from the working directory.
	    	int result = fileChooser.showDialog(this, "Select");
	    	if( result == JFileChooser.APPROVE_OPTION )
	    	{
	    		file = fileChooser.getSelectedFile();
	    		szFileName = file.getPath();
	    		clustaloField.setText( szFileName);
	    	}
	    }
	    else if (szActionCommand.equals("MEGADOWN"))
	    {
	    	String url = "http://www.megasoftware.net/";
	    	// The OS name has whitespace removed and is uppercased, so Windows 8 becomes WINDOWS8,
	    	// while Windows 8.1 becomes WINDOWS8.1 and does not match.
	    	String OS = (System.getProperty("os.name")).replaceAll("\\s+","").toUpperCase();
			if(OS.trim().equals("WINDOWS8"))
			{
				// A throwaway internal frame on the main desktop gives the internal dialog a
				// parent inside the desktop; it is disposed once the blocking dialog returns.
				JInternalFrame frame = new JInternalFrame();
				EditorMain.desktopPane.add(frame);
				JOptionPane.showInternalMessageDialog(frame, "Your OS does not support this function. Pleas setup manually", "Warning", JOptionPane.INFORMATION_MESSAGE);
				frame.dispose();
				return;
			}
			try 
			{
				// exec(String) splits the command on whitespace, so the browser path and the URL
				// become separate tokens.
				if ( GlobalConfig.BROWSER_PATH !=null)
				{
					System.out.println(GlobalConfig.BROWSER_PATH);
				    Runtime r = Runtime.getRuntime();
				    r.exec( GlobalConfig.BROWSER_PATH +" " +url); 
				}	
				else
				{
					String szBrowserPath = browserField.getText();
					// With no configured browser, the field text is run as the program, spaces and
					// all, when it is not empty; otherwise a warning is shown.
					if (browserField.getText().length()>0)
					{
						 Runtime r = Runtime.getRuntime();
						 // The array form passes the path and URL as two arguments without
						 // splitting either.
						 r.exec(new String[] {szBrowserPath, url});   
					}	
					else
					{
					
				    JInternalFrame frame = new JInternalFrame();
					EditorMain.desktopPane.add(frame);
				    JOptionPane.showInternalMessageDialog(frame,  "Internet browser path is not provided","Warning",JOptionPane.INFORMATION_MESSAGE);
					frame.dispose();
				    }	
				}
			} 
			catch (Exception e) 
			{
			    // Failures from exec, such as a missing program, are only printed to the console
			    // and never shown in the dialog.
			    System.out.println("error");
				e.printStackTrace();
			 System.err.println(e);
			}	
	    }
	    else if (szActionCommand.equals("CLUSTALO_DOWN"))
	    {
	    	String url = "http://www.clustal.org/omega/";
	    	String OS = (System.getProperty("os.name")).replaceAll("\\s+","").toUpperCase();
			if(OS.trim().equals("WINDOWS8"))
			{
				JInternalFrame frame = new JInternalFrame();
				EditorMain.desktopPane.add(frame);
				JOptionPane.showInternalMessageDialog(frame, "Your OS does not support this function. Pleas setup manually", "Warning", JOptionPane.INFORMATION_MESSAGE);
				frame.dispose();
				return;
			}
			try 
			{
				// Same flow as the mega download but with no browser field fallback: a null saved
				// path shows the warning with this frame as parent.
				if ( GlobalConfig.BROWSER_PATH !=null){
			    Runtime r = Runtime.getRuntime();
			    r.exec( GlobalConfig.BROWSER_PATH +" " +url); 
				}		
				else
			     JOptionPane.showInternalMessageDialog(this,  "Internet browser path is not provided","Warning",JOptionPane.INFORMATION_MESSAGE);
			} 
			catch (Exception e) 
			{
			 System.err.println(e);
			}	
	    }
	    else if (szActionCommand.equals("CLUSTALDOWN"))
	    {
	    	// Same flow as the clustalo download, differing only in the page opened.
	    	String url = "http://www.clustal.org/download/current/";
	    	String OS = (System.getProperty("os.name")).replaceAll("\\s+","").toUpperCase();
			if(OS.trim().equals("WINDOWS8"))
			{
				JInternalFrame frame = new JInternalFrame();
				EditorMain.desktopPane.add(frame);
				JOptionPane.showInternalMessageDialog(frame, "Your OS does not support this function. Pleas setup manually", "Warning", JOptionPane.INFORMATION_MESSAGE);
				frame.dispose();
				return;
			}
			try 
			{
				if ( GlobalConfig.BROWSER_PATH !=null){
			    Runtime r = Runtime.getRuntime();
			    r.exec( GlobalConfig.BROWSER_PATH +" " +url); 
				}		
				else
			     JOptionPane.showInternalMessageDialog(this,  "Internet browser path is not provided","Warning",JOptionPane.INFORMATION_MESSAGE);
			} 
			catch (Exception e) 
			{
			 System.err.println(e);
			}	
	    }
	    else
	    {
	    	 // Cancel and every command not matched above close the frame without saving.
	    	 dispose();
	    }
	}
}
