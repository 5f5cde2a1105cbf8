/*
 * Turns configured MiniMessage templates into Adventure components and sends them to players,
 * console senders or a logger. Each path substitutes placeholders first, then parses the result,
 * and falls back to plain text if parsing throws. send adds the configured prefix, while sendRaw
 * and log do not. The named convenience methods fetch their template from the shared MainConfig at
 * call time, so a config reload changes the text without recreating this service.
 */
package com.example.transferx.core.message;

import com.example.transferx.core.config.MainConfig;
import com.example.transferx.util.PlaceholderUtil;

import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends MiniMessage-formatted messages to {@link CommandSender}s.
 * Supports %placeholder% replacements on top of MiniMessage parsing.
 *
 * <p>All message strings are defined in {@code config.yml} under
 * {@code messages.*} so server owners can customize them freely.
 */
public final class MessageService {

    private final MainConfig config;
    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    public MessageService(@NotNull MainConfig config) {
        this.config = config;
    }

    // -----------------------------------------------------------------------
    // Generic send
    // -----------------------------------------------------------------------

    /**
     * Parses a MiniMessage string, replaces %placeholders%, and sends it.
     *
     * @param sender       recipient
     * @param miniMsg      MiniMessage format string (may be null or blank to skip)
     * @param replacements flat list of (%key%, value) pairs
     */
    public void send(@NotNull CommandSender sender,
                     @Nullable String miniMsg,
                     @NotNull String... replacements) {
        // Null or blank templates send nothing, so a message can be silenced in config by leaving
        // it blank.
        if (miniMsg == null || miniMsg.isBlank()) return;
        // The prefix is joined before replacement, so placeholders inside the prefix are replaced
        // too; replacement runs before parsing, so any tags inside substituted values are parsed
        // as formatting.
        String processed = PlaceholderUtil.replace(config.getMsgPrefix() + miniMsg, replacements);
        sender.sendMessage(parse(processed));
    }

    /**
     * Sends without prefix.
     */
    public void sendRaw(@NotNull CommandSender sender,
                        @Nullable String miniMsg,
                        @NotNull String... replacements) {
        // Same flow as send minus the prefix; the target list uses this so its lines are not each
        // prefixed.
        if (miniMsg == null || miniMsg.isBlank()) return;
        String processed = PlaceholderUtil.replace(miniMsg, replacements);
        sender.sendMessage(parse(processed));
    }

    /**
     * Sends a plain-text fallback message to a logger (for console output).
     */
    public void log(@NotNull Logger logger,
                    @NotNull String miniMsg,
                    @NotNull String... replacements) {
        // Plain-text serialization removes all formatting; for example the template <red>Transfer
        // fehlgeschlagen.</red> logs as Transfer fehlgeschlagen. Unlike send, this method has no
        // blank check.
        String plain = PlainTextComponentSerializer.plainText()
                .serialize(parse(PlaceholderUtil.replace(miniMsg, replacements)));
        logger.info(plain);
    }

    // -----------------------------------------------------------------------
    // MiniMessage parsing (with graceful fallback to plain text)
    // -----------------------------------------------------------------------

    @NotNull
    private Component parse(@NotNull String miniMsg) {
        try {
            // If deserialize throws, the whole string is shown literally with its tags included,
            // so the message is still delivered.
            return miniMessage.deserialize(miniMsg);
        } catch (Exception e) {
            // If parsing fails, send the string unparsed
            return Component.text(miniMsg);
        }
    }

    // -----------------------------------------------------------------------
    // Pre-defined convenience methods (delegate to config)
    // -----------------------------------------------------------------------

    public void sendTransferring(@NotNull Player player, @NotNull String serverDisplayName) {
        // With the default template and a display name of Lobby, the player sees the prefix
        // followed by the transferring text, with Lobby between gold tags.
        send(player, config.getMsgTransferring(), "%server%", serverDisplayName);
    }

    public void sendTargetNotFound(@NotNull CommandSender sender, @NotNull String serverId) {
        send(sender, config.getMsgTargetNotFound(), "%server%", serverId);
    }

    public void sendTargetDisabled(@NotNull CommandSender sender) {
        send(sender, config.getMsgTargetDisabled());
    }

    public void sendTransferFailed(@NotNull CommandSender sender) {
        send(sender, config.getMsgTransferFailed());
    }

    public void sendNoPermission(@NotNull CommandSender sender) {
        send(sender, config.getMsgNoPermission());
    }

    public void sendPlayerNotFound(@NotNull CommandSender sender) {
        send(sender, config.getMsgPlayerNotFound());
    }

    public void sendAlreadyTransferring(@NotNull CommandSender sender) {
        send(sender, config.getMsgAlreadyTransferring());
    }

    public void sendCooldownActive(@NotNull CommandSender sender) {
        send(sender, config.getMsgCooldownActive());
    }

    public void sendTransferallSent(@NotNull CommandSender sender, @NotNull String serverDisplayName) {
        send(sender, config.getMsgTransferallSent(), "%server%", serverDisplayName);
    }

    public void sendNoTargets(@NotNull CommandSender sender) {
        send(sender, config.getMsgNoTargets());
    }

    public void sendTargetListHeader(@NotNull CommandSender sender) {
        // Uses sendRaw, so the header appears without the prefix, matching the entry lines below
        // it.
        sendRaw(sender, config.getMsgTargetListHeader());
    }

    public void sendTargetListEntry(@NotNull CommandSender sender,
                                    @NotNull String id,
                                    @NotNull String host,
                                    int port) {
        // The int port is turned into a string because the replacements are strings; port 25565
        // replaces %port% with 25565.
        sendRaw(sender, config.getMsgTargetListEntry(),
                "%id%", id, "%host%", host, "%port%", String.valueOf(port));
    }

    public void sendTargetListEntryDisabled(@NotNull CommandSender sender,
                                             @NotNull String id,
                                             @NotNull String host,
                                             int port) {
        sendRaw(sender, config.getMsgTargetListEntryDisabled(),
                "%id%", id, "%host%", host, "%port%", String.valueOf(port));
    }

    public void sendReloadSuccess(@NotNull CommandSender sender) {
        send(sender, config.getMsgReloadSuccess());
    }
}
