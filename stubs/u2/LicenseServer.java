// Stand-in for the licence server: it refuses every key.
package u2;

public class LicenseServer {
    public static boolean activate(String key) {
        return false;
    }
}
