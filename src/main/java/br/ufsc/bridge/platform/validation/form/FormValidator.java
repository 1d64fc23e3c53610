package br.ufsc.bridge.platform.validation.form;

import br.ufsc.bridge.platform.validation.form.errors.FormError;

/**
 * Single method, so a lambda can implement it. ValidatorService finds implementations by their
 * type argument.
 */
@FunctionalInterface
public interface FormValidator<T> {

    /**
     * Valida um objeto usando as regras definidas pela implementação do método {@link FormValidator#validate(Object, FormError)}.
     *
     * @param form   a instância do objeto que será validado.
     * @param errors container responsável por registrar os erros de validação.
     */
    void validate(T form, FormError<T> errors);
}
