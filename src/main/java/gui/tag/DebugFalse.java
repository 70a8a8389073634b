/*
 * Package-private twin of Debug holding the same false DEBUG constant.
 */
package gui.tag;

interface DebugFalse {

	public static final boolean DEBUG = false;

}
