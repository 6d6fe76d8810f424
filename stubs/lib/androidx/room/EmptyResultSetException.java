/*
 * Stand-in for room-rxjava2's EmptyResultSetException (room-rxjava2 is not served): the error a
 * single-row query gives when it finds no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
