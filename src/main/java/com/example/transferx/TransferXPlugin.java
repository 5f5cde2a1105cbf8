/*
 * Sets up the plugin on enable. It copies the default YAML files into the data folder, loads
 * config.yml, servers.yml and routes.yml into typed holders, then builds the session manager,
 * message service, Paper transfer provider and the transfer service that joins them. The same
 * MainConfig, ServerRegistry and RouteRegistry objects go to every command and to the join
 * listener, so a reload through loadConfigurations updates them in place rather than replacing
 * them. The transfer service is also exposed through static accessors for other plugins, and
 * onDisable clears those references.
 */
package com.example.transferx;

import com.example.transferx.api.TransferService;
import com.example.transferx.core.config.MainConfig;
import com.example.transferx.core.config.RouteRegistry;
import com.example.transferx.core.config.ServerRegistry;
import com.example.transferx.core.message.MessageService;
import com.example.transferx.core.service.TransferServiceImpl;
import com.example.transferx.core.session.TransferSessionManager;
import com.example.transferx.paper.command.TransferAllCommand;
import com.example.transferx.paper.command.TransferCommand;
import com.example.transferx.paper.command.TransferListCommand;
import com.example.transferx.paper.command.TransferReloadCommand;
import com.example.transferx.paper.listener.PlayerJoinListener;
import com.example.transferx.paper.transfer.PaperDirectTransferProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class TransferXPlugin extends JavaPlugin {

    // -----------------------------------------------------------------------
    // Singleton / API reference
    // -----------------------------------------------------------------------

    private static TransferXPlugin instance;
    /**
     * Static so other plugins can reach the service without a plugin reference; it is set near the
     * end of onEnable and cleared in onDisable, so callers must handle null.
     */
    private static TransferService api;

    // -----------------------------------------------------------------------
    // Managers
    // -----------------------------------------------------------------------

    private MainConfig mainConfig;
    /**
     * These registries are created once and then reloaded in place; commands, the listener and the
     * transfer service hold references to them, so reassigning a field later would leave those
     * holders on the old instances.
     */
    private ServerRegistry serverRegistry;
    private RouteRegistry routeRegistry;
    private TransferSessionManager sessionManager;
    private MessageService messageService;
    private TransferServiceImpl transferService;

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void onEnable() {
        // Assigned first so getInstance already returns this plugin for anything constructed
        // during the rest of enabling.
        instance = this;
        Logger log = getLogger();

        log.info("Enabling TransferX v" + getDescription().getVersion());

        // ------------------------------------------------------------------
        // 1. Copy default config resources if they don't exist yet
        // ------------------------------------------------------------------
        saveDefaultConfig(); // config.yml
        // Each file is copied only when absent, so owner edits survive restarts.
        saveDefaultResource("servers.yml");
        saveDefaultResource("routes.yml");

        // ------------------------------------------------------------------
        // 2. Build manager instances
        // ------------------------------------------------------------------
        mainConfig      = new MainConfig();
        // The holders start empty and must exist before loadConfigurations, which fills them.
        serverRegistry  = new ServerRegistry();
        routeRegistry   = new RouteRegistry();

        // ------------------------------------------------------------------
        // 3. Initial configuration load
        // ------------------------------------------------------------------
        loadConfigurations();

        // ------------------------------------------------------------------
        // 4. Core services
        // ------------------------------------------------------------------
        sessionManager   = new TransferSessionManager(mainConfig);
        // MessageService reads its templates from this MainConfig at each send, so reloaded texts
        // apply without rebuilding it.
        messageService   = new MessageService(mainConfig);

        // ------------------------------------------------------------------
        // 5. Paper transfer provider — require Paper 1.20.5+ Player#transfer
        // ------------------------------------------------------------------
        PaperDirectTransferProvider paperProvider = new PaperDirectTransferProvider(log, mainConfig.isDebug());
        // A missing Player#transfer is only logged; enabling continues and the provider is still
        // handed to the transfer service. The debug flag was passed above as a plain boolean, so a
        // later reload does not change it for the provider.
        if (!paperProvider.isSupported()) {
            log.severe("[TransferX] Player#transfer is NOT available on this server. TransferX requires Paper 1.20.5 or later.");
        }

        // Built after the session manager, message service and provider because its constructor
        // needs all of them; the commands and listener registered below in turn need this
        // instance.
        transferService = new TransferServiceImpl(
                this, mainConfig, serverRegistry, sessionManager, messageService, paperProvider);

        // ------------------------------------------------------------------
        // 6. Public API (for other plugins)
        // ------------------------------------------------------------------
        api = transferService;

        // ------------------------------------------------------------------
        // 7. Register commands
        // ------------------------------------------------------------------
        registerCommands();

        // ------------------------------------------------------------------
        // 8. Register listeners
        // ------------------------------------------------------------------
        getServer().getPluginManager().registerEvents(
                new PlayerJoinListener(this, routeRegistry, transferService, mainConfig),
                this
        );

        // Runs after loadConfigurations, so the count reflects what the registry holds after the
        // first load of servers.yml.
        log.info("TransferX enabled. Loaded " + serverRegistry.getAllTargets().size() + " targets.");
    }

    @Override
    public void onDisable() {
        getLogger().info("TransferX disabled.");
        // Clearing the statics makes getApi and getInstance return null once the plugin is
        // disabled.
        instance = null;
        api      = null;
    }

    // -----------------------------------------------------------------------
    // Config loading
    // -----------------------------------------------------------------------

    /**
     * Loads (or reloads) all configuration files.
     * Safe to call multiple times (e.g., from the reload command).
     */
    private void loadConfigurations() {
        Logger log = getLogger();

        // config.yml
        reloadConfig();
        // reloadConfig rereads config.yml from disk first; without it getConfig would return the
        // cached copy and a reload command would keep the old values.
        mainConfig.load(getConfig());

        // servers.yml
        FileConfiguration serversCfg = loadYaml("servers.yml");
        // Null means loadYaml caught an exception; load is then skipped and the registry keeps
        // whatever it held before, which on first start is its freshly constructed state.
        if (serversCfg != null) {
            serverRegistry.load(serversCfg, log);
        } else {
            log.severe("[TransferX] Could not load servers.yml!");
        }

        // routes.yml
        FileConfiguration routesCfg = loadYaml("routes.yml");
        if (routesCfg != null) {
            routeRegistry.load(routesCfg, log);
        } else {
            // A missing routes file is logged as a warning, while a missing servers file is logged
            // as severe.
            log.warning("[TransferX] Could not load routes.yml — routes disabled.");
        }
    }

    /**
     * Loads a named YAML file from the plugin data folder.
     * Copies the default from JAR resources if it doesn't exist.
     */
    private FileConfiguration loadYaml(String filename) {
        // Resolved against the same data folder that saveDefaultResource writes to, so a file
        // deleted while the server runs is restored from the JAR before loading.
        File file = new File(getDataFolder(), filename);
        if (!file.exists()) {
            saveDefaultResource(filename);
        }
        try {
            // The method returns null only when this call throws; the caller uses null to choose
            // between loading the registry and logging an error.
            return YamlConfiguration.loadConfiguration(file);
        } catch (Exception e) {
            getLogger().severe("[TransferX] Failed to load " + filename + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Saves a JAR resource to the plugin data folder if it doesn't already exist.
     */
    private void saveDefaultResource(String filename) {
        File target = new File(getDataFolder(), filename);
        // Existing files are never touched, so after the first start this does nothing unless the
        // file has been deleted.
        if (!target.exists()) {
            // getResource is only a presence check here. The stream is closed unread, and
            // saveResource opens the resource again on its own.
            InputStream is = getResource(filename);
            // saveResource with false does not overwrite, and it throws for a resource missing
            // from the JAR, which is why presence is checked first.
            if (is != null) {
                try { is.close(); } catch (IOException ignored) { }
                saveResource(filename, false);
            } else {
                getLogger().warning("[TransferX] Default resource '" + filename + "' not found in JAR.");
            }
        }
    }

    // -----------------------------------------------------------------------
    // Command registration
    // -----------------------------------------------------------------------

    private void registerCommands() {
        // /transfer
        Objects.requireNonNull(getCommand("transfer"))
                .setExecutor(new TransferCommand(transferService, serverRegistry, messageService));
        // getCommand returns null for a name not declared in plugin.yml; requireNonNull turns that
        // into an immediate NullPointerException during enable rather than a command that silently
        // does nothing.
        Objects.requireNonNull(getCommand("transfer"))
                .setTabCompleter(new TransferCommand(transferService, serverRegistry, messageService));

        // /transferall
        Objects.requireNonNull(getCommand("transferall"))
                .setExecutor(new TransferAllCommand(transferService, serverRegistry, messageService));
        Objects.requireNonNull(getCommand("transferall"))
                .setTabCompleter(new TransferAllCommand(transferService, serverRegistry, messageService));

        // /transferreload  — reloads all configuration files
        Objects.requireNonNull(getCommand("transferreload"))
                .setExecutor(new TransferReloadCommand(this::loadConfigurations, messageService));

        // /transferlist
        Objects.requireNonNull(getCommand("transferlist"))
                .setExecutor(new TransferListCommand(serverRegistry, messageService));
    }

    // -----------------------------------------------------------------------
    // Public API access
    // -----------------------------------------------------------------------

    /**
     * Returns the TransferX public API.
     * May return null if the plugin is not enabled.
     */
    public static TransferService getApi() {
        return api;
    }

    /**
     * Returns the TransferX plugin singleton.
     * May return null if the plugin is not enabled.
     */
    public static TransferXPlugin getInstance() {
        return instance;
    }
}
