// Stand-in for Brigadier's list of completion suggestions.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.List;

public record Suggestions(StringRange range, List<Suggestion> list) {
}
