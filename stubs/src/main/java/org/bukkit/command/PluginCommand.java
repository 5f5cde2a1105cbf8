// Stands in for the Paper server's API: a command from plugin.yml, with its executor and tab completer.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private final String usage;
    /**
     * No default here; Bukkit's executor falls back to the owning plug-in.
     */
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public String getUsage() { return usage; }
    public CommandExecutor getExecutor() { return executor; }
    public TabCompleter getTabCompleter() { return tabCompleter; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter tabCompleter) { this.tabCompleter = tabCompleter; }
}
