package terms.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class IndexOfKt
{
  public static final ArrayList<Integer> indexesOf(String text, String other, boolean ignoreCase)
  {
    Intrinsics.checkNotNullParameter(text, "$this$indexesOf");
    Intrinsics.checkNotNullParameter(other, "other");
    ArrayList<Integer> indexes = new ArrayList<>();
    // The first search starts at index 0, each later one just past the previous match.
    for (int i = 0;; i++)
    {
      i = StringsKt.indexOf(text, other, i, ignoreCase);
      // A negative index ends the search; with no match at all, the list stays empty.
      if (i < 0) {
        break;
      }
      indexes.add(Integer.valueOf(i));
    }
    return indexes;
  }
}
