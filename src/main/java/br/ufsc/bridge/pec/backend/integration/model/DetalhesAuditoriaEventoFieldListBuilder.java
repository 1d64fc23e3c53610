/*
 * Collects field names in a list and joins them on build. A failed check after add removes the
 * list's last name. build and isEmpty skip null or blank entries.
 */
package br.ufsc.bridge.pec.backend.integration.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Builds the list of the fields that an audited action filled, as the names of those fields
 * separated by commas ("Descrição, CIAP 2"). Each add is followed by the condition that keeps
 * it; a failed condition takes that name back out, so a chain reads as the list it writes.
 */
public class DetalhesAuditoriaEventoFieldListBuilder {

    private final List<String> campos = new ArrayList<>();

    public DetalhesAuditoriaEventoFieldListBuilder add(String campo) {
        this.campos.add(campo);
        return this;
    }

    /**
     * Keeps the last added name only when the condition holds.
     */
    public DetalhesAuditoriaEventoFieldListBuilder ifTrue(boolean condicao) {
        // Each failed check removes one more name: add("A").add("B").ifTrue(false).ifTrue(false)
        // leaves an empty list. The isEmpty test keeps removal on an empty list from throwing.
        if (!condicao && !this.campos.isEmpty()) {
            this.campos.remove(this.campos.size() - 1);
        }
        return this;
    }

    public DetalhesAuditoriaEventoFieldListBuilder ifNotNull(Object value) {
        return this.ifTrue(value != null);
    }

    public DetalhesAuditoriaEventoFieldListBuilder ifNotNullNorEmpty(Object value) {
        return this.ifTrue(ObjectUtils.isNotEmpty(value));
    }

    /**
     * Keeps the last added name when some item of the collection has the value non-null.
     */
    public <T> DetalhesAuditoriaEventoFieldListBuilder ifStreamNotNull(Collection<T> items, Function<T, ?> value) {
        // A null or empty collection fails the check; anyMatch stops at the first item whose
        // mapped value is non-null.
        return this.ifTrue(items != null && items.stream().map(value).anyMatch(Objects::nonNull));
    }

    public boolean isEmpty() {
        // True for an empty list too, since allMatch holds when there are no elements.
        return this.campos.stream().allMatch(campo -> campo == null || campo.isBlank());
    }

    public String build() {
        // A list of "A", null and "B" joins as "A, B".
        return String.join(", ", this.campos.stream().filter(campo -> campo != null && !campo.isBlank()).toList());
    }

    @Override
    public String toString() {
        return this.build();
    }
}
