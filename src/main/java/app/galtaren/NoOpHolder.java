/*
 * Empty class with a public no-argument constructor and no fields or methods.
 */
package app.galtaren;

public class NoOpHolder {

    public NoOpHolder() {
    }

}
