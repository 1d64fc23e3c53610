/*
 * Builds a paged search over the health units of one municipality, adding optional filters to a
 * single query and handing paging and sorting to SpringQueryWrapper.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command;

import br.ufsc.bridge.pec.backend.module.unidadesaude.model.UnidadeSaudePagingQueryFiltroDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;

import com.querydsl.jpa.impl.JPAQuery;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class UnidadeSaudeQuery {

    private final DAO dao;

    public Page<UnidadeSaude> getPage(@NonNull UnidadeSaudePagingQueryFiltroDto filtro, @NonNull Long municipioId, Long unidadeSaudeId) {
        JPAQuery<UnidadeSaude> query = dao.queryFactory()
                .selectFrom(QUnidadeSaude.unidadeSaude);

        // Each where call is ANDed with the others, while the text filter itself matches on name,
        // neighbourhood or CNES.
        if (StringUtils.isNotBlank(filtro.getQuery())) {
            query.where(QUnidadeSaude.unidadeSaude.nomeFiltro.filterBy(filtro.getQuery())
                    .or(QUnidadeSaude.unidadeSaude.endereco().bairro.filterBy(filtro.getQuery()))
                    .or(QUnidadeSaude.unidadeSaude.cnes.filterBy(filtro.getQuery())));
        }

        // A null or false mostrarInativas both hide inactive units; only an explicit true shows
        // them.
        if (!Boolean.TRUE.equals(filtro.getMostrarInativas())) {
            query.where(QUnidadeSaude.unidadeSaude.ativo.isTrue());
        }

        if (unidadeSaudeId != null) {
            query.where(QUnidadeSaude.unidadeSaude.id.eq(unidadeSaudeId));
        }

        query.where(QUnidadeSaude.unidadeSaude.endereco().municipio().id.eq(municipioId));

        // Sorting by the client field "nome" is applied to nomeFiltro.
        return SpringQueryWrapper.wrap(query)
                .mapSort("nome", QUnidadeSaude.unidadeSaude.nomeFiltro)
                .fetchPage(filtro.getPageParams());
    }

    public UnidadeSaudeQuery(final DAO dao) {
        this.dao = dao;
    }

}
