/*
 * Validates an input holding a CPF and a contra-chave, collecting failures on one Validator that
 * is returned rather than thrown. Both fields are first checked as required; only then is a key
 * derived from the CPF and matched against the contra-chave.
 */
package br.ufsc.bridge.pec.backend.module.usuario.validator;

import static br.ufsc.bridge.platform.validation.rules.Rules.required;

import br.ufsc.bridge.pec.backend.module.ativacao.authorizer.AtivacaoPecAuthorizer;
import br.ufsc.bridge.pec.backend.module.graphql.usuario.model.MValidateNovoAdminInput;
import br.ufsc.bridge.pec.backend.module.graphql.usuario.model.ValidateNovoAdminInput;
import br.ufsc.bridge.pec.backend.module.info.service.InfoService;
import br.ufsc.bridge.pec.backend.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class ValidateNovoAdminInputValidator {

	private static final Logger log = LoggerFactory.getLogger(ValidateNovoAdminInputValidator.class);
	private final AtivacaoPecAuthorizer ativacaoPecAuthorizer;
	private final InfoService infoService;

	public Validator<ValidateNovoAdminInput> validate(final ValidateNovoAdminInput form) {

		final Validator<ValidateNovoAdminInput> errors = Validator.of(form);
		final MValidateNovoAdminInput meta = MValidateNovoAdminInput.meta;

		errors.check(meta.cpf, required);
		errors.check(meta.contraChave, required);

		// Running this only after both required checks pass keeps a missing CPF from reaching key
		// generation and avoids stacking a second error on an empty contra-chave.
		if (errors.isValid()) {

			// The key depends on the CPF alone, so the authorizer decides whether this
			// contra-chave answers it.
			final String key = this.infoService.generateChaveByCpf(form.getCpf());
			final Boolean isContraChaveValid = this.ativacaoPecAuthorizer.isKeyValid(key, form.getContraChave());
			if (!isContraChaveValid) {
				errors.fieldError(meta.contraChave, "Contra-chave inválida");
			}

		}

		// Returned even when errors were recorded.
		return errors;
	}

}
