package com.soldalia.materiallogindemo;

/**
 * The test JVM's system class loader (surefire's argLine names it). On a phone the system class
 * loader holds the framework; appcompat's TintResources relies on it to inflate framework drawables.
 * Here framework classes are asked of the Robolectric sandbox that runs the calling thread, so
 * they are the sandbox's own, not a second copy from the class path.
 */
public class SandboxSystemClassLoader extends ClassLoader {

    /**
     * The JVM builds a system class loader through this constructor, passing the default loader as
     * the parent.
     */
    public SandboxSystemClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        // Only android and com.android names asked from a Robolectric-loaded thread go to the
        // sandbox. Everything else follows the usual parent delegation.
        if ((name.startsWith("android.") || name.startsWith("com.android."))
                && sandbox != null && sandbox.getClass().getName().startsWith("org.robolectric.")) {
            return sandbox.loadClass(name);
        }
        return super.loadClass(name, resolve);
    }
}
