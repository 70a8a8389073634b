package ralvivik.actions;

import ralvivik.EditorMain;
import ralvivik.Utilities;

import gui.align.AlignFrame;
import gui.tag.TagFrame;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Base for editor actions. iActionType decides which current frame update() requires before
 * enabling the action.
 */
public abstract class AbstractActionDefault extends AbstractAction implements ActionConstants
{
    protected EditorMain ralviVik;
    private boolean globalAction = false; //default false
    /**
     * Matches no ACTION_* case, so update() leaves the enabled state alone until a type is set.
     */
    private int iActionType = Integer.MAX_VALUE;
    
	public AbstractActionDefault()
	{
		this(null);
	}
	
/**
 * Constructor
 * @param[in] editor ralviVik to be associated with this Action.
 */
	public AbstractActionDefault(EditorMain editor)
	{
		ralviVik = editor;
		// The action name defaults to the class name without its package.
		putValue(Action.NAME, Utilities.getClassNameWithoutPackage(getClass()));
	}
	public AbstractActionDefault(EditorMain editor, int iType)
	{
		ralviVik = editor;
                iActionType = iType;
		putValue(Action.NAME, Utilities.getClassNameWithoutPackage(getClass()));
	}

	/**
	 * No editor is set here. getCurrent*(), update() and getRalviVik() callers fail with
	 * NullPointerException until setRalviVik() is called.
	 */
	public AbstractActionDefault(String name, int iType)
	{
                super(name);
		this.iActionType = iType;
	}

	public AbstractActionDefault(EditorMain editor, String name, int iType)
	{
                super(name);
		ralviVik = editor;
		this.iActionType = iType;
	}

	public AbstractActionDefault(EditorMain editor, String name, Icon icon, int iType)
	{
		super(name, icon);
		ralviVik = editor;
		this.iActionType = iType;
	}

	public AbstractActionDefault(EditorMain editor, String name, Icon icon,
									String toolTip, int iType)
	{
		super(name, icon);
		ralviVik = editor;
		this.iActionType = iType;
		if (toolTip != null)
			putValue(Action.SHORT_DESCRIPTION, toolTip);
	}

	public AbstractActionDefault(EditorMain editor, String name, Icon icon,
				 boolean ga, String toolTip,KeyStroke keyStroke, int iType)
													
	{
		super(name, icon);
		ralviVik = editor;
		this.iActionType = iType;
		if (toolTip != null)
			putValue(Action.SHORT_DESCRIPTION, toolTip);
		if (keyStroke != null)
			putValue(Action.ACCELERATOR_KEY, keyStroke);
	}

        public AbstractActionDefault(String name, Icon icon)
	{
		super(name, icon);
	}

	public String getName()
	{
		return (String)getValue(Action.NAME);
	}

	/**
	 * Subclasses rely on the NullPointerException raised when no frame is current and report it in
	 * a dialog.
	 */
	public AlignFrame getCurrentAlignFrame()
	{
		return ralviVik.getCurrentAlignFrame();
	}

	public TagFrame getCurrentTagFrame()
	{
		return ralviVik.getCurrentTagFrame();
	}
	
	/**
	 * One component per action. getMenuComponent() lets getPresentationText() override the item
	 * text.
	 */
	public Component[] getMenuComponents()
	{
		return new Component[]{ getMenuComponent(null) };
	}

	public Component[] getToolComponents()
	{
		return new Component[]{ getToolComponent(null) };
	}
        
        /**
	 * Creates a menu item to be shown under the menubar.
	 * @param actionCommand Command string
	 * @return a menu item to be shown under the menubar
	 * <code>actionCommand</code> is passed to <code>getPresentationText()</code>;
	 * a non-null result is used as the menu item text.
	 */
	protected Component getMenuComponent(String actionCommand)
	{
		JMenuItem item = new JMenuItem(this);
		String presentationText = getPresentationText(actionCommand);
		if (presentationText != null)
			item.setText(presentationText);
		return item;
	}
        
        /**
	 * Creates a tool bar component.
	 * @param actionCommand Command string (unused)
	 * @return a tool bar component
	 */
	protected Component getToolComponent(String actionCommand)
	{
		AbstractButton b = new JButton(this)
		{
			// Centres the button vertically when toolbar components differ in height.
			public float getAlignmentY() { return 0.5f; }
		};
		return b;
	}
        
        /** 
	 * Called by clients to update the enable/disable/select/deselect state of the action.
	 */

	public void update(){
          
		// ACTION_TAG and ACTION_ALIGN test the editor's current tag or align frame.
		// ACTION_TAG_OR_ALIGN tests the type of the current internal frame instead.
		AlignFrame af = getCurrentAlignFrame();
		TagFrame tf = getCurrentTagFrame();
                JInternalFrame intFrame = getRalviVik().getCurrentFrame();
		switch(iActionType){
		case ACTION_TAG : 
			if(tf != null) setEnabled(true);
			else setEnabled(false);
			break;
		case ACTION_ALIGN :
			 if(af != null) setEnabled(true);
			else setEnabled(false);
			 break;
		case ACTION_TAG_OR_ALIGN :
                    if(intFrame instanceof TagFrame || intFrame instanceof AlignFrame) setEnabled(true);
                    else setEnabled(false);
			break;
                case ACTION_GLOBAL:
                    if(intFrame != null) setEnabled(true);
                    else setEnabled(false);
			break;
		}
                
	}
        
        /**
         * Only ACTION_GLOBAL actions change here; the others keep their state.
         */
        public void updateGlobalActions()
	{
            getCurrentAlignFrame();
            getCurrentTagFrame();
            JInternalFrame intFrame = getRalviVik().getCurrentFrame();
            
            switch(iActionType){            
            case ACTION_GLOBAL:
                if(intFrame != null) setEnabled(true);
                else setEnabled(false);
                break;
                }        
	}
        
        
        
	/**
	 * Creates presentation text for menu items
	 * associated with this action.
	 * The default implementation returns <code>null</code>.
	 * @param[in] actionCommand Command string
	 * @return text to be shown as menu item text, or <code>null</code>
	 * if no appropriate text is available.
	 * @note Override this method if needed.
	 */
	public String getPresentationText(String actionCommand)
	{
		return null;
	}
        
        public void setRalviVik(EditorMain editor) 
        {
            this.ralviVik = editor;
        }

        public EditorMain getRalviVik() 
        {
            return ralviVik;
        }
        
        public void setActionType(int iType)
        {
            iActionType=iType;
        }
        
        public int getActionType()
        {
            return iActionType;
        }

        
}
