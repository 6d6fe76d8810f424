/*
 * A marker interface with no methods; SongListAdapter stores its listener as this type and casts
 * it to SongSelectionBridge.
 */
package app.dormetix.ui;

public interface SongSelectListener {
}
