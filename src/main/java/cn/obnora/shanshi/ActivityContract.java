/*
 * Shows the service agreement screen: the layout without a window title bar, a header titled with
 * the agreement label whose back image finishes the screen through FinishClickListener, and the
 * header's next link removed from the layout.
 */
package cn.obnora.shanshi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityContract extends Activity {
	
	private TextView titleView;
	private TextView nextView;
	private ImageView backImage;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_contract);
        initViews();
    }

	private void initViews() {
		titleView = (TextView) findViewById(R.id.textTitleOfDetail);
		titleView.setText("服务协议");
		
		backImage = (ImageView) findViewById(R.id.imageBackOfDetail);
		backImage.setOnClickListener(new FinishClickListener(this));
		nextView = (TextView) findViewById(R.id.nextOfDetail);
		nextView.setVisibility(View.GONE);
	}
}
