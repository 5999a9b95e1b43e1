// Stand-in for FML's mod loading: reads neoforge.mods.toml, finds the mod's classes and runs the loading steps in order.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.common.Internal;
import mezz.jei.library.runtime.JeiRuntime;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Logger LOGGER = LogManager.getLogger("FML");
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER =
            List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE);
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static JeiRuntime jeiRuntime;

    private ModLoader() {}

    /** Loads the game's content and the mods once per JVM, as a client (the integrated server included) does. */
    public static synchronized Map<String, ModContainer> load(Path gameDir) {
        if (!MODS.isEmpty()) return MODS;
        // Bootstrap: the game's own blocks, items and entity types register before any mod.
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(EntityType.ALLAY);
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        try {
            Config modsToml = new TomlParser().parse(toml);
            List<Config> mods = modsToml.get("mods");
            String modId = mods.get(0).get("modId");
            List<Class<?>> classes = scan(Path.of(toml.toURI()).getParent().getParent());
            Map<String, Class<?>> modClasses = new LinkedHashMap<>();
            for (Class<?> type : classes) if (type.isAnnotationPresent(Mod.class)) modClasses.put(type.getAnnotation(Mod.class).value(), type);
            List<Config> dependencies = modsToml.get("dependencies." + modId);
            List<String> order = new ArrayList<>();
            for (Config dependency : dependencies == null ? List.<Config>of() : dependencies) {
                String depId = dependency.get("modId");
                if (modClasses.containsKey(depId)) order.add(depId);
            }
            order.add(modId);
            // Every mod shares this one bus here, while FML gives each mod its own mod bus.
            IEventBus modBus = BusBuilder.builder().build();
            for (String id : order) {
                ModContainer container = new ModContainer(id, modBus);
                for (Class<?> type : classes) {
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    // The Dist values on the annotation are ignored here, so every subscriber
                    // registers on both sides, while FML skips subscribers for the other side.
                    if (subscriber == null || !subscriber.modid().equals(id)) continue;
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
                construct(modClasses.get(id), modBus, container);
                MODS.put(id, container);
            }
            // Only these four registries get a RegisterEvent here, while NeoForge posts one for
            // every registry.
            for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER)
                modBus.post(new RegisterEvent(key, BuiltInRegistries.REGISTRY.get(key.location())));
            // Every config type, SERVER included, loads here from gameDir/config at startup, while
            // NeoForge loads SERVER configs per world from its serverconfig folder.
            for (ModContainer container : MODS.values()) loadConfigs(container, gameDir);
            CreativeModeTabs.TABS.forEach((key, tab) -> modBus.post(new BuildCreativeModeTabContentsEvent(tab, key)));
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            jeiRuntime = new JeiRuntime();
            Internal.setRuntime(jeiRuntime);
            // JEI plugins get only onRuntimeAvailable here, called during loading, while JEI calls
            // its registration methods first and gives the runtime only once a world is joined.
            for (Class<?> type : classes)
                if (type.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(type))
                    ((IModPlugin) type.getConstructor().newInstance()).onRuntimeAvailable(jeiRuntime);
            return MODS;
        } catch (IOException | URISyntaxException | ReflectiveOperationException error) {
            throw new IllegalStateException("Mod loading failed", error);
        }
    }

    /** The JEI runtime handed to the JEI plugins. */
    public static JeiRuntime jeiRuntime() { return jeiRuntime; }

    /** Loads each config the mod registered from gameDir/config/<modid>-<type>.toml. */
    public static void loadConfigs(ModContainer container, Path gameDir) {
        for (Map.Entry<ModConfig.Type, ModConfigSpec> config : container.getConfigs().entrySet())
            config.getValue().load(gameDir.resolve("config").resolve(container.getModId() + "-" + config.getKey().extension() + ".toml"));
    }

    private static void construct(Class<?> modClass, IEventBus modBus, ModContainer container) throws ReflectiveOperationException {
        // Uses the first public constructor and passes null for any parameter that is not
        // IEventBus or ModContainer, while FML requires exactly one public constructor, also
        // supplies Dist, and fails on other parameter types.
        for (Constructor<?> constructor : modClass.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) args[i] = params[i] == IEventBus.class ? modBus : params[i] == ModContainer.class ? container : null;
            constructor.newInstance(args);
            return;
        }
        throw new IllegalStateException("No public constructor on " + modClass);
    }

    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                if (name.equals("module-info.class") || name.equals("package-info.class")) continue;
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Starts the mod in a server with one overworld, runs a second of ticks, and stops. */
    public static void main(String[] args) {
        load(Path.of("run"));
        MinecraftServer server = new MinecraftServer();
        for (int tick = 0; tick < 20; tick++) server.tickServer();
        LOGGER.info("Stand-in server ran {} ticks with {} mods", server.getTickCount(), MODS.size());
    }
}
