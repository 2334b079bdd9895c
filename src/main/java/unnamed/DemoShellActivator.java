package unnamed;

import calrarel.CalraRel;

public final class DemoShellActivator {

    ActivationForm activationForm;

    static {
        CalraRel.classLoaded("DemoShellActivator");
    }

    void releaseExternalApp() {
    }

    static final class ActivationForm {
        void activate() {
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("DemoShellActivator");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
