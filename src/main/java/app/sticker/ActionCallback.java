/*
 * Declares a one-method callback, onAction, that takes no arguments and returns nothing.
 */
package app.sticker;

public interface ActionCallback {

    void onAction();

}
