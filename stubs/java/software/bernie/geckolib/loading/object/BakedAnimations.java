// Stand-in for GeckoLib's BakedAnimations: one animation file's animations (name to length in seconds).
package software.bernie.geckolib.loading.object;

import java.util.Map;

public record BakedAnimations(Map<String, Double> animations) {
}
