/*
 * Read-only checks on the units a health unit consults through Horus: whether a given pair is
 * already registered, and whether the unit has reached five consulted units.
 */
package br.ufsc.bridge.pec.backend.module.horus.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.horus.q4.QUnidadeSaudeHorus;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HorusConsultaExistsQuery {

  @Autowired
  private DAO dao;

  /**
   * Returns the referenced unit of the first matching link row, or null when the pair is not
   * registered.
   */
  public UnidadeSaude unidadeJaCadastrada(final Long unidadeSaudeId, final Long unidadeConsultaId) {

    return dao.queryFactory()
        .select(QUnidadeSaude.unidadeSaude)
        .from(QUnidadeSaudeHorus.unidadeSaudeHorus)
        .where(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaude().id.eq(unidadeSaudeId)
            .and(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaudeReferencia().id.eq(unidadeConsultaId)))
        .join(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaudeReferencia(), QUnidadeSaude.unidadeSaude)
        .fetchFirst();
  }

  /**
   * Counts the link rows for the unit and returns true from five upward; for example, 4 rows gives
   * false and 5 gives true.
   */
  public boolean existe5Unidades(final Long unidadeSaudeId) {

    return dao.queryFactory().from(QUnidadeSaudeHorus.unidadeSaudeHorus)
        .where(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaude().id.eq(unidadeSaudeId))
        .fetchCount() >= 5;
  }

}
