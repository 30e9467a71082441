/*
 * A PopupWindow created with fixed content, width and height, adding nothing else.
 */
package widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 在筛选栏下方弹出的下拉窗口
 */
public class DropDownPopupWindow extends PopupWindow {
    public DropDownPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
