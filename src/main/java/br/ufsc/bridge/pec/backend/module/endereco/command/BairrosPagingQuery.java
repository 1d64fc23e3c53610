/*
 * Pages neighbourhoods (Bairro), fetch-joining each one's municipality and that municipality's
 * state so they load in the same query. Optional filters on name text, municipality id and state
 * id are combined with AND, and a client sort on "nome" maps to the name filter column.
 */
package br.ufsc.bridge.pec.backend.module.endereco.command;

import br.ufsc.bridge.pec.backend.module.endereco.model.BairroSelectInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.endereco.Bairro;
import br.ufsc.bridge.pec.model.endereco.q4.QBairro;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.endereco.q4.QUF;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class BairrosPagingQuery {

    @Autowired private DAO dao;

    public Page<Bairro> getBairro(BairroSelectInput input) {
        final var query = dao.queryFactory()
                .selectFrom(QBairro.bairro)
                .innerJoin(QBairro.bairro.municipio(), QLocalidade.localidade)
                .fetchJoin()
                .innerJoin(QLocalidade.localidade.uf(), QUF.uF)
                .fetchJoin();
        // Any non-null text, including an empty or blank string, is handed to filterBy here.
        if (input.getQuery() != null) {
            query.where(QBairro.bairro.nomeFiltro.filterBy(input.getQuery()));
        }
        if (input.getMunicipioId() != null) {
            query.where(QLocalidade.localidade.id.eq(input.getMunicipioId()));
        }
        if (input.getUfId() != null) {
            query.where(QUF.uF.id.eq(input.getUfId()));
        }
        return SpringQueryWrapper.wrap(query)
                .mapSort("nome", QBairro.bairro.nomeFiltro)
                .fetchPage(input.getPageParams());
    }
}
