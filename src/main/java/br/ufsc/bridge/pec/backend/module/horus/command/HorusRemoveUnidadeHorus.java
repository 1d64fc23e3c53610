/*
 * Removes one consulted unit from a health unit's Horus list and returns a reference to that unit.
 * If other units remain, the integration's default is kept on one of them; if none remain, the
 * integration is deleted.
 */
package br.ufsc.bridge.pec.backend.module.horus.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.horus.IntegracaoHorus;
import br.ufsc.bridge.pec.model.horus.UnidadeSaudeHorus;
import br.ufsc.bridge.pec.model.horus.q4.QIntegracaoHorus;
import br.ufsc.bridge.pec.model.horus.q4.QUnidadeSaudeHorus;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HorusRemoveUnidadeHorus {
  
  @Autowired
  private DAO dao;

  public UnidadeSaude execute(final Long unidadeSaudeId, final Long unidadeConsultaId) {
    // The reference is taken before any removal, and it is what every path returns.
    final UnidadeSaude unidadeConsulta = dao.getReference(UnidadeSaude.class, unidadeConsultaId);

    // Holds the single link row for the pair, or null when the pair is not registered; it is
    // handed to safeRemove in every path.
    final UnidadeSaudeHorus unidadeHorus =
        dao.queryFactory().selectFrom(QUnidadeSaudeHorus.unidadeSaudeHorus)
            .where(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaude().id.eq(unidadeSaudeId)
                .and(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaudeReferencia().id.eq(unidadeConsultaId)))
            .fetchOne();

    final IntegracaoHorus integracao = dao.queryFactory()
        .select(QIntegracaoHorus.integracaoHorus)
        .from(QIntegracaoHorus.integracaoHorus)
        .where(QIntegracaoHorus.integracaoHorus.unidadeSaude().id.eq(unidadeSaudeId))
        .fetchFirst();

    // When an integration exists and the removed unit is its default, the default moves to another
    // remaining consulted unit.
    if(integracao != null) {
      // Picks some other referenced unit of the same consulting unit; with no ordering, the
      // database decides which one becomes the new default.
      final UnidadeSaude novaUnidadePadrao = dao.queryFactory()
          .select(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaudeReferencia())
          .from(QUnidadeSaudeHorus.unidadeSaudeHorus)
          .where(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaude().id.eq(unidadeSaudeId)
              .and(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaudeReferencia().id.ne(unidadeConsultaId)))
          .fetchFirst();

      // No other unit remains, so the integration and the link are both removed.
      if (novaUnidadePadrao == null) {
        dao.safeRemove(integracao);
        dao.safeRemove(unidadeHorus);
        return unidadeConsulta;
      }
      // For example, with units 1, 2 and 3 and default 2, removing 3 keeps 2, while removing 2
      // moves the default to whichever of 1 or 3 was fetched.
      if (integracao.getUnidadeSaudePadrao() == null
          || unidadeConsultaId.equals(integracao.getUnidadeSaudePadrao().getId())) {
        integracao.setUnidadeSaudePadrao(novaUnidadePadrao);
        dao.persist(integracao);
      }
    }
    

    // Reached when there is no integration, or once the default is settled.
    dao.safeRemove(unidadeHorus);
    return unidadeConsulta;
  };
}
