// Stand-in for Mojang's Brigadier (not on Maven Central): what a command runs.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    /**
     * Brigadier's run can also throw the checked CommandSyntaxException; this stub's cannot.
     */
    int run(CommandContext<S> context);
}
