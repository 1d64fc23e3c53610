/*
 * Builds one page of service types for a health unit, each flagged active when the unit is linked
 * to that type. The unit is loaded first so its municipality can scope the list. Every
 * non-internal service type is left-joined to the link table. Filters are added in steps, and a
 * Spring page is fetched last.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command;

import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.tiposervico.MUnidadeSaudeTipoServicoDto;
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.tiposervico.UnidadeSaudeTipoServicoDto;
import br.ufsc.bridge.pec.backend.module.unidadesaude.model.UnidadeSaudeTipoServicoFiltroDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QRlUnidadeSaudeTipoServico;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.jpa.impl.JPAQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class UnidadeSaudeTipoServicoPagingQuery {

  @Autowired private DAO dao;

  public Page<UnidadeSaudeTipoServicoDto> getPage(UnidadeSaudeTipoServicoFiltroDto filtro) {

    // The unit is read only to get its municipality id for the scope filter below; an id that
    // finds no unit with an address and municipality cannot finish this chain.
    final UnidadeSaude unidadeSaudeAtual = dao.safeFind(UnidadeSaude.class, filtro.getUnidadeSaudeId());

    // Turns the left-join match into the DTO's boolean: true when a link row exists for this unit
    // and type, false when the join found nothing.
    BooleanExpression unidadeSaudeTipoServicoNullCase =
        (BooleanExpression)
            new CaseBuilder()
                .when(QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico.isNotNull())
                .then(true)
                .otherwise(false);

    Select<UnidadeSaudeTipoServicoDto> select = new Select(UnidadeSaudeTipoServicoDto.class);
    select.as(QTipoServico.tipoServico, MUnidadeSaudeTipoServicoDto.meta.tipoServico);
    select.as(unidadeSaudeTipoServicoNullCase, MUnidadeSaudeTipoServicoDto.meta.ativo);

    // The unit id sits in the ON clause, not in WHERE, so types with no link to this unit still
    // come back as rows with ativo false instead of being dropped.
    JPAQuery<UnidadeSaudeTipoServicoDto> query =
        dao.queryFactory()
            .select(select)
            .from(QTipoServico.tipoServico)
            .leftJoin(QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico)
            .on(
                QTipoServico.tipoServico
                    .id
                    .eq(
                        QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico.tipoServico().id)
                    .and(
                        QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico
                            .unidadeSaude()
                            .id
                            .eq(filtro.getUnidadeSaudeId())))
            .where(QTipoServico.tipoServico.interno.isFalse());

    // Keeps types owned by the unit's municipality plus types with no municipality at all; the two
    // tests are joined with OR inside one where call.
    query.where(
        QTipoServico.tipoServico
            .municipio()
            .id
            .eq(unidadeSaudeAtual.getEndereco().getMunicipio().getId())
            .or(QTipoServico.tipoServico.municipio().isNull()));

    if (StringUtils.isNotBlank(filtro.getQuery())) {
      query.where(QTipoServico.tipoServico.nomeFiltro.filterBy(filtro.getQuery()));
    }

    // Only an explicit FALSE hides types with no link; a null mostrarInativos lists both linked
    // and unlinked types.
    if (Boolean.FALSE.equals(filtro.getMostrarInativos())) {
      query.where(QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico.isNotNull());
    }

    // The client sort key "nome" is mapped to the nomeFiltro column before the page params are
    // applied.
    return SpringQueryWrapper.wrap(query)
        .mapSort("nome", QTipoServico.tipoServico.nomeFiltro)
        .fetchPage(filtro.getPageParams());
  }
}
