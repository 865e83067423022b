/*
 * Popup window subclass that adds nothing to PopupWindow and only forwards the context.
 */
import android.content.Context
import android.widget.PopupWindow

class BaseSelectPopupWindow(context: Context): PopupWindow(context) {
}
