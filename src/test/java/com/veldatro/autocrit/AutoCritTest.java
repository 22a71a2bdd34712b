package com.veldatro.autocrit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import launcher.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The jobs through the stand-in game's launcher, with the mod's mixins applied; then the rules under them. */
class AutoCritTest {
    static final String DROP = "sent Pos[x=0.5, y=63.999999, z=0.5, onGround=false, horizontalCollision=false]";
    static final String ATTACK = "sent ServerboundInteractPacket[entity=LivingEntity#2, action=ATTACK]";
    static final String HELD_BACK = "sent StatusOnly[onGround=true, horizontalCollision=false]";

    @TempDir
    Path config;

    interface Action {
        void run() throws Exception;
    }

    static List<String> captured(Action action) throws Exception {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        return buffer.toString().lines().toList();
    }

    /** Plays the commands; an Action among them runs once the game has read all commands before it. */
    List<String> play(String loader, Object... input) throws Exception {
        Iterator<Object> parts = List.of(input).iterator();
        InputStream in = new SequenceInputStream(new Enumeration<>() {
            public boolean hasMoreElements() {
                return parts.hasNext();
            }

            public InputStream nextElement() {
                Object part = parts.next();
                try {
                    if (part instanceof Action a) a.run();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return new ByteArrayInputStream((part instanceof String s ? s + "\n" : "").getBytes());
            }
        });
        return captured(() -> {
            System.setIn(in);
            Launch.main(new String[]{loader, config.toString()});
        });
    }

    static List<String> packets(List<String> out) {
        return out.stream().filter(l -> l.startsWith("sent ")).toList();
    }

    List<String> sent(String loader, Object... input) throws Exception {
        return packets(play(loader, input));
    }

    void writeConfig(String json) throws Exception {
        Files.writeString(config.resolve("autocrit.json"), json);
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "forge6", "neoforge"})
    void eachLoaderWritesTheConfigRegistersTheToggleKeyAndTicks(String loader) throws Exception {
        List<String> out = play(loader, "press j", "tick", "tick", "press j", "tick");
        assertTrue(Files.exists(config.resolve("autocrit.json")));
        assertTrue(out.contains("Controls: Auto Crit > Toggle Auto Crit = J"));
        assertEquals(List.of("[main] INFO Auto Crit - Auto Crit OFF", "overlay: Auto Crit OFF (red)",
                        "[main] INFO Auto Crit - Auto Crit ON", "overlay: Auto Crit ON (green)"),
                out.stream().filter(l -> l.contains("Auto Crit O")).toList());
    }

    @Test
    void forgeOnADedicatedServerLoadsNothing() throws Exception {
        List<String> out = play("forge-server");
        assertFalse(Files.exists(config.resolve("autocrit.json")));
        assertTrue(out.stream().noneMatch(l -> l.startsWith("Controls") || l.contains("loaded")));
    }

    @Test
    void configIsReadAtStartAndAgainOnEveryToggle() throws Exception {
        Path file = config.resolve("autocrit.json");
        writeConfig("{\"_help\": \"old\", \"enabledOnStartup\": false, \"showToggleMessage\": false}");
        Action edit = () -> Files.writeString(file, Files.readString(file).replace("e\": false", "e\": true"));
        List<String> out = play("fabric", "attack mob", "press j", "tick", edit, "press j", "tick");
        assertEquals(List.of(ATTACK), packets(out));
        assertEquals(List.of("overlay: Auto Crit OFF (red)"), out.stream().filter(l -> l.startsWith("overlay")).toList());
        String saved = Files.readString(file);
        assertTrue(saved.contains(new AutoCritConfig()._help) && saved.contains("\"enabledOnStartup\": false"));
    }

    @Test
    void unreadableConfigGivesDefaultsAndAWarning() throws Exception {
        Path file = config.resolve("autocrit.json");
        writeConfig("{ not json");
        AutoCritConfig[] loaded = new AutoCritConfig[1];
        List<String> out = captured(() -> loaded[0] = AutoCritConfig.load(file));
        assertTrue(loaded[0].enabledOnStartup && loaded[0].stopSprintForCrit && loaded[0].showToggleMessage
                && !loaded[0].playersOnly);
        assertTrue(out.stream().anyMatch(l -> l.contains("WARN Auto Crit - Could not read")));
        assertEquals("{ not json", Files.readString(file));
    }

    @Test
    void attackIsPrecededByOneDropPerTick() throws Exception {
        assertEquals(List.of(DROP, ATTACK, ATTACK.replace("#2", "#3")), sent("fabric", "attack mob", "attack mob"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"press j;tick;attack mob", "attack object", "attack dead-mob",
            "set attackStrength 0.9;attack mob", "set passenger true;attack mob", "set climbing true;attack mob",
            "set inWater true;attack mob", "set inLava true;attack mob", "set fallFlying true;attack mob",
            "set flying true;attack mob", "set onGround false;set motionY -0.1;attack mob", "send;attack mob"})
    void noDropWhenNoCritCanHappen(String commands) throws Exception {
        List<String> sent = sent("fabric", (Object[]) commands.split(";"));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("action=ATTACK"));
    }

    @Test
    void playersOnlyLeavesOtherTargetsNormal() throws Exception {
        writeConfig("{\"playersOnly\": true}");
        assertEquals(List.of(ATTACK, DROP, ATTACK.replace("LivingEntity#2", "Player#3")),
                sent("fabric", "attack mob", "attack player"));
    }

    @Test
    void sprintIsStoppedForTheDropAndRestoredAtTheEndOfTheTick() throws Exception {
        String stop = "sent ServerboundPlayerCommandPacket[entity=LocalPlayer#1, action=STOP_SPRINTING]";
        String start = stop.replace("STOP", "START");
        assertEquals(List.of(stop, DROP, ATTACK, HELD_BACK, start),
                sent("fabric", "set sprinting true", "attack mob", "tick"));
        assertEquals(List.of(stop, DROP, ATTACK, HELD_BACK),
                sent("fabric", "set sprinting true", "attack mob", "set sprinting false", "tick"));
        writeConfig("{\"stopSprintForCrit\": false}");
        assertEquals(List.of(ATTACK), sent("fabric", "set sprinting true", "attack mob", "tick"));
    }

    @Test
    void theDropReplacesTheVanillaPositionOfItsTick() throws Exception {
        assertEquals(List.of(DROP, ATTACK, HELD_BACK,
                        "sent Pos[x=0.5, y=64.0, z=0.5, onGround=true, horizontalCollision=false]"),
                sent("fabric", "attack mob", "tick", "tick"));
    }

    @Test
    void aFailureInTheCritCodeIsLoggedOnceAndTheHitStaysNormal() throws Exception {
        Minecraft mc = new Minecraft();
        mc.player = new LocalPlayer(new ClientPacketListener(), 0.5, 64.0, 0.5) {
            @Override
            public float getAttackStrengthScale(float partialTick) {
                throw new IllegalStateException("broken");
            }
        };
        List<String> out = captured(() -> {
            AutoCrit.beforeAttack(mc.player, new LivingEntity());
            AutoCrit.beforeAttack(mc.player, new LivingEntity());
        });
        assertEquals(1, out.stream().filter(l -> l.contains("ERROR Auto Crit - Auto Crit failed")).count());
        assertTrue(out.stream().noneMatch(l -> l.startsWith("sent")));
    }

    public record Pos4(double x, double y, double z, boolean onGround) { }

    public record Pos5(double x, double y, double z, boolean onGround, boolean horizontalCollision) { }

    public record WrongShape(double x, double y, double z, int onGround) {
        public WrongShape(double x, double y, double z, boolean onGround, int horizontalCollision) {
            this(x, y, z, horizontalCollision);
        }
    }

    @Test
    void positionPacketConstructorIsFoundByItsShape() {
        assertEquals(4, Compat.findPosConstructor(Pos4.class).getParameterCount());
        assertEquals(5, Compat.findPosConstructor(Pos5.class).getParameterCount());
        assertNull(Compat.findPosConstructor(WrongShape.class));
    }
}
