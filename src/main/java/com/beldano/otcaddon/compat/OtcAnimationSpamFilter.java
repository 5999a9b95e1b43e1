/*
 * Installs a Log4j filter that denies any event whose formatted message contains the
 * missing-animation text, attaching it to the GeckoLib logger when that logger has its own config
 * and to the root logger config. Install runs at most once; any failure is logged as a warning
 * instead of being thrown.
 */
package com.beldano.otcaddon.compat;

import com.beldano.otcaddon.OtcAddon;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.message.Message;

/**
 * 过滤 GeckoLib 反复刷出的 "Unable to find animation:" 缺失动画报错。
 */
public final class OtcAnimationSpamFilter {
    private static final String GECKOLIB_LOGGER = "GeckoLib";
    private static final String MESSAGE_HEAD = "Unable to find animation:";

    /**
     * Guarded by the synchronized install method, so concurrent callers cannot attach the filter
     * twice.
     */
    private static boolean installed;

    private OtcAnimationSpamFilter() {
    }

    public static synchronized void install() {
        if (installed) return;
        // Set before the attempt, so a failed install is not retried on later calls.
        installed = true;
        try {
            Filter filter = new MissingAnimationFilter();
            attachToLogger(GECKOLIB_LOGGER, filter);
            attachToRoot(filter);
        } catch (Throwable failure) {
            OtcAddon.LOGGER.warn("未能安装 GeckoLib 缺失动画报错的过滤器，"
                    + "该类报错可能仍会刷屏", failure);
        }
    }

    private static void attachToLogger(String name, Filter filter) {
        // Filters can only be added to the core Logger implementation; other logging backends are
        // skipped. Without its own config the logger is left alone (the root filter covers it): a
        // config made by addFilter would copy the root's additivity (false) and silence the logger.
        if (!(LogManager.getLogger(name) instanceof Logger coreLogger)
                || !name.equals(coreLogger.get().getName())) return;
        coreLogger.addFilter(filter);
    }

    private static void attachToRoot(Filter filter) {
        // Only the core Log4j LoggerContext exposes a configuration; with any other context the
        // root filter is skipped silently.
        if (!(LogManager.getContext(false) instanceof LoggerContext context)) return;
        LoggerConfig root = context.getConfiguration().getRootLogger();
        // A filter on the root LoggerConfig applies to events handled by that config, covering
        // loggers without their own config.
        root.addFilter(filter);
    }

    private static final class MissingAnimationFilter extends AbstractFilter {
        @Override
        public Result filter(LogEvent event) {
            // A null event is passed through as a null message, which isMissingAnimationNoise
            // treats as not noise.
            return isMissingAnimationNoise(event == null ? null : event.getMessage())
                    ? Result.DENY : Result.NEUTRAL;
        }

        /**
         * NEUTRAL leaves the decision to other filters and the level check, so only matching
         * messages are affected.
         */
        @Override
        public Result filter(Logger logger, Level level, Marker marker, Message message,
                             Throwable throwable) {
            return isMissingAnimationNoise(message) ? Result.DENY : Result.NEUTRAL;
        }

        private static boolean isMissingAnimationNoise(Message message) {
            if (message == null) return false;
            // The formatted text includes substituted parameters, so the head is matched even when
            // it comes from a pattern argument.
            String text = message.getFormattedMessage();
            return text != null && text.contains(MESSAGE_HEAD);
        }
    }
}
