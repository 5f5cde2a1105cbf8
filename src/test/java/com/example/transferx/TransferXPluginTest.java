package com.example.transferx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in into the stand-in server, as its start command does, and types console lines. */
class TransferXPluginTest {

    @TempDir
    Path root;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void enable() throws Exception {
        server = new Server(root.toFile(), new PrintStream(out, true));
        server.enable(getClass().getClassLoader());
    }

    /** Runs the lines and returns what they printed. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) server.run(line);
        return out.toString();
    }

    private void write(String file, String yaml) throws IOException {
        Files.writeString(root.resolve("plugins/TransferX/" + file), yaml);
    }

    @Test
    void enablesWithItsFilesAndClearsTheApiOnDisable() {
        for (String file : new String[] {"config.yml", "servers.yml", "routes.yml"}) {
            assertTrue(Files.exists(root.resolve("plugins/TransferX/" + file)));
        }
        assertNotNull(TransferXPlugin.getInstance());
        assertNotNull(TransferXPlugin.getApi());
        run("stop");
        assertNull(TransferXPlugin.getInstance());
        assertNull(TransferXPlugin.getApi());
    }

    @Test
    void transferSendsTheSenderOrTheNamedPlayer() {
        String printed = run("join Alice transferx.transfer", "join Bob", "Alice /transfer lobby", "/transfer lobby Bob");
        assertTrue(printed.contains("Alice: [TransferX] Du wirst zu Lobby verbunden...\nAlice is sent to localhost:25566"));
        assertTrue(printed.contains("Bob is sent to localhost:25566"));
    }

    @Test
    void apiSendsThePlayer() {
        run("join Alice");
        assertTrue(TransferXPlugin.getApi().transfer(Bukkit.getPlayerExact("Alice"), "lobby"));
        assertTrue(out.toString().contains("Alice is sent to localhost:25566"));
    }

    @Test
    void tabCompletesTargetsThenPlayers() {
        run("join Alice");
        assertEquals("[lobby]\n[Alice]\n", run("tab /transfer l", "tab /transfer lobby A"));
    }

    @Test
    void unknownAndDisabledTargetsSendNobody() {
        String printed = run("join Alice transferx.transfer", "Alice /transfer nope", "Alice /transfer survival",
                "/transferall nope", "/transferall survival");
        assertFalse(TransferXPlugin.getApi().transfer(Bukkit.getPlayerExact("Alice"), "survival"));
        assertFalse(out.toString().contains("is sent"));
        assertTrue(printed.contains("Alice: [TransferX] Unbekanntes Ziel: nope"));
        assertTrue(printed.contains("Alice: [TransferX] Dieses Ziel ist deaktiviert."));
        assertTrue(printed.contains("CONSOLE: [TransferX] Unbekanntes Ziel: nope"));
        assertTrue(printed.contains("CONSOLE: [TransferX] Dieses Ziel ist deaktiviert."));
    }

    @Test
    void permissionsAreChecked() {
        String printed = run("join Alice", "join Bob transferx.transfer", "Alice /transfer lobby", "Bob /transfer lobby Alice",
                "Alice /transferall lobby", "Alice /transferlist", "Alice /transferreload", "/transfer lobby Carl");
        assertFalse(printed.contains("is sent"));
        assertEquals(6, printed.split("keine Rechte").length);
        assertTrue(printed.contains("CONSOLE: [TransferX] Spieler nicht gefunden."));
    }

    @Test
    void cooldownAndWindowHoldBackARejoinedPlayer() throws IOException {
        String again = "join Alice transferx.transfer";
        String printed = run(again, "Alice /transfer lobby", again, "Alice /transfer lobby");
        assertTrue(printed.contains("Alice: [TransferX] Bitte warte noch einen Moment."));
        write("config.yml", "settings:\n  transfer-cooldown-ms: 0\n  max-transfers-per-window: 2\n");
        printed = run("/transferreload", again, "Alice /transfer lobby", again, "Alice /transfer lobby");
        assertEquals(2, printed.split("is sent").length);
        assertTrue(printed.endsWith("Alice: [TransferX] Bitte warte noch einen Moment.\n"));
    }

    @Test
    void transferAllSendsEveryOnlinePlayer() {
        String printed = run("join Alice", "join Bob", "/transferall lobby");
        assertTrue(printed.contains("Alice is sent") && printed.contains("Bob is sent"));
        assertTrue(printed.contains("CONSOLE: [TransferX] Alle Spieler werden zu Lobby transferiert."));
    }

    @Test
    void listShowsTargetsOrNone() throws IOException {
        assertEquals("CONSOLE: Konfigurierte Transfer-Ziele:\nCONSOLE:  - lobby (localhost:25566) [aktiviert]\n"
                + "CONSOLE:  - survival (localhost:25567) [deaktiviert]\n", run("/transferlist"));
        write("servers.yml", "servers: {}\n");
        assertTrue(run("/transferreload", "/transferlist").endsWith("Keine Transfer-Ziele konfiguriert.\n"));
    }

    @Test
    void reloadAppliesEditedFiles() throws IOException {
        write("servers.yml", "servers:\n  hub:\n    host: localhost\n  broken:\n    port: 1\n");
        write("config.yml", "messages:\n  prefix: '[Hub] '\n");
        assertEquals("CONSOLE: [Hub] Konfiguration erfolgreich neu geladen.\nCONSOLE: Konfigurierte Transfer-Ziele:\n"
                + "CONSOLE:  - hub (localhost:25565) [aktiviert]\n", run("/transferreload", "/transferlist"));
    }

    @Test
    void firstJoinRouteSendsAfterItsDelay() {
        run("join Alice");
        server.tick(39);
        assertFalse(out.toString().contains("is sent"));
        server.tick(1);
        assertTrue(out.toString().endsWith("Alice: Willkommen! Du wirst zur Lobby gebracht.\n"
                + "Alice: [TransferX] Du wirst zu Lobby verbunden...\nAlice is sent to localhost:25566\nAlice left\n"));
    }

    @Test
    void laterJoinsRunOnlyMatchingJoinRoutesAndQuittersStay() {
        run("join Alice", "join Bob", "quit Alice", "quit Bob", "join Alice", "join Bob transferx.route.vip");
        server.tick(100);
        assertFalse(out.toString().contains("Alice is sent"));
        assertEquals(2, out.toString().split("Bob is sent").length);
    }

    @Test
    void loopPreventionSchedulesOnlyTheFirstMatchingRoute() throws IOException {
        write("routes.yml", "routes:\n  b:\n    trigger: join\n    target: survival\n    delay-ticks: 1\n"
                + "  a:\n    trigger: JOIN\n    target: lobby\n    delay-ticks: 5\n");
        run("/transferreload", "join Alice transferx.route.vip");
        server.tick(5);
        assertTrue(out.toString().contains("Alice: [TransferX] Dieses Ziel ist deaktiviert.") && !out.toString().contains("is sent"));
        write("config.yml", "settings:\n  prevent-transfer-loop: false\n");
        run("/transferreload", "join Bob");
        server.tick(5);
        assertTrue(out.toString().contains("Bob: [TransferX] Dieses Ziel ist deaktiviert.") && out.toString().contains("Bob is sent"));
    }
}
