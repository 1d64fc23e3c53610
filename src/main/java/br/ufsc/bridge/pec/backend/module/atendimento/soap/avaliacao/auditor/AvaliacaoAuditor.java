/*
 * Builds audit field lists from an AvaliacaoInput, pairing each field label with a check on the
 * matching input value. One method covers the general evaluation and the other the
 * encerrarGestacao part. Both return a fresh builder, with nothing added when the input is absent.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.auditor;

import br.gov.bradebex.esus.model.res.enums.VigilanciaEmSaudeBucalDbEnum;
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoFieldListBuilder;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoInput;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoProblemaInput;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.EncerrarGestacaoInput;

import org.springframework.stereotype.Component;

@Component
public class AvaliacaoAuditor {

  public DetalhesAuditoriaEventoFieldListBuilder getFieldListBuilder(final AvaliacaoInput avaliacao) {
    final var builder = new DetalhesAuditoriaEventoFieldListBuilder();
    if (avaliacao != null) {
      // Each label is followed by the check on its value. The six problem labels all read the same
      // problemasCondicoesAvaliadas list, and each projects one property of its items. The
      // vigilance check is true only when some type other than NAO_IDENTIFICADO is present, so an
      // empty list gives false.
      builder
              .add("Descrição")
              .ifNotNullNorEmpty(avaliacao.getTexto())
              .add("CIAP 2")
              .ifStreamNotNull(avaliacao.getProblemasCondicoesAvaliadas(), AvaliacaoProblemaInput::getCiapId)
              .add("CID 10")
              .ifStreamNotNull(avaliacao.getProblemasCondicoesAvaliadas(), AvaliacaoProblemaInput::getCidId)
              .add("Situação")
              .ifStreamNotNull(avaliacao.getProblemasCondicoesAvaliadas(), AvaliacaoProblemaInput::getSituacao)
              .add("Início do problema")
              .ifStreamNotNull(avaliacao.getProblemasCondicoesAvaliadas(), AvaliacaoProblemaInput::getDataInicio)
              .add("Fim do problema")
              .ifStreamNotNull(avaliacao.getProblemasCondicoesAvaliadas(), AvaliacaoProblemaInput::getDataFim)
              .add("Observação")
              .ifStreamNotNull(avaliacao.getProblemasCondicoesAvaliadas(), AvaliacaoProblemaInput::getObservacao)
              .add("Vigilância em saúde bucal")
              .ifTrue(
                      avaliacao.getVigilanciaSaudeBucal() != null && avaliacao.getVigilanciaSaudeBucal()
                              .getTiposVigilancia()
                              .stream()
                              .anyMatch(input -> !input.equals(VigilanciaEmSaudeBucalDbEnum.NAO_IDENTIFICADO))
              )
              .add("Necessidade de prótese")
              .ifTrue(
                      avaliacao.getVigilanciaSaudeBucal() != null && avaliacao.getVigilanciaSaudeBucal().getNecessidadeProtese() != null
              )
              .add("Ficha de notificação de agravo")
              .ifTrue(avaliacao.getNotificacaoSinan() != null)
      ;
    }
    return builder;
  }

  public DetalhesAuditoriaEventoFieldListBuilder getEncerramentoGestacaoFieldListBuilder(final AvaliacaoInput avaliacaoInput) {
    final var builder = new DetalhesAuditoriaEventoFieldListBuilder();

    // A null input and an input without encerrarGestacao are treated alike and leave the builder
    // empty.
    final EncerrarGestacaoInput encerrarGestacao = avaliacaoInput != null ? avaliacaoInput.getEncerrarGestacao() : null;
    if (encerrarGestacao != null) {
      builder
              .add("Tipo de gravidez")
              .ifNotNull(encerrarGestacao.getTipoGravidez());

      // This label has no condition attached, so it is added whenever encerrarGestacao is present.
      builder
              .add("Data de desfecho");
    }
    return builder;

  }
}
