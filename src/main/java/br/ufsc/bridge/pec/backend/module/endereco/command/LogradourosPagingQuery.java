/*
 * Pages streets (Logradouro), fetch-joining the initial neighbourhood, its municipality and,
 * through a left join, the optional title, so the returned entities carry these without extra
 * loads. Name text, street type, neighbourhood and municipality filters are each applied only when
 * supplied and combine with AND; a client sort on "nome" maps to the name filter column.
 */
package br.ufsc.bridge.pec.backend.module.endereco.command;

import br.ufsc.bridge.pec.backend.module.endereco.model.LogradouroSelectInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.endereco.Logradouro;
import br.ufsc.bridge.pec.model.endereco.q4.QBairro;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.endereco.q4.QLogradouro;
import br.ufsc.bridge.pec.model.endereco.q4.QTituloPatente;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class LogradourosPagingQuery {

    @Autowired private DAO dao;

    public Page<Logradouro> getLogradouros(LogradouroSelectInput input) {
        final var query = dao.queryFactory()
                .selectFrom(QLogradouro.logradouro)
                .innerJoin(QLogradouro.logradouro.bairroInicial(), QBairro.bairro)
                .fetchJoin()
                .innerJoin(QBairro.bairro.municipio(), QLocalidade.localidade)
                .fetchJoin()
                .leftJoin(QLogradouro.logradouro.tituloPatente(), QTituloPatente.tituloPatente)
                .fetchJoin();
        // Null or blank search text is skipped rather than passed to filterBy.
        if (StringUtils.isNotBlank(input.getQuery())) {
            query.where(QLogradouro.logradouro.nomeFiltro.filterBy(input.getQuery()));
        }
        if (input.getTipoLogradouroId() != null) {
            query.where(QLogradouro.logradouro.tipoLogradouro().id.eq(input.getTipoLogradouroId()));
        }
        if (input.getBairroId() != null) {
            // The neighbourhood filter tests the initial neighbourhood joined above.
            query.where(QBairro.bairro.id.eq(input.getBairroId()));
        }
        if (input.getMunicipioId() != null) {
            query.where(QLocalidade.localidade.id.eq(input.getMunicipioId()));
        }
        return SpringQueryWrapper.wrap(query)
                .mapSort("nome", QLogradouro.logradouro.nomeFiltro)
                .fetchPage(input.getPageParams());
    }
}
