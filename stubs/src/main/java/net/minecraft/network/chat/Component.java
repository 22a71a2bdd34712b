// Stand-in for the game's text component.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private ChatFormatting colour;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Component withStyle(ChatFormatting colour) {
        this.colour = colour;
        return this;
    }

    /** The text of each part, with its colour in brackets behind it. */
    @Override
    public String toString() {
        // The game's toString prints the content, style and siblings structurally, not this plain
        // form.
        StringBuilder s = new StringBuilder(text);
        if (colour != null) s.append(" (").append(colour.name().toLowerCase()).append(')');
        siblings.forEach(s::append);
        return s.toString();
    }
}
