/*
 * A Rule that checks an HTML text with Jsoup against the Safelist it is given and answers with the
 * given message. It decides only validity and never changes the text.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.util.Util;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

/**
 * HTML that holds only the tags and attributes that the safelist allows.
 */
public class HtmlValidationRule implements Rule<String> {

    private final Safelist safelist;

    private final String errorMessage;

    public HtmlValidationRule(Safelist safelist, String errorMessage) {
        this.safelist = safelist;
        this.errorMessage = errorMessage;
    }

    @Override
    public String validate(String value) {
        if (Util.isEmpty(value)) {
            return null;
        }
        // Jsoup.isValid rejects any tag or attribute not allowed by the safelist: with
        // Safelist.basic, "<b>x</b>" passes and "<script>" fails.
        return Jsoup.isValid(value, this.safelist) ? null : this.errorMessage;
    }

}
