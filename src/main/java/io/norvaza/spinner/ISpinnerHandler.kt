/*
 * Lets an implementer hold a nullable, replaceable reference to a Spinner.
 */
package io.norvaza.spinner

public interface ISpinnerHandler {
    public var spinner: Spinner?
}
