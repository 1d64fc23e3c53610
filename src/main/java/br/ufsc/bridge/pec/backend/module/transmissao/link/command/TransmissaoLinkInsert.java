/*
 * Creates and persists a new destination node from the insert form and returns its id.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.command;

import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkInsertDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.transmissao.Node;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransmissaoLinkInsert {

  @Autowired
  private DAO dao;

  public Long insertLink(final TransmissaoLinkInsertDto form) {
    final Node linkEntity = new Node();

    // New links start active, with connection status true and the test time set to now.
    linkEntity.setAtivo(true);
    linkEntity.setHostname(form.getHostname());
    linkEntity.setName(form.getName());
    linkEntity.setStatusConexao(true);
    linkEntity.setDataTesteConexao(Instant.now());

    dao.persist(linkEntity);

    // The id is read from the entity after persist rather than from the form.
    return linkEntity.getId();
  }

}
