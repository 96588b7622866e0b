/*
 * Builds a chat message from colour-coded text, with an optional click suggestion and hover
 * tooltip. Players receive it as a component, and other senders such as the console receive the
 * original plain text. The builder methods return the same object, so calls can be chained before
 * send.
 */
package net.jalrobex.heads.impl.utils.fanciful;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FancyMessage {

    private final String text;
    private final TextComponent component;

    public FancyMessage(String text) {
        this.text = text;
        // Legacy colour codes are parsed into child components wrapped in one parent, so events
        // set on the parent cover the whole line.
        this.component = new TextComponent(TextComponent.fromLegacyText(text));
    }

    public FancyMessage suggest(String command) {
        component.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command));
        return this;
    }

    public FancyMessage tooltip(String text) {
        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(text))));
        return this;
    }

    public void send(CommandSender sender) {
        if (sender instanceof Player) {
            sender.spigot().sendMessage(component);
        } else {
            // Non-players get the plain text, so click and hover are lost there.
            sender.sendMessage(text);
        }
    }
}
