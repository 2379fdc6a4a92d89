package t.securit.api;

/**
 * Plain holder with public fields; the longs stay zero until assigned.
 */
public class ReferrerInfo {
    public String referrerUrl;
    public long appInstallTime;
    public long referrerClickTime;
    public boolean instantExperienceLaunched;
}
