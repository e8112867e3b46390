/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): the network access types. */
package u.aly;

public enum al {
    ACCESS_TYPE_UNKNOWN, ACCESS_TYPE_2G_3G, ACCESS_TYPE_WIFI
}
