/*
 * RecyclerView subclass with only the code and layout-inflation constructors; it behaves exactly
 * like its parent.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class DirectRecyclerView extends RecyclerView {

    public DirectRecyclerView(Context context) {
        super(context);
    }

    public DirectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
