/*
 * Loads a page of class councils (ConselhoClasse entities) ordered by name, optionally narrowed by
 * a free-text search on the name filter column, with paging and sorting taken from the input's
 * page params.
 */
package br.ufsc.bridge.pec.backend.module.conselhoclasse.command;

import br.ufsc.bridge.pec.backend.module.conselhoclasse.model.ConselhoClasseInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.profissional.ConselhoClasse;
import br.ufsc.bridge.pec.model.profissional.q4.QConselhoClasse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class ConselhoClasseLoad {

    @Autowired private DAO dao;

    public Page<ConselhoClasse> execute(ConselhoClasseInput input) {
        final var query = dao.queryFactory()
            .selectFrom(QConselhoClasse.conselhoClasse)
            .orderBy(QConselhoClasse.conselhoClasse.nome.asc());
        // Null or blank search text adds no restriction, so every council is listed in name order.
        if (StringUtils.isNotBlank(input.getQuery())) {
            query.where(QConselhoClasse.conselhoClasse.nomeFiltro.filterBy(input.getQuery()));
        }
        // A client sort on "nome" is translated to the nomeFiltro column before the page is
        // fetched.
        return SpringQueryWrapper.wrap(query)
            .mapSort("nome", QConselhoClasse.conselhoClasse.nomeFiltro)
            .fetchPage(input.getPageParams());
    }
}
