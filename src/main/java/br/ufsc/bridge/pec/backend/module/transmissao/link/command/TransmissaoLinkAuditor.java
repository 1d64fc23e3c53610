/*
 * Builds readable audit messages for creating, editing, removing and toggling destination
 * installations for online sending, and records each as an ACAO event tied to the given principal.
 * Create and edit take the name and host from the form. Remove and status change look the node up
 * by id, so they read the stored row and must run while it still exists and before it changes.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.command;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkInsertDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkUpdateDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.transmissao.q4.QNode;

import com.querydsl.core.Tuple;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransmissaoLinkAuditor {

  @Autowired
  private AuditoriaService auditoriaService;

  @Autowired
  private DAO dao;

  public void auditCreate(
      final TransmissaoLinkInsertDto form,
      final UserPrincipal principal
  ) {
    audit("Cadastro de instalação de destino para envio online:"
            + buildMessage(form.getName(), form.getHostname()),
        principal);
  }

  /**
   * The name appears twice, once in the header and again in the detail line built by buildMessage.
   */
  public void auditUpdate(
      final TransmissaoLinkUpdateDto form,
      final UserPrincipal principal
  ) {
    audit("Edição de instalação de destino para envio online de nome " + form.getName()
            + ":" + buildMessage(form.getName(), form.getHostname()),
        principal);
  }

  public void auditRemove(
      final Long id,
      final UserPrincipal principal
  ) {
    // fetchOne yields null for an unknown id, so calling this after the row is deleted would fail
    // on result.get.
    final Tuple result = dao.queryFactory().query()
        .from(QNode.node)
        .where(QNode.node.id.eq(id))
        .select(QNode.node.name, QNode.node.hostname)
        .fetchOne();

    audit("Exclusão de instalação de destino para envio online de nome " + result.get(
        QNode.node.name) + ":" + buildMessage(result.get(QNode.node.hostname)), principal);
  }

  public void auditStatusChange(
      final Long id,
      final UserPrincipal principal
  ) {
    // Run this before the flag is flipped: if called afterwards, a node that was just deactivated
    // would be logged as an Ativação.
    final Tuple result = dao.queryFactory().query()
        .from(QNode.node)
        .where(QNode.node.id.eq(id))
        .select(QNode.node.name, QNode.node.hostname, QNode.node.ativo)
        .fetchOne();

    // the current state tells which change is about to happen
    final String status = result.get(QNode.node.ativo) ? "Desativação" : "Ativação";

    audit(status
            + " de instalação de destino para envio online de nome " + result.get(
            QNode.node.name)
            + ":" + buildMessage(result.get(QNode.node.hostname)),
        principal
    );

  }

  private void audit(final String message, final UserPrincipal principal) {
    auditoriaService.audit(AuditoriaEventoDto.builder()
        .tipo(AuditoriaEventosTipoEnum.ACAO)
        .detalhes(message)
        .build(), principal);
  }

  /**
   * With a null host only the name line is produced, and each line starts with a newline so it
   * follows the header's colon. A non-null host adds the server address line.
   */
  private static String buildMessage(final String name, final String hostName) {
    String message = "";

    message += "\nNome da instalação" + ": " + name;

    if (hostName != null) {
      message += "\nEndereço do servidor: " + hostName;
    }

    return message;
  }

  /**
   * Yields an empty string when the host is null, so the message ends right after the colon.
   */
  private static String buildMessage(final String hostName) {
    String message = "";

    if (hostName != null) {
      message += "\nEndereço do servidor: " + hostName;
    }

    return message;
  }

}
