package aa.bb.dd;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Unity player's activity of the 3D factory layout (the Unity export is not in
 * the tree): it shows which company's layout was asked for, from the extras key, comName,
 * companyId and ip; no 3D scene runs.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("3D layout: " + getIntent().getStringExtra("comName"));
        setContentView(text);
    }
}
