/*
 * Image view with a checked flag mirrored into the selected state, so a state_selected drawable
 * switches the image.
 */
package frame.view.check;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 两态图片：选中态通过 selected 状态显示（src 用 state_selected 选择器）
 */
public class CheckImageView extends AppCompatImageView {
    /**
     * Kept apart from isSelected, so code that calls setSelected directly does not change
     * isChecked.
     */
    private boolean checked;

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheck(boolean check) {
        checked = check;
        setSelected(check);
    }

    public boolean isChecked() {
        return checked;
    }
}
