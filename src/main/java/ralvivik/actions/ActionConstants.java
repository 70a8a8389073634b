package ralvivik.actions;

/**
 * Values for AbstractActionDefault's action type, read by update() to decide enabling.
 */
public interface ActionConstants
{
        static final int ACTION_TAG = 0; //enables if tagFrame is selected
        static final int ACTION_ALIGN = 1; //enables if alignFrame is selected
        static final int ACTION_TAG_OR_ALIGN = 2; //enables if either tagFrame or alignFrame is selected
        static final int ACTION_GLOBAL = 3; //enables if any internal frame is selected
}
