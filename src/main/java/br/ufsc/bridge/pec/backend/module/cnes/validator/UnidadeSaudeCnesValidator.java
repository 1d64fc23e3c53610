/*
 * Checks a CNES health unit record. Presence and CNPJ format checks run first. Then the address
 * municipality must equal both the municipality of the import and the municipality of the CNES
 * identification in CnesContext. The state, unit type and every complexity must also be known.
 * Unit types are checked against a map the caller passes in, and the other reference data comes
 * from the context cache.
 */
package br.ufsc.bridge.pec.backend.module.cnes.validator;

import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.model.MUnidadeSaudeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.UnidadeSaudeCnesDto;
import br.ufsc.bridge.platform.validation.form.errors.FormError;
import br.ufsc.bridge.platform.validation.rules.Rules;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class UnidadeSaudeCnesValidator {

  /**
   * Only the keys of cnesCacheTipoUnidade are used here; its values play no part in validation.
   */
  public void validate(UnidadeSaudeCnesDto dto, Map<Long, Long> cnesCacheTipoUnidade, CnesContext context, FormError errors) {
    errors
        .check(MUnidadeSaudeCnesDto.meta.nome, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.cnpj, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.cnpj, Rules.cnpj)
        .check(MUnidadeSaudeCnesDto.meta.cnes, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.tipoUnidadeCoMs, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.tipoUnidadeDescricao, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.complexidadesSigla, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.enderecoBairro, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.enderecoCep, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.enderecoLogradouro, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.enderecoMunicipioIbge, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.enderecoNumero, Rules.required)
        .check(MUnidadeSaudeCnesDto.meta.enderecoUfSigla, Rules.required);

    validateEnderecoMunicipioIbge(dto, context, errors);
    validateEnderecoUf(dto, context, errors);
    validateTipoUnidade(dto, cnesCacheTipoUnidade, errors);
    validateComplexidades(dto, context, errors);
  }

  private void validateEnderecoMunicipioIbge(UnidadeSaudeCnesDto dto, CnesContext context, FormError errors) {
    // The second check runs only if the first passed, so a municipality that differs from the
    // import locality gets only the first message.
    if (errors.isValid(MUnidadeSaudeCnesDto.meta.enderecoMunicipioIbge)) {
      if (!context.getCache().getLocalidadeImportacaoIbge().equals(dto.getEnderecoMunicipioIbge())) {
        errors.fieldError(MUnidadeSaudeCnesDto.meta.enderecoMunicipioIbge, "Ibge do município do endereço inválido");
      }
    }

    // The municipality must also match the identification of the CNES in the context, not just the
    // import locality.
    if (errors.isValid(MUnidadeSaudeCnesDto.meta.enderecoMunicipioIbge)) {
      String localidadeIbge = context.getIdentificacao().getIbge();
      if (!localidadeIbge.equals(dto.getEnderecoMunicipioIbge())) {
        errors.fieldError(MUnidadeSaudeCnesDto.meta.enderecoMunicipioIbge, "Unidade não pertence ao município do CNES");
      }
    }
  }

  private void validateEnderecoUf(UnidadeSaudeCnesDto dto, CnesContext context, FormError errors) {
    // Uses a null test instead of isValid; a null state is already reported by the required check
    // above, so here it is skipped.
    if (dto.getEnderecoUfSigla() != null) {
      if (!context.getCache().getUfBySigla().containsKey(dto.getEnderecoUfSigla())) {
        errors.fieldError(MUnidadeSaudeCnesDto.meta.enderecoUfSigla, "Estado do endereço inválido");
      }
    }
  }

  private void validateTipoUnidade(UnidadeSaudeCnesDto dto, Map<Long, Long> cnesCacheTipoUnidade, FormError errors) {
    // Runs only when the type code is present, then requires it to be a key of the passed map.
    if (errors.isValid(MUnidadeSaudeCnesDto.meta.tipoUnidadeCoMs)) {
      if (!cnesCacheTipoUnidade.containsKey(dto.getTipoUnidadeCoMs())) {
        errors.fieldError(MUnidadeSaudeCnesDto.meta.tipoUnidadeCoMs, "Tipo de unidade inválido");
      }
    }
  }

  private void validateComplexidades(UnidadeSaudeCnesDto dto, CnesContext context, FormError errors) {
    // findAny stops at the first unknown complexity, so a list holding several unknown codes still
    // yields one combined error. The guard also ensures the list is present before it is streamed.
    if (errors.isValid(MUnidadeSaudeCnesDto.meta.complexidadesSigla)) {
      dto.getComplexidadesSigla().stream()
          .filter(sigla -> context.getCache().getComplexidadeBySigla().get(sigla) == null)
          .findAny().ifPresent(sigla -> errors.fieldError(MUnidadeSaudeCnesDto.meta.complexidadesSigla, "Uma ou mais complexidades são inválidas"));
    }
  }

}
