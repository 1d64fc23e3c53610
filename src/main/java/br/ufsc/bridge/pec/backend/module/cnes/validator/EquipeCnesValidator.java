/*
 * Checks a CNES team record by adding errors to a shared FormError. Presence checks on the
 * required fields run first. After them, the AD team type and deactivation date are checked
 * whatever the presence results were, so one call can report several problems. The validator keeps
 * no state per call apart from the fixed list of accepted AD types.
 */
package br.ufsc.bridge.pec.backend.module.cnes.validator;

import br.ufsc.bridge.pec.backend.module.cnes.model.EquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.MEquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.util.CnesUtil;
import br.ufsc.bridge.platform.validation.form.errors.FormError;
import br.ufsc.bridge.platform.validation.rules.Rules;

import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class EquipeCnesValidator {
  private static final Logger log = LoggerFactory.getLogger(EquipeCnesValidator.class);
  /**
   * The accepted AD team types. The list includes null so a team with no AD type passes; other
   * values must match an entry exactly, including case.
   */
  private final List<String> tipoEquipeTpAd = Arrays.asList("NASF", "EMAD", "EMAP", "EMSI", "EMSIAL", null);

  public void validate(EquipeCnesDto form, FormError errors) {
    errors
        .check(MEquipeCnesDto.meta.tipoEquipeCoMs, Rules.required)
        .check(MEquipeCnesDto.meta.sigla, Rules.required)
        .check(MEquipeCnesDto.meta.nome, Rules.required)
        .check(MEquipeCnesDto.meta.ine, Rules.required)
        .check(MEquipeCnesDto.meta.descricao, Rules.required);

    validateTipoEquipeAd(form, errors);
    validateDataDesativacao(form, errors);
  }

  /**
   * Parses the date only to test its format and throws the result away. A null date is allowed,
   * and either layout that CnesUtil.parse accepts passes.
   */
  private void validateDataDesativacao(EquipeCnesDto form, FormError errors) {
    if (form.getDataDesativacao() != null) {
      try {
        CnesUtil.parse(form.getDataDesativacao());
      } catch (DateTimeParseException e) {
        // Logged at debug so the parse failure stays available while only a field error reaches
        // the user.
        log.debug("Formato de data inválido", e);
        errors.fieldError(MEquipeCnesDto.meta.dataDesativacao, "O formato da data deve ser dd/MM/yyyy");
      }
    }
  }

  private void validateTipoEquipeAd(EquipeCnesDto form, FormError errors) {
    if (!tipoEquipeTpAd.contains(form.getTipoEquipeTpAd())) {
      errors.fieldError(MEquipeCnesDto.meta.tipoEquipeTpAd, "Tipo de equipe AD inválido");
    }
  }

}
