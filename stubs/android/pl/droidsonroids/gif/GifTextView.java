/*
 * Stand-in for the GIF library's GifTextView: the served library's decoder is native code for
 * phone ABIs and can't run here. A plain TextView that shows the drawable it is given, unanimated.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GifTextView extends TextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
