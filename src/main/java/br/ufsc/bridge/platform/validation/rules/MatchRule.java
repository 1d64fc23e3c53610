/*
 * Wraps a regular expression compiled once per rule instance; validate returns the fixed message
 * when isValid fails on non-empty text.
 */
package br.ufsc.bridge.platform.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.util.Util;

import java.util.regex.Pattern;

/**
 * Fails on a text that the whole pattern does not match; an empty value passes.
 */
public class MatchRule implements Rule<String> {

    private final Pattern pattern;

    /**
     * An invalid regex throws PatternSyntaxException here, when the rule is built, not when it
     * runs.
     */
    public MatchRule(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * matches() needs the whole text to fit: with "\\d+", the text "12a" fails.
     */
    public boolean isValid(String value) {
        return value != null && pattern.matcher(value).matches();
    }

    @Override
    public String validate(String value) {
        if (!Util.isEmpty(value) && !isValid(value)) {
            return "Campo preenchido de forma incorreta.";
        }
        return null;
    }
}
