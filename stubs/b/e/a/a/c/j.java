package b.e.a.a.c;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Twitter SDK's tweet view: a text view showing the author and the text.
 */
public class j extends TextView {
    public j(Context context, b.e.a.a.a.b.j tweet) {
        super(context);
        String author = tweet.y == null ? "" : tweet.y.s + " @" + tweet.y.G + "\n";
        setText(author + tweet.w);
    }
}
