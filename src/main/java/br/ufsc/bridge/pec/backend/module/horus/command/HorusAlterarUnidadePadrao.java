/*
 * Sets the default consulted unit of a health unit's Horus integration and returns the resulting
 * default. On first use it creates an active integration; otherwise it keeps or replaces the
 * current default.
 */
package br.ufsc.bridge.pec.backend.module.horus.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.horus.IntegracaoHorus;
import br.ufsc.bridge.pec.model.horus.q4.QIntegracaoHorus;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HorusAlterarUnidadePadrao {
  
  @Autowired
  private DAO dao;

  public UnidadeSaude execute(final Long unidadeSaudeId, final Long unidadeConsultaId) {
    
    // The inner join means an integration without a default unit is not found here and takes the
    // creation path; fetchOne throws if more than one integration matches.
    IntegracaoHorus integracao =
        dao.queryFactory().selectFrom(QIntegracaoHorus.integracaoHorus)
          .innerJoin(QIntegracaoHorus.integracaoHorus.unidadeSaudePadrao(), QUnidadeSaude.unidadeSaude)
          .where(QIntegracaoHorus.integracaoHorus.unidadeId.eq(unidadeSaudeId))
          .fetchOne();
    
    if (integracao == null) {
      final UnidadeSaude unidadeConsulta = dao.find(UnidadeSaude.class, unidadeConsultaId);
      final UnidadeSaude unidadeSaude = dao.getReference(UnidadeSaude.class, unidadeSaudeId);
      
      integracao = new IntegracaoHorus();
      integracao.setAtivo(true);
      integracao.setUnidadeSaude(unidadeSaude);
      integracao.setUnidadeSaudePadrao(unidadeConsulta);
      
      dao.persist(integracao);
      return unidadeConsulta;
    }
    
    // The requested unit is already the default, so nothing is written.
    if (integracao.getUnidadeSaudePadrao().getId().equals(unidadeConsultaId)) {
      return integracao.getUnidadeSaudePadrao();
    }
    
    final UnidadeSaude novaUnidadePadrao = dao.find(UnidadeSaude.class, unidadeConsultaId);
    integracao.setUnidadeSaudePadrao(novaUnidadePadrao);
    // Flush writes the new default before refresh reloads the entity, so the returned unit
    // reflects the stored row.
    dao.flush();
    dao.refresh(integracao);
    
    return integracao.getUnidadeSaudePadrao();
  }
}
