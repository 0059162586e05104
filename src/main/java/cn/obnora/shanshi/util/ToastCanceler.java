/*
 * Hides TipsToast's current toast when TipsToast's handler runs it after the delay.
 */
package cn.obnora.shanshi.util;

class ToastCanceler implements Runnable {
	@Override
	public void run() {
		TipsToast.toast.cancel();
	}
}
