// Stand-in for GeckoLib's FileLoader: reads one animation file and bakes its animations.
package software.bernie.geckolib.loading;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import software.bernie.geckolib.loading.object.BakedAnimations;

public final class FileLoader {
    private FileLoader() {}

    public static BakedAnimations loadAnimationsFile(ResourceLocation location, ResourceManager manager) {
        Resource resource = manager.getResource(location).orElseThrow(() -> new IllegalArgumentException("Missing animation file " + location));
        try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
            JsonObject animations = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("animations");
            if (animations == null) throw new IllegalStateException("No animations in " + location);
            Map<String, Double> baked = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
                JsonElement length = entry.getValue().getAsJsonObject().get("animation_length");
                // A missing animation_length gives 0 here; GeckoLib instead works the length out
                // from the keyframes.
                baked.put(entry.getKey(), length == null ? 0.0 : length.getAsDouble());
            }
            return new BakedAnimations(baked);
        } catch (IOException error) {
            throw new IllegalStateException("Unreadable animation file " + location, error);
        }
    }
}
