// Stand-in for NeoForge's ModConfigSpec: defined values read from a TOML file (a value out of range keeps the default).
package net.neoforged.neoforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> value : values) value.spec = this;
    }

    /** Reads the file, writing it with the defaults and comments first when it does not exist. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            boolean existed = Files.exists(file);
            try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
                config.load();
                for (ConfigValue<?> value : values) {
                    value.read(config.get(value.path));
                    // Defaults and comments are written only for a new file; an existing file with
                    // a missing or out-of-range entry is left as it is, unlike NeoForge, which
                    // corrects such entries and saves the file.
                    if (!existed) {
                        config.set(value.path, value.defaultValue);
                        config.setComment(value.path, value.comment);
                    }
                }
                if (!existed) config.save();
            }
            loaded = true;
        } catch (java.io.IOException error) {
            throw new IllegalStateException("Cannot load config " + file, error);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            DoubleValue value = new DoubleValue(path, defaultValue, min, max, comment + "\nRange: " + min + " ~ " + max);
            comment = "";
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public abstract static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        final String comment;
        ModConfigSpec spec;
        T value;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.value = defaultValue;
        }

        abstract void read(Object raw);

        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(String path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        void read(Object raw) {
            value = raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : defaultValue;
        }
    }
}
