/*
 * Edits a single photo: it decodes the image through ImageLoaderHelper, shows it in a touch view,
 * and offers rotation in 90-degree steps, a duplicate counter, a text overlay with font, color and
 * size tools, and deletion. Back finishes with no result, the finish link posts SaveImageRunnable
 * to the handler, and delete asks for confirmation through DeleteMomentConfirmListener.
 * finishWithResult is the path back to the caller, packing the duplicate count, a modify flag and
 * the rotation into the result intent.
 */
package cn.obnora.shanshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnora.shanshi.util.ImageLoaderHelper;
import cn.obnora.shanshi.view.TextEditorController;
import cn.obnora.shanshi.widget.GridTouchImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityEditMonment extends BaseActivity implements
		View.OnClickListener {
	private ImageView backImage;
	private TextView titleView;
	private TextView finishView;

	private Button rotateButton;
	private Button duplicateButton;

	private Button textButton;
	private Button deleteButton;
	private TextView duplicateCountView;

	ImageView colorMap;

	GridTouchImageView photoView;
	TextView textInput;

	private TextView fontView;
	private TextView colorView;

	private TextView plusView;
	private TextView minusView;
	private TextView finishToolView;

	private ListView fontList;

	private TextEditorController textEditor;

	private LinearLayout toolPanel;

	/**
	 * Absolute angle in degrees, kept at 0, 90, 180 or 270 and returned as the "rotate" extra.
	 */
	private int rotation = 0;

	private String imagePath = null;
	int textColor;

	private Bitmap bitmap = null;

	/**
	 * Counts taps on the duplicate button; returned as the "duplicate" extra.
	 */
	private int duplicateCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_moment);
		initViews();
	}

	public void initViews() {
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("img");
		fileName = intent.getStringExtra("fileName");

		titleView = (TextView) findViewById(R.id.textTitleOfDetail);
		titleView.setText("图片编辑");

		backImage = (ImageView) findViewById(R.id.imageBackOfDetail);
		backImage.setOnClickListener(this);
		finishView = (TextView) findViewById(R.id.nextOfDetail);
		finishView.setText("完成");
		finishView.setOnClickListener(this);

		photoView = (GridTouchImageView) findViewById(R.id.photoView);
		// Kept in a field so onDestroy can recycle it.
		bitmap = ImageLoaderHelper.decodeRotatedBitmap(imagePath);
		photoView.setImageBitmap(bitmap);

		textInput = (TextView) findViewById(R.id.txtInput);
		// The float overload takes scaled pixels, so this is 30sp.
		textInput.setTextSize(30);
		textInput.setVisibility(View.GONE);
		// The overlay stays hidden until the text button is tapped.
		textEditor = new TextEditorController(this, textInput, 10.5f);

		toolPanel = (LinearLayout) findViewById(R.id.linearEditTool);
		fontView = (TextView) findViewById(R.id.txtFontOfEditTool);
		colorView = (TextView) findViewById(R.id.txtColorOfEditTool);
		plusView = (TextView) findViewById(R.id.txtPlusOfEditTool);
		minusView = (TextView) findViewById(R.id.txtMinusOfEditTool);
		finishToolView = (TextView) findViewById(R.id.txtFinishOfEditTool);
		fontList = (ListView) findViewById(R.id.listviewOfEditTool);

		colorMap = (ImageView) findViewById(R.id.colormap);
		// Colors are picked by touching this palette image.
		colorMap.setOnTouchListener(colorTouchListener);
		
		fontView.setOnClickListener(this);
		colorView.setOnClickListener(this);
		plusView.setOnClickListener(this);
		minusView.setOnClickListener(this);
		finishToolView.setOnClickListener(this);

		duplicateCountView = (TextView) findViewById(R.id.duplicate_count);

		rotateButton = (Button) findViewById(R.id.rotate_button);
		duplicateButton = (Button) findViewById(R.id.duplicate_button);
		textButton = (Button) findViewById(R.id.text_button);
		deleteButton = (Button) findViewById(R.id.delete_button);

		rotateButton.setOnClickListener(this);
		duplicateButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// Always null for a fresh activity, so a dialog is created here but not shown.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
	}

	private void confirmDelete() {
		new AlertDialog.Builder(this).setTitle("确定删除吗？")
				.setPositiveButton("确定", new DeleteMomentConfirmListener(this))
				.setNegativeButton("再想想", new CloseDialogListener(this)).show();
	}

	/**
	 * setResult must come before finish for the caller to receive the code and extras.
	 */
	final void finishWithResult(int resultCode, boolean modify) {
		Intent intent = new Intent();
		intent.putExtra("duplicate", duplicateCount);
		intent.putExtra("modify", modify);
		intent.putExtra("rotate", rotation);
		setResult(resultCode, intent);
		finish();
	}

	private void rotateImage(int degree) {
		// setRotation sets an absolute angle on the view only, which is why rotation is
		// accumulated; the bitmap itself is not changed.
		photoView.setRotation(degree);
	}

	String fileName = null;
	Handler handler = new EditMonmentHandler(this);
	private Runnable saveImageTask = new SaveImageRunnable(this);
	// 从色板取色
	private View.OnTouchListener colorTouchListener = new ColorPickTouchListener(this);

	private void postSaveImage() {
		// The save runs later from the handler's queue rather than inside the click.
		handler.post(saveImageTask);
	}

	ProgressDialog progressDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycled once the screen is destroyed; the field is cleared so nothing keeps using the
		// recycled bitmap.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rotate_button:
			// 270 plus 90 gives 360, and the modulo wraps it back to 0.
			rotation += 90;
			rotation %= 360;

			rotateImage(rotation);
			break;
		case R.id.duplicate_button:
			duplicateCount++;
			// The badge shows the count; three taps give "x3".
			if (duplicateCount > 0) {
				duplicateCountView.setText("x" + duplicateCount);
				duplicateCountView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.text_button:
			// The text input and the tool panel are shown and hidden together.
			if (textInput.getVisibility() == View.VISIBLE) {
				textInput.setVisibility(View.GONE);
				toolPanel.setVisibility(View.GONE);
			} else {
				textInput.setVisibility(View.VISIBLE);
				toolPanel.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.delete_button:
			confirmDelete();
			break;
		case R.id.txtFontOfEditTool:
			colorMap.setVisibility(View.GONE);
			fontList.setVisibility(View.VISIBLE);

			// The list holds a single font and is rebuilt on every tap.
			List<String> fontNames = new ArrayList<String>();
			fontNames.add("华文行楷");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, fontNames);
			fontList.setAdapter(adapter);
			fontList.setOnItemClickListener(new FontSelectListener(this));
			break;
		case R.id.txtColorOfEditTool:
			fontList.setVisibility(View.GONE);
			colorMap.setVisibility(View.VISIBLE);
			break;
		case R.id.txtPlusOfEditTool:
			textEditor.increaseSize();
			break;
		case R.id.txtMinusOfEditTool:
			textEditor.decreaseSize();
			break;
		case R.id.txtFinishOfEditTool:
			fontList.setVisibility(View.GONE);
			colorMap.setVisibility(View.GONE);
			break;
		case R.id.imageBackOfDetail:
			// Finishing without setResult returns RESULT_CANCELED, which matches none of the
			// result codes ActivityEdit handles.
			finish();
			break;
		case R.id.nextOfDetail:
			postSaveImage();
			break;
		default:
			break;
		}
	}
}
