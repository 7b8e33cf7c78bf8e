package sdk.internal.impl.core.module.bugly;

/**
 * Extra crash data and message from the game's native code. When the game links no such code,
 * calling them throws UnsatisfiedLinkError.
 */
public final class BuglyNative {
    /**
     * No instances: the class holds only static natives.
     */
    private BuglyNative() {
    }

    /** Extra crash data. */
    public static native byte[] a();

    /** Extra crash message. */
    public static native String b();
}
