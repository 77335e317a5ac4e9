// Stand-in for Bukkit's API (no registry serves it): an event, which a handler may cancel.
package org.bukkit.event;

public abstract class Event {
    /**
     * Any event here can be cancelled. In Bukkit, only events implementing Cancellable can.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
