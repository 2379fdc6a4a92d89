// Stand-in for the Bigo Ads SDK's AdBid (SDK not available here): the loaded ad's bid price; win/loss notices are logged.
package sg.bigo.ads.api;

import android.util.Log;

public class AdBid {
    private final double price;

    AdBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(double price, String from) {
        Log.i(BaseAd.TAG, "notifyWin " + price + " " + from);
    }

    public void notifyLoss(double price, String from, int reason) {
        Log.i(BaseAd.TAG, "notifyLoss " + price + " " + from + " " + reason);
    }
}
