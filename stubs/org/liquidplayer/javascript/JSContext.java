// A small working replacement for org.liquidplayer:liquidcore (LiquidCore, which no registry here serves):
// a JavaScript context whose global object holds the properties the app sets; scripts are evaluated by the
// served Mozilla Rhino (org.mozilla:rhino), interpreted, so it also runs where no bytecode can be generated.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JSContext {
    private final ScriptableObject scope;

    public JSContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = ContextFactory.getGlobal().enterContext();
        cx.setOptimizationLevel(-1);
        // Rhino's ES6 mode covers only part of modern JavaScript, unlike LiquidCore's engine, so
        // newer syntax or built-ins may fail here.
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    /** Sets a property of the global object; maps, lists and arrays become JavaScript objects and arrays. */
    public void property(String name, Object value) {
        Context cx = enter();
        try {
            ScriptableObject.putProperty(scope, name, toJS(cx, value));
        } finally {
            Context.exit();
        }
    }

    /** Runs the script in the global scope and returns its value; a script error is thrown as JSException. */
    public JSValue evaluateScript(String script) {
        // No exception handler can be set on this context, so every script error is thrown;
        // LiquidCore throws only when no handler is installed.
        Context cx = enter();
        try {
            Object result = cx.evaluateString(scope, script, "script", 1, null);
            return new JSValue(this, result);
        } catch (org.mozilla.javascript.RhinoException e) {
            throw new JSException(e);
        } finally {
            Context.exit();
        }
    }

    Scriptable getScope() {
        return scope;
    }

    private Object toJS(Context cx, Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Map) {
            Scriptable object = cx.newObject(scope);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                ScriptableObject.putProperty(object, String.valueOf(entry.getKey()), toJS(cx, entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            Collection<?> collection = (Collection<?>) value;
            Object[] elements = new Object[collection.size()];
            int i = 0;
            for (Object element : collection) {
                elements[i++] = toJS(cx, element);
            }
            return cx.newArray(scope, elements);
        }
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            Object[] elements = new Object[length];
            for (int i = 0; i < length; i++) {
                elements[i] = toJS(cx, Array.get(value, i));
            }
            return cx.newArray(scope, elements);
        }
        return Context.javaToJS(value, scope);
    }
}
