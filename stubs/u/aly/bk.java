/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): the SDK types. */
package u.aly;

public enum bk {
    ANDROID
}
