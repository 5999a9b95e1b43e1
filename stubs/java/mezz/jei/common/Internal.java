// Stand-in for JEI's Internal: holds the runtime while JEI is running.
package mezz.jei.common;

import mezz.jei.api.runtime.IJeiRuntime;

public final class Internal {
    private static IJeiRuntime runtime;

    private Internal() {}

    public static IJeiRuntime getJeiRuntime() {
        if (runtime == null) throw new IllegalStateException("IJeiRuntime has not been created yet.");
        return runtime;
    }

    public static void setRuntime(IJeiRuntime jeiRuntime) { runtime = jeiRuntime; }
}
