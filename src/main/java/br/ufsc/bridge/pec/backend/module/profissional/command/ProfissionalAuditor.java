/*
 * Records an action on a professional in the audit trail. It is logged as an ACAO event whose
 * affected record is of type PROFISSIONAL, identified by the given id, and is attributed to the
 * given principal.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ProfissionalAuditor {

  private final AuditoriaService auditoriaService;

  public void audit(
      String id, String cpf, AuditoriaTipoAcao acao, UserPrincipal principal) {
    // The details read as the action description, then "de profissional de CPF", the CPF and a
    // period. A null CPF appears as the text null.
    auditoriaService.audit(
        AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.ACAO)
            .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.PROFISSIONAL)
            .codigoRegistroAfetado(id)
            .detalhes(acao.getDescription() + " de profissional de CPF " + cpf + ".")
            .build(),
        principal);
  }
}
