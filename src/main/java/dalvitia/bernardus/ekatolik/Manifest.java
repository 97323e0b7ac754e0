/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package dalvitia.bernardus.ekatolik;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="dalvitia.bernardus.ekatolik.permission.C2D_MESSAGE";
    }
}
