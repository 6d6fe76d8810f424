/*
 * Empty marker type through which ImageAdapter holds its close-tap handler.
 */
package app.slideshow.ui;

public interface ImageItemListener {
}
