// Stand-in for the ad service: it shows no ad.
package I2;

public class AdHelper {
    public void show(Runnable onClosed) {
    }
}
