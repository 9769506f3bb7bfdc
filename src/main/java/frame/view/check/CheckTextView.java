/*
 * Text view whose checked state is just the selected state. It keeps no flag of its own, so
 * reading the state back means calling isSelected.
 */
package frame.view.check;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 两态文字：选中态通过 selected 状态显示（文字颜色/图标用 state_selected 选择器）
 */
public class CheckTextView extends AppCompatTextView {

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheck(boolean check) {
        setSelected(check);
    }
}
