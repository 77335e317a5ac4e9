// Stand-in for Bukkit's API (no registry serves it): the server the plug-in reaches statically.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any set server; Bukkit's own throws if one is set.
     */
    public static void setServer(Server instance) {
        server = instance;
    }
}
