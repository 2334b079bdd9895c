/*
 * Runs as a thread that waits 10000 through GameController.waitMillis and then activates the
 * activator's activationForm; nothing happens until start is called.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Thread for activation wait.
 */
final class ActivationWaiter extends Thread {

	private final DemoShellActivator activator;

	static {
		CalraRel.classLoaded("c");
	}

	ActivationWaiter(DemoShellActivator activator) {
		this.activator = activator;
	}

	public final void run() {
		GameController.waitMillis(10000);
		activator.activationForm.activate();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("c");
	}

	public static void staticSuperCleaningRoutine() {}
}
