/*
 * Exposes reading and changing the time of day for batch generation and record processing,
 * delegating to a load command and an update command. A change first records an ACAO audit event
 * naming the new time. It then passes the form to the update command inside one Spring transaction
 * and returns the time that command gives back.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.service;

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.command.GeracaoLotesProcFichasLoad;
import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.command.GeracaoLotesProcFichasUpdate;
import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.model.GeracaoLotesProcFichasDto;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;

import java.time.LocalTime;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class GeracaoLotesProcFichasService {

  private final GeracaoLotesProcFichasUpdate update;
  private final GeracaoLotesProcFichasLoad load;
  private final AuditoriaService auditoriaService;


  public LocalTime loadHorario() {
    return load.loadHorario();
  }

  @Transactional
  public LocalTime alterarHorario(final GeracaoLotesProcFichasDto form) {
    // The audit text is built from the incoming form, so it describes the requested time rather
    // than the stored result.
    auditoriaService.audit(AuditoriaEventoDto.builder()
        .tipo(AuditoriaEventosTipoEnum.ACAO)
        .detalhes("Edição do horário de geração de lotes e processamento de fichas para "
            + form.getHorario() + ".")
        .build());

    return update.alterarHorario(form);
  }


  public GeracaoLotesProcFichasService(
      final GeracaoLotesProcFichasUpdate update,
      final GeracaoLotesProcFichasLoad load,
      final AuditoriaService auditoriaService
  ) {
    this.update = update;
    this.load = load;
    this.auditoriaService = auditoriaService;
  }

}
