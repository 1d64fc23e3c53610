/*
 * Validates an immunobiological lot input and returns the Validator holding every error found,
 * instead of throwing. Field rules run first, then the legacy-manufacturer checks, and then one of
 * two branches. If the input has an id, the edit checks run; if it has none, the creation checks
 * run. Either branch runs only when the immunobiological id, lot and manufacturer name each passed
 * their rules. Both branches ask LoteImunobiologicoService whether a matching lot already exists
 * in the given health unit.
 */
package br.ufsc.bridge.pec.backend.module.loteimuno.validator;

import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.LoteImunobiologicoInput;
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.MLoteImunobiologicoInput;
import br.ufsc.bridge.pec.backend.module.loteimuno.service.LoteImunobiologicoService;
import br.ufsc.bridge.pec.backend.validation.PecRules;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoFabricante;
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoLote;
import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.rules.Rules;

import java.time.LocalDate;

import org.springframework.stereotype.Component;

@Component
public class LoteImunobiologicoInputValidator {

	/**
	 * Service used for every database lookup in this class: the stored lot, the manufacturer and
	 * the duplicate check.
	 */
	private final LoteImunobiologicoService loteImunobiologicoService;

	public static final String MSG_LOTE_JA_CADASTRADO = "Já existe um registro com o mesmo Imunobiológico, Lote e Fabricante.";
	public static final String MSG_IMUNOBIOLOGICO_DIFERENTE = "Ao editar um registro, o Imunobiológico não pode ser alterado.";

	public static final String MSG_FABRICANTE_INVALIDO = "Nome do fabricante digitado incorretamente para o respectivo imunobiológico.";

	public static final String MSG_FABRICANTE_LEGADO_VALIDADE = "A validade não pode ser alterada em lotes com fabricante legado.";
	public static final String MSG_FABRICANTE_LEGADO_NOME = "Fabricantes legados não podem ser utilizados na edição de lotes.";

	public static final String MSG_FABRICANTE_LEGADO_CRIACAO = "Fabricantes legados não podem ser utilizados na criação de novos lotes.";

	/**
	 * unidadeSaudeId is used only to scope the duplicate-lot lookup to one health unit.
	 */
	public Validator<LoteImunobiologicoInput> validate(LoteImunobiologicoInput input, Long unidadeSaudeId) {
		Validator<LoteImunobiologicoInput> validator = Validator.of(input);
		validator.check(MLoteImunobiologicoInput.meta.lote, (Rule) Rules.required);
		validator.check(MLoteImunobiologicoInput.meta.lote, Rules.maxLength(30));
		validator.check(MLoteImunobiologicoInput.meta.lote, PecRules.nomeLote);
		validator.check(MLoteImunobiologicoInput.meta.lote, PecRules.nonWhitespaces);

		validator.check(MLoteImunobiologicoInput.meta.idImunobiologico, (Rule) Rules.required);
		validator.check(MLoteImunobiologicoInput.meta.validade, (Rule) Rules.required);


		// The expiry date must fall between today and ten years from today, both inclusive, using
		// LocalDate.now() on the system clock. For example, a date exactly ten years ahead passes,
		// and one day later fails.
		if (input.getValidade() != null) {
			LocalDate dataRegistro = LocalDate.now();
			LocalDate dataValidadeLote = input.getValidade();

			if (dataValidadeLote.isBefore(dataRegistro)) {
				validator.error("Data de validade deve ser posterior ou igual à data atual");
			}
			if (dataValidadeLote.isAfter(dataRegistro.plusYears(10))) {
				validator.error("Data de validade deve ter no máximo 10 anos");
			}
		}

		validator.check(MLoteImunobiologicoInput.meta.nomeFabricante, (Rule) Rules.required);

		// This check runs whatever the outcome of the required rules above, so a missing
		// manufacturer is also reported as legacy.
		validateFabricanteLegadoLote(input, validator);


		// The duplicate lookup needs the immunobiological id, lot and manufacturer name to be
		// valid, so it is skipped when any of them failed.
		if (input.getId() != null && validator.isValid(MLoteImunobiologicoInput.meta.idImunobiologico)
				&& validator.isValid(MLoteImunobiologicoInput.meta.lote)
				&& validator.isValid(MLoteImunobiologicoInput.meta.nomeFabricante)) {

			validateEdicaoLote(validator, input, unidadeSaudeId);
		}

		if (input.getId() == null && validator.isValid(MLoteImunobiologicoInput.meta.idImunobiologico)
				&& validator.isValid(MLoteImunobiologicoInput.meta.lote)
				&& validator.isValid(MLoteImunobiologicoInput.meta.nomeFabricante)) {

			validateCadastroLote(validator, input, unidadeSaudeId);
		}


		return validator;
	}

	private void validateCadastroLote(Validator validator, LoteImunobiologicoInput input, Long unidadeSaudeId) {
		// A null answer from the service counts as no duplicate.
		Boolean hasLoteCadastrado = loteImunobiologicoService.hasLoteCadastrado(input, unidadeSaudeId);
		if (hasLoteCadastrado != null && hasLoteCadastrado) {
			validator.error(MSG_LOTE_JA_CADASTRADO);
		}
	}

	/**
	 * On edit, the same duplicate check applies. The stored lot's immunobiological must also equal
	 * the one in the input, so changing it is rejected.
	 */
	private void validateEdicaoLote(Validator validator, LoteImunobiologicoInput input, Long unidadeSaudeId) {
		ImunobiologicoLote lote = loteImunobiologicoService.getLoteImunoById(input.getId());
		Boolean hasLoteCadastro = loteImunobiologicoService.hasLoteCadastrado(input, unidadeSaudeId);

		if (hasLoteCadastro != null && hasLoteCadastro) {
			validator.error(MSG_LOTE_JA_CADASTRADO);
		}

		// Assumes the lot for input.getId() exists and has an immunobiological attached, because
		// the result is dereferenced without a null check.
		if (!lote.getImunobiologico().getId().equals(input.getIdImunobiologico())) {
			validator.error(MSG_IMUNOBIOLOGICO_DIFERENTE);
		}

	}

	private void validateFabricanteLegadoLote(
		final LoteImunobiologicoInput input,
		final Validator<LoteImunobiologicoInput> validator) {

		// A lot counts as new exactly when the input carries no id.
		final boolean isNovoLote = input.getId() == null;

		final ImunobiologicoFabricante fabricante =
			loteImunobiologicoService.getFabricante(input.getIdFabricante(), input.getNomeFabricante());

		// Fabricante sem código RNDS (ou inexistente) é considerado legado
		final boolean isFabricanteLegado = fabricante == null || fabricante.getCodigoRnds() == null;

		// Creating a lot with a legacy manufacturer is always rejected.
		if (isNovoLote && isFabricanteLegado) {
			validator.error(MSG_FABRICANTE_LEGADO_CRIACAO);
		}

		// On edit, a legacy manufacturer is rejected only if the manufacturer id or the expiry
		// date changes. Keeping the stored legacy manufacturer and the stored date passes, but
		// moving the date by one day fails.
		if (!isNovoLote) {
			final ImunobiologicoLote lote = loteImunobiologicoService.getLoteImunoById(input.getId());

			if (
				!lote.getFabricante().getId().equals(input.getIdFabricante())
					&& isFabricanteLegado) {
				validator.error(MSG_FABRICANTE_LEGADO_NOME);
			}

			if (
				!lote.getDataValidade().equals(input.getValidade())
					&& isFabricanteLegado) {
				validator.error(MSG_FABRICANTE_LEGADO_VALIDADE);
			}
		}
	}

	public LoteImunobiologicoInputValidator(final LoteImunobiologicoService loteImunobiologicoService) {
        this.loteImunobiologicoService = loteImunobiologicoService;
    }

}
