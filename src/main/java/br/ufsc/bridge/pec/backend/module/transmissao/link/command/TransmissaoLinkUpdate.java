/*
 * Changes stored destination nodes with bulk update statements: flipping the active flag,
 * renaming, and recording a connection status with the current test time. Toggling reuses
 * testaConexao so the connection status follows the new active value.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.command;

import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkUpdateDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.transmissao.Node;
import br.ufsc.bridge.pec.model.transmissao.q4.QNode;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransmissaoLinkUpdate {

  @Autowired
  private DAO dao;

  public Long alternarStatusLink(final Long id) {
    final QNode qTransmissaoLink = QNode.node;

    // fetchFirst gives null for an unknown id, and unboxing into boolean then throws before any
    // update runs.
    final boolean ativo = dao.queryFactory()
        .selectFrom(qTransmissaoLink)
        .select(qTransmissaoLink.ativo)
        .where(qTransmissaoLink.id.eq(id))
        .fetchFirst();

    dao.queryFactory()
        .update(qTransmissaoLink)
        .set(qTransmissaoLink.ativo, !ativo)
        .where(qTransmissaoLink.id.eq(id)).execute();

    // For example, a node with ativo true becomes false, and its statusConexao is also set to
    // false with a fresh test time.
    testaConexao(id, !ativo);

    return id;
  }

  public Long updateLink(final TransmissaoLinkUpdateDto form) {
    final QNode qTransmissaoLink = QNode.node;

    // Only the name is written; the hostname in the form is not applied.
    dao.queryFactory().update(qTransmissaoLink)
        .set(qTransmissaoLink.name, form.getName())
        .where(qTransmissaoLink.id.eq(form.getId()))
        .execute();

    return form.getId();
  }

  public Node testaConexao(final Long id, final Boolean status) {
    final QNode qTransmissaoLink = QNode.node;

    dao.queryFactory().update(qTransmissaoLink)
        .set(qTransmissaoLink.statusConexao, status)
        .where(qTransmissaoLink.id.eq(id))
        .execute();

    dao.queryFactory().update(qTransmissaoLink)
        .set(qTransmissaoLink.dataTesteConexao, Instant.now())
        .where(qTransmissaoLink.id.eq(id))
        .execute();

    return dao.find(Node.class, id);

  }

}
