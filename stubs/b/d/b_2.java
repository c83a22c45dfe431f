package b.d;

import kotlin.text.Regex;

/**
 * Stand-in for b.d.b_2, a shrunk name for a regular expression: hands on to kotlin.text.Regex.
 */
public final class b_2 {
    private final Regex regex;

    public b_2(String pattern) {
        this.regex = new Regex(pattern);
    }

    /** Replaces every match in input with replacement. */
    public final String a(CharSequence input, String replacement) {
        return this.regex.replace(input, replacement);
    }
}
