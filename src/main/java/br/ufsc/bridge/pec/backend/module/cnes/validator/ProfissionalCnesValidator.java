/*
 * Checks a CNES professional record. CPF and CNS must be present and well formed, and together
 * they must not point to two different professionals already in the cache. The class council, the
 * council's issuing state and the address state are then checked against reference data from
 * CnesContext, and the address municipality against the professional cache. Each optional field is
 * checked only when it is present, and every failure is added to the shared FormError.
 */
package br.ufsc.bridge.pec.backend.module.cnes.validator;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheProfissionais;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.model.MProfissionalCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.ProfissionalCnesDto;
import br.ufsc.bridge.platform.validation.form.errors.FormError;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ProfissionalCnesValidator {
  private static final Logger log = LoggerFactory.getLogger(ProfissionalCnesValidator.class);

  /**
   * Both check calls run for CPF and again for CNS, so the format rule sees the value even when it
   * is present.
   */
  public void validate(ProfissionalCnesDto dto, CnesContext context, CnesCacheProfissionais cache, FormError errors) {
    errors
        .check(MProfissionalCnesDto.meta.cpf, Rules.required)
        .check(MProfissionalCnesDto.meta.cpf, Rules.cpf)
        .check(MProfissionalCnesDto.meta.cns, Rules.required)
        .check(MProfissionalCnesDto.meta.cns, Rules.cns);

    validateIdCpfCns(dto, cache, errors);
    validateConselhoClasseId(dto, context, errors);
    validateConselhoClasseUfEmissor(dto, context, errors);
    validateEnderecoMunicipioIbge(dto, cache, errors);
    validateEnderecoUf(dto, context, errors);
  }

  /**
   * Municipality codes come from the professional cache, while states and councils come from the
   * context cache.
   */
  private void validateEnderecoMunicipioIbge(ProfissionalCnesDto dto, CnesCacheProfissionais cache, FormError errors) {
    if (dto.getEnderecoMunicipioIbge() != null) {
      if (!cache.getLocalidadeByIbge().containsKey(dto.getEnderecoMunicipioIbge())) {
        errors.fieldError(MProfissionalCnesDto.meta.enderecoMunicipioIbge, "Ibge do município do endereço inválido");
      }
    }
  }

  private void validateEnderecoUf(ProfissionalCnesDto dto, CnesContext context, FormError errors) {
    if (dto.getEnderecoUfSigla() != null) {
      if (!context.getCache().getUfBySigla().containsKey(dto.getEnderecoUfSigla())) {
        errors.fieldError(MProfissionalCnesDto.meta.enderecoUfSigla, "Estado do endereço inválido");
      }
    }
  }

  private void validateConselhoClasseUfEmissor(ProfissionalCnesDto dto, CnesContext context, FormError errors) {
    if (dto.getConselhoClasseUfEmissorSigla() != null) {
      if (!context.getCache().getUfBySigla().containsKey(dto.getConselhoClasseUfEmissorSigla())) {
        errors.fieldError(MProfissionalCnesDto.meta.conselhoClasseUfEmissorSigla, "Estado emissor do conselho de classe inválido");
      }
    }
  }

  private void validateConselhoClasseId(ProfissionalCnesDto dto, CnesContext context, FormError errors) {
    if (dto.getConselhoClasseId() != null) {
      if (!context.getCache().getConselhosExistentes().contains(dto.getConselhoClasseId())) {
        errors.fieldError(MProfissionalCnesDto.meta.conselhoClasseId, "Conselho de classe inválido");
      }
    }
  }

  private void validateIdCpfCns(ProfissionalCnesDto dto, CnesCacheProfissionais cache, FormError errors) {
    // A CPF not in the cache maps to -1. A CNS not in the cache falls back to whatever the CPF
    // gave, so an unknown CNS never causes a conflict by itself. Examples: CPF→7, CNS unknown
    // gives 7 and 7, accepted; CPF unknown, CNS→9 gives -1 and 9, rejected; CPF→7, CNS→9 is
    // rejected; both unknown gives -1 and -1, accepted.
    Long idByCpf = cache.getProfissionalByCpf().getOrDefault(dto.getCpf(), -1L);
    Long idByCns = cache.getProfissionalByCns().getOrDefault(dto.getCns(), idByCpf);

    // The lookups run before these guards, but a conflict is reported only when both fields passed
    // their presence and format rules. equals compares the Long values, not their references.
    if (errors.isValid(MProfissionalCnesDto.meta.cpf)
        && errors.isValid(MProfissionalCnesDto.meta.cns)
        && !idByCpf.equals(idByCns)) {
      // The same message goes on both fields because the code cannot tell which of the two is
      // wrong.
      errors.fieldError(MProfissionalCnesDto.meta.cpf, "CNS ou CPF incompatíveis com o cadastro atual");
      errors.fieldError(MProfissionalCnesDto.meta.cns, "CNS ou CPF incompatíveis com o cadastro atual");
    }
  }

}
