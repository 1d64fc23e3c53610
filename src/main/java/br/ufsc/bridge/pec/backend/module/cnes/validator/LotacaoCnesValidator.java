/*
 * Checks one lotação record against lookup maps held in CnesCacheLotacoes. It first requires the
 * unit CNES and the CBO. It then checks that the CBO, the unit and the optional team actually
 * exist in the cache, and each problem is added to FormError for the field concerned.
 */
package br.ufsc.bridge.pec.backend.module.cnes.validator;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheLotacoes;
import br.ufsc.bridge.pec.backend.module.cnes.model.LotacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.MLotacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil;
import br.ufsc.bridge.platform.validation.form.errors.FormError;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.springframework.stereotype.Component;

@Component
public class LotacaoCnesValidator {

  /**
   * The cache must already hold the CBO, unit and team maps; validation reads from them and never
   * changes them.
   */
  public void validate(CnesCacheLotacoes cache, LotacaoCnesDto dto, FormError errors) {
    errors
        .check(MLotacaoCnesDto.meta.unidadeSaudeCnes, Rules.required)
        .check(MLotacaoCnesDto.meta.cbo2002, Rules.required);

    validateCbo(cache, dto, errors);
    validateUnidadeSaude(cache, dto, errors);
    validateEquipe(cache, dto, errors);
  }

  /**
   * The team lookup is keyed by the pair of unit CNES and INE. The CNES field is not checked for
   * validity first, so a record with a missing or unknown CNES but an INE also gets "INE
   * inválido".
   */
  private void validateEquipe(CnesCacheLotacoes cache, LotacaoCnesDto dto, FormError errors) {
    if (dto.getEquipeIne() != null) {
      if (cache.getEquipeByCodigoUnico().get(EquipeUtil.createCodigoUnico(dto.getUnidadeSaudeCnes(), dto.getEquipeIne())) == null) {
        errors.fieldError(MLotacaoCnesDto.meta.equipeIne, "INE inválido");
      }
    }
  }

  private void validateUnidadeSaude(CnesCacheLotacoes cache, LotacaoCnesDto dto, FormError errors) {
    // isValid skips the lookup when the required check already failed, so a missing CNES gets one
    // error, not two.
    if (errors.isValid(MLotacaoCnesDto.meta.unidadeSaudeCnes)) {
      if (cache.getUnidadeSaudeByCnes().get(dto.getUnidadeSaudeCnes()) == null) {
        errors.fieldError(MLotacaoCnesDto.meta.unidadeSaudeCnes, "CNES inválido");
      }
    }
  }

  private void validateCbo(CnesCacheLotacoes cache, LotacaoCnesDto dto, FormError errors) {
    // Same guard as for the unit: only a CBO that is present is looked up, and one that is missing
    // from the cache's CBO map is rejected.
    if (errors.isValid(MLotacaoCnesDto.meta.cbo2002)) {
      if (cache.getCboByCodigo2002().get(dto.getCbo2002()) == null) {
        errors.fieldError(MLotacaoCnesDto.meta.cbo2002, "CBO inválido ou não disponível para lotação");
      }
    }
  }

}
