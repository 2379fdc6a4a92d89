/*
 * Holds the environment flags and emulator reason that SecuritApi.CheckEnv fills in, then
 * serializes to JSON.
 */
package t.securit.api;

public class CheckEnvResult {

    //判断是否模拟器环境
    public boolean IsRunEmu;
    public String EmuCheckReason;
    //判断是否多开环境
    public boolean IsRunVirtual;
    //判断是否ROOT
    public boolean IsRooted;
    //判断是否是debug
    public boolean isOpenDebug;

    public boolean IsVpnOpen;
}
