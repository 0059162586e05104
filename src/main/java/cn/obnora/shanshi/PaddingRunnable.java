/*
 * Sets the divider layout's left padding to preview.scrollOffset and its other three sides to
 * zero.
 */
package cn.obnora.shanshi;

/**
 * @ClassName PaddingRunnable
 */
class PaddingRunnable implements Runnable {
	final ActivityPreview preview;
	
	PaddingRunnable(ActivityPreview preview) {
		this.preview = preview;
	}
	
	@Override
	public void run() {
		preview.dividerLayout.setPadding(preview.scrollOffset, 0, 0, 0);
	}
}
