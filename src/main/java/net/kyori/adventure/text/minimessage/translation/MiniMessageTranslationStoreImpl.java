/*
 * Keeps raw MiniMessage strings per key and locale, and turns a translatable component into a
 * component by passing it to an inner MiniMessageTranslator. That translator reads the stored
 * string for the key and locale and parses it with the MiniMessage instance given at construction.
 * Strings are stored unparsed. The MessageFormat overload always returns null, so the component
 * overload is the one that produces results. The inner class forwards name and hasAnyTranslations
 * to the enclosing store.
 */
package net.kyori.adventure.text.minimessage.translation;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Objects;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.translation.AbstractTranslationStore;
import net.kyori.adventure.util.TriState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A MiniMessage translation store, which looks up a translation in the lookup list, then parses it as MiniMessage
final class MiniMessageTranslationStoreImpl extends AbstractTranslationStore.StringBased<String> implements MiniMessageTranslationStore {

  private final Translator translator;

  MiniMessageTranslationStoreImpl(final @NotNull Key name, final @NotNull MiniMessage miniMessage) {
    super(name);
    // A null MiniMessage fails here with the message "miniMessage", at construction rather than at
    // the first translation.
    this.translator = new Translator(Objects.requireNonNull(miniMessage, "miniMessage"));
  }

  // intentionally do nothing here
  @Override
  protected @NotNull String parse(final @NotNull String string, final @NotNull Locale locale) {
    // Returning the input unchanged keeps the stored value as MiniMessage source, so parsing
    // happens only when a component is translated.
    return string;
  }

  @Override
  public @Nullable MessageFormat translate(final @NotNull String key, final @NotNull Locale locale) {
    // Every key yields null here, for every locale.
    return null;
  }


  @Override
  public @Nullable Component translate(final @NotNull TranslatableComponent component, final @NotNull Locale locale) {
    return this.translator.translate(component, locale);
  }

  private final class Translator extends MiniMessageTranslator {
    private Translator(final @NotNull MiniMessage miniMessage) {
      super(miniMessage);
    }

    @Override
    protected @Nullable String getMiniMessageString(final @NotNull String key, final @NotNull Locale locale) {
      // Reads the raw string the enclosing store holds for this key and locale.
      return translationValue(key, locale);
    }

    @Override
    public @NotNull Key name() {
      // The outer qualifier is required: an unqualified name() here would call this same override
      // and recurse.
      return MiniMessageTranslationStoreImpl.this.name();
    }

    @Override
    public @NotNull TriState hasAnyTranslations() {
      return MiniMessageTranslationStoreImpl.this.hasAnyTranslations();
    }
  }
}
