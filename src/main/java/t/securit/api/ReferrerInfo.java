/*
 * Holds referrer URL, two timestamps and an instant-experience flag.
 */
package t.securit.api;

public class ReferrerInfo {
    public String referrerUrl;
    public long appInstallTime;
    public long referrerClickTime;
    public boolean instantExperienceLaunched;
}
