/*
 * Returns one page of tipos de serviço visible to a municipality, meaning its own rows plus rows
 * with no municipality. Optional filters narrow the page by text, by link to the session's health
 * unit, and by excluding internal types. Sorting by the input DTO's nome alias is mapped to the
 * nomeFiltro column before the page is fetched.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command;

import static br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico.tipoServico;
import static br.ufsc.bridge.pec.model.unidadesaude.q4.QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico;
import static java.lang.Boolean.TRUE;

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model.MTipoServicoInputDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model.TipoServicoFiltroDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

import com.querydsl.jpa.impl.JPAQuery;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class TipoServicoPagingQuery {
  private final DAO dao;

  public Page<TipoServico> getPage(@NonNull Long municipioId, Long idUnidadeSaude, @NonNull TipoServicoFiltroDto filtro) {
    JPAQuery<TipoServico> query = dao.queryFactory().selectFrom(tipoServico)
            .where(tipoServico.municipio().id.eq(municipioId).or(tipoServico.municipio().isNull()));
    if (StringUtils.isNotBlank(filtro.getQuery())) {
      query.where(tipoServico.nomeFiltro.filterBy(filtro.getQuery()));
    }

    if (TRUE.equals(filtro.getUnidadeSaudeSessao())) {
      // The where on the joined unit id drops rows without a matching link, because their joined
      // id is null. The left join therefore behaves like an inner join for this filter.
      query.leftJoin(rlUnidadeSaudeTipoServico).on(rlUnidadeSaudeTipoServico.tipoServico().id.eq(tipoServico.id));
      query.where(rlUnidadeSaudeTipoServico.unidadeSaude().id.eq(idUnidadeSaude));
    }

    // Internal types are hidden unless the filter asks to include them.
    if (!filtro.getIncludeInterno()) {
      query.where(tipoServico.interno.isFalse());
    }

    return SpringQueryWrapper.wrap(query)
            .mapSort(MTipoServicoInputDto.meta.nome.getAlias(), tipoServico.nomeFiltro)
            .fetchPage(filtro.getPageParams());
  }
}
