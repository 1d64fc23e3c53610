/*
 * Returns a page of active street types, most frequent first, optionally filtered by the input
 * text through nomeFiltro.
 */
package br.ufsc.bridge.pec.backend.module.endereco.command;

import br.ufsc.bridge.pec.backend.module.endereco.model.TipoLogradouroInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro;
import br.ufsc.bridge.pec.model.endereco.q4.QTipoLogradouro;

import com.querydsl.jpa.impl.JPAQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class TipoLogradouroComboQuery {

    @Autowired
    private DAO dao;

    public Page<TipoLogradouro> getTiposLogradouro(TipoLogradouroInput input) {

        // The active-only condition and the nuFrequencia descending order are always applied; the
        // optional text filter below is ANDed onto them.
        JPAQuery<TipoLogradouro> query = dao.queryFactory().selectFrom(QTipoLogradouro.tipoLogradouro).where(QTipoLogradouro.tipoLogradouro.stAtivo.eq(Boolean.TRUE)).orderBy(QTipoLogradouro.tipoLogradouro.nuFrequencia.desc());

        // isNotEmpty, unlike the isNotBlank check in PaisQuery, still applies the filter when the
        // query is only spaces.
        if (StringUtils.isNotEmpty(input.getQuery())) {
            query.where(QTipoLogradouro.tipoLogradouro.nomeFiltro.filterBy(input.getQuery()));
        }

        // The "nome" sort key is tied to nomeFiltro, not to a plain name column.
        return SpringQueryWrapper.wrap(query)
                .mapSort("nome", QTipoLogradouro.tipoLogradouro.nomeFiltro)
                .fetchPage(input.getPageParams());

    }
}
