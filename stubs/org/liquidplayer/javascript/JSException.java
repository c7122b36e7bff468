// A small working replacement for org.liquidplayer:liquidcore (LiquidCore, which no registry here serves):
// the error a script threw, as an unchecked exception.
package org.liquidplayer.javascript;

public class JSException extends RuntimeException {
    public JSException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
