// Stand-in for the HighLight library's zhy.com.highlight.interfaces.HighLightInterface: its listener interfaces.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    /** Called when a tip layer is tapped. */
    interface OnClickCallback {
        void onClick();
    }

    /** Called once, after the activity's content has been laid out. */
    interface OnLayoutCallback {
        void onLayouted();
    }
}
