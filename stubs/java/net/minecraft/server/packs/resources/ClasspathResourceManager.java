// Stand-in for the game's pack stack: every assets/<namespace>/ folder on the classpath is one pack.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.resources.ResourceLocation;

public final class ClasspathResourceManager implements ResourceManager {
    public static final ClasspathResourceManager INSTANCE = new ClasspathResourceManager();

    private ClasspathResourceManager() {}

    @Override
    public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            try {
                if (Files.isDirectory(root.resolve("assets"))) {
                    try (Stream<Path> files = Files.walk(root.resolve("assets"))) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                            add(found, folder, filter, name, file.toUri().toURL());
                        }
                    }
                } else if (entry.endsWith(".jar") && Files.isRegularFile(root)) {
                    try (ZipFile jar = new ZipFile(root.toFile())) {
                        for (ZipEntry e : Collections.list(jar.entries()))
                            if (!e.isDirectory() && e.getName().startsWith("assets/"))
                                add(found, folder, filter, e.getName(), new URL("jar:" + root.toUri() + "!/" + e.getName()));
                    }
                }
            } catch (IOException error) {
                throw new IllegalStateException("Unreadable classpath entry " + entry, error);
            }
        }
        return found;
    }

    private static void add(Map<ResourceLocation, Resource> found, String folder, Predicate<ResourceLocation> filter,
                            String name, URL url) throws MalformedURLException {
        String[] parts = name.split("/", 3);
        if (parts.length < 3 || !parts[2].startsWith(folder + "/")) return;
        ResourceLocation id = ResourceLocation.tryParse(parts[1] + ":" + parts[2]);
        // The first classpath entry that holds an id wins here, while in Minecraft the pack
        // highest in the stack wins.
        if (id != null && filter.test(id)) found.putIfAbsent(id, new Resource(url));
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        URL url = ClasspathResourceManager.class.getClassLoader()
                .getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }
}
