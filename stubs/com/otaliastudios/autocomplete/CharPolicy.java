// A small working replacement for com.otaliastudios:autocomplete (which no registry here serves): shows the
// popup while the word at the cursor starts with a trigger character (such as '@' for mentions); the query
// is the rest of that word.
package com.otaliastudios.autocomplete;

import android.text.Selection;
import android.text.Spannable;

public class CharPolicy implements AutocompletePolicy {
    private final char mCharacter;

    public CharPolicy(char character) {
        mCharacter = character;
    }

    @Override
    public boolean shouldShowPopup(Spannable text, int cursorPos) {
        return findQueryStart(text, cursorPos, mCharacter) >= 0;
    }

    @Override
    public boolean shouldDismissPopup(Spannable text, int cursorPos) {
        return findQueryStart(text, cursorPos, mCharacter) < 0;
    }

    @Override
    public CharSequence getQuery(Spannable text) {
        int[] range = range(text, mCharacter);
        return range == null ? "" : text.subSequence(range[0], range[1]);
    }

    @Override
    public void onDismiss(Spannable text) {
    }

    /**
     * The [start, end) of the query being typed at the cursor, start being just after a mention character
     * ('@'), or null when none is being typed.
     */
    public static int[] getQueryRange(Spannable text) {
        return range(text, '@');
    }

    private static int[] range(Spannable text, char character) {
        int cursor = Selection.getSelectionEnd(text);
        if (cursor < 0) {
            cursor = text.length();
        }
        int start = findQueryStart(text, cursor, character);
        return start < 0 ? null : new int[]{start, cursor};
    }

    /** Index after the trigger character that starts the word ending at the cursor, or -1. */
    private static int findQueryStart(CharSequence text, int cursor, char character) {
        for (int i = Math.min(cursor, text.length()) - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == character) {
                return (i == 0 || Character.isWhitespace(text.charAt(i - 1))) ? i + 1 : -1;
            }
            if (Character.isWhitespace(c)) {
                return -1;
            }
        }
        return -1;
    }
}
