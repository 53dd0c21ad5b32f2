package util.trace;

import java.util.Collections;
import java.util.IdentityHashMap;

import stacktrace.TraceFormatter;
import stacktrace.TraceNode;

/**
 * Renders stack traces of {@link Throwable}s.
 */
public final class StackTraces {

  public static final int MARKER;

  static {
    // The static block also sets the style used by the formatter, before any call below can
    // format.
    MARKER = 0;
    // installs the style used by the formatter
    TraceFormatter.style = new TraceStyle();
  }

  /**
   * Returns a stack trace of the given {@code throwable}.
   */
  public static String stackTraceToString(final Throwable throwable) {
    // The set compares throwables by reference, not by equals().
    TraceNode node = new TraceNode(throwable, Collections.newSetFromMap(new IdentityHashMap<>()));
    boolean compactFrames = TraceFormatter.compactFrames;
    // Uses the formatter's shared settings, with an empty first prefix.
    return TraceFormatter.format(node, "", false, false, TraceFormatter.framePrefix, TraceFormatter.causeCaption,
        TraceFormatter.suppressedCaption, compactFrames, TraceFormatter.maxDepth);
  }
}
