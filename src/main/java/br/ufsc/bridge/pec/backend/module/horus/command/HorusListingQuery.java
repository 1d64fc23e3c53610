/*
 * Lists the units that a health unit consults through Horus, projected into HorusFormDto, with
 * each unit flagged as the integration's default or not.
 */
package br.ufsc.bridge.pec.backend.module.horus.command;

import br.ufsc.bridge.pec.backend.module.horus.model.HorusFormDto;
import br.ufsc.bridge.pec.backend.module.horus.model.MHorusFormDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.horus.q4.QIntegracaoHorus;
import br.ufsc.bridge.pec.model.horus.q4.QUnidadeSaudeHorus;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.CaseBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HorusListingQuery {

  @Autowired
  private DAO dao;

  public List<HorusFormDto> selectUBSConsultadas(final Long id) {
    // true when the referenced unit is the integration's default unit
    final BooleanExpression unidadePadraoCase = new CaseBuilder()
        .when(QIntegracaoHorus.integracaoHorus.unidadeSaudePadrao().id
            .eq(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaudeReferencia().id))
        .then(true)
        .otherwise(false);

    // The Select maps the referenced unit to the DTO's unidadeSaude and the CASE result to
    // unidadePadrao.
    Select<HorusFormDto> select;
    select = new Select<>(HorusFormDto.class);
    select.as(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaudeReferencia(), MHorusFormDto.meta.unidadeSaude);
    select.as(unidadePadraoCase, MHorusFormDto.meta.unidadePadrao);

    // The inner join to IntegracaoHorus on the same consulting unit means a unit with no
    // integration row yields an empty list. For example, three consulted units with the second as
    // default yield three DTOs flagged false, true, false.
    return dao.queryFactory().query()
        .select(select)
        .from(QUnidadeSaudeHorus.unidadeSaudeHorus)
        .join(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.id
            .eq(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaude().id))
        .fetchJoin()
        .where(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaude().id.eq(id))
        .join(QIntegracaoHorus.integracaoHorus)
        .on(QIntegracaoHorus.integracaoHorus.unidadeSaude().id
            .eq(QUnidadeSaudeHorus.unidadeSaudeHorus.unidadeSaude().id))
        .fetchJoin()
        .fetch();
  }

}
