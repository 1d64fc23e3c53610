/*
 * Pairs a payload of any type with the validation details produced for it; both fields are set
 * once in the constructor and never reassigned.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidationDetails;

public class ValidationResult<T> {

    private final T dados;

    private final ValidationDetails validationDetails;

    public T getDados() {
        return dados;
    }

    public ValidationDetails getValidationDetails() {
        return validationDetails;
    }

    public ValidationResult(final T dados, final ValidationDetails validationDetails) {
        this.dados = dados;
        this.validationDetails = validationDetails;
    }

}
