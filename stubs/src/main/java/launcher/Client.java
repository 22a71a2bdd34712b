// Stand-in game's client: starts the mod as the named loader does, then plays the commands on standard input.
package launcher;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class Client {

    @SuppressWarnings("unchecked")
    public static void run(String[] args, Path mod) throws Exception {
        String loader = args[0];
        Path configDir = Path.of(args[1]);

        Minecraft mc = new Minecraft();
        ClientPacketListener connection = new ClientPacketListener();
        mc.player = new LocalPlayer(connection, 0.5, 64.0, 0.5);
        mc.gameMode = new MultiPlayerGameMode(connection);

        Runnable endTick;
        switch (loader) {
            case "fabric" -> {
                FabricLoader.getInstance().configDir = configDir;
                for (JsonElement entry : JsonParser.parseString(Files.readString(mod.resolve("fabric.mod.json")))
                        .getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(entry.getAsString(), true, Client.class.getClassLoader())
                            .getConstructor().newInstance()).onInitializeClient();
                }
                endTick = () -> ClientTickEvents.END_CLIENT_TICK.listeners.forEach(l -> l.onEndTick(mc));
            }
            case "forge", "forge6", "forge-server" -> {
                net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.path = configDir;
                FMLEnvironment.dist = loader.equals("forge-server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
                boolean eventBus7 = !loader.equals("forge6");
                if (eventBus7) TickEvent.ClientTickEvent.Post.BUS = new EventBus<>();
                modClass(mod, "Lnet/minecraftforge/fml/common/Mod;").getConstructor().newInstance();
                if (!FMLEnvironment.dist.isClient()) return; // a dedicated server has no client to play

                FMLJavaModLoadingContext context = FMLJavaModLoadingContext.get();
                var keys = new net.minecraftforge.client.event.RegisterKeyMappingsEvent();
                if (eventBus7) {
                    net.minecraftforge.client.event.RegisterKeyMappingsEvent.getBus(context.getModBusGroup()).post(keys);
                    endTick = () -> TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
                } else {
                    context.getModEventBus().post(keys);
                    endTick = () -> MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent.Post());
                }
            }
            case "neoforge" -> {
                net.neoforged.fml.loading.FMLPaths.CONFIGDIR.path = configDir;
                IEventBus modBus = BusBuilder.builder().build();
                modClass(mod, "Lnet/neoforged/fml/common/Mod;").getConstructor(IEventBus.class).newInstance(modBus);
                modBus.post(new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent());
                endTick = () -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
            default -> throw new IllegalArgumentException("Unknown loader " + loader);
        }

        // The Controls screen shows the names from the lang files.
        Map<String, String> lang = new HashMap<>();
        try (Stream<Path> files = Files.walk(mod.resolve("assets"))) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.endsWith("lang/en_us.json"))::iterator) {
                lang.putAll(new Gson().fromJson(Files.readString(f), Map.class));
            }
        }
        for (KeyMapping k : mc.keyMappings) {
            System.out.println("Controls: " + lang.getOrDefault(k.category, k.category) + " > "
                    + lang.getOrDefault(k.name, k.name) + " = " + (char) k.keyCode);
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "attack" -> mc.gameMode.attack(mc.player, target(w[1]));
                    case "press" -> mc.keyMappings.stream()
                            .filter(k -> k.keyCode == Character.toUpperCase(w[1].charAt(0)))
                            .forEach(KeyMapping::click);
                    case "send" -> mc.player.tick();
                    case "tick" -> {
                        mc.player.tick();
                        endTick.run();
                    }
                    case "set" -> set(mc.player, w[1], w[2]);
                    case "" -> { }
                    default -> System.out.println("Unknown command: " + line);
                }
            } catch (RuntimeException | ReflectiveOperationException e) {
                System.out.println("Bad command: " + line + " (" + e + ")");
            }
        }
    }

    /** The class that carries the loader's @Mod annotation, found without loading the others. */
    private static Class<?> modClass(Path mod, String annotation) throws Exception {
        try (Stream<Path> files = Files.walk(mod)) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(f)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null
                        && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(annotation))) {
                    return Class.forName(node.name.replace('/', '.'), true, Client.class.getClassLoader());
                }
            }
        }
        throw new ClassNotFoundException("No class with " + annotation);
    }

    private static Entity target(String kind) {
        return switch (kind) {
            case "mob" -> new LivingEntity();
            case "player" -> new Player();
            case "object" -> new Entity();
            case "dead-mob" -> {
                LivingEntity mob = new LivingEntity();
                mob.alive = false;
                yield mob;
            }
            default -> throw new IllegalArgumentException("no target " + kind + " (mob, player, object, dead-mob)");
        };
    }

    /** Sets a public state field of the player, or flying of its abilities. */
    private static void set(LocalPlayer p, String name, String value) throws ReflectiveOperationException {
        Object owner = name.equals("flying") ? p.getAbilities() : p;
        var field = owner.getClass().getField(name);
        Class<?> type = field.getType();
        field.set(owner, type == boolean.class ? (Object) Boolean.valueOf(value)
                : type == float.class ? (Object) Float.valueOf(value) : Double.valueOf(value));
    }
}
