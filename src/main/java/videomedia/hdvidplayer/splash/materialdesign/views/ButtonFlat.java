/*
 * A Button inflated from XML that takes the platform's borderless style as its default style
 * attribute.
 */
package videomedia.hdvidplayer.splash.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A flat button: its word on no raised background.
 */
public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.borderlessButtonStyle);
    }
}
