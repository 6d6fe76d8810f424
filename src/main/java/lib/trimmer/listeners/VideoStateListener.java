package lib.trimmer.listeners;

/**
 * The screen that K4LVideoTrimmer tells a prepared video about; the trimmer's onVideoPrepared
 * writes the screen's duration and trim flag itself.
 */
public interface VideoStateListener {
}
