package t.securit.api;

/**
 * Callback that receives one string result, e.g. the JSON of an environment check.
 */
@FunctionalInterface
public interface WithString {
    void Call(String s);
}
