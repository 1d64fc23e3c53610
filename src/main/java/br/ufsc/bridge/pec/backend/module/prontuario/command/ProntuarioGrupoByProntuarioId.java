/*
 * Looks up the group prontuario of a prontuario by selecting a second QProntuario alias, joined
 * through the prontuarioGrupo association of the row whose id matches.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.command;

import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.data.DAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProntuarioGrupoByProntuarioId {

  @Autowired
  private DAO dao;

  public Prontuario execute(Long prontuarioId) {

    // The same entity appears twice in the query, so the group side needs its own alias. fetchOne
    // yields null when nothing matches.
    QProntuario prontuarioGrupo = new QProntuario("prontuarioGrupo");
    //@formatter:off
    return dao.queryFactory()
      .query()
      .select(prontuarioGrupo)
      .from(QProntuario.prontuario)
      .join(QProntuario.prontuario.prontuarioGrupo(), prontuarioGrupo)
      .where(QProntuario.prontuario.id.eq(prontuarioId))
      .fetchOne();
    //@formatter:on
  }
}
