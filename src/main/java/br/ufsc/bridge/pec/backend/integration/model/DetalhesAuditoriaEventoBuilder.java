/*
 * Writes audit detail text into a single StringBuilder. Every append first records where its piece
 * begins. The if* methods, called right after an append, cut the text back to that point when
 * their check fails. build and toString just read the text out, and only the latest piece can be
 * withdrawn.
 */
package br.ufsc.bridge.pec.backend.integration.model;

import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Builds the details text of an audit event piece by piece. Each append can be followed by a
 * condition (ifTrue, ifNotNullNorEmpty, ifNotEqual) that, when it fails, takes that last piece back
 * out, so a chain reads as the text it writes.
 */
public class DetalhesAuditoriaEventoBuilder {

    private final StringBuilder texto = new StringBuilder();

    // Where the last appended piece starts, so a failed condition can remove it
    private int inicioUltimo;

    public DetalhesAuditoriaEventoBuilder append(Object value) {
        // Marking the start before appending lets ifTrue drop exactly this piece: with text "ab",
        // append("cd") sets the mark to 2.
        this.inicioUltimo = this.texto.length();
        this.texto.append(value);
        return this;
    }

    public DetalhesAuditoriaEventoBuilder appendLine() {
        return this.append(System.lineSeparator());
    }

    public DetalhesAuditoriaEventoBuilder appendLine(Object value) {
        // The mark is taken before the value, so a failed check removes the value and its line
        // separator together.
        this.inicioUltimo = this.texto.length();
        this.texto.append(value).append(System.lineSeparator());
        return this;
    }

    public DetalhesAuditoriaEventoBuilder appendFormat(String format, Object... args) {
        return this.append(String.format(format, args));
    }

    /**
     * Keeps the last appended piece only when the condition holds.
     */
    public DetalhesAuditoriaEventoBuilder ifTrue(boolean condicao) {
        if (!condicao) {
            // A second failed check cuts at the same mark again and removes nothing more.
            this.texto.setLength(this.inicioUltimo);
        }
        return this;
    }

    public DetalhesAuditoriaEventoBuilder ifNotNullNorEmpty(Object value) {
        return this.ifTrue(ObjectUtils.isNotEmpty(value));
    }

    public DetalhesAuditoriaEventoBuilder ifNotEqual(Object oldValue, Object newValue) {
        return this.ifTrue(!Objects.equals(oldValue, newValue));
    }

    public String build() {
        return this.texto.toString();
    }

    @Override
    public String toString() {
        return this.build();
    }
}
