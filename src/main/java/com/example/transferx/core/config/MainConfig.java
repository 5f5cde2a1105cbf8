/*
 * Holds the global settings and message templates from config.yml as typed fields. load overwrites
 * every field from a FileConfiguration and uses a built-in default for each key that is missing;
 * the getters return the current values. Other components keep one shared instance and read
 * through the getters, so calling load again acts as a live reload for them.
 */
package com.example.transferx.core.config;

import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Typed holder for the global settings in config.yml.
 * Reloaded via {@link #load(FileConfiguration)}.
 */
public final class MainConfig {

    // -- Settings --
    private boolean debug;
    /**
     * Milliseconds; the default 3000 is three seconds.
     */
    private long    transferCooldownMs;
    /**
     * Read as an int with default 3; the companion transferWindowMs defaults to 10000 ms, which is
     * ten seconds.
     */
    private int     maxTransfersPerWindow;
    private long    transferWindowMs;
    /**
     * Measured in server ticks; the default 2 is 100 ms at the nominal 20 ticks per second.
     */
    private int     defaultDelayTicks;
    private boolean preventTransferLoop;
    private boolean closeInventoryBeforeTransfer;

    // -- Messages --
    private String msgPrefix;
    /**
     * Each message field holds a raw MiniMessage template that may contain %name% placeholders;
     * MessageService substitutes and parses it only when sending.
     */
    private String msgTransferring;
    private String msgTargetNotFound;
    private String msgTargetDisabled;
    private String msgTransferFailed;
    private String msgNoPermission;
    private String msgPlayerNotFound;
    private String msgAlreadyTransferring;
    private String msgCooldownActive;
    private String msgTransferallSent;
    private String msgNoTargets;
    private String msgTargetListHeader;
    private String msgTargetListEntry;
    private String msgTargetListEntryDisabled;
    private String msgReloadSuccess;

    /**
     * Loads all values from the provided {@link FileConfiguration}.
     *
     * @param config config.yml loaded as FileConfiguration
     */
    public void load(@NotNull FileConfiguration config) {
        // Every field is reassigned on each call, so a key removed from a reloaded file falls back
        // to its default here rather than keeping its earlier value.
        debug                       = config.getBoolean("settings.debug", false);
        transferCooldownMs          = config.getLong("settings.transfer-cooldown-ms", 3000L);
        maxTransfersPerWindow       = config.getInt("settings.max-transfers-per-window", 3);
        transferWindowMs            = config.getLong("settings.transfer-window-ms", 10000L);
        defaultDelayTicks           = config.getInt("settings.default-delay-ticks", 2);
        preventTransferLoop         = config.getBoolean("settings.prevent-transfer-loop", true);
        closeInventoryBeforeTransfer = config.getBoolean("settings.close-inventory-before-transfer", true);

        // The default prefix ends with a space because MessageService.send joins it directly in
        // front of the message text.
        msgPrefix                   = config.getString("messages.prefix",
                                          "<gray>[<gold>TransferX</gold>]</gray> ");
        // The default texts are German; templates holding %server% rely on the caller to pass that
        // placeholder, as MessageService.sendTransferring does.
        msgTransferring             = config.getString("messages.transferring",
                                          "<yellow>Du wirst zu <gold>%server%</gold> verbunden...</yellow>");
        msgTargetNotFound           = config.getString("messages.target-not-found",
                                          "<red>Unbekanntes Ziel: <gray>%server%</gray></red>");
        msgTargetDisabled           = config.getString("messages.target-disabled",
                                          "<red>Dieses Ziel ist deaktiviert.</red>");
        msgTransferFailed           = config.getString("messages.transfer-failed",
                                          "<red>Transfer fehlgeschlagen.</red>");
        msgNoPermission             = config.getString("messages.no-permission",
                                          "<red>Dafür hast du keine Rechte.</red>");
        msgPlayerNotFound           = config.getString("messages.player-not-found",
                                          "<red>Spieler nicht gefunden.</red>");
        msgAlreadyTransferring      = config.getString("messages.already-transferring",
                                          "<red>Du wirst bereits transferiert.</red>");
        msgCooldownActive           = config.getString("messages.cooldown-active",
                                          "<red>Bitte warte noch einen Moment.</red>");
        msgTransferallSent          = config.getString("messages.transferall-sent",
                                          "<green>Alle Spieler werden zu <gold>%server%</gold> transferiert.</green>");
        msgNoTargets                = config.getString("messages.no-targets",
                                          "<red>Keine Transfer-Ziele konfiguriert.</red>");
        msgTargetListHeader         = config.getString("messages.target-list-header",
                                          "<gold>Konfigurierte Transfer-Ziele:</gold>");
        // %id%, %host% and %port% are filled in for each target; the default enabled and disabled
        // variants differ only in their trailing status tag.
        msgTargetListEntry          = config.getString("messages.target-list-entry",
                                          "<gray> - <yellow>%id%</yellow> (<white>%host%:%port%</white>) <green>[aktiviert]</green></gray>");
        msgTargetListEntryDisabled  = config.getString("messages.target-list-entry-disabled",
                                          "<gray> - <yellow>%id%</yellow> (<white>%host%:%port%</white>) <red>[deaktiviert]</red></gray>");
        msgReloadSuccess            = config.getString("messages.reload-success",
                                          "<green>Konfiguration erfolgreich neu geladen.</green>");
    }

    // -----------------------------------------------------------------------
    // Getters
    // -----------------------------------------------------------------------

    public boolean isDebug()                        { return debug; }
    /**
     * Before load is first called these return Java field defaults: zero for numbers, false for
     * booleans and null for the message strings.
     */
    public long getTransferCooldownMs()             { return transferCooldownMs; }
    public int getMaxTransfersPerWindow()           { return maxTransfersPerWindow; }
    public long getTransferWindowMs()               { return transferWindowMs; }
    public int getDefaultDelayTicks()               { return defaultDelayTicks; }
    public boolean isPreventTransferLoop()          { return preventTransferLoop; }
    public boolean isCloseInventoryBeforeTransfer() { return closeInventoryBeforeTransfer; }

    public String getMsgPrefix()                    { return msgPrefix; }
    public String getMsgTransferring()              { return msgTransferring; }
    public String getMsgTargetNotFound()            { return msgTargetNotFound; }
    public String getMsgTargetDisabled()            { return msgTargetDisabled; }
    public String getMsgTransferFailed()            { return msgTransferFailed; }
    public String getMsgNoPermission()              { return msgNoPermission; }
    public String getMsgPlayerNotFound()            { return msgPlayerNotFound; }
    public String getMsgAlreadyTransferring()       { return msgAlreadyTransferring; }
    public String getMsgCooldownActive()            { return msgCooldownActive; }
    public String getMsgTransferallSent()           { return msgTransferallSent; }
    public String getMsgNoTargets()                 { return msgNoTargets; }
    public String getMsgTargetListHeader()          { return msgTargetListHeader; }
    public String getMsgTargetListEntry()           { return msgTargetListEntry; }
    public String getMsgTargetListEntryDisabled()   { return msgTargetListEntryDisabled; }
    public String getMsgReloadSuccess()             { return msgReloadSuccess; }
}
