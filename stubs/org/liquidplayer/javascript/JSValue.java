// A small working replacement for org.liquidplayer:liquidcore (LiquidCore, which no registry here serves):
// a value a script returned, read with JavaScript's own conversions (by the served Mozilla Rhino).
package org.liquidplayer.javascript;

import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Undefined;

public class JSValue {
    private final JSContext context;
    private final Object value;

    JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = value;
    }

    public boolean isString() {
        return value instanceof String || value instanceof ConsString;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    /** JavaScript's Number(value). */
    public Double toNumber() {
        JSContext.enter();
        try {
            return Context.toNumber(value);
        } finally {
            Context.exit();
        }
    }

    /** JavaScript's Boolean(value). */
    public Boolean toBoolean() {
        return Context.toBoolean(value);
    }

    /** JSON.stringify(value); "undefined" for a value JSON cannot hold. */
    public String toJSON() {
        JSContext.enter();
        try {
            Object json = NativeJSON.stringify(Context.getCurrentContext(), context.getScope(), value, null, null);
            return json instanceof Undefined ? "undefined" : Context.toString(json);
        } finally {
            Context.exit();
        }
    }

    /** JavaScript's String(value), e.g. "undefined", "3", "[object Object]". */
    @Override
    public String toString() {
        JSContext.enter();
        try {
            return Context.toString(value);
        } finally {
            Context.exit();
        }
    }
}
