/*
 * Parsed from the emulator check's JSON; both fields feed CheckEnvResult.
 */
package t.securit.api;

public class EmulatorCheckInfo {
    public boolean isEmulator;
    public String reason;
}
