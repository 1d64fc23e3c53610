/*
 * Builds a page of active countries sorted by name. The list can be narrowed by a text filter, by
 * dropping the row with id 31, and by requiring a matching PaisSinan row. Each optional condition
 * is added to the same JPAQuery with its own where call, which QueryDSL joins with AND. The
 * finished query goes to SpringQueryWrapper for sorting and paging.
 */
package br.ufsc.bridge.pec.backend.module.endereco.command;

import br.ufsc.bridge.pec.backend.module.endereco.model.PaisInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.endereco.Pais;
import br.ufsc.bridge.pec.model.endereco.q4.QPais;
import br.ufsc.bridge.pec.model.sinan.q4.QPaisSinan;

import com.querydsl.jpa.JPAExpressions;
import com.querydsl.jpa.impl.JPAQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class PaisQuery {

    private final DAO dao;

    /**
     * Id excluded when omiteBrasil is TRUE.
     */
    private static final Long BRASIL_CONSTANT = 31L;

    public Page<Pais> execute(PaisInput input) {

        JPAQuery<Pais> query = dao.queryFactory()
                .selectFrom(QPais.pais)
                .orderBy(QPais.pais.nome.asc());

        if (StringUtils.isNotBlank(input.getQuery())){
            query.where(QPais.pais.nomeFiltro.filterBy(input.getQuery()));
        }

        // Boolean.TRUE.equals makes a null flag act like false; the same holds for apenasSinan
        // below.
        if (Boolean.TRUE.equals(input.getOmiteBrasil())) {
            query.where(QPais.pais.id.ne(BRASIL_CONSTANT));
        }

        // Correlated EXISTS subquery: a country passes only if some PaisSinan row points to it.
        if (Boolean.TRUE.equals(input.getApenasSinan())){
            query.where(
                    JPAExpressions
                            .selectOne()
                            .from(QPaisSinan.paisSinan)
                            .where(QPaisSinan.paisSinan.pais().eq(QPais.pais))
                            .exists()
            );
        }

        query.where(QPais.pais.stAtivo.eq(true));

        return SpringQueryWrapper
                .wrap(query)
                .mapSort("nome", QPais.pais.nome)
                .fetchPage(input.getPageParams());
    }

    public PaisQuery(final DAO dao) {
        this.dao = dao;
    }
}
