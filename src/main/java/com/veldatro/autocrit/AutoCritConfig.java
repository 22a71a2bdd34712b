package com.veldatro.autocrit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Options read from {@code autocrit.json}; every load writes the file back with the current {@code _help} text, unless it could not be read. */
public final class AutoCritConfig {

    public String _help = "enabledOnStartup: Auto Crit is on when the game starts (J toggles)" +
            " | stopSprintForCrit: sprinting blocks critical hits, so the server is told you"
            + " stopped sprinting for that one hit (you lose the sprint knockback bonus on it, your sprint continues)" +
            " - false = no crits while sprinting" +
            " | playersOnly: only crit hits on players";

    /** Enabled when the game starts. */
    public boolean enabledOnStartup = true;

    /**
     * Sprinting blocks critical hits. true: tell the server we stopped sprinting for the crit hit.
     *
     * false: Skip crits while sprinting.
     */
    public boolean stopSprintForCrit = true;

    /** Only crit when hitting players. */
    public boolean playersOnly = false;

    /** Show toggle message in overlay bar. */
    public boolean showToggleMessage = true;

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting().disableHtmlEscaping().create();

    public static AutoCritConfig load(Path file) {
        AutoCritConfig cfg = null;
        try {
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    cfg = GSON.fromJson(r, AutoCritConfig.class);
                }
            }
        } catch (Exception e) {
            AutoCrit.LOGGER.warn("Could not read {}, using defaults: {}", file, e.toString());
            return new AutoCritConfig(); // keep the user's file so the edits can be fixed
        }
        if (cfg == null) cfg = new AutoCritConfig();
        cfg._help = new AutoCritConfig()._help; // ensure latest help text gets written on save
        cfg.save(file);
        return cfg;
    }

    public void save(Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(this, w);
            }
        } catch (Exception e) {
            AutoCrit.LOGGER.warn("Could not write {}: {}", file, e.toString());
        }
    }
}
