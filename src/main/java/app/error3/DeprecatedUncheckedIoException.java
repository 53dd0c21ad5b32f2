/*
 * Wraps an IOException in a final, deprecated unchecked exception; a null cause makes the
 * superclass constructor throw NullPointerException.
 */
package app.error3;

import java.io.IOException;
import java.io.UncheckedIOException;

@Deprecated
public final class DeprecatedUncheckedIoException extends UncheckedIOException{
    public DeprecatedUncheckedIoException(IOException e) {
        super(e);
    }

}
