/*
 * Plain enum of three recorder states, with no fields or behavior.
 */
package app.recorder;

public enum RecordState {
    RECORDING,
    PAUSE,
    STOP
}
