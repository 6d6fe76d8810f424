/*
 * Empty marker interface; GifAdapter casts it to GifActivity.RemoveClickListener.
 */
package app.gif.callbacks;

public interface GifSelectListener {
}
