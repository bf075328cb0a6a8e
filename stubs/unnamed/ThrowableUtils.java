package unnamed;

import java.io.StringWriter;
import java.io.PrintWriter;

// Stand-in for the ad library's internal throwable helpers: the error's name and printed stack trace.
final class ThrowableUtils {
    static String getErrorName(Throwable th) {
        return th.getClass().getSimpleName();
    }

    static String getStackTrace(Throwable th) {
        StringWriter out = new StringWriter();
        th.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
