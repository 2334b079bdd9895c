/*
 * Thread that waits 500 through GameController.waitMillis and then calls releaseExternalApp on its
 * activator once it is started.
 */
package unnamed;

import calrarel.CalraRel;

final class ReleaseWaiter extends Thread {

	private final DemoShellActivator activator;

	static {
		CalraRel.classLoaded("d");
	}

	ReleaseWaiter(DemoShellActivator activator) {
		this.activator = activator;
	}

	public final void run() {
		GameController.waitMillis(500);
		this.activator.releaseExternalApp();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("d");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
