package unnamed;

import com.google.common.base.CharMatcher;

// Stand-in for the ad library's internal char matcher; Guava's CharMatcher does the matching.
public final class CharPredicate {
    final CharMatcher matcher;

    private CharPredicate(CharMatcher matcher) {
        this.matcher = matcher;
    }

    public static CharPredicate is(char c) {
        return new CharPredicate(CharMatcher.is(c));
    }
}
