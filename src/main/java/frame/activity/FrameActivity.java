/*
 * Base activity that inflates the subclass's layout, calls initView, and registers itself for
 * ContextMessage events. onDestroy unregisters first, then runs the onMyDestroy hook. A back press
 * goes through the added interceptors in the order they were added: the first that returns true
 * consumes it, and if none does, the activity finishes.
 */
package frame.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.common.listener.Interpolator;
import com.xh.common.util.ContextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础 Activity：加载布局、初始化界面、接收 ContextMessage 消息、返回键拦截
 */
public abstract class FrameActivity extends AppCompatActivity implements ContextMessage.IMessageListener {
    private final List<Interpolator> backInterpolators = new ArrayList<>();

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so subclasses can look up their views there;
        // registration comes last, once the views exist.
        setContentView(getLayoutResId());
        initView();
        ContextMessage.addMessageListener(this);
    }

    public void initView() {
    }

    @Override
    public void onMsgEvent(String key, Object value) {
    }

    /** 返回键拦截，返回 true 表示已处理 */
    protected void addBackInterpolator(Interpolator interpolator) {
        // Null and an interceptor already in the list are ignored, so each one is asked once per
        // press.
        if (interpolator != null && !backInterpolators.contains(interpolator)) {
            backInterpolators.add(interpolator);
        }
    }

    @Override
    public void onBackPressed() {
        // Iterates over a copy, so an interceptor can add further interceptors while it handles
        // the press.
        for (Interpolator interpolator : new ArrayList<>(backInterpolators)) {
            if (interpolator.intercept()) {
                return;
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before onMyDestroy, so no message reaches the activity while subclasses tear
        // down.
        ContextMessage.removeMessageListener(this);
        backInterpolators.clear();
        onMyDestroy();
        super.onDestroy();
    }

    protected void onMyDestroy() {
    }
}
