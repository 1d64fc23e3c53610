/*
 * Implements the abstract exam converter as a Spring component. For a single exam it builds the
 * DTO from the id and the observation, passes null for the related parts, and then calls
 * afterMapping so the parts are loaded and filled in. The list version runs that single conversion
 * on each element, so each exam triggers its own round of service lookups.
 */
package br.ufsc.bridge.pec.backend.module.integracao.v1.converter;

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.AtendimentoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.CidadaoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ExameSolicitadoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ProcedimentoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ProfissionalIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.SolicitacaoExameIntegracaoResponseDto;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class V1IntegracaoRegulacaoExameSolicitadoConverterImpl extends
    V1IntegracaoRegulacaoExameSolicitadoConverter {


  /**
   * A null list returns null and an empty list returns an empty list. A null element becomes a
   * null entry, because the single-item toTarget returns null for it.
   */
  @Override
  public List<ExameSolicitadoIntegracaoResponseDto> toTarget(List<ExameRequisitado> sourceList) {
    if (sourceList == null) {
      return null;
    }

    List<ExameSolicitadoIntegracaoResponseDto> list = new ArrayList<ExameSolicitadoIntegracaoResponseDto>(
        sourceList.size());
    for (ExameRequisitado exameRequisitado : sourceList) {
      list.add(toTarget(exameRequisitado));
    }

    return list;
  }

  @Override
  public ExameSolicitadoIntegracaoResponseDto toTarget(ExameRequisitado exameSolicitado) {
    if (exameSolicitado == null) {
      return null;
    }

    // A null source id turns into 0, so an exam with no id still yields a DTO whose id is 0.
    long id = 0L;
    String observacao = null;

    if (exameSolicitado.getId() != null) {
      id = exameSolicitado.getId();
    }
    observacao = exameSolicitado.getObservacao();

    Instant criadoEm = null;
    AtendimentoIntegracaoResponseDto atendimento = null;
    CidadaoIntegracaoResponseDto cidadao = null;
    ProfissionalIntegracaoResponseDto profissional = null;
    ProcedimentoIntegracaoResponseDto procedimento = null;
    SolicitacaoExameIntegracaoResponseDto solicitacao = null;

    // The related parts go in as null placeholders, and afterMapping replaces them. regulacao is
    // not a constructor argument and is only ever set there.
    ExameSolicitadoIntegracaoResponseDto exameSolicitadoIntegracaoResponseDto = new ExameSolicitadoIntegracaoResponseDto(
        id, atendimento, cidadao, profissional, procedimento, solicitacao, criadoEm, observacao);

    // Must run after construction and before the return, or the caller gets a DTO whose related
    // fields are all null.
    afterMapping(exameSolicitadoIntegracaoResponseDto, exameSolicitado);
    return exameSolicitadoIntegracaoResponseDto;
  }
}
