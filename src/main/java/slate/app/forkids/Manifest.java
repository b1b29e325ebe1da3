/*
 * Holds the C2D_MESSAGE permission name as a constant that other code can reference.
 */
package slate.app.forkids;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="slate.app.forkids.permission.C2D_MESSAGE";
    }
}
