/*
 * Deletes a TipoServico by id, first removing every health-unit link row that points to it. The
 * removed entity is returned to the caller.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command;

import static br.ufsc.bridge.pec.model.unidadesaude.q4.QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoServicoRemove {

  @Autowired
  private DAO dao;

  public TipoServico execute(Long id) {
    TipoServico tipoServico = dao.find(TipoServico.class, id);

    // Link rows are deleted before the entity, so no rlUnidadeSaudeTipoServico row keeps referring
    // to the removed type.
    dao.queryFactory()
        .delete(rlUnidadeSaudeTipoServico)
        .where(rlUnidadeSaudeTipoServico.tipoServico().id.eq(id))
        .execute();

    dao.safeRemove(tipoServico);

    return tipoServico;
  }
}
