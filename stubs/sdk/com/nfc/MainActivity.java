// Stand-in for the NFC ID-card reader SDK (com.nfc): its sample screen, only the views that the
// in-tree sample app.reader.CardReadListener writes to. Nothing in the app starts it.
package com.nfc;

import android.app.Activity;
import android.widget.TextView;

/** SDK示例界面 */
public class MainActivity extends Activity {
    public TextView nameText;
    public TextView nationText;
    public TextView sexText;
    public TextView idText;
    public TextView birthdayText;
    public TextView addressText;
    public TextView statusText;
}
