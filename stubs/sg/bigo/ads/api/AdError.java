// Stand-in for the Bigo Ads SDK's AdError (SDK not available here): the error a failed load or show reports.
package sg.bigo.ads.api;

public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
