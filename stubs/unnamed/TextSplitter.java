package unnamed;

import com.google.common.base.Splitter;

// Stand-in for the ad library's internal string splitter; Guava's Splitter does the splitting.
public final class TextSplitter {
    private final Splitter splitter;

    private TextSplitter(Splitter splitter) {
        this.splitter = splitter;
    }

    public static TextSplitter onMatcher(CharPredicate separator) {
        return new TextSplitter(Splitter.on(separator.matcher));
    }

    public Iterable<String> split(String text) {
        return splitter.split(text);
    }
}
