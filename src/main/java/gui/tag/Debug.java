/*
 * Declares a DEBUG constant, false here, that implementing classes read as a compile-time switch.
 */
package gui.tag;

public interface Debug {

	public static final boolean DEBUG = false;

}
